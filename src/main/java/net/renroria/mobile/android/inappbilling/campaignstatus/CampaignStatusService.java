/*
 * Answers campaign-status queries for a user, reusing an in-memory result while it reports
 * availability and otherwise issuing an HTTP GET. The response callback parses the body with
 * CampaignStatus.create, logs it, stores it in the shared campaignStatus field and hands it to the
 * caller's listener. Non-200 codes and transport failures reach the listener's onError instead.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

public class CampaignStatusService implements CampaignStatusInterface {
    private final Logger logger;
    private final HttpRequestInterface httpRequestInterface;
    /**
     * Last status parsed from a 200 response, null until the first one. An unavailable status is
     * stored too but not served from the cache, so the next query requests again.
     */
    private CampaignStatus campaignStatus;

    public CampaignStatusService(Logger logger, HttpRequestInterface httpRequestInterface) {
        this.logger = logger;
        this.httpRequestInterface = httpRequestInterface;
    }

    @Override
    public void queryCampaignStatus(
            final CampaignType campaignType,
            final String baseUrl,
            final String userId,
            final CampaignStatusListener listener
    ) {
        // An available campaign status is cached in memory and reused without a new request.
        if (campaignStatus != null && campaignStatus.isAvailable()) {
            // Delivered synchronously on the calling thread, before any request is made.
            listener.onSuccess(campaignStatus);
            return;
        }

        final String url = generateUrl(campaignType, baseUrl, userId);

        HttpGetRequest.HttpGetRequestBuilder requestBuilder = new HttpGetRequest.HttpGetRequestBuilder(url);
        requestBuilder.enableLoggingBase();
        requestBuilder.enableSessionLoggingBase();
        HttpGetRequest httpGetRequest = requestBuilder.build();

        httpRequestInterface.get(
                httpGetRequest,
                new HttpRequestInterface.HttpRequestListener() {
                    @Override
                    public void onHttpResponse(HttpRequest httpRequest, int statusCode, String responseString) {
                        if (statusCode == 200) {
                            CampaignStatus campaignStatus = CampaignStatus.create(responseString);
                            logger.d(campaignStatus.toString());

                            CampaignStatusService.this.campaignStatus = campaignStatus;
                            listener.onSuccess(CampaignStatusService.this.campaignStatus);
                        } else {
                            // Any status other than 200, other 2xx codes included, counts as an
                            // error and the body is discarded.
                            listener.onError(new RuntimeException("Unexpected status code : " + statusCode));
                        }
                    }

                    @Override
                    public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                        listener.onError(error);
                    }
                });
    }

    /**
     * Parameters are appended as given, so baseUrl must carry no query string of its own. For
     * example, base "B", user "42" and a campaign whose toString is "SPRING" give
     * "B?uid=42&campaign=SPRING".
     */
    private String generateUrl(CampaignType campaignType, String baseUrl, String userId) {
        return new StringBuilder(baseUrl)
                .append("?uid=").append(userId)
                .append("&campaign=").append(campaignType.toString())
                .toString();
    }
}
