/*
 * Builds every server address from one HTTPS base host, so changing BASE_HOST moves all endpoints
 * together.
 */
package net.renroria.Brilaro;

/**
 * The addresses of the game's server.
 */
public class ConnectionManager {

    public static final String BASE_HOST = "api.brilaro.example";

    private static final String BASE_URL = "https://" + BASE_HOST;

    /**
     * Returns true unconditionally.
     */
    public static boolean isProd() {
        return true;
    }

    public static String getHttpLoginUrl() {
        return BASE_URL + "/login.php";
    }

    public static String getPurchaseVerificationServiceUrl() {
        return BASE_URL + "/payment/verify.php";
    }

    public static String getSkuCampaignUrl() {
        // Contains a %s for the uid; for example, String.format(getSkuCampaignUrl(), "42") ends in
        // skus.php?uid=42.
        return BASE_URL + "/payment/skus.php?uid=%s";
    }

    public static String getExchangeUrl() {
        return BASE_URL + "/payment/exchange.php";
    }

    public static String getCampaignStatusServiceUrl() {
        return BASE_URL + "/payment/campaignStatus.php";
    }

    public static String getFraudCheckUrl() {
        return BASE_URL + "/payment/fraudCheck.php";
    }

    public static String getPaymentStatusServiceUrl() {
        return BASE_URL + "/payment/paymentInfo.php";
    }

    public static String getGuestUsersUrl() {
        return BASE_URL + "/guest/users.php";
    }

    public static String getSaveGuestDeviceIdUrl() {
        return BASE_URL + "/guest/saveDeviceId.php";
    }

    public static String getTop25Url() {
        return BASE_URL + "/top25.php";
    }

    public static String getFeedbackPostUrl() {
        return BASE_URL + "/feedback.php";
    }

    public static String getFeedbackScreenshotUrl() {
        return BASE_URL + "/feedbackScreenshot.php";
    }

    public static String getScreenShotViewUrl() {
        // Ends in a slash so that a screenshot name can be appended directly.
        return BASE_URL + "/screenshots/";
    }
}
