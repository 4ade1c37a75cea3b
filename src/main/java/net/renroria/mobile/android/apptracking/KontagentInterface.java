/*
 * Declares the tracking contract shared by an SDK-backed and a no-op implementation. It covers
 * session start and stop, custom events in three call forms, revenue tracking and session queries.
 */
package net.renroria.mobile.android.apptracking;

import org.json.JSONObject;

public interface KontagentInterface {
    public void startSession(final Object context, String apiKey, MODE mode);

    public void stopSession();

    public void sendEvent(KontagentEventParameters parameters);

    public void sendEvent(String n, String st1, String st2, String st3, String l, String v);

    public void sendEventWithData(String n, String st1, String st2, String st3, String l, String v, JSONObject data);

    public void trackRevenue(int cents);

    public String getSessionId();

    public boolean isFirstRun();

    public String getSenderId();

    public void setUserId(String userId);

    /**
     * TEST makes the SDK-backed implementation start in test mode with debug enabled; PRODUCTION
     * uses production mode with debug disabled.
     */
    public enum MODE {
        PRODUCTION,
        TEST
    }

    /**
     * Mutable holder bundling the arguments of sendEventWithData so they can be passed as one
     * object. toString prints null strings as null and a null data as empty.
     */
    public static class KontagentEventParameters {

        public String n;
        public String st1;
        public String st2;
        public String st3;
        public String l;
        public String v;
        public JSONObject data;

        @Override
        public String toString() {
            return "KontagentEventParameters{" +
                "n='" + n + '\'' +
                ", st1='" + st1 + '\'' +
                ", st2='" + st2 + '\'' +
                ", st3='" + st3 + '\'' +
                ", l='" + l + '\'' +
                ", v='" + v + '\'' +
                ", data='" + (data == null ? "" : data.toString()) + '\'' +
                '}';
        }
    }
}
