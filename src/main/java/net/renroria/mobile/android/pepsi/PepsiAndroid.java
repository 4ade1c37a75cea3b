/*
 * Campaign implementation holding an HTTP request interface and a campaign state that starts at
 * NOT_ASKED.
 */
package net.renroria.mobile.android.pepsi;

import android.app.Activity;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class PepsiAndroid implements PepsiInterface {
    private final HttpRequestInterface httpInterface;

    private PepsiCampaignState pepsiCampaignState = PepsiCampaignState.NOT_ASKED;

    public PepsiAndroid(Logger log, HttpRequestInterface httpInterface) {
        this.httpInterface = httpInterface;
    }

    @Override
    public void initialize(Activity activity) {
    }

    public enum PepsiCampaignState {
        NOT_ASKED,
        OFFLINE,
        ONLINE
    }
}
