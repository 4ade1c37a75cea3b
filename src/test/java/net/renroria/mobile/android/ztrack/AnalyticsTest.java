/*
 * Tests how MeldelixAnalyticsAndroid batches events into posts to /track/logMulti on the local
 * GameServer. Nothing goes out before userAuthenticated, and each post carries one user's zid and
 * token. A server error keeps records in MeldelixDB for a later retry, a client error drops them,
 * and corrupt or rejected records come back through the ErrorCallback. setUp wires prefs, device
 * and build data to the application context, hands analytics the DB the tests count rows in and a
 * callback that queues errors, then calls initialize; tearDown releases both and brings the
 * endpoint back up. Posts are found by polling GameServer's recorded requests.
 */
package net.renroria.mobile.android.ztrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import net.renroria.mobile.android.ztrack.builddata.AndroidBuildData;
import net.renroria.mobile.android.ztrack.db.MeldelixDB;
import net.renroria.mobile.android.ztrack.device.AndroidDeviceData;
import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.model.HttpErrorModel;
import net.renroria.mobile.android.ztrack.model.RejectionModel;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.prefs.AndroidPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.GameServer;
import server.TrackingEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static final String LOG_MULTI = "/track/logMulti";

    /**
     * Holds RejectionModel and HttpErrorModel in the order reported; tests poll it with a
     * ten-second limit and cast to the type they expect.
     */
    private final BlockingQueue<Object> errors = new LinkedBlockingQueue<>();
    private MeldelixAnalyticsAndroid analytics;
    private MeldelixDB db;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.clearRequests();
        Context context = RuntimeEnvironment.getApplication();
        AndroidPrefs prefs = new AndroidPrefs();
        prefs.setContext(context);
        AndroidDeviceData deviceData = new AndroidDeviceData();
        deviceData.setContext(context);
        AndroidBuildData buildData = new AndroidBuildData();
        buildData.setContext(context);
        analytics = new MeldelixAnalyticsAndroid.Builder().prefs(prefs).deviceData(deviceData).buildData(buildData)
                .safeBuild(false);
        db = new MeldelixDB(context);
        // The same DB instance the helpers count rows in, so stored() sees what analytics keeps.
        analytics.setMeldelixDB(db);
        analytics.setNetworkErrorCallback(new IMeldelixAnalytics.ErrorCallback() {
            @Override
            public void onEventRejected(RejectionModel rejection) {
                errors.add(rejection);
            }

            @Override
            public void onHttpError(HttpErrorModel httpError) {
                errors.add(httpError);
            }
        });
        analytics.initialize();
    }

    @After
    public void tearDown() {
        analytics.onDestroy();
        db.close();
        // setDown is static and outlives the test, so a test that fails while the endpoint is down
        // would otherwise leave it down for the next one.
        TrackingEndpoints.setDown(false);
    }

    @Test
    public void countAndPaymentEventsAreSentOnlyAfterAuthentication() throws Exception {
        analytics.onStart();
        analytics.sendCountEvent(new CountEvent("connection", taxonomy("guest")));
        analytics.sendPaymentEvent(new PaymentEvent(500, "CHIP", "android", "chips_500", "4.99", "EUR", "order-1"));
        analytics.onStop();
        // Two seconds give a send the chance to happen before asserting that none did.
        Thread.sleep(2000);
        assertTrue(GameServer.requests(LOG_MULTI).isEmpty());

        analytics.userAuthenticated(user("z1", "t1"));
        // The count event is in the first post carrying counter=connection; that post's body also
        // holds the zid, and its headers come from the auth model.
        GameServer.Request post = postWith("counter", "connection", 1);
        assertEquals("z1", new JSONObject(post.bodyText()).getString("zid"));
        assertEquals("token t1", post.header("Authorization"));
        assertEquals("app-1", post.header("app-id"));
        JSONObject count = recordIn(post, "counter", "connection");
        // The taxonomy kingdom goes into the record's kingdom field, and a CountEvent made without
        // a value counts 1.
        assertEquals("guest", count.getString("kingdom"));
        assertEquals(1, count.getLong("value"));
        JSONObject payment = recordIn(postWith("ztrackEvent", "payment", 1), "ztrackEvent", "payment");
        // For a payment, kingdom carries the SKU and transId carries the order id.
        assertEquals("chips_500", payment.getString("kingdom"));
        assertEquals("order-1", payment.getString("transId"));
        // The onStart and onStop pair produced a session event, closed with endTs.
        assertTrue(recordIn(postWith("ztrackEvent", "session", 1), "ztrackEvent", "session").has("endTs"));
        // Records that were sent and accepted are deleted, so the table empties.
        assertEquals(0, waitForStored(0));
    }

    @Test
    public void serverErrorKeepsRecordsAndClientErrorDropsThem() throws Exception {
        TrackingEndpoints.setDown(true);
        analytics.userAuthenticated(user("z1", "t1"));
        analytics.sendCountEvent(new CountEvent("game_end", taxonomy("holdem"), "7", 300));
        // With the endpoint down, the send fails with 503 and the record stays stored.
        assertEquals(503, ((HttpErrorModel) errors.poll(10, TimeUnit.SECONDS)).statusCode);
        assertTrue(stored() > 0);
        TrackingEndpoints.setDown(false);
        // nth is 2 because GameServer recorded the failed post too, so the retry is the second
        // post with game_end; its value is the 300 given to the event.
        assertEquals(300, recordIn(postWith("counter", "game_end", 2), "counter", "game_end").getLong("value"));
        assertEquals(0, waitForStored(0));

        // An empty zid makes the server answer 400, and that record is dropped rather than kept
        // for a retry.
        analytics.userAuthenticated(user("", "t2"));
        analytics.sendCountEvent(new CountEvent("game_end", taxonomy("omaha")));
        assertEquals(400, ((HttpErrorModel) errors.poll(10, TimeUnit.SECONDS)).statusCode);
        assertEquals(0, stored());
    }

    @Test
    public void recordsOfTwoUsersGoInSeparatePosts() throws Exception {
        // Each record keeps the user who was current when it was made, so switching users between
        // events splits them into two posts, each with its own zid and token.
        analytics.userAuthenticated(user("zA", "tA"));
        analytics.sendCountEvent(new CountEvent("play_now", taxonomy("A")));
        analytics.userAuthenticated(user("zB", "tB"));
        analytics.sendCountEvent(new CountEvent("play_now", taxonomy("B")));

        GameServer.Request postA = postWith("kingdom", "A", 1);
        GameServer.Request postB = postWith("kingdom", "B", 1);
        assertNotSame(postA, postB);
        assertEquals("zA", new JSONObject(postA.bodyText()).getString("zid"));
        assertEquals("token tA", postA.header("Authorization"));
        assertEquals("zB", new JSONObject(postB.bodyText()).getString("zid"));
        assertEquals("token tB", postB.header("Authorization"));
    }

    @Test
    public void rejectionNamesTheRejectedRecordPastACorruptedOne() throws Exception {
        // A row whose data is not JSON, stored for z1 and t1 ahead of any event.
        db.insertRecord("not json", "z1", "t1");
        CountEvent untimed = new CountEvent("offer", taxonomy("see"));
        // Event time 0 makes the server reject the record while still answering 200.
        untimed.rewriteEventTime(0);
        analytics.sendCountEvent(untimed);
        analytics.userAuthenticated(user("z1", "t1"));

        RejectionModel corrupted = (RejectionModel) errors.poll(10, TimeUnit.SECONDS);
        // The corrupt row comes first, with status -1 and its raw data; the valid but rejected
        // record follows with the post's 200.
        assertEquals(-1, corrupted.statusCode);
        assertEquals("not json", corrupted.record.data);
        RejectionModel rejected = (RejectionModel) errors.poll(10, TimeUnit.SECONDS);
        assertEquals(200, rejected.statusCode);
        assertEquals("offer", new JSONObject(rejected.record.data).getString("counter"));
        // Both the corrupt and the rejected record are deleted, not kept for a retry.
        assertEquals(0, waitForStored(0));
    }

    private static Taxonomy taxonomy(String kingdom) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(kingdom);
        return taxonomy;
    }

    private static ZTrackAuthModel user(String zid, String token) {
        ZTrackAuthModel user = new ZTrackAuthModel();
        user.appId = "app-1";
        user.meldelixId = zid;
        user.appToken = token;
        return user;
    }

    /** Waits for the nth post that carries a record with key = value. */
    private static GameServer.Request postWith(String key, String value, int nth) throws Exception {
        // Up to 150 rounds of 100 ms, about 15 seconds, rescanning all recorded posts each round.
        for (int tries = 0; tries < 150; tries++) {
            int found = 0;
            for (GameServer.Request post : GameServer.requests(LOG_MULTI)) {
                // found grows only for posts that hold a match, so with nth 2 the first matching
                // post is passed over.
                if (recordIn(post, key, value) != null && ++found == nth) {
                    return post;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no post with " + key + "=" + value);
    }

    private static JSONObject recordIn(GameServer.Request post, String key, String value) throws Exception {
        JSONArray data = new JSONObject(post.bodyText()).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // optString gives an empty string for a missing key, so a record without the key
            // matches no non-empty value.
            if (value.equals(data.getJSONObject(i).optString(key))) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    private int stored() {
        // Counts the rows in the records table and closes the cursor afterwards.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM records", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private int waitForStored(int count) throws InterruptedException {
        // Up to 100 waits of 100 ms. The last count is returned even if it never reached the
        // target, so the caller's assertEquals shows the actual number.
        for (int tries = 0; tries < 100 && stored() != count; tries++) {
            Thread.sleep(100);
        }
        return stored();
    }
}
