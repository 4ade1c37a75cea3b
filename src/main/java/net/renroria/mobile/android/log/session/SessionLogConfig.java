/*
 * Holds the session log folder and file suffix. Builder starts from sessionlogs and log, so a
 * caller sets only what differs.
 */
package net.renroria.mobile.android.log.session;

/**
 * Where session logs are kept: a folder of the external storage, and the suffix of their files.
 */
public class SessionLogConfig {

    private final String logPath;
    private final String fileNameSuffix;

    /**
     * The values are taken from the builder at build, so changing the builder afterwards leaves an
     * already built config as it was.
     */
    private SessionLogConfig(Builder builder) {
        this.logPath = builder.logPath;
        this.fileNameSuffix = builder.fileNameSuffix;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }

    public static class Builder {
        /**
         * With these defaults, a session file is sessionlogs/<start time>.log on external storage,
         * as SessionLoggerImpl names it.
         */
        private String logPath = "sessionlogs";
        private String fileNameSuffix = "log";

        public Builder logPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder fileNameSuffix(String fileNameSuffix) {
            this.fileNameSuffix = fileNameSuffix;
            return this;
        }

        public SessionLogConfig build() {
            return new SessionLogConfig(this);
        }
    }
}
