/*
 * Contract for a connection that reports which lifecycle State it is currently in.
 */
package net.renroria.mobile.android.net;

public interface NetworkInterface {

    public enum State {
        INITIAL,
        CONNECTING,
        FAILED_TO_CONNECT,
        CONNECTED,
        DISCONNECTED,
        MANUAL_DISCONNECTED,
        RECONNECTED,
    }

    State getState();
}
