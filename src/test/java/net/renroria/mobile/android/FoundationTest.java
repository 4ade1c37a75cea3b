/*
 * Tests the HTTP interface that the BaseModule dagger graph provides through Messenger, against
 * requests recorded by GameServer. The listener puts either "status body" or the failure's
 * exception into a queue. Each assertion polls that queue with a 10-second limit, and poll gives
 * null on timeout, so a request that never answers fails the equality. Every request is awaited
 * before the next one is sent, which keeps the queue's order and the GameServer request indexes in
 * step.
 */
package net.renroria.mobile.android;

import static org.junit.Assert.assertEquals;

import net.renroria.Brilaro.ConnectionManager;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * add on a full ArrayBlockingQueue throws IllegalStateException, so more than 10 unread
     * results would fail the listener.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    private HttpRequestInterface http;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.clearRequests();
        http = ObjectGraph.create(new BaseModule()).get(Messenger.class).httpInterface;
    }

    private final HttpRequestInterface.HttpRequestListener listener = new HttpRequestInterface.HttpRequestListener() {
        @Override
        public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
            results.add(httpStatus + " " + rawHttpResponse);
        }

        @Override
        public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
            results.add(exception);
        }
    };

    @Test
    public void postAndGetCarryTheMandatoryParametersAndHeaders() throws Exception {
        // A mandatory header added once is sent on every later request.
        http.addMandatoryHeader("token", "T1");
        http.post(new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getFeedbackPostUrl())
                .addParameter_2("msg", "hello").addParameter_2("email", "a@b.c").build(), listener);
        assertEquals("200 1", results.poll(10, TimeUnit.SECONDS));
        GameServer.Request post = GameServer.requests("/feedback.php").get(0);
        assertEquals("hello", post.form.get("msg"));
        // client_os is added as a mandatory parameter even though the request did not set it.
        assertEquals("android", post.form.get("client_os"));
        assertEquals("T1", post.header("token"));
        // A POST without any parameter still goes out, with an empty body.
        http.send(new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getFeedbackPostUrl())
                .ignoreMandatoryParameters().build(), listener);
        assertEquals("200 0", results.poll(10, TimeUnit.SECONDS));
        assertEquals("", GameServer.requests("/feedback.php").get(1).bodyText());

        http.get(new HttpGetRequest.HttpGetRequestBuilder("https://" + ConnectionManager.BASE_HOST + "/feedback.php?msg=x")
                .build(), listener);
        // A GET gets client_os appended to its query next to its own msg.
        assertEquals("200 0", results.poll(10, TimeUnit.SECONDS));
        GameServer.Request get = GameServer.requests("/feedback.php").get(2);
        assertEquals("x", get.query.get("msg"));
        assertEquals("android", get.query.get("client_os"));
    }
}
