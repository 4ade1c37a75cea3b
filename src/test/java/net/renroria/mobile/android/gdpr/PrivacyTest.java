/*
 * Checks that GDPRPin fetches a six-digit pin from the local GameServer once per zid and token,
 * answers later calls from its cache, and goes back to the server after reset. setUp starts the
 * server, clears its recorded requests and takes the HTTP client from a BaseModule object graph.
 * cachedPin then calls get and blocks on the queue that the callback fills, so GameServer counts
 * each request and the queue receives each answer.
 */
package net.renroria.mobile.android.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.gdpr.pin.GDPRPin;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;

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
public class PrivacyTest {

    private static final String PIN_URL = "https://privacy.example/pin/generate";

    private final AndroidLogger log = new AndroidLogger();
    /**
     * Both callbacks add to this queue. poll waits at most ten seconds and gives null if nothing
     * came, which would make the matches call on first throw.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    private final String zid = "z" + System.nanoTime();
    private HttpRequestInterface http;
    private GDPRPin pin;

    private final GDPRPinInterface.PinCallback pinCallback = new GDPRPinInterface.PinCallback() {
        @Override public void onPinReceived(String received) { results.add(received); }
        @Override public void onPinIssue() { results.add("issue"); }
    };

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.clearRequests();
        http = ObjectGraph.create(new BaseModule()).get(Messenger.class).httpInterface;
        pin = new GDPRPin(http, log);
    }

    private String cachedPin() throws InterruptedException {
        pin.get(PIN_URL, "app1", zid, "ztoken", pinCallback);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pinIsFetchedOnceAndReusedUntilReset() throws Exception {
        String first = cachedPin();
        assertTrue(first.matches("\\d{6}"));
        assertEquals(first, cachedPin());
        GameServer.Request request = GameServer.requests("/pin/generate").get(0);
        assertEquals(zid, request.form.get("zid"));
        assertEquals("token ztoken", request.header("Authorization"));
        // Two gets but only one request shows that the second pin came from the cache.
        assertEquals(1, GameServer.requests("/pin/generate").size());

        pin.reset();
        // An empty token gives onPinIssue. The final count of 3 (first fetch, this failed call,
        // the refetch) shows that the failed call reached the server and left nothing cached.
        pin.get(PIN_URL, "app1", zid, "", pinCallback);
        assertEquals("issue", results.poll(10, TimeUnit.SECONDS));
        cachedPin();
        assertEquals(3, GameServer.requests("/pin/generate").size());
    }
}
