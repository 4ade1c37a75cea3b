/*
 * Callbacks for received messages, error text, disconnects (manual or not) and slow connections.
 */
package net.renroria.mobile.android.net;

public interface NetworkInterfaceListener {
    void messageReceived(String msg);

    void exception(String msg);

    void disconnected(boolean manualDisconnect);

    void slowConnection();
}
