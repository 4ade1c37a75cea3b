/*
 * Holds one mutable connection State, INITIAL until a setter replaces it. Each setter overwrites
 * the state with its own value, whatever came before, so any order of calls is accepted and the
 * last call wins.
 */
package net.renroria.mobile.android.net;

/**
 * The state of the game connection, as posted on the bus.
 */
public class ConnectionEvent {

    /**
     * CONNECTED and RECONNECTED come from separate setters, so the caller decides whether a
     * connection counts as a reconnection.
     */
    public enum State {
        INITIAL, CONNECTING, CONNECTED, RECONNECTED, DISCONNECTED, FAILED_TO_CONNECT
    }

    private State state = State.INITIAL;

    public void setInitial() {
        state = State.INITIAL;
    }

    public void setConnecting() {
        state = State.CONNECTING;
    }

    public void setDisconnected() {
        state = State.DISCONNECTED;
    }

    public void setFailedToConnect(Object error) {
        state = State.FAILED_TO_CONNECT;
    }

    public void setConnected(Object connection, int attempt) {
        state = State.CONNECTED;
    }

    public void setReconnected(Object connection, int attempt) {
        state = State.RECONNECTED;
    }
}
