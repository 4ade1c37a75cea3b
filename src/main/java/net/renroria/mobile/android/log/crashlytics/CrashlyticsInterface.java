/*
 * Sends log lines, exceptions and named events with string attributes to the Crashlytics crash
 * reporting service.
 */
package net.renroria.mobile.android.log.crashlytics;

import java.util.Map;

public interface CrashlyticsInterface {

    void log(String message);

    void logException(Throwable throwable);

    void logCustomEvent(String eventName, Map<String, String> attributes);
}
