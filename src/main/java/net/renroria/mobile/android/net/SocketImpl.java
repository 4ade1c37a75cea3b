/*
 * Base socket-backed NetworkInterface that begins in the INITIAL state and exposes that state to
 * callers.
 */
package net.renroria.mobile.android.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.renroria.mobile.android.log.Logger;

public class SocketImpl implements NetworkInterface {

    /**
     * Protected so subclasses can move it through the State lifecycle; getState returns whatever
     * was last assigned.
     */
    protected State connectionState;

    protected LinkedBlockingQueue<String> requestQueue = null;

    public SocketImpl(Logger logger) {
        DefaultPingImpl pingCallback = new DefaultPingImpl();
        AtomicBoolean reconnecting = new AtomicBoolean(false);
        connectionState = State.INITIAL;
    }

    @Override
    public State getState() {
        return connectionState;
    }

    public void setTcpNoDelay(boolean b) {}

}
