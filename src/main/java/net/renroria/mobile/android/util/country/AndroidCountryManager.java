/*
 * Keeps the preferences and HTTP request objects handed to its constructor; the injection adapter
 * builds it by linking bindings for all three constructor arguments and passing them in.
 */
package net.renroria.mobile.android.util.country;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AndroidCountryManager {

    private PreferencesInterface preferences;
    private HttpRequestInterface httpInterface;

    public AndroidCountryManager (Logger log, PreferencesInterface preferences, HttpRequestInterface httpInterface) {
        this.preferences = preferences;
        this.httpInterface = httpInterface;
    }
}
