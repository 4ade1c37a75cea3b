/*
 * Implements PingLogic's listener with empty methods, so ping, slow-connection and close signals
 * cause nothing here.
 */
package net.renroria.mobile.android.net;

/**
 * Ping callbacks that do nothing: the game connection itself is native.
 */
public class DefaultPingImpl implements PingLogic.Listener {

    @Override
    public void sendPing() {
    }

    @Override
    public void slowConnection() {
    }

    @Override
    public void closeConnection() {
    }
}
