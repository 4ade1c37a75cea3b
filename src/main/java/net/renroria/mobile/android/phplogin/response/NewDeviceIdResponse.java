/*
 * Wraps the outcome of a device id request as a success flag, an error code and a description. The
 * object is built from a JSON reply, an HTTP status, an exception or a direct success call, and
 * parse errors are caught instead of thrown.
 */
package net.renroria.mobile.android.phplogin.response;

import org.json.JSONObject;

public class NewDeviceIdResponse {
	private boolean success;
	private int errorCode;
	/**
	 * Defaults to an empty string rather than null for results that set no description.
	 */
	private String errorDescription = "";

	public static final NewDeviceIdResponse buildSuccessResult() {
		final NewDeviceIdResponse newDeviceIdResponse = new NewDeviceIdResponse();
		newDeviceIdResponse.success = true;
		return newDeviceIdResponse;
	}

	public static final NewDeviceIdResponse build(final String responseText) {
		final NewDeviceIdResponse newDeviceIdResponse;
		try {
			newDeviceIdResponse = new NewDeviceIdResponse();
			final JSONObject jsonObject = new JSONObject(responseText);
			// A reply without "success" leaves the flag false and errorCode 0, so it reads as a
			// failure with no code.
			if (jsonObject.has("success")) {
				newDeviceIdResponse.success = jsonObject.getBoolean("success");
			}
		} catch (Exception e) {
			return buildClientErrorResponse(e);
		}
		return newDeviceIdResponse;
	}

	public static final NewDeviceIdResponse buildHttpFailureResponse(final int httpStatusCode) {
		final NewDeviceIdResponse newDeviceIdResponse = new NewDeviceIdResponse();
		newDeviceIdResponse.success = false;
		newDeviceIdResponse.errorCode = httpStatusCode;
		newDeviceIdResponse.errorDescription = "Http error : " + httpStatusCode;
		return newDeviceIdResponse;
	}

	public static final NewDeviceIdResponse buildClientErrorResponse(final Throwable throwable) {
		final NewDeviceIdResponse newDeviceIdResponse = new NewDeviceIdResponse();
		newDeviceIdResponse.success = false;
		// errorCode stays 0 here, so only the description tells a client error apart from an HTTP
		// failure.
		newDeviceIdResponse.errorDescription = throwable.getMessage();
		return newDeviceIdResponse;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public boolean isSuccess() {
		return success;
	}
}
