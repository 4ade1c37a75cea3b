/*
 * Parses a JSON campaign-status response into a small value object whose availability flag decides
 * whether CampaignStatusService reuses it; message and shouldRetry are shown only by toString.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

import org.json.JSONObject;

public class CampaignStatus {
    private boolean isAvailable;
    private String message;
    private boolean shouldRetry;

    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public String toString() {
        return "CampaignStatus{" +
                "isAvailable=" + isAvailable +
                ", message='" + message + '\'' +
                ", shouldRetry=" + shouldRetry +
                '}';
    }

    /**
     * Each of the three keys is optional, and a missing key keeps its default of false or null.
     * Parse errors are swallowed, so the result keeps any fields read before the failure, and an
     * unparsable string yields all defaults.
     */
    static CampaignStatus create(String response) {
        CampaignStatus result = new CampaignStatus();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("isAvailable")) {
                result.isAvailable = jsonObject.getBoolean("isAvailable");
            }

            if (jsonObject.has("shouldRetry")) {
                result.shouldRetry = jsonObject.getBoolean("shouldRetry");
            }

            if (jsonObject.has("message")) {
                result.message = jsonObject.getString("message");
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
