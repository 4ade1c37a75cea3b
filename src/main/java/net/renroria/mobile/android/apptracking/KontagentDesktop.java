/*
 * Implements the tracking interface with no effect: every void method has an empty body and
 * nothing is recorded or sent.
 */
package net.renroria.mobile.android.apptracking;

import org.json.JSONObject;

public class KontagentDesktop implements KontagentInterface {
    @Override
    public void startSession(final Object activity, String apiKey, MODE mode) {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void sendEvent(KontagentEventParameters parameters) {

    }

    @Override
    public void sendEvent(String n, String st1, String st2, String st3, String l, String v) {

    }

    @Override
    public void sendEventWithData(String n, String st1, String st2, String st3, String l, String v, JSONObject data) {

    }

    @Override
    public void trackRevenue(int cents) {

    }

    @Override
    public String getSessionId() {
        // With no session ever started, the session id and sender id are null and isFirstRun is
        // false, so callers must handle a null id.
        return null;
    }

    @Override
    public boolean isFirstRun() {
        return false;
    }

    @Override
    public String getSenderId() {
        return null;
    }

    @Override
    public void setUserId(String userId) {

    }
}
