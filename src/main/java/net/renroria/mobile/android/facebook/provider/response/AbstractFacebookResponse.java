/*
 * Base for response objects that hold either a result or an error, where success simply means no
 * exception is set.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

public abstract class AbstractFacebookResponse {

    /**
     * Package-private so the static factories of subclasses in this package can set them directly.
     */
    Exception exception;
    FacebookRequestError facebookRequestError;

    public boolean isSuccessful() {
        return (exception == null);
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Graph error text takes priority over the exception message, and "NO_ERROR" is returned when
     * neither is set.
     */
    public String getErrorMessage() {
        if (facebookRequestError != null) {
            return facebookRequestError.toString();
        } else if (exception != null) {
            return exception.getMessage();
        }
        return "NO_ERROR";
    }

    /**
     * Throws NullPointerException on a null error. When the Graph error carries no exception, a
     * placeholder is stored so isSuccessful still reports false.
     */
    protected void setError(FacebookRequestError requestError) {
        this.facebookRequestError = requestError;
        this.exception = facebookRequestError.getException();
        if (exception == null) {
            exception = new RuntimeException("There is no exception instance in facebook error");
        }
    }
}
