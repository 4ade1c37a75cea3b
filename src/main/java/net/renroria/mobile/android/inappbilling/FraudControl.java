/*
 * Keeps the HTTP request interface passed at construction; the logger argument is accepted but not
 * stored.
 */
package net.renroria.mobile.android.inappbilling;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class FraudControl {

    private HttpRequestInterface httpRequestImpl;

    public FraudControl(Logger logger, HttpRequestInterface httpRequestImpl) {
        this.httpRequestImpl = httpRequestImpl;
    }
}
