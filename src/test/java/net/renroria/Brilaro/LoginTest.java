/*
 * Robolectric tests that drive the game's sign-in, guest and Facebook HTTP login, complaint, ban
 * list, GDPR and CCPA flows end to end. Each test starts the game through GameHarness under a
 * chosen Android id, calls the static Java entry points the engine would call, and then checks two
 * records: the engine calls collected in EngineCalls and the requests the test GameServer
 * received. The `game` field holds the running activity, and `until`/`call` empty EngineCalls
 * after each read so every check sees only newer lines. `launch` must come first in every test;
 * `restart` swaps in a new activity but keeps the server's request log.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import engine.EngineCalls;
import server.GameServer;
import server.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The only key the test login endpoints accept; any other string is answered with "Unknown
     * hash", as the second test shows.
     */
    private static final String KEY = LoginEndpoints.LOGIN_KEY;
    /**
     * Replaced by every `start`, so after `restart` the test must use `game.activity` again and
     * not a reference it saved earlier.
     */
    private GameHarness game;

    /** Starts the game on a device with this Android id. */
    private void launch(String device) throws Exception {
        // Clearing here makes request indices such as `requests("/login.php").get(1)` count from
        // this launch. `restart` skips the clear, which is why the CCPA test sees two assignments
        // requests.
        GameServer.clearRequests();
        start(device);
    }

    private void start(String device) throws Exception {
        // The Android id is written before the activity exists so the game reads it at start; it
        // comes back later as `device_id` form fields and `SetDeviceId("dev-a", true)`.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        game = GameHarness.launch();
        game.surfaceReady(800, 480);
        game.frames(1);
        // `setIabItems(` marks the end of startup. Clearing EngineCalls afterwards leaves only the
        // calls that the test itself causes.
        assertTrue(game.frameUntil("setIabItems("));
        EngineCalls.clear();
    }

    private void restart(String device) throws Exception {
        // The old activity is taken through pause, stop and destroy before a new one is launched,
        // so both never run at once.
        game.controller.pause().stop().destroy();
        start(device);
    }

    /** The sign-in screen the game started last answers with this result. */
    private void answerSignIn(int resultCode, Intent data) {
        ShadowActivity screen = shadowOf(game.activity);
        // This takes the pending start-for-result, so each call must follow exactly one started
        // sign-in screen; if none was started the call fails with a null pointer.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** Runs frames until the engine hears a call starting with prefix; gives and forgets what it heard but Step(). */
    private List<String> until(String prefix) throws InterruptedException {
        assertTrue("engine never heard " + prefix + ": " + EngineCalls.lines(), game.frameUntil(prefix));
        List<String> heard = new ArrayList<>(EngineCalls.lines());
        // `Step()` is heard on every frame, so dropping it lets tests compare the rest with an
        // exact list.
        heard.removeIf("Step()"::equals);
        EngineCalls.clear();
        return heard;
    }

    private String call(String prefix) throws InterruptedException {
        List<String> heard = until(prefix);
        // Only lines with the prefix are kept and the first one is returned; any other calls heard
        // in the same frames are thrown away.
        heard.removeIf(line -> !line.startsWith(prefix));
        return heard.get(0);
    }

    private static JSONObject json(String line) throws Exception {
        // Takes everything from the first `{` to the last `}`; for example
        // `guestHttpLoginSuccess({"uid":"7"}, true, false)` yields `{"uid":"7"}`. A line with no
        // braces makes `substring(-1, 0)` throw.
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private String guestLogin() throws Exception {
        BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
        return json(call("guestHttpLoginSuccess")).getString("uid");
    }

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        // Polls 200 times at 50 ms, about 10 s. Any non-null value other than `Boolean.FALSE` ends
        // the wait, so a boolean supplier works as a condition and a non-null supplier returns the
        // value it found.
        for (int i = 0; i < 200; i++) {
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing came");
    }

    @Test
    public void guestSignInLinksThePlayersDevices() throws Exception {
        launch("dev-a");
        // Each cancel is answered with `ContineToLoginFlow()` alone. The refusal flag is still
        // false before the third cancel and only true after it.
        for (int failure = 1; failure <= 3; failure++) {
            assertFalse(BrilaroActivity.hasUserRefusedToRegisterBefore());
            BrilaroActivity.startGoogleLoginFlow("0");
            answerSignIn(Activity.RESULT_CANCELED, null);
            assertEquals(List.of("ContineToLoginFlow()"), until("ContineToLoginFlow"));
        }
        assertTrue(BrilaroActivity.hasUserRefusedToRegisterBefore());

        // The player has no guest account yet: this device's id is saved for them.
        BrilaroActivity.startGoogleLoginFlow("0");
        answerSignIn(Activity.RESULT_OK, new Intent());
        assertEquals(List.of("SetDeviceId(\"dev-a\", true)", "ContineToLoginFlow()"), until("ContineToLoginFlow"));
        // The device id is saved on the server under the `player_id` form value that the test
        // server ties to this sign-in.
        GameServer.Request saved = GameServer.requests("/guest/saveDeviceId.php").get(0);
        assertEquals("g110000000000000000001", saved.form.get("player_id"));
        String uid = guestLogin();
        BrilaroActivity.startGoogleLoginFlow(uid);
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        assertEquals(List.of("ContineToLoginFlow()"), until("ContineToLoginFlow"));

        // The same player on a new device chooses the account of the first one.
        game.activity.getPreferences(Activity.MODE_PRIVATE).edit().clear().commit();
        restart("dev-b");
        BrilaroActivity.startGoogleLoginFlow("0");
        answerSignIn(Activity.RESULT_OK, new Intent());
        // The popup's JSON carries the first device's account as `uid` and `device_id`.
        JSONObject offered = json(call("ShowGuestAccountSelectionPopup"));
        assertEquals(uid, offered.getString("uid"));
        // An empty choice only continues the flow and sets no device id.
        BrilaroActivity.saveTheSelectedDeviceId("");
        assertEquals(List.of("ContineToLoginFlow()"), until("ContineToLoginFlow"));
        BrilaroActivity.saveTheSelectedDeviceId(offered.getString("device_id"));
        // Choosing the offered id makes the engine use "dev-a" as its device id, so the next guest
        // login returns the same uid.
        assertEquals(List.of("SetDeviceId(\"dev-a\", true)", "ContineToLoginFlow()"), until("ContineToLoginFlow"));
        assertEquals(uid, guestLogin());
    }

    @Test
    public void guestHttpLoginReachesTheEngineEachWay() throws Exception {
        launch("dev-http");
        // A wrong key fails with `false` as the first argument and the server's message as the
        // second.
        BrilaroPlusAuthorization.startGuestHttpLogin("not-the-key");
        assertEquals(List.of("guestHttpLoginFailed(false, \"Unknown hash\")"), until("guestHttpLogin"));

        BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
        String success = call("guestHttpLogin");
        // The last two flags of a success line are "true, false" here; after a CCPA opt-out the
        // last one becomes true, as the final test shows.
        assertTrue(success, success.startsWith("guestHttpLoginSuccess(") && success.endsWith(", true, false)"));
        JSONObject answer = json(success);
        String uid = answer.getString("uid");
        // Index 1 picks the second `/login.php` request since launch, the one the correct key
        // caused.
        GameServer.Request login = GameServer.requests("/login.php").get(1);
        assertEquals("guest", login.form.get("login_type"));
        assertEquals("dev-http", login.form.get("device_id"));
        assertEquals(uid, game.activity.getUserInfo().userId);
        // Crashlytics gets the uid with a "z" prefix; the same form is sent as `zid` to the
        // assignments service and appears in the portal URLs.
        assertEquals("z" + uid, FirebaseCrashlytics.getInstance().getUserId());
        // These requests arrive on other threads after the success line, so they are polled
        // instead of read at once.
        GameServer.Request eos = await(() -> GameServer.requests("/optimize/v3/assignments").stream().findFirst().orElse(null));
        assertEquals("z" + uid, new JSONObject(eos.bodyText()).getString("zid"));
        GameServer.Request paidCheck = await(() -> GameServer.requests("/payment/paymentInfo.php").stream().findFirst().orElse(null));
        assertEquals(uid, paidCheck.query.get("uid"));
        // The payment check sends the login answer's `web_token` in its `token` header.
        assertEquals(answer.getString("web_token"), paidCheck.header("token"));

        // The endpoint toggles are static and outlive this test, so `finally` resets them even
        // when an assertion fails.
        LoginEndpoints.setBroken(true);
        try {
            BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
            String failed = call("guestHttpLogin");
            assertTrue(failed, failed.startsWith("guestHttpLoginFailed(false, \"Sunucu"));
        } finally {
            LoginEndpoints.setBroken(false);
        }
        LoginEndpoints.setBusy(true);
        try {
            BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
            assertTrue(call("guestHttpLogin").startsWith("guestHttpLoginFailed(false, \"Sunucu"));
            BrilaroPlusAuthorization.startFacebookHttpLogin(KEY);
            // A busy server gives the same failure prefix to Facebook login as to guest login.
            assertTrue(call("facebookHttpLogin").startsWith("facebookHttpLoginFailed(false, \"Sunucu"));
        } finally {
            LoginEndpoints.setBusy(false);
        }
    }

    @Test
    public void facebookSignInAndHttpLogin() throws Exception {
        // The Facebook login manager is a singleton, so a session left by an earlier test is
        // dropped before launch.
        LoginManager.getInstance().logOut();
        launch("dev-fb");
        FacebookAPI.login();
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("OnFacebookLoginCancelled()"), until("OnFacebookLogin"));
        FacebookAPI.login();
        // A result of OK that carries an "error" extra counts as failed, and the player stays a
        // guest.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("error", "Network unreachable"));
        assertEquals(List.of("OnFacebookLoginFailed()"), until("OnFacebookLogin"));
        assertTrue(FacebookAPI.getInstance().isGuest());

        FacebookAPI.login();
        answerSignIn(Activity.RESULT_OK, new Intent());
        String token = AccessToken.getCurrentAccessToken().getToken();
        // The success call carries the local Facebook user id and the token that was just stored;
        // the repeated login further down must produce this same line.
        List<String> signedIn = List.of("OnFacebookLoginSuccess(\"" + GraphRequest.LOCAL_USER_ID + "\", \"" + token + "\")");
        assertEquals(signedIn, until("OnFacebookLogin"));
        assertEquals(Long.parseLong(GraphRequest.LOCAL_USER_ID), FacebookAPI.getInstance().getFacebookUserId());
        // A valid session skips the sign-in screen.
        FacebookAPI.login();
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        assertEquals(signedIn, until("OnFacebookLogin"));
        BrilaroPlusAuthorization.startFacebookHttpLogin(KEY);
        String success = call("facebookHttpLogin");
        assertTrue(success, success.startsWith("facebookHttpLoginSuccess(") && success.endsWith(", true, false)"));
        // Index 0: this Facebook login is the first `/login.php` request since launch, and it
        // carries the Facebook token and this device's id.
        GameServer.Request login = GameServer.requests("/login.php").get(0);
        assertEquals(token, login.form.get("access_token"));
        assertEquals("dev-fb", login.form.get("device_id"));

        // A suspended player is blocked and signed out of Facebook.
        LoginEndpoints.setPlayerState(json(success).getString("uid"), "suspended");
        BrilaroPlusAuthorization.startFacebookHttpLogin(KEY);
        assertEquals(List.of("gdprBlocked()"), until("gdprBlocked"));
        assertTrue(FacebookAPI.getInstance().isGuest());
        BrilaroPlusAuthorization.startFacebookHttpLogin(KEY);
        assertEquals(List.of("facebookHttpLoginFailed(false, \"No Facebook session\")"), until("facebookHttpLogin"));

        FacebookAPI.login();
        answerSignIn(Activity.RESULT_OK, new Intent());
        until("OnFacebookLoginSuccess");
        FacebookAPI.logout();
        // After logout the token reads as the empty string and the user id as 0.
        assertEquals("", FacebookAPI.getInstance().getAccessToken());
        assertEquals(0, FacebookAPI.getInstance().getFacebookUserId());
    }

    @Test
    public void complaintIsTakenOnlyFromTheLoggedInPlayer() throws Exception {
        launch("dev-complaint");
        // Before any login every complaint is refused; after login it is accepted only when the
        // logged-in uid is the first argument, and refused when that uid is the second one.
        BrilaroComplaint.sendComplaintMessage("100", "200", "3", "rude", "chat");
        assertEquals(List.of("sendComplaintMessageCallback(false)"), until("sendComplaint"));
        String uid = guestLogin();
        BrilaroComplaint.sendComplaintMessage(uid, "200", "3", "rude", "chat");
        assertEquals(List.of("sendComplaintMessageCallback(true)"), until("sendComplaint"));
        BrilaroComplaint.sendComplaintMessage("200", uid, "3", "rude", "chat");
        assertEquals(List.of("sendComplaintMessageCallback(false)"), until("sendComplaint"));
        List<GameServer.Request> sent = GameServer.requests("/profileReport.php");
        // The second `/profileReport.php` request carries the category exactly as it was passed.
        assertEquals("3", sent.get(1).form.get("categoryId"));
    }

    @Test
    public void banListSurvivesARestart() throws Exception {
        launch("dev-ban");
        // Adding null and removing an id that was never added must not throw; after the restart
        // only "42" remains banned and a null id reads as not banned.
        BrilaroBan.addPlayerToBanList("42");
        BrilaroBan.addPlayerToBanList("43");
        BrilaroBan.addPlayerToBanList(null);
        BrilaroBan.removePlayerFromBanList("43");
        BrilaroBan.removePlayerFromBanList("44");
        restart("dev-ban");
        assertTrue(BrilaroBan.isPlayerBanned("42"));
        assertFalse(BrilaroBan.isPlayerBanned("43"));
        assertFalse(BrilaroBan.isPlayerBanned(null));
    }

    /** The GDPR screen the game opened shows this portal page; its close link finishes it. */
    private void assertGdprPage(String uid, String page) throws Exception {
        ShadowActivity started = shadowOf(game.activity);
        // Waits for a started intent that carries `GDPR_TYPE`, then takes the next two intents in
        // order. The second builds the screen and the first is delivered to it as a new intent.
        await(() -> started.peekNextStartedActivity() != null && started.peekNextStartedActivity().hasExtra("GDPR_TYPE"));
        Intent shown = started.getNextStartedActivity();
        Intent start = started.getNextStartedActivity();
        ActivityController<GDPRActivity> screen = Robolectric.buildActivity(GDPRActivity.class, start).setup();
        screen.newIntent(shown);
        // The web view is the second child of the first view in the screen's content; its last
        // loaded URL is matched against a regex, so callers escape `?`.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches("https://privacy\\.example/portal/#/app/brilaro/player/z" + uid + "/gdpr/" + page));
        // Loading the page URL with "?close" through the screen's web client must finish the
        // screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?close");
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void gdprScreensFollowThePlayersState() throws Exception {
        launch("dev-gdpr");
        String uid = guestLogin();
        GDPRManager.dataRequested();
        // A data request opens the data-request page with a six-digit PIN and `bannedUser=false`.
        assertGdprPage(uid, "data-request\\?playerPin=\\d{6}&language=en&bannedUser=false");

        LoginEndpoints.setPlayerState(uid, "banned");
        BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
        // A banned player's login fails with `true` as its first argument; the banned variant of
        // the data request then sets `bannedUser=true`.
        assertEquals(List.of("guestHttpLoginFailed(true, \"Banned\")"), until("guestHttpLogin"));
        GDPRManager.dataRequestedForBannedUser();
        assertGdprPage(uid, "data-request\\?playerPin=\\d{6}&language=en&bannedUser=true");

        LoginEndpoints.setPlayerState(uid, "suspended");
        BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
        assertEquals(List.of("gdprBlocked()"), until("gdprBlocked"));
        // A suspended player is blocked at login and shown the suspended page with an empty PIN.
        assertGdprPage(uid, "suspended\\?playerPin=&language=en&bannedUser=false");

        LoginEndpoints.setPlayerState(uid, "to_be_deleted");
        try {
            BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
            assertEquals(List.of("gdprBlocked()"), until("gdprBlocked"));
            assertGdprPage(uid, "to-be-deleted\\?playerPin=\\d{6}&language=en&bannedUser=false");
        } finally {
            // That login had Adjust forget this device; the next tests' devices are tracked again.
            Adjust.setEnabled(true);
        }
    }

    @Test
    public void ccpaOptOutBlocksAdsFromTheNextStart() throws Exception {
        launch("dev-ccpa");
        String uid = guestLogin();
        // The CCPA button becomes available only some time after login, so it is polled.
        assertTrue(await(CCPAManager::canShowCCPAButton));
        CCPAManager.ccpaDataRequested();
        // The portal is opened as an intent whose data URL ends in the PIN, right after the prefix
        // built below.
        String portal = await(() -> shadowOf(game.activity).getNextStartedActivity()).getDataString();
        String prefix = "https://privacy.example/portal/#/app/brilaro/player/z" + uid + "/ccpa?playerPin=";
        assertTrue(portal, portal.startsWith(prefix));

        // On the portal page the player opts out with the PIN the game gave.
        HttpURLConnection choice = (HttpURLConnection) new URL("https://privacy.example/portal/api/ccpa").openConnection();
        choice.setDoOutput(true);
        choice.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form posts the opt-out for this player's zid with the PIN cut from the portal URL
        // after `prefix`.
        choice.getOutputStream().write(("app_id=brilaro&status=OptedOut&zid=z" + uid + "&pin=" + portal.substring(prefix.length()))
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, choice.getResponseCode());

        game.controller.pause().resume();
        // After one pause and resume the opt-out takes effect for the running game, but
        // `shouldBlockAtInit` stays false until the next start.
        assertTrue(await(CCPAManager::shouldBlock));
        game.controller.pause().resume();
        assertFalse(CCPAManager.shouldBlockAtInit());

        restart("dev-ccpa");
        // Two assignments requests: one from each start, since `restart` keeps the request log.
        assertEquals(2, GameServer.requests("/optimize/v3/assignments").size());
        BrilaroPlusAuthorization.startGuestHttpLogin(KEY);
        String success = call("guestHttpLoginSuccess");
        // After the opt-out the success call's last flag is true.
        assertTrue(success, success.endsWith(", true, true)"));
    }
}
