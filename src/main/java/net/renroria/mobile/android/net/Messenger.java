/*
 * Connects the event bus to the HTTP layer. As an HTTP listener, it turns raw responses into
 * HttpResponse objects through the message factory and posts them, and it posts failures as
 * HttpRequestFailureEvent. As a producer, it answers new subscribers with a ConnectionEvent that
 * mirrors the network interface's current state. Its fields are public so that injection can set
 * them after construction.
 */
package net.renroria.mobile.android.net;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpRequestFailureEvent;
import net.renroria.mobile.android.net.protocol.HttpRequestHolder;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.HttpResponseHolder;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;

public class Messenger implements HttpRequestInterface.HttpRequestListener {

    public NetworkInterface networkInterface;
    public MessageFactoryInterface messageFactory;
    public Bus bus;
    public Logger log;
    public SessionLogger sessionLogger;
    public HttpRequestInterface httpInterface;
    public CryptInterface cryptInterface;

    private boolean secure = false;

    @Subscribe
    public void onNewRequest(RequestHolder holder) {
        holder.getRequest();
        throw null;
    }

    @Subscribe
    public void onNewHttpRequest(HttpRequestHolder holder) {
        holder.getRequest();
        throw null;
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
        HttpResponse httpResponse = messageFactory.createHttpResponse(httpRequest, httpStatus, rawHttpResponse);
        bus.post(new HttpResponseHolder(httpResponse));
    }

    @Override
    public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
        bus.post(new HttpRequestFailureEvent(httpRequest, exception));
    }

    /**
     * Posted by the Messenger Whenever someone requests ConnectionState from it.
     *
     * @see ConnectionEvent
     */
    @Produce
    public ConnectionEvent connectionState() {
        // Otto calls this when a ConnectionEvent subscriber registers, so a new subscriber sees
        // the current state at once.
        ConnectionEvent ce = new ConnectionEvent();
        // With no network interface set, the event is returned just as it was constructed.
        if (networkInterface != null) {
            switch (networkInterface.getState()) {
                case INITIAL:
                    ce.setInitial();
                    break;
                case FAILED_TO_CONNECT:
                    // Only the state is known here, so the extra arguments are passed as null or
                    // 0.
                    ce.setFailedToConnect(null);
                    break;
                case DISCONNECTED:
                    ce.setDisconnected();
                    break;
                case CONNECTED:
                    ce.setConnected(null, 0);
                    break;
                case CONNECTING:
                    ce.setConnecting();
                    break;
                case RECONNECTED:
                    ce.setReconnected(null, 0);

            }
        }
        return ce;
    }
}
