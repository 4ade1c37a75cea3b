/*
 * Seven public final strings stored as given without checks, so any may be null; the object cannot
 * change after construction.
 */
package net.renroria.mobile.android.gdpr.model;

/**
 * The player's privacy-platform data from the login answer.
 */
public class GDPRData {
    public final String appId;
    public final String meldelixId;
    public final String authToken;
    public final String csSiteUrl;
    public final String privacySiteUrl;
    public final String gdprPortalUrl;
    public final String pinServiceUrl;

    /**
     * ParcelableGDPRData reads a parcel straight into this constructor, so reordering these
     * parameters must be matched there.
     */
    public GDPRData(String appId, String meldelixId, String authToken, String csSiteUrl, String privacySiteUrl,
                    String gdprPortalUrl, String pinServiceUrl) {
        this.appId = appId;
        this.meldelixId = meldelixId;
        this.authToken = authToken;
        this.csSiteUrl = csSiteUrl;
        this.privacySiteUrl = privacySiteUrl;
        this.gdprPortalUrl = gdprPortalUrl;
        this.pinServiceUrl = pinServiceUrl;
    }
}
