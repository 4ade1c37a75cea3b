/*
 * Receives a campaign status query's outcome: a CampaignStatus, or the Throwable that stopped it.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

public interface CampaignStatusListener {

    void onSuccess(CampaignStatus campaignStatus);

    void onError(Throwable throwable);
}
