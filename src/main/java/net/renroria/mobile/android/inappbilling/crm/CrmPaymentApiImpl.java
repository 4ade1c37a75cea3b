/*
 * Holds the HttpRequestInterface passed to its constructor, which the Dagger binding calls with
 * both injected values.
 */
package net.renroria.mobile.android.inappbilling.crm;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class CrmPaymentApiImpl {
    private HttpRequestInterface httpInterface;

    public CrmPaymentApiImpl(Logger logger, HttpRequestInterface httpInterface) {
        this.httpInterface = httpInterface;
    }
}
