/*
 * getException returns the private exception field, which starts out null.
 */
package net.renroria.mobile.android.net.protocol;

public class UndefinedResponse extends Response {
    private Exception exception = null;

    public Exception getException() {
        return exception;
    }
}
