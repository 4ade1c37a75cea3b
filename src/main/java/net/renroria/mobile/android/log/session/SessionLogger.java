/*
 * Collects lines into the log of the session opened by startSession until endSession. Purchase
 * lines go through their own method.
 */
package net.renroria.mobile.android.log.session;

import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

/**
 * Keeps a log of each game session, so that the last sessions can be sent with a support request.
 */
public interface SessionLogger {

    void initialize(SessionLogConfig config);

    void setCrashlyticsInterface(CrashlyticsInterface crashlyticsInterface);

    void startSession();

    void append(String line);

    void appendPurchaseLog(String line);

    void endSession();

    /** The logs of the last sessionCount sessions, oldest first. */
    String getSessionLogsBySessionCount(int sessionCount);
}
