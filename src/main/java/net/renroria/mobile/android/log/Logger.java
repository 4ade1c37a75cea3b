package net.renroria.mobile.android.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used for logging purposes. Messages below the configured log level are dropped.
 * 
 */
@SuppressWarnings("javadoc")
public abstract class Logger {
	/**
	 * Declaration order is the severity order that compareTo uses: DEBUG < INFO < WARN < ERROR.
	 */
	public enum LogLevel {DEBUG, INFO, WARN, ERROR}
  	
	// SimpleDateFormat is not thread safe. So we use a ThreadLocal container to keep one for each thread.
    private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>()   {
        protected SimpleDateFormat initialValue()  {
             return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
       }
    };

    /**
     * Appears in every prefix; setTag replaces it for all later messages.
     */
    protected String tag = "PeakMobile";
    
    /**
     * The default DEBUG lets every message through.
     */
    protected LogLevel logLevel = LogLevel.DEBUG;
	
	private String buildLogData(LogLevel logLevel) {
		// The prefix looks like "[dd-MM-yyyy HH:mm:ss] WARN-PeakMobile-main - ", with the current
		// time, level, tag and thread name.
		return "[" + formatter.get().format(new Date()) + "] "
				+ logLevel.toString() + "-" + tag + "-" + Thread.currentThread().getName()
				+ " - ";
	}

	/**
	 * Logs the string at DEBUG level, if the log level is DEBUG.
	 * @param msg the string to be logged
	 */
	public void d(String msg) {
		LogLevel currentLogLevel = LogLevel.DEBUG;
		// A message passes when its level is at or above logLevel. Example: with logLevel WARN, d
		// and i are dropped while w and e are written.
		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			debug(buildLogData(currentLogLevel) + msg);
		}
	}

	/**
	 * Logs the string at INFO level, if the log level is INFO or lower.
	 * @param msg the string to be logged
	 */
	public void i(String msg) {
		LogLevel currentLogLevel = LogLevel.INFO;

		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			info(buildLogData(currentLogLevel) + msg);
		}
	}

	/**
	 * Logs the string at WARN level, if the log level is WARN or lower.
	 * @param msg the string to be logged
	 */
	public void w(String msg) {
		LogLevel currentLogLevel = LogLevel.WARN;

		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			warn(buildLogData(currentLogLevel) + msg);
		}
	}

	/**
	 * Logs the string and the exception stack trace at WARN level, if the log level is WARN or lower.
	 * @param msg the string to be logged
	 * @param t the throwable to be logged
	 */
	public void w(String msg, Throwable t) {
		LogLevel currentLogLevel = LogLevel.WARN;

		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			warn(buildLogData(currentLogLevel) + msg, t);
		}
	}

	/**
	 * Logs the string at ERROR level.
	 * @param msg the string to be logged
	 */
	public void e(String msg) {
		LogLevel currentLogLevel = LogLevel.ERROR;

		// ERROR is the last level, so this check always passes and error messages are never
		// dropped.
		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			error(buildLogData(currentLogLevel) + msg);
		}
	}

	/**
	 * Logs the string and the exception stack trace at ERROR level.
	 * @param msg the string to be logged
	 * @param t the throwable to be logged
	 */
	public void e(String msg, Throwable t) {
		LogLevel currentLogLevel = LogLevel.ERROR;

		if (currentLogLevel.compareTo(this.logLevel) >= 0) {
			error(buildLogData(currentLogLevel) + msg, t);
		}
	}

    public final void setTag(String tag) {
      this.tag = tag;
    }
    
    /**
     * Takes effect for the next call; messages already filtered are not replayed.
     */
    public final void setLogLevel(LogLevel logLevel){
    	this.logLevel = logLevel;
    	// Calls warn directly without the prefix or the level check, so this notice is written
    	// whatever the new level is.
    	warn("Log level is set to " + logLevel);
    }

	/**
	 * Subclasses receive the full prefixed line after filtering. These methods are
	 * package-private, so subclasses must live in this package.
	 */
	abstract void debug(String msg);

	abstract void info(String msg);

	abstract void warn(String msg);

	abstract void warn(String msg, Throwable t);

	abstract void error(String msg);

	abstract void error(String msg, Throwable t);
}
