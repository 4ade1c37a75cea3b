/*
 * Placeholder NetworkInterface whose state starts at INITIAL and, since nothing here assigns it
 * again, always reports INITIAL.
 */
package net.renroria.mobile.android.net;

import net.renroria.mobile.android.log.Logger;

public class NetworkStub implements NetworkInterface {


    private State connectionState;
    private Logger logger;

    public NetworkStub(Logger logger) {
        connectionState = State.INITIAL;
        this.logger = logger;
    }

    public State getState() {
        return connectionState;
    }
}
