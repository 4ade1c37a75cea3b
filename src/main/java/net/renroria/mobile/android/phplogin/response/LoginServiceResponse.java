/*
 * Turns the login service's JSON reply, an HTTP failure status or a client-side exception into one
 * result object. The object holds an error code, optional status, hash and description, and a
 * welcome bonus. Each factory returns an object instead of throwing, so callers check isSuccess or
 * getErrorCode.
 */
package net.renroria.mobile.android.phplogin.response;

import org.json.JSONObject;

public class LoginServiceResponse {
    /**
     * Used when parsing fails or a client exception occurs; the HTTP failure builder stores the
     * raw status code instead.
     */
    public static final int ERROR_CODE_CLIENT_ERROR = -99;
    public static final int ERROR_CODE_FACEBOOK_ERROR = 4;
    public static final int ERROR_CODE_SUCCESS = 0;

    private int errorCode;
    private String status;
    private String hash;
    private String errorDescription;
    private long welcomeBackBonus;

    public static final LoginServiceResponse build(final String responseText) {
        final LoginServiceResponse phpLoginResponse;
        try {
            phpLoginResponse = new LoginServiceResponse();
            final JSONObject jsonObject = new JSONObject(responseText);
            // error_code is required: if it is missing or not an int, getInt throws and the whole
            // reply becomes a client error response.
            phpLoginResponse.errorCode = jsonObject.getInt("error_code");

            // Optional fields stay null when the reply leaves them out.
            if (jsonObject.has("hash")) {
                phpLoginResponse.hash = jsonObject.getString("hash");
            }
            if (jsonObject.has("status")) {
                phpLoginResponse.status = jsonObject.getString("status");
            }
            if (jsonObject.has("error_description")) {
                phpLoginResponse.errorDescription = jsonObject.getString("error_description");
            }

            // A missing welcome_bonus gives 0.
            phpLoginResponse.welcomeBackBonus = jsonObject.optLong("welcome_bonus", 0);
        } catch (Exception e) {
            return buildClientErrorResponse(e);
        }
        return phpLoginResponse;
    }

    public static final LoginServiceResponse buildHttpFailureLoginResponse(final int statusCode) {
        final LoginServiceResponse phpLoginResponse = new LoginServiceResponse();
        phpLoginResponse.status = "error";
        // The HTTP status becomes the error code, so isSuccess is false for any status other than
        // 0.
        phpLoginResponse.errorCode = statusCode;
        return phpLoginResponse;
    }

    public static final LoginServiceResponse buildClientErrorResponse(final Throwable throwable) {
        final LoginServiceResponse phpLoginResponse = new LoginServiceResponse();
        phpLoginResponse.status = "error";
        phpLoginResponse.errorCode = ERROR_CODE_CLIENT_ERROR;
        // The description is null when the throwable carries no message.
        phpLoginResponse.errorDescription = throwable.getMessage();

        return phpLoginResponse;
    }

    public boolean isSuccess() {
        // Only error code 0 counts as success; the status text plays no part.
        return errorCode == ERROR_CODE_SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getHash() {
        return hash;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public long getWelcomeBackBonus() {
        return welcomeBackBonus;
    }

    @Override
    public String toString() {
        return "LoginServiceResponse[" +
                "errorCode=" + errorCode +
                ", status='" + status + '\'' +
                ", hash='" + hash + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ", welcome_bonus='" + welcomeBackBonus + '\'' +
                ']';
    }
}
