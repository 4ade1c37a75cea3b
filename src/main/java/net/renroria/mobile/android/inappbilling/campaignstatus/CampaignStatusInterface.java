/*
 * Queries the server at baseUrl for a user's status in a campaign type and reports the result, or
 * an error, to a CampaignStatusListener.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

/**
 * Asks the game's server whether a campaign is available to a user.
 */
public interface CampaignStatusInterface {

    /**
     * The name of each type is what the server receives as the campaign.
     */
    enum CampaignType {
        CHIP_OFFER
    }

    void queryCampaignStatus(CampaignType campaignType, String baseUrl, String userId, CampaignStatusListener listener);
}
