/*
 * A plain holder for one failed request: error category and message, the app and player it was
 * for, the body sent and the status code. Every field is public and has a setter of the same name.
 * The setters return nothing, so each one is called as a separate statement.
 */
package net.renroria.mobile.android.ztrack.model;

/**
 * A request the tracking server answered with an error status.
 */
public class HttpErrorModel {

    public String errorCategory;
    public String errorMessage;
    public String appId;
    public String appToken;
    public String zId;
    public String messageBody;
    public int statusCode;

    public void errorCategory(String errorCategory) {
        this.errorCategory = errorCategory;
    }

    public void errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void appId(String appId) {
        this.appId = appId;
    }

    public void appToken(String appToken) {
        this.appToken = appToken;
    }

    public void zId(String zId) {
        this.zId = zId;
    }

    public void messageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void statusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
