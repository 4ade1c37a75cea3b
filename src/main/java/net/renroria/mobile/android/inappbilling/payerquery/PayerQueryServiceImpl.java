/*
 * Implements PayerQueryService by keeping the HTTP request interface and preferences store given
 * to the constructor, along with a string-to-integer map that starts empty.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class PayerQueryServiceImpl implements PayerQueryService {
    private final PreferencesInterface preferences;
    private final HttpRequestInterface httpInterface;
    /**
     * Being final, this map is created once per instance and can only be changed in place.
     */
    private final Map<String, Integer> payers = new HashMap<>();

    public PayerQueryServiceImpl(HttpRequestInterface httpInterface, PreferencesInterface preferences, Logger logger) {
        this.httpInterface = httpInterface;
        this.preferences = preferences;
    }

}
