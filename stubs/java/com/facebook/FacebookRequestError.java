/*
 * Stand-in for the Facebook SDK's FacebookRequestError (com.facebook:facebook-core): the error of
 * a Graph request.
 */
package com.facebook;

public final class FacebookRequestError {

    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public FacebookException getException() {
        // This stub returns a new plain FacebookException on each call. The real class returns a
        // FacebookServiceException that carries this error.
        return new FacebookException(errorMessage);
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
    }
}
