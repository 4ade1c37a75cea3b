/*
 * Drives the running game under Robolectric against a local game server, and checks its engagement
 * features by what leaves the app. That covers notifications posted from alarms and pushes,
 * analytics records posted to the tracking host, Adjust events, interstitials and the rating
 * dialog. Shared helpers move the device clock through the time zone, feed a login answer, poll
 * the tracking posts and fire every alarm. Each test starts with the server's requests cleared and
 * a fixed ANDROID_ID, and tearDown restores the original default time zone.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import net.renroria.Brilaro.model.GDPRModel;
import net.renroria.Brilaro.notification.OneSignalNotificationExtender;
import net.renroria.mobile.android.notification.push.PushNotificationRegistrationListener;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import engine.EngineCalls;
import server.GameServer;
import server.LoginEndpoints;

/** Notifications, analytics, attribution, ads and rating through the running game. */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {

    /**
     * Captured when the class loads, before any test moves the zone, so tearDown can put it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // Drops earlier tests' requests, so tracked only sees posts made during this test.
        GameServer.clearRequests();
        // A fixed ANDROID_ID, which the device data reads on each call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        // localHour changes the JVM-wide default zone; restoring it keeps later tests on the real
        // zone.
        TimeZone.setDefault(ZONE);
    }

    /** Moves the device to the time zone where it is now the given hour (the app reads the real clock). */
    private static void localHour(int hour) {
        long day = Duration.ofDays(1).toMillis();
        // Picks the offset that makes local time exactly hour:00 at this instant. At 09:30 UTC,
        // hour 12 gives +2 h 30 min; hour 7 gives -2 h 30 min, which floorMod first yields as 21 h
        // 30 min.
        long offset = Math.floorMod(hour * 3600000L - System.currentTimeMillis() % day, day);
        // Offsets over half a day are moved back by a day, so 21 h 30 min becomes -2 h 30 min and
        // the zone stays within twelve hours of UTC.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    /** Logs the player in the way BrilaroPlusAuthorization does with the login answer. */
    private static void logIn(GameHarness game, String uid) throws Exception {
        // The tracking credentials are "z" and "t" followed by the uid, which tracked later
        // matches against each post.
        JSONObject answer = new JSONObject().put("uid", uid).put("level", "7").put("chips", "1500").put("tickets", "2")
                .put("meldelix", new JSONObject().put("app_id", "app-1").put("zid", "z" + uid).put("ztoken", "t" + uid))
                .put("gdpr", new JSONObject());
        BrilaroPlusAuthorization.gdprModel = GDPRModel.buildFromJson(answer);
        game.activity.createUserInfo(answer);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms for up to about ten seconds and returns quietly on timeout, leaving
        // the caller's next assertion to fail.
        for (int tries = 0; tries < 100 && !done.getAsBoolean(); tries++) {
            Thread.sleep(100);
        }
    }

    /** Waits until the tracking host got, with the player's zid and token, a record with the given fields; gives all such records. */
    private static List<JSONObject> tracked(String uid, String fields) throws Exception {
        JSONObject wanted = new JSONObject(fields);
        List<JSONObject> found = new ArrayList<>();
        // Polls every 100 ms for up to about twenty seconds and stops at the first pass that finds
        // a match. Each pass rescans every logMulti post, so found then holds every matching
        // record that has arrived so far.
        for (int tries = 0; tries < 200 && found.isEmpty(); tries++) {
            Thread.sleep(100);
            for (GameServer.Request post : GameServer.requests("/track/logMulti")) {
                JSONObject body = new JSONObject(post.bodyText());
                // Only batches posted for this player count: the body's zid must be z plus the
                // uid, and the Authorization header must be token t plus the uid.
                if (body.getString("zid").equals("z" + uid) && ("token t" + uid).equals(post.header("Authorization"))) {
                    JSONArray data = body.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        if (matches(data.getJSONObject(i), wanted)) {
                            found.add(data.getJSONObject(i));
                        }
                    }
                }
            }
        }
        assertFalse("not tracked: " + fields, found.isEmpty());
        return found;
    }

    private static boolean matches(JSONObject record, JSONObject wanted) throws Exception {
        for (Iterator<String> keys = wanted.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Compares as strings: each wanted value is stringified and the record's value is read
            // with optString. So level:8 matches a stored 8, and a missing key never matches.
            if (!String.valueOf(wanted.get(key)).equals(record.optString(key, null))) {
                return false;
            }
        }
        return true;
    }

    private NotificationManager tray() {
        return app.getSystemService(NotificationManager.class);
    }

    /** Fires every alarm set so far, as the alarm service does when each is due; gives the tray's "title: text" lines. */
    private List<String> fireAlarms() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires each scheduled alarm once, regardless of when it is due.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Lets the main-looper work the alarms started finish before the tray is read.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification posted : tray().getActiveNotifications()) {
            shown.add(posted.getNotification().extras.getString(Notification.EXTRA_TITLE) + ": "
                    + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Sorted, so the expected list does not depend on posting order.
        Collections.sort(shown);
        return shown;
    }

    /** Taps the notification whose text starts so: the game, paused under the tray, gets its intent. */
    private void tapOn(GameHarness game, String text) {
        for (StatusBarNotification posted : tray().getActiveNotifications()) {
            // Matches by text prefix; the first such notification wins.
            if (posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(text)) {
                // The notification's saved intent is delivered through newIntent between pause and
                // resume.
                game.controller.pause().newIntent(shadowOf(posted.getNotification().contentIntent).getSavedIntent()).resume();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void eachAlarmPostsItsNotificationAndATapIsReported() throws Exception {
        // Noon is outside the quiet hours, so every reminder fired below is posted.
        localHour(12);
        GameHarness game = GameHarness.launch();
        BrilaroActivity.setTimeBonusAlarm(60000);
        BrilaroActivity.setDailyBonusAlarm(3600);
        BrilaroActivity.setBasicAlarm(7, 600, "Tournament", "Starts%20in%2010%20minutes");
        BrilaroActivity.setVideoAdAlarm(1800, 500, false);
        BrilaroActivity.setWatchPlayAlarm();
        // Set by the store start from the server's item list.
        game.activity.getAutoCampaignAlarm().setAlarms(86400);
        game.activity.getExchangeTicketItemAlarm().setAlarm(3600);
        // Set twice for one offer, yet only one exchange notification appears in the list below.
        game.activity.getExchangeTicketItemAlarm().setAlarm(1800);

        // Suffix shared by the chip reminders in the expected list.
        String chips = " \uD83D\uDCB0";
        // Nine notifications in sorted order. The basic alarm's title and percent-encoded text are
        // shown decoded.
        assertEquals(Arrays.asList("Brilaro: A new video is ready: watch and play!\uD83D\uDCB0",
                "Brilaro: Watch a video and win 500 chips" + chips,
                "Brilaro: Your daily bonus is waiting for you!",
                "Brilaro: \u23F0 Your chip offer ends soon!" + chips,
                "Brilaro: \u23F0 Your time bonus is ready to collect!",
                "Brilaro: \uD83C\uDF81 A special chip offer is waiting for you!" + chips,
                "Brilaro: \uD83D\uDD25 Last chance for your chip offer!" + chips,
                "Tournament: Starts in 10 minutes",
                "\uD83C\uDF9F Exchange is open again: \uD83C\uDF9F Exchange your chips for tickets now!"), fireAlarms());

        tapOn(game, "\uD83C\uDF9F Exchange");
        tapOn(game, "A new video");
        // Two more pause and resume cycles, so the counts below show that a tap is not reported
        // again on later resumes.
        game.controller.pause().resume();
        game.controller.pause().resume();
        // Login comes only after the taps, yet their records must reach the host with this
        // player's zid and token.
        logIn(game, "41");
        // Each tap is reported once, as a local notification, with the id its notification was
        // reported sent with; the exchange reminder, set twice for one offer, was reported sent once.
        for (String type : new String[] {"TICKET_BY_CHIPS", "watch_and_play"}) {
            List<JSONObject> opened = tracked("41", "{counter:'mobile_notification',phylum:'click',kingdom:'client_auto',class:" + type + "}");
            List<JSONObject> sent = tracked("41", "{counter:'mobile_notification',phylum:'send',kingdom:'client_auto',class:" + type + "}");
            assertEquals(1, opened.size());
            assertEquals(1, sent.size());
            // The click and the send share one stage value, which pairs each click with its send.
            assertEquals(opened.get(0).getString("stage"), sent.get(0).getString("stage"));
        }
    }

    @Test
    public void quietHoursAndNonPositiveTimesPostNothing() throws Exception {
        localHour(12);
        // Without the store, the store start sets no reminders of its own.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(GameHarness.STORE_BIND_ACTION);
        GameHarness.launch();
        BrilaroActivity.setBasicAlarm(7, 600, "Tournament", "Soon");
        // After id 7 is set for 600 s and then given 0, no alarm remains; a video reminder at 0
        // sets none either.
        BrilaroActivity.setBasicAlarm(7, 0, "Tournament", "Soon");
        BrilaroActivity.setVideoAdAlarm(0, 500, true);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // A reminder due in the quiet hours (22:00 to 08:00) is dropped.
        for (int hour : new int[] {22, 7, 8}) {
            // Each pass sets a two-hour reminder, then moves the clock to the given hour before
            // firing. The hour at firing, not at setting, decides the outcome.
            BrilaroActivity.setVideoAdAlarm(7200, 2, true);
            localHour(hour);
            // 22:00 and 7:00 fall in the quiet hours and post nothing; 8:00 is outside them and
            // posts the reminder.
            assertEquals(hour == 8 ? 1 : 0, fireAlarms().size());
        }
        // The reminder posted at 8:00 is still in the tray for this last call.
        assertEquals("Brilaro: Watch a video and win 2 tickets \uD83C\uDF9F", fireAlarms().get(0));
    }

    private static Notification oneSignalPush(String id) {
        // A payload shaped like OneSignal's: title, alert and a custom JSON. In it, i is the
        // notification id, and a carries the layout name and the ref that the click is reported
        // with.
        Robolectric.buildService(OneSignalNotificationExtender.class).create().get().onHandleWork(new Intent()
                .putExtra("title", "Weekend").putExtra("alert", "Double chips")
                .putExtra("custom", "{\"i\":\"" + id + "\",\"a\":{\"customLayout\":\"blue\",\"ref\":\"c7\"}}"));
        for (StatusBarNotification posted : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
            // The test finds the posted notification by the hash code of the push id.
            if (posted.getId() == id.hashCode()) {
                return posted.getNotification();
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    @Test
    public void pushRegistersTagsThePlayerAndGivesTheIdsToLogin() throws Exception {
        GameHarness game = GameHarness.launch();
        // OneSignal's tag store, seeded with a user id so the test can see what the game rewrites.
        SharedPreferences tags = app.getSharedPreferences("OneSignalTags", Context.MODE_PRIVATE);
        tags.edit().putString("User_id", "41").commit();
        logIn(game, "41");

        // A tapped game-server push opens the game with its id, which is reported.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Tournament").putExtra("message", "Starts in 5 minutes").putExtra("notif_id", "p9"), null);
        ShadowLooper.idleMainLooper();
        tapOn(game, "Starts in 5");
        tracked("41", "{counter:'mobile_notification',phylum:'click',stage:'p9'}");

        // A OneSignal push opened while the game is in front is left to the game.
        oneSignalPush("p1").contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonMap("User_id", "41"), tags.getAll());
        // With the game paused, the push uses the custom layout, and opening it replaces the tags.
        // They become the level and chips from the login answer plus status 0, and User_id is
        // gone.
        game.controller.pause();
        Notification push = oneSignalPush("p2");
        assertEquals(R.layout.blue_notification, push.contentView.getLayoutId());
        push.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Map<String, String> expected = new HashMap<>();
        expected.put("Level", "7");
        expected.put("Chip", "1500");
        expected.put("status", "0");
        assertEquals(expected, tags.getAll());
        // The OneSignal push opened from outside the game is reported with its campaign.
        tracked("41", "{counter:'mobile_notification',phylum:'click',stage:'c7'}");

        // Registration runs in the background; this waits until the id handed to the engine is
        // set, then compares it with the Firebase token.
        waitUntil(() -> !JNIView.getGcmRegistrationId().isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), JNIView.getGcmRegistrationId());
        // The guest login request must carry that token and the OneSignal player id from
        // OneSignal's preferences.
        BrilaroPlusAuthorization.startGuestHttpLogin("h");
        waitUntil(() -> !GameServer.requests("/login.php").isEmpty());
        GameServer.Request login = GameServer.requests("/login.php").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), login.param("device_token"));
        assertEquals(app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getString("player_id", null),
                login.param("onesignal_player_id"));

        // Without Play services each register call reports its own failure.
        List<Throwable> failures = new ArrayList<>();
        PushNotificationRegistrationListener listener = new PushNotificationRegistrationListener() {
            @Override public void onSuccess(String registrationId) { }
            @Override public void onFailed(Throwable throwable) { failures.add(throwable); }
        };
        // Play services reported as unavailable. The finally restores availability so later tests
        // are unaffected.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_INVALID);
        try {
            game.activity.getPushNotificationInterface().register("sender", listener, true);
            game.activity.getPushNotificationInterface().register("sender", listener, true);
        } finally {
            GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
        }
        // Two calls, two failures: each register call reports its own.
        assertEquals(2, failures.size());
    }

    /** The store's answer for a verified purchase of chips_1, as the verifier puts it on the bus. */
    private static void purchaseVerified(GameHarness game, String uid) {
        Map<String, String> bundle = new HashMap<>();
        bundle.put("PB_USER_ID", uid);
        bundle.put("PB_CHIP_COUNT", "5000");
        bundle.put("PB_ORDER_ID", "o-1");
        // Price and currency come back in the tracked purchase stage as EUR:4.99, and the chip
        // count as its value.
        bundle.put(PaymentUtil.PURCHASE_BUNDLE_PRICE, "4.99");
        bundle.put(PaymentUtil.PURCHASE_BUNDLE_CURRENCY, "EUR");
        bundle.put(PaymentUtil.ITEM_TYPE_KEY, "CHIP");
        PurchaseSuccessEvent purchase = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder("chips_1", "sig", new PurchaseBundle(bundle))
                .json("{\"orderId\":\"o-1\",\"productId\":\"chips_1\"}").build();
        game.activity.getBus().post(PurchaseVerificationEvent.success(purchase, false, "{\"status\":\"1\"}"));
    }

    @Test
    public void analyticsEventsReachTheTrackingHostAfterLogin() throws Exception {
        GameHarness game = GameHarness.launch();
        logIn(game, "42");
        // Each call below has its record checked further down, with its arguments reshaped into
        // taxonomy slots.
        KontagentHelper.guestLoginSuccess(7, 1500);
        KontagentHelper.levelUp(42, 8);
        KontagentHelper.gameStart(7, 1500, "2", 100, 10, 555, "Turkey", 4, true, false, false, 9, 500, "Okey", "classic");
        KontagentHelper.gameEnd("Won", 7, 100, 10, 555, 300, 500, "okey", "classic", 9);
        KontagentHelper.createTable("okey", 7, 12, 1500, 9, 100, false, true, true);
        KontagentHelper.offerButtonClick("offer_1", "lobby", "Group7", 100, 2, 5);
        KontagentHelper.admobVideoAdClickedWatchPlay(8, 2000, 3);
        KontagentHelper.watchPlayLeaveTable(true);
        KontagentHelper.tournamentClickedAttend(27, 10, 3, 0, 0, 20, 1, 88, 2000, 3);
        KontagentHelper.tournamentSessionActive(99, 10, 88, 2000, 3);
        KontagentHelper.tournamentAttendSuccess(27, 12, 5, 0, 0, 20, 1, 89, 5000, 6);
        KontagentHelper.simpleEvent("bonus", "daily", "collect", "f", "c", "g", "s1", -1);
        KontagentHelper.pushNotificationOpened("server", "c9");
        purchaseVerified(game, "42");
        // The partner page opens in PartnerActivity. When its web view is asked to load a URL
        // carrying code and chip, the coupon is tracked with that code and value.
        BrilaroActivity.openPartnerPage("https://partner.example/page", "pepsi");
        Intent partnerPage = shadowOf(game.activity).getNextStartedActivity();
        Activity partner = Robolectric.buildActivity(PartnerActivity.class, partnerPage).setup().get();
        WebView page = partner.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://partner.example/page?p=1&code=AB12&chip=500");

        tracked("42", "{counter:'connection',kingdom:'guest',phylum:'connect',genus:'1500:2:7'}");
        tracked("42", "{ztrackEvent:'level',level:8}");
        // Arguments come back reshaped: names lower-cased, several values joined with colons into
        // one slot, and flags turned into words.
        tracked("42", "{counter:'game_start',kingdom:'classic',phylum:'okey:500',class:'turkey',family:'4:yardimli:katlamasiz:tek',genus:'10:9:100',stage:'555',value:500}");
        tracked("42", "{counter:'game_end',class:'won',value:300}");
        tracked("42", "{counter:'create_table',kingdom:'okey',class:'12:7',family:'1500:yardimsiz:katlamali:esli'}");
        tracked("42", "{counter:'offer',phylum:'click',family:'Group7',genus:'100:2:5'}");
        tracked("42", "{counter:'ad_monetization',phylum:'click_button',class:'watch_and_play',genus:'2000:3:8'}");
        tracked("42", "{counter:'watch_and_play',phylum:'leave_table',class:'game_not_started'}");
        tracked("42", "{counter:'tournament',kingdom:'Veteran',phylum:'join_click',family:'bilet:3',stage:'88'}");
        tracked("42", "{counter:'tournament',kingdom:'Veteran',phylum:'join_success',genus:'5000:12:6',stage:'89'}");
        // An unknown room is named "-"; a simple event without a value (-1) counts one.
        tracked("42", "{counter:'tournament',kingdom:'-',phylum:'ping'}");
        tracked("42", "{counter:'bonus',kingdom:'daily',stage:'s1',value:1}");
        tracked("42", "{counter:'mobile_notification',phylum:'click',class:'server',stage:'c9'}");
        tracked("42", "{ztrackEvent:'payment',kingdom:'chips_1',transId:'o-1'}");
        tracked("42", "{counter:'purchase',family:'chips_1',stage:'EUR:4.99',value:5000}");
        tracked("42", "{counter:'direct_sale',kingdom:'coupon',phylum:'pepsi',family:'AB12',value:500}");
        // A ping each minute on the screen; a session when the game leaves it.
        tracked("42", "{counter:'ping',kingdom:2282,phylum:'60'}");
        // Stopping the game writes the session event, whose endTs must be set.
        game.controller.pause().stop();
        assertTrue(tracked("42", "{ztrackEvent:'session'}").get(0).getLong("endTs") > 0);
    }

    @Test
    public void attributionEventsReachAdjust() throws Exception {
        // Counts Adjust's recorded events before launch, so only this test's events are compared.
        int before = Adjust.trackedEvents().size();
        GameHarness game = GameHarness.launch();
        game.surfaceReady(800, 480);
        String guest = null;
        try {
            // Read before any login; the associate event later carries it as value4.
            String adjustId = game.activity.getAdjustHelper().getAdjustId();
            BrilaroPlusAuthorization.startGuestHttpLogin(LoginEndpoints.LOGIN_KEY);
            assertTrue(game.frameUntil("guestHttpLoginSuccess("));
            guest = game.activity.getUserInfo().userId;
            FacebookAPI.logout();
            FacebookAPI.login();
            // Feeds the Facebook login activity's result back as RESULT_OK, so the Facebook HTTP
            // login can follow.
            shadowOf(game.activity).receiveResult(shadowOf(game.activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            BrilaroPlusAuthorization.startFacebookHttpLogin(LoginEndpoints.LOGIN_KEY);
            assertTrue(game.frameUntil("facebookHttpLoginSuccess("));
            String player = game.activity.getUserInfo().userId;
            logIn(game, "43");
            tracked("43", "{ztrackEvent:'associate',value4:'" + adjustId + "'}");
            KontagentHelper.levelUp(43, 3);
            KontagentHelper.levelUp(43, 4);
            KontagentHelper.gameEnd("won", 3, 100, 10, 1, 300, 0, "okey", "event", 9);
            KontagentHelper.gameEnd("lost", 3, 100, 10, 1, 0, 0, "okey", "event", 9);
            purchaseVerified(game, "43");
            assertTrue(game.frameUntil("OnPurchaseSuccess("));

            // The first session's install, the logins with the player's uid and zid, and
            // the first game end only once.
            List<String> events = Adjust.trackedEvents().subList(before, Adjust.trackedEvents().size());
            // Expected in order: the install with an empty user id, the guest and Facebook logins
            // with their uid and zid, the z43 login, one game end, and the purchase with price and
            // currency.
            String[] patterns = {"y3egvk null null \\{.*user_id=[,}].*", "3qovhq null null \\{.*user_id=" + guest + ", zid=z" + guest + "[,}].*",
                    "jb7zj4 null null \\{.*user_id=" + player + ", zid=z" + player + "[,}].*", "px55ut null null \\{.*user_id=43, zid=z43[,}].*",
                    "4keosu null null \\{.*user_id=43, .*", "6jgm9c 4.99 EUR \\{.*user_id=43, .*"};
            // An exact count, so any extra event, such as a second game end, fails here.
            assertEquals(patterns.length, events.size());
            for (int i = 0; i < patterns.length; i++) {
                assertTrue(events.get(i), events.get(i).matches(patterns[i]));
            }

            // A player the login says is to be deleted is forgotten, and tracked no more.
            LoginEndpoints.setPlayerState(guest, "to_be_deleted");
            BrilaroPlusAuthorization.startGuestHttpLogin(LoginEndpoints.LOGIN_KEY);
            assertTrue(game.frameUntil("gdprBlocked("));
            assertNull(game.activity.getAdjustHelper().getAdjustId());
            KontagentHelper.levelUp(43, 3);
            game.activity.getAdjustHelper().sendGuestLoginEvent(adjustId);
            assertEquals(before + patterns.length, Adjust.trackedEvents().size());
        } finally {
            // Re-enables Adjust and resets the player's state so other tests are unaffected.
            game.activity.getAdjustHelper().setEnabled(true);
            LoginEndpoints.setPlayerState(guest, "normal");
        }
    }

    @Test
    public void rewardedVideoResultsReachTheEngineAndTheDailyLimitWindowEnds() throws Exception {
        GameHarness game = GameHarness.launch();
        game.surfaceReady(800, 480);
        logIn(game, "44");
        try {
            // No ad has loaded yet, so none can be shown; the show call below is expected to
            // change nothing.
            assertFalse(BrilaroActivity.canShowRewardedAd());
            BrilaroActivity.showRewardedAd();
            // Requesting loads an ad within two frames.
            BrilaroActivity.requestRewardedAd();
            game.frames(2);
            assertTrue(BrilaroActivity.canShowRewardedAd());
            KontagentHelper.admobVideoAdStartedDailyBonus(7, 1500, 2);
            // Showing the ad consumes it, so none can be shown until another loads.
            BrilaroActivity.showRewardedAd();
            assertFalse(BrilaroActivity.canShowRewardedAd());
            game.frames(2);

            // Closed before the reward, and the next video does not load: the renderer ticks the
            // one-second wait for a late reward.
            MobileAds.setClosedBeforeReward(true);
            MobileAds.setNoFill(true);
            KontagentHelper.admobVideoAdClickedWatchPlay(7, 1500, 2);
            BrilaroActivity.showRewardedAd();
            game.frames(2);
            // After two frames the not-completed callback has not arrived; frameUntil keeps
            // stepping until it does.
            assertTrue(EngineCalls.matching("OnVideoAdShowNotCompleted").isEmpty());
            assertTrue(game.frameUntil("OnVideoAdShowNotCompleted"));
            assertFalse(BrilaroActivity.canShowRewardedAd());
            // The engine sees the whole sequence: loaded, completed, loaded again, failed to load
            // with code 3 under no fill, then not completed.
            assertEquals(Arrays.asList("OnVideoAdLoaded()", "OnVideoAdShowCompleted()", "OnVideoAdLoaded()",
                    "OnVideoAdFailedToLoad(3)", "OnVideoAdShowNotCompleted()"), EngineCalls.matching("OnVideoAd"));
            // Each video's end is reported with the reason and the id of its start or click.
            String started = tracked("44", "{counter:'ad_monetization',phylum:'ad_start',class:'daily_bonus'}").get(0).getString("stage");
            tracked("44", "{counter:'ad_monetization',phylum:'ad_watch_complete',class:'daily_bonus',stage:'" + started + "'}");
            String clicked = tracked("44", "{counter:'ad_monetization',phylum:'click_button',class:'watch_and_play'}").get(0).getString("stage");
            tracked("44", "{counter:'ad_monetization',phylum:'ad_close_button',class:'watch_and_play',stage:'" + clicked + "'}");
        } finally {
            // Clears both settings so later tests load and reward ads normally.
            MobileAds.setClosedBeforeReward(false);
            MobileAds.setNoFill(false);
        }

        // The engine starts a ten-minute window; it holds at the next login and ends ten minutes on.
        assertFalse(AdmobMediatonDailyLimitChecker.isDailyLimitExceeded());
        AdmobMediatonDailyLimitChecker.dailyLimitExceeded(600);
        logIn(game, "44");
        assertTrue(AdmobMediatonDailyLimitChecker.isDailyLimitExceeded());
        // The window start is saved per player under SavedTimeForVideoAds_ plus the uid. Moving it
        // back 601 s, past the 600 s window, makes the next login end the window and reset the
        // value to 0.
        BrilaroActivity.SetLongParam("SavedTimeForVideoAds_44", System.currentTimeMillis() - 601000);
        logIn(game, "44");
        assertFalse(AdmobMediatonDailyLimitChecker.isDailyLimitExceeded());
        assertEquals(0, BrilaroActivity.GetLongParam("SavedTimeForVideoAds_44", -1));
    }

    /** Starts the game afresh, as a new process does (the ad manager's shown-this-run mark is per process). */
    private static GameHarness restart(GameHarness running) throws Exception {
        if (running != null) {
            // Fully destroys the old activity, so launch builds a new one.
            running.controller.pause().stop().destroy();
        }
        // The flag is static and so survives launches within one JVM; reflection sets it back to
        // true.
        Field notShown = BrilaroAdManager.class.getDeclaredField("isNotShownAdBefore");
        notShown.setAccessible(true);
        notShown.set(null, true);
        GameHarness game = GameHarness.launch();
        game.surfaceReady(800, 480);
        return game;
    }

    private static SharedPreferences params() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BrilaroActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Test
    public void interstitialsShowWithinTheirGates() throws Exception {
        // Chartboost's list of shown locations; only growth past before counts.
        List<String> chartboost = Chartboost.getShownLocations();
        int before = chartboost.size();
        GameHarness game = restart(null);
        // A player the payment service does not know (no seven-day user) gets no idle ad.
        logIn(game, "new45");
        BrilaroActivity.showInterstitialAd("lobby");
        // The lobby interstitial's completion is tracked for this player.
        tracked("new45", "{counter:'ad_monetization',kingdom:'interstitial',phylum:'ad_watch_complete',class:'lobby'}");
        int facebookShown = com.facebook.ads.InterstitialAd.getShownCount();
        // With canDisplayAd false the Facebook interstitial is not shown; with it true, one is, so
        // the count rises by exactly one.
        BrilaroActivity.canDisplayAd = false;
        FacebookAdHelper.showInterstitialAds();
        BrilaroActivity.canDisplayAd = true;
        FacebookAdHelper.showInterstitialAds();
        assertEquals(facebookShown + 1, com.facebook.ads.InterstitialAd.getShownCount());

        // The first session shows no Chartboost ad; an opted-out CCPA status blocks them at the next start.
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        BrilaroAdManager.showInterstitialAdsForIdleCase();
        // An opted-out CCPA status is cached for this zid, and after the restart the chip trigger
        // still shows nothing.
        app.getSharedPreferences("meldelixCCPACacheFile", Context.MODE_PRIVATE).edit()
                .putString("CCPA_STATUS_CACHE", "{\"znew45\":\"OptedOut\"}").commit();
        game = restart(game);
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        ShadowLooper.idleMainLooper();
        assertEquals(before, chartboost.size());

        // Two shown today already: one more, one per run, then none at the third.
        app.getSharedPreferences("meldelixCCPACacheFile", Context.MODE_PRIVATE).edit().clear().commit();
        // The count is 2, with the window starting at today's UTC midnight, so one more ad may be
        // shown this day.
        params().edit().putInt("adShowCount", 2).putLong("firstAdShownTime", Instant.now().truncatedTo(ChronoUnit.DAYS).toEpochMilli()).commit();
        game = restart(game);
        // The idle call shows nothing, the chip trigger shows at the offer location, and a second
        // chip call in the same run shows nothing; the count reaches 3.
        BrilaroAdManager.showInterstitialAdsForIdleCase();
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        ShadowLooper.idleMainLooper();
        game.frames(1);
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("offer"), chartboost.subList(before, chartboost.size()));
        assertEquals(3, BrilaroActivity.GetIntParam("adShowCount", 0));
        // After another restart the limit of three is reached, so the chip trigger adds nothing.
        restart(game);
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, chartboost.size());
    }

    @Test
    public void aShowAfterTheDayWindowStartsANewWindow() throws Exception {
        // One ad was shown in a window that ends in five seconds; the game starts before it ends
        // and shows the next ad after.
        GameHarness game = restart(null);
        // firstAdShownTime is set one day before windowEnd, so the day window closes five seconds
        // from now.
        long windowEnd = System.currentTimeMillis() + 5000;
        params().edit().putInt("adShowCount", 1).putLong("firstAdShownTime", windowEnd - Duration.ofDays(1).toMillis()).commit();
        game = restart(game);
        // Sleeps until 100 ms past the window's end; max keeps the sleep non-negative if setup
        // took longer.
        Thread.sleep(Math.max(0, windowEnd + 100 - System.currentTimeMillis()));
        BrilaroAdManager.showInterstitialAdsForNotEnoughChipsCase();
        ShadowLooper.idleMainLooper();
        game.frames(1);
        // The show after the window ends resets the count to 1 rather than raising it to 2.
        assertEquals(1, BrilaroActivity.GetIntParam("adShowCount", 0));
        // That show counts in the new window after a restart.
        restart(game);
        assertEquals(1, BrilaroActivity.GetIntParam("adShowCount", 0));
    }

    private static AlertDialog shownDialog(int count) {
        // Runs pending main-looper work, then checks the total number of dialogs shown so far and
        // returns the latest; a count of 0 returns null.
        ShadowLooper.idleMainLooper();
        assertEquals(count, ShadowDialog.getShownDialogs().size());
        return count == 0 ? null : (AlertDialog) ShadowDialog.getShownDialogs().get(count - 1);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void playGames(int count) {
        // Adds count games, then asks once whether to show the dialog; 0 games only re-checks.
        for (int i = 0; i < count; i++) {
            BrilaroRatingManager.incrementNumberOfGamesPlayed();
        }
        BrilaroRatingManager.displayRatingDialogIfNecessary();
    }

    @Test
    public void facebookPlayerIsAskedToRateAfterFiveGames() throws Exception {
        GameHarness game = GameHarness.launch();
        game.surfaceReady(800, 480);
        // Logged out, the player plays five games as a guest.
        FacebookAPI.logout();
        // A guest is never asked.
        playGames(5);
        shownDialog(0);

        FacebookAPI.login();
        shadowOf(game.activity).receiveResult(shadowOf(game.activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(game.frameUntil("OnFacebookLoginSuccess("));
        // Four more games bring no dialog; the next one does.
        playGames(4);
        shownDialog(0);
        playGames(1);
        AlertDialog dialog = shownDialog(1);
        assertEquals("Rate Brilaro", shadowOf(dialog).getTitle().toString());
        // After the neutral button, five more games are needed before the dialog shows again.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        playGames(4);
        shownDialog(1);
        playGames(1);
        // Declining stores its time under RATING_CANCELED_TIME_KEY in the rating preferences.
        click(shownDialog(2), AlertDialog.BUTTON_NEGATIVE);
        SharedPreferences rating = app.getSharedPreferences(BrilaroApplication.class.getName(), Context.MODE_PRIVATE);
        long declined = rating.getLong(BrilaroRatingManager.RATING_CANCELED_TIME_KEY, 0);
        // Moved back 15 days less one minute: still inside the wait, so no dialog appears.
        rating.edit().putLong(BrilaroRatingManager.RATING_CANCELED_TIME_KEY, declined - Duration.ofDays(15).toMillis() + 60000).commit();
        playGames(0);
        shownDialog(2);
        // Moved back exactly 15 days: the wait is over, and the dialog shows with no new games.
        rating.edit().putLong(BrilaroRatingManager.RATING_CANCELED_TIME_KEY, declined - Duration.ofDays(15).toMillis()).commit();
        playGames(0);
        click(shownDialog(3), AlertDialog.BUTTON_POSITIVE);
        // Rating opens the store page for the game's package.
        assertEquals("market://details?id=net.renroria.Brilaro", shadowOf(game.activity).getNextStartedActivity().getDataString());
        // Once the player has rated, five more games bring nothing.
        playGames(5);
        shownDialog(3);
    }
}
