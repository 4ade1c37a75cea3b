/*
 * Writes session log lines to files under the configured external folder, one file per session,
 * named by its start time in milliseconds plus the configured suffix. Every change of
 * currentSession and every write runs as a task on the task executor. A line appended after
 * startSession therefore lands in that session's file, and one appended after endSession opens a
 * new file. getSessionLogsBySessionCount runs on the calling thread and finds the session files
 * again by parsing their names.
 */
package net.renroria.mobile.android.log.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

/**
 * Each session is one file, named by its start time, in the configured folder. Writes run one at
 * a time on the given executor, in the order they were asked for. Purchase lines also go to one
 * purchase file that outlives the sessions.
 */
public class SessionLoggerImpl implements SessionLogger {

    private static final String PURCHASE_LOG_NAME = "purchase";

    private final Logger log;
    private final TaskExecutorInterface taskExecutor;
    private final Files files;
    /**
     * The defaults apply until initialize is called. After a new config, new files go to its
     * folder, and only that folder is searched for sessions.
     */
    private SessionLogConfig config = new SessionLogConfig.Builder().build();
    /**
     * Optional. When set, every appended line is also sent to it on the caller's thread, before
     * the file write is queued.
     */
    private CrashlyticsInterface crashlytics;
    /**
     * Read and written only inside executor tasks. Null means no session file is open.
     */
    private FileHandle currentSession;

    public SessionLoggerImpl(Logger log, TaskExecutorInterface taskExecutor, Files files) {
        this.log = log;
        this.taskExecutor = taskExecutor;
        this.files = files;
    }

    @Override
    public void initialize(SessionLogConfig config) {
        this.config = config;
    }

    @Override
    public void setCrashlyticsInterface(CrashlyticsInterface crashlyticsInterface) {
        this.crashlytics = crashlyticsInterface;
    }

    @Override
    public void startSession() {
        // The time is taken now, not when the task runs, so the file is named after the moment
        // startSession was called.
        final long startTime = System.currentTimeMillis();
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                currentSession = logFile(String.valueOf(startTime));
            }
        });
    }

    @Override
    public void append(final String line) {
        if (crashlytics != null) {
            crashlytics.log(line);
        }
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A line that arrives with no open session starts a new file named by the current
                // time instead of being dropped.
                if (currentSession == null) {
                    currentSession = logFile(String.valueOf(System.currentTimeMillis()));
                }
                write(currentSession, line);
            }
        });
    }

    @Override
    public void appendPurchaseLog(final String line) {
        // The line goes to the session file first and then to the purchase file, as two tasks
        // queued in that order.
        append(line);
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The purchase file, purchase.log with the defaults, is added to across sessions.
                // Its name does not parse as a number, so it is never returned as a session.
                write(logFile(PURCHASE_LOG_NAME), line);
            }
        });
    }

    @Override
    public void endSession() {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only forgets the file, which stays on storage for getSessionLogsBySessionCount.
                currentSession = null;
            }
        });
    }

    @Override
    public String getSessionLogsBySessionCount(int sessionCount) {
        List<FileHandle> sessions = new ArrayList<FileHandle>();
        for (FileHandle file : files.external(config.getLogPath()).list()) {
            // Skips the purchase file and any file whose name is not a number followed by the
            // suffix.
            if (startTime(file) >= 0) {
                sessions.add(file);
            }
        }
        Collections.sort(sessions, new Comparator<FileHandle>() {
            @Override
            public int compare(FileHandle first, FileHandle second) {
                return Long.compare(startTime(first), startTime(second));
            }
        });
        StringBuilder logs = new StringBuilder();
        // Example: five sessions and a count of 3 give subList(2, 5), the three newest. A count of
        // 10 gives max(0, -5) = 0, so all five are returned.
        for (FileHandle session : sessions.subList(Math.max(0, sessions.size() - sessionCount), sessions.size())) {
            // Each written line ends in a newline, so the files join without extra separators.
            logs.append(session.readString());
        }
        return logs.toString();
    }

    /** The start time in a session file's name, or -1 for any other file. */
    private long startTime(FileHandle file) {
        String name = file.name();
        String suffix = "." + config.getFileNameSuffix();
        if (!name.endsWith(suffix)) {
            return -1;
        }
        try {
            // Example: with suffix log, 12345.log loses ".log" and parses to 12345, while
            // notes.log fails to parse and gives -1.
            return Long.parseLong(name.substring(0, name.length() - suffix.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private FileHandle logFile(String name) {
        return files.external(config.getLogPath() + "/" + name + "." + config.getFileNameSuffix());
    }

    private void write(FileHandle file, String line) {
        try {
            file.writeString(line + "\n", true);
        } catch (RuntimeException e) {
            // A failed write is logged and the line is dropped. The next line still tries the same
            // file.
            log.e("Session log could not be written", e);
        }
    }
}
