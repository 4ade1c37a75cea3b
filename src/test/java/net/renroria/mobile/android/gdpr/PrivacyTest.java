package net.renroria.mobile.android.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.renroria.Brilaro.CCPAManager;
import net.renroria.Brilaro.GDPRManager;
import net.renroria.Brilaro.model.GDPRModel;
import net.renroria.mobile.android.ccpa.AndroidCCPA;
import net.renroria.mobile.android.ccpa.cache.AndroidCCPACache;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.AndroidUtilsImpl;
import net.renroria.mobile.android.eos.AndroidEOS;
import net.renroria.mobile.android.eos.EOSConfig;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gdpr.pin.GDPRPin;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gdpr.view.GDPRView;
import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import dagger.ObjectGraph;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static final String PIN_URL = "https://privacy.example/pin/generate";

    private final AndroidLogger log = new AndroidLogger();
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    private final Application app = RuntimeEnvironment.getApplication();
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

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing came");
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
        assertEquals(1, GameServer.requests("/pin/generate").size());

        pin.reset();
        pin.get(PIN_URL, "app1", zid, "", pinCallback);
        assertEquals("issue", results.poll(10, TimeUnit.SECONDS));
        cachedPin();
        assertEquals(3, GameServer.requests("/pin/generate").size());
    }

    @Test
    public void gdprActivityShowsThePortalPageOfEachType() throws Exception {
        GDPRManager.initialize(new GDPRService(pin, new GDPRView()), app);
        GDPRManager.authenticated(new GDPRData("app1", zid, "ztoken", "", "", "https://privacy.example/portal/", PIN_URL));
        String portal = "https://privacy.example/portal/#/app/app1/player/" + zid + "/gdpr/";
        Runnable[] requests = {GDPRManager::dataRequested, GDPRManager::dataRequestedForBannedUser,
                GDPRManager::suspended, GDPRManager::toBeDeleted};
        String[] pages = {"data-request?playerPin=%s&language=en&bannedUser=false",
                "data-request?playerPin=%s&language=en&bannedUser=true",
                "suspended?playerPin=&language=en&bannedUser=false",
                "to-be-deleted?playerPin=%s&language=en&bannedUser=false"};
        for (int i = 0; i < requests.length; i++) {
            requests[i].run();
            await(() -> {
                Intent last = shadowOf(app).peekNextStartedActivity();
                return last != null && last.hasExtra("GDPR_TYPE");
            });
            Intent page = shadowOf(app).getNextStartedActivity();
            Intent start = shadowOf(app).getNextStartedActivity();
            ActivityController<GDPRActivity> screen = Robolectric.buildActivity(GDPRActivity.class, start).setup();
            screen.newIntent(page);
            WebView web = findWebView(screen.get().findViewById(android.R.id.content));
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(portal + String.format(pages[i], cachedPin()), url);

            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?close");
            assertTrue(screen.get().isFinishing());
        }
        assertEquals(1, GameServer.requests("/pin/generate").size());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private AndroidCCPACache restartCache() {
        AndroidCCPACache cache = new AndroidCCPACache(log);
        cache.init(app);
        return cache;
    }

    private GDPRModel login(String ztoken) throws Exception {
        return GDPRModel.buildFromJson(new JSONObject().put("meldelix", new JSONObject().put("app_id", "app1")
                .put("zid", zid).put("ztoken", ztoken).put("pin_generate_url", PIN_URL)).put("gdpr", new JSONObject()));
    }

    @Test
    public void ccpaStatusFromEosIsCachedPerZidAndReadBackAfterARestart() throws Exception {
        AndroidCCPACache cache = restartCache();
        CCPAManager.Initialize(new AndroidCCPA(cache, pin, new AndroidUtilsImpl(log, null), log), new AndroidEOS(http, log));
        CCPAManager.startProcess(login("ztoken"), "42");
        assertEquals("InCaNoStatus", await(() -> cache.readStatus(zid)));
        JSONObject asked = new JSONObject(GameServer.requests("/optimize/v3/assignments").get(0).bodyText());
        assertEquals("ccpa_all_games", asked.getJSONArray("assignments").getJSONObject(0).getString("experiment"));
        assertEquals("42", asked.getString("playerId"));
        assertTrue(CCPAManager.canShowCCPAButton());

        assertEquals("InCaNoStatus", restartCache().readStatus(zid));

        new AndroidEOS(http, log).fetchExperiments(new EOSConfig("", "app1", "42", zid, EOSConfig.Environment.Production),
                new IEOS.EOSListener() {
                    @Override public void eosLoadSucceeded() { results.add("loaded"); }
                    @Override public void eosLoadFailed(int errorCode, String message) { results.add("failed " + errorCode); }
                });
        assertEquals("failed 401", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void optedOutZidBlocks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidUtilsImpl browser = new AndroidUtilsImpl(log, null);
        browser.setContext(activity);
        AndroidCCPACache cache = restartCache();
        CCPAManager.Initialize(new AndroidCCPA(cache, pin, browser, log), new AndroidEOS(http, log));
        CCPAManager.startProcess(login("ztoken"), "42");
        await(() -> cache.hasZid(zid));
        assertFalse(CCPAManager.shouldBlock());

        // The player opens the portal and opts out there, with the PIN the game gave.
        CCPAManager.ccpaDataRequested();
        Intent portal = await(() -> shadowOf(activity).getNextStartedActivity());
        String url = portal.getDataString();
        assertTrue(url, url.startsWith("https://privacy.example/portal/#/app/app1/player/" + zid + "/ccpa?playerPin="));
        http.post(new HttpPostRequest.HttpPostRequestBuilder("https://privacy.example/portal/api/ccpa")
                .addParameter_2("app_id", "app1").addParameter_2("zid", zid)
                .addParameter_2("pin", url.substring(url.indexOf('=') + 1)).addParameter_2("status", "OptedOut").build(),
                new HttpRequestInterface.HttpRequestListener() {
                    @Override public void onHttpResponse(HttpRequest request, int status, String body) { results.add("portal " + status); }
                    @Override public void onHttpFailure(HttpRequest request, Throwable exception) { results.add(exception.toString()); }
                });
        assertEquals("portal 200", results.poll(10, TimeUnit.SECONDS));

        CCPAManager.onResume();
        assertEquals("OptedOut", await(() -> "OptedOut".equals(cache.readStatus(zid)) ? "OptedOut" : null));
        assertTrue(CCPAManager.shouldBlock());
        assertFalse(CCPAManager.shouldBlockAtInit());

        CCPAManager.Initialize(new AndroidCCPA(restartCache(), pin, browser, log), new AndroidEOS(http, log));
        assertTrue(CCPAManager.shouldBlockAtInit());
        assertNotNull(GameServer.requests("/portal/api/ccpa").get(0));
    }
}
