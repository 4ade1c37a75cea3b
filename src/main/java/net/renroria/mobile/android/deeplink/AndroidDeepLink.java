/*
 * Holds one pending deep link as an action string and a parameter map. handleIntent replaces it
 * from an intent's URI, consume clears it, and the getters read it.
 */
package net.renroria.mobile.android.deeplink;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.log.Logger;

/**
 * The deep link the game was opened with, such as brilaro://purchase?sku=chips: the host is the
 * action and the query holds the parameters. It is pending until consumed.
 */
public class AndroidDeepLink implements DeepLinkInterface {

    private final Logger log;
    private String action;
    /**
     * One map for the object's whole life, handed out as is by getParamaterMap, so holders of it
     * see later replacements and clears.
     */
    private final Map<String, String> parameters = new HashMap<String, String>();

    public AndroidDeepLink(Logger log) {
        this.log = log;
    }

    /** Reads the deep link of a launch intent; an intent without one leaves the pending link. */
    public void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.getHost() == null) {
            return;
        }
        // Clears the earlier link first so its parameter keys cannot linger next to the new ones.
        consume();
        action = data.getHost();
        for (String key : data.getQueryParameterNames()) {
            // For a key repeated in the query, getQueryParameter returns only its first value.
            parameters.put(key, data.getQueryParameter(key));
        }
        log.d("Deep link " + action + " " + parameters);
    }

    @Override
    public Map<String, String> getParamaterMap() {
        return parameters;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public boolean hasAction() {
        return action != null;
    }

    @Override
    public void consume() {
        action = null;
        parameters.clear();
    }

    @Override
    public String getParameterValue(String key) {
        return parameters.get(key);
    }
}
