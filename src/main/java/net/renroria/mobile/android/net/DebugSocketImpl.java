/*
 * Implements NetworkInterface by wrapping a SocketImpl that it creates itself from the given
 * Logger, and reports that socket's state as its own.
 */
package net.renroria.mobile.android.net;

import net.renroria.mobile.android.log.Logger;

public class DebugSocketImpl implements NetworkInterface {

    private Logger log;

    private NetworkInterface networkInterface;

    public DebugSocketImpl(Logger log) {
        this.log = log;
        this.networkInterface = new SocketImpl(log);
    }

    @Override
    public State getState() {
        return networkInterface.getState();
    }


}
