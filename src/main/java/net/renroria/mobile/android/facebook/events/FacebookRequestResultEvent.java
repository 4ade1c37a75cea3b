/*
 * Result of a request: an outcome kind, an error message and a list of recipient friends, with
 * getters for the outcome and the message.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

public class FacebookRequestResultEvent {

    /**
     * The three outcomes a request can report.
     */
    public static enum ResultType {
        SUCCESS, CANCELLED, ERROR
    }
    
    private final ResultType resultType;
    /**
     * Stored exactly as passed in; the constructor does no null check.
     */
    private final String errorMessage;
    private final List<String> toFriends;
    
    public FacebookRequestResultEvent(ResultType resultType, String errorMessage, List<String> toFriends, String requestId) {
        this.resultType = resultType;
        this.errorMessage = errorMessage;
        this.toFriends = toFriends;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // The request code is accepted but not stored.
    public void setRequestCode(int requestCode) {
    }
}
