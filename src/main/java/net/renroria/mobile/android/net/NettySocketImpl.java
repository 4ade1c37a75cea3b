/*
 * SocketImpl variant that asks for TCP no-delay right after base construction.
 */
package net.renroria.mobile.android.net;

import net.renroria.mobile.android.log.Logger;

public class NettySocketImpl extends SocketImpl {

    public NettySocketImpl(Logger log) {
        super(log);
        setTcpNoDelay(true);
    }
}
