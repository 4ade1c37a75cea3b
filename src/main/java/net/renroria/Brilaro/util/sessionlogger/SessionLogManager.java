/*
 * Static facade that holds one shared SessionLogger and Logger for the whole process. It forwards
 * session start, line appends, session end and report retrieval to that session logger. initialize
 * must run first, because every other method dereferences the static fields it sets.
 */
package net.renroria.Brilaro.util.sessionlogger;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogConfig;
import net.renroria.mobile.android.log.session.SessionLogger;

public class SessionLogManager {
	/**
	 * Upper bound on how many stored sessions getSavedSessionData asks the session logger for.
	 */
	public static final int MAX_NUMBER_OF_SESSIONS_TO_REPORT = 11;

	private static Logger log;
	public static SessionLogger sessionLogger;

  public static void initialize(Logger logger, SessionLogger sessionLogger, CrashlyticsInterface crashlyticsInterface) {
		log = logger;
		SessionLogManager.sessionLogger = sessionLogger;

    SessionLogConfig.Builder sessionLogConfigBuilder = new SessionLogConfig.Builder();
    sessionLogConfigBuilder.logPath("yuzbirplus");
    sessionLogConfigBuilder.fileNameSuffix("yp");

		// The config is built from the log path and file name suffix before initialize receives
		// it, and the Crashlytics interface is attached only after that call.
		SessionLogManager.sessionLogger.initialize(sessionLogConfigBuilder.build());
		SessionLogManager.sessionLogger.setCrashlyticsInterface(crashlyticsInterface);
	}

	public static void startSession() {
		sessionLogger.startSession();
	}

	public static void append(byte[] data) {
		try {
			// Decodes the bytes as UTF-8 before appending. Any exception from decoding or
			// appending is caught and reported through the Logger instead of reaching the caller.
			String line = new String(data, "UTF-8");
			sessionLogger.append(line);
		} catch (Exception e) {
			log.e("failed to append line", e);
		}
	}

	public static void append(String data) {
		try {
			sessionLogger.append(data);
		} catch (Exception e) {
			log.e("failed to append line", e);
		}
	}

	public static void endSession() {
		sessionLogger.endSession();
	}

  public static String getSavedSessionData() {
	  return sessionLogger.getSessionLogsBySessionCount(MAX_NUMBER_OF_SESSIONS_TO_REPORT);
  }
}
