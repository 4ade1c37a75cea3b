/*
 * Holds one auto campaign's product, campaign details and A/B test group, all set once in the
 * constructor.
 */
package net.renroria.mobile.android.inappbilling;

import net.renroria.mobile.android.newbilling.IabItem;

/**
 * The product of an auto campaign together with its campaign details and A/B test group.
 */
public class AutoCampaignModel {
    private final IabItem iabItem;
    private final CampaignModel campaignModel;
    private final int abTestGroup;

    /**
     * No argument is checked, so a getter returns null exactly when null was passed for it.
     */
    public AutoCampaignModel(IabItem iabItem, CampaignModel campaignModel, int abTestGroup) {
        this.iabItem = iabItem;
        this.campaignModel = campaignModel;
        this.abTestGroup = abTestGroup;
    }

    public IabItem getIabItem() {
        return iabItem;
    }

    public CampaignModel getCampaignModel() {
        return campaignModel;
    }

    public int getAbTestGroup() {
        return abTestGroup;
    }
}
