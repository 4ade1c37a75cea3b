/*
 * Robolectric tests that drive the game's store, exchange, campaign, payment-check and web-page
 * flows from start to finish. They assert on the calls the engine heard, the requests GameServer
 * recorded, the scheduled alarms and the analytics rows. Each test launches GameHarness, calls a
 * static entry point on BrilaroPurchase, PaymentUtil or BrilaroActivity, then uses waitFor to pump
 * frames until EngineCalls shows the expected answer. For a purchase, game.store is armed to
 * approve, the purchase is started, and answerPurchaseScreen returns the store's result to the
 * activity. startStoreWithTestKey rebuilds the billing interface around the key that signs those
 * approvals.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;

import net.renroria.Brilaro.notification.receiver.AutoCampaignBroadcastReceiver;
import net.renroria.Brilaro.notification.receiver.ExchangeTicketItemBroadcastReceiver;
import net.renroria.Brilaro.util.BrilaroPurchaseVerifier;
import net.renroria.mobile.android.inappbilling.AndroidIab;
import net.renroria.mobile.android.ztrack.db.MeldelixDB;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import engine.EngineCalls;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /**
     * Static, and generated only while still null, so the RSA pair is made once and reused by
     * later tests instead of being rebuilt in every setUp.
     */
    private static KeyPair testKeys;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test through GameHarness.launch(); every helper reads game.activity or
     * game.store, so none may run before launch.
     */
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // Clearing the log makes indexes such as requests(...).get(0) count only this test's
        // requests.
        GameServer.clearRequests();
        if (testKeys == null) {
            testKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        // A fixed ANDROID_ID lets the exchange test expect "device-1" in the device_id form field.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** The store starts again with the test's own key, the one that signs the purchases it approves. */
    private void startStoreWithTestKey(String uid) throws Exception {
        startStoreWithTestKey(uid, "setIabItems(");
    }

    /** As above; waits for the engine to hear the answer that starts with answer. */
    private void startStoreWithTestKey(String uid, String answer) throws Exception {
        BrilaroActivity activity = game.activity;
        // Swaps in a new AndroidIab that shares the activity's bus, log, http and executor but
        // holds the test key's public half, Base64 of its encoded form; purchases that
        // approveNextPurchase signs with the private half then pass the key check.
        activity.iabInterface = new AndroidIab(activity.bus, activity.log, Base64.getEncoder().encodeToString(testKeys.getPublic().getEncoded()), 0,
                new BrilaroPurchaseVerifier(activity.log, activity.http), activity.sessionLogger, activity.buildInterface, activity.http,
                activity.taskExecutor, activity.preferencesInterface);
        // brilaroPurchase is private, so it is read by reflection; without setAccessible(true),
        // get throws IllegalAccessException.
        Field purchase = BrilaroActivity.class.getDeclaredField("brilaroPurchase");
        purchase.setAccessible(true);
        // Answers heard before the restart are counted first, so an earlier setIabItems from
        // launch cannot satisfy the wait: if launch produced one, heard is 1 and the wait needs 2.
        int heard = EngineCalls.matching(answer).size();
        ((BrilaroPurchase) purchase.get(activity)).initializeIab(activity.iabInterface, uid);
        waitForCalls(answer, heard + 1);
    }

    /** Hands the store's purchase screen answer back to the activity. */
    private void answerPurchaseScreen() throws Exception {
        // Precondition: a purchase has already started the store's purchase screen, because the
        // result is delivered under the request code of the last IntentSender request.
        Instrumentation.ActivityResult answer = game.store.purchaseScreenResult();
        shadowOf(game.activity).callOnActivityResult(shadowOf(game.activity).getLastIntentSenderRequest().requestCode,
                answer.getResultCode(), answer.getResultData());
    }

    /**
     * Without approval the store's answer makes the engine hear OnPurchaseFailed; with approval
     * the purchase is signed by the test key. The trailing arguments are fixed values that no test
     * varies.
     */
    private void buyChips(String sku, String uid, boolean approved) throws Exception {
        if (approved) {
            game.store.approveNextPurchase(testKeys.getPrivate());
        }
        BrilaroPurchase.PurchaseGooglePlay(sku, uid, "5000", "0", "12", "2", "100000", "lobby", "shop", "chips", 3);
    }

    /** Runs frames until the engine has heard count calls that start with prefix. */
    private List<String> waitForCalls(String prefix, int count) throws Exception {
        waitFor(() -> EngineCalls.matching(prefix).size() >= count);
        // Returns every matching call, not only the first count, so callers can pick one by index,
        // e.g. get(1) for the second success.
        return EngineCalls.matching(prefix);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of one frame and a 50 ms sleep, about 10 seconds, while background
        // work such as HTTP replies goes on alongside.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            game.frames(1);
            Thread.sleep(50);
        }
        // One more frame lets work queued with the awaited call run before the caller asserts; the
        // condition is checked again so a timeout fails with "timed out".
        game.frames(1);
        assertTrue("timed out", condition.call());
    }

    private static String argument(String line) {
        // Takes the text between the first ("  and the last "), e.g. setIabItems("{...}") gives
        // {...}; for a call without a quoted argument both indexes are -1 and substring throws.
        return line.substring(line.indexOf("(\"") + 2, line.lastIndexOf("\")"));
    }

    /** The minutes from now at which the alarms for a receiver go off, soonest first. */
    private List<Long> alarmsFor(Class<?> receiver) {
        List<Long> triggers = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Keeps only alarms whose PendingIntent targets the receiver class, matched by class
            // name.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                // Rounding to whole minutes absorbs the milliseconds between scheduling and now:
                // an alarm due in 3,599,950 ms gives 59.999 and rounds to 60.
                triggers.add(Math.round((alarm.triggerAtTime - now) / 60000.0));
            }
        }
        // Natural ascending order, which the expected lists follow.
        triggers.sort(null);
        return triggers;
    }

    private String analyticsRecords() {
        StringBuilder records = new StringBuilder();
        // Reads the data column of every row in the MeldelixDB records table, one per line, so
        // tests can search all records as one string; try-with-resources closes the cursor.
        try (Cursor cursor = new MeldelixDB(app).getReadableDatabase().rawQuery("SELECT data FROM records", null)) {
            while (cursor.moveToNext()) {
                records.append(cursor.getString(0)).append('\n');
            }
        }
        return records.toString();
    }

    @Test
    public void storeStartGivesTheEngineTheServerItemsWithStorePricesAndSetsTheAlarms() throws Exception {
        // The stored g_uid is in place before launch, so the startup item request carries uid
        // 4100, as asserted below.
        app.getSharedPreferences("BrilaroActivity", Context.MODE_PRIVATE).edit().putLong("g_uid", 4100).commit();
        game = GameHarness.launch();
        // The item JSON groups products by kind: DEFAULT and MONEY arrays and an AUTO_CAMPAIGN
        // object.
        JSONObject items = new JSONObject(argument(waitForCalls("setIabItems(", 1).get(0)));
        game.frames(1);

        assertEquals("4100", GameServer.requests("/payment/skus.php").get(0).query.get("uid"));
        assertEquals("chips_1", items.getJSONArray("DEFAULT").getJSONObject(1).getString("sku"));
        assertEquals("$0.99", items.getJSONArray("DEFAULT").getJSONObject(1).getString("marketPrice"));
        assertEquals("$4.99", items.getJSONArray("MONEY").getJSONObject(1).getString("marketPrice"));
        assertEquals("welcome_1", items.getJSONObject("AUTO_CAMPAIGN").getJSONObject("campaign").getString("productId"));
        assertEquals("$0.99", BrilaroPurchase.GetItemPrice("chips_1"));
        // A sku without a store price gives "..." rather than null.
        assertEquals("...", BrilaroPurchase.GetItemPrice("gems_9"));
        // The welcome campaign ends in a day: reminders 15 minutes, 3 and 12 hours before; the
        // exchange item comes back in an hour.
        assertEquals(Arrays.asList(720L, 1260L, 1425L), alarmsFor(AutoCampaignBroadcastReceiver.class));
        // Taking the day as 1440 minutes, the campaign alarms are 1440−720, 1440−180 and 1440−15.
        assertEquals(Arrays.asList(60L), alarmsFor(ExchangeTicketItemBroadcastReceiver.class));

        // Without the server's item list the start fails with code 0.
        startStoreWithTestKey("guest", "iabInitializeFailed(");
        // Launch produced no failure here, so the single call heard is the one from this restart.
        assertEquals(Arrays.asList("iabInitializeFailed(0)"), EngineCalls.matching("iabInitializeFailed("));
    }

    @Test
    public void buyingReachesTheEngineOnlyWhenTheStoreApprovesTheKeyMatchesAndTheServerVerifies() throws Exception {
        game = GameHarness.launch();
        waitForCalls("setIabItems(", 1);

        buyChips("chips_1", "4101", false);
        answerPurchaseScreen();
        // An unapproved purchase fails.
        waitForCalls("OnPurchaseFailed(", 1);
        // The product's own key refuses a purchase the store signed with another key.
        buyChips("chips_1", "4101", true);
        answerPurchaseScreen();
        // The activity's AndroidIab still has the product's own key, so this approved purchase
        // fails before any verification or consumption.
        waitForCalls("OnPurchaseFailed(", 2);
        assertTrue(GameServer.requests("/payment/verify.php").isEmpty());
        assertTrue(game.store.consumedSkus().isEmpty());

        // The next start with the key that signed it retries the owned purchase and says so.
        startStoreWithTestKey("4101");
        // The chips_1 purchase refused above is still owned; the restart sends it to verify.php
        // and the engine is told it succeeded.
        JSONObject retried = new JSONObject(argument(waitForCalls("OnPurchaseSuccess(", 1).get(0)));
        GameServer.Request retry = GameServer.requests("/payment/verify.php").get(0);
        assertEquals("1", retry.form.get("retry"));
        // The engine's answer refers to the same order the server verified.
        assertEquals(new JSONObject(retry.form.get("json")).getString("orderId"), retried.getString("orderId"));
        // The success dialog may appear a frame after the engine call, so it is awaited
        // separately.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Chips delivered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        game.store.approveNextPurchase(testKeys.getPrivate());
        // Tickets go through their own entry point, whose last argument is a long.
        BrilaroPurchase.PurchaseTicketOnGooglePlay("tickets_1", "4101", "10", "0", "12", "2", "3", "lobby", "shop", "tickets", 100000L);
        answerPurchaseScreen();
        JSONObject response = new JSONObject(argument(waitForCalls("OnPurchaseSuccess(", 2).get(1)));
        assertEquals("tickets_1", response.getString("sku"));
        // A sku is consumed only after a successful verification, so the refused purchase is
        // consumed only at the retry, before the tickets.
        assertEquals(Arrays.asList("chips_1", "tickets_1"), game.store.consumedSkus());
        // A new purchase is sent with retry "0", the retried one with "1".
        assertEquals("0", GameServer.requests("/payment/verify.php").get(1).form.get("retry"));
        // The analytics row is written asynchronously, so it is awaited by its orderId before the
        // row's contents are checked.
        waitFor(() -> analyticsRecords().contains(response.getString("orderId")));
        assertTrue(analyticsRecords().contains("\"family\":\"tickets_1\""));
        // The tracked revenue event must carry the price with USD and user_id=4101 inside its
        // brace-enclosed parameters.
        assertTrue(Adjust.trackedEvents().toString().matches(".*3.99 USD \\{[^}]*user_id=4101.*"));
    }

    @Test
    public void withoutTheStoreTheStartFailsWithItsCodeAndNothingCanBeBought() throws Exception {
        // Binding to the store's service action is refused, so the start fails with code 1, unlike
        // the code 0 of a missing item list.
        shadowOf(app).declareActionUnbindable(GameHarness.STORE_BIND_ACTION);
        game = GameHarness.launch();
        assertEquals(Arrays.asList("iabInitializeFailed(1)"), waitForCalls("iabInitializeFailed(", 1));
        // With no store, no prices were loaded.
        assertEquals("...", BrilaroPurchase.GetItemPrice("chips_1"));
        // The purchase fails without any purchase screen to answer.
        buyChips("chips_1", "4100", false);
        waitForCalls("OnPurchaseFailed(", 1);
    }

    @Test
    public void exchangeGivesTheItemUntilItIsUsedUpThenFails() throws Exception {
        game = GameHarness.launch();
        BrilaroPurchase.exchangeSkuItem("4102");
        // The first answer is awaited before the second exchange so the two answers arrive in a
        // known order.
        waitForCalls("OnExchangeSuccess(", 1);
        BrilaroPurchase.exchangeSkuItem("4102");
        // The second answer differs from the first, and only it is followed by the exchange alarm
        // checked next.
        assertEquals(Arrays.asList("OnExchangeSuccess(false, 0)", "OnExchangeSuccess(true, 3600)"), waitForCalls("OnExchangeSuccess(", 2));
        assertEquals(Arrays.asList(60L), alarmsFor(ExchangeTicketItemBroadcastReceiver.class));
        // The device id comes from the ANDROID_ID fixed in setUp.
        assertEquals("device-1", GameServer.requests("/payment/exchange.php").get(0).form.get("device_id"));

        BrilaroPurchase.exchangeSkuItem("4102");
        waitForCalls("OnPurchaseFailed(", 1);
        // The third exchange fails, and no new exchange success is heard.
        assertEquals(2, EngineCalls.matching("OnExchangeSuccess(").size());
    }

    @Test
    public void campaignChecksAnswerTheEngineAndTheWelcomeCampaignRunsSevenDays() throws Exception {
        game = GameHarness.launch();
        waitForCalls("setIabItems(", 1);
        BrilaroPurchase.checkChipOfferCampaign("guest");
        // A guest is told there is no campaign.
        waitForCalls("OnNoChipOfferCampaignAvailable(", 1);
        BrilaroPurchase.checkChipOfferCampaign("4103");
        waitForCalls("OnChipOfferCampaignAvailable(", 1);
        // An available campaign is kept: the server is not asked again.
        BrilaroPurchase.checkChipOfferCampaign("4103");
        waitForCalls("OnChipOfferCampaignAvailable(", 2);
        // Only the guest check and the first 4103 check reached the server: 1 + 1 = 2.
        assertEquals(2, GameServer.requests("/payment/campaignStatus.php").size());

        BrilaroPurchase.requestWelcomeCampaignData("4103");
        JSONObject welcome = new JSONObject(argument(waitForCalls("welcomeCampaignDataRetrieved(", 1).get(0)));
        assertEquals("$6.99", welcome.getJSONObject("product").getString("marketPrice"));
        assertEquals("w-4103", welcome.getJSONObject("campaign").getString("id"));
        // The first request's time is stored under the uid-prefixed key.
        long firstRequest = BrilaroActivity.GetLongParam("4103_welcomeServiceFirstRequest", 0);
        assertTrue(firstRequest > 0);
        // Six days after the campaign was first found the server is still asked; seven days after,
        // never again.
        BrilaroActivity.SetLongParam("4103_welcomeServiceFirstRequest", firstRequest - 6 * 86400000L);
        BrilaroPurchase.requestWelcomeCampaignData("4103");
        waitForCalls("welcomeCampaignDataRetrieved(", 2);
        // The request did not reset the backdated time, so it is written only once and the
        // seven-day window keeps running from the first request.
        assertEquals(firstRequest - 6 * 86400000L, BrilaroActivity.GetLongParam("4103_welcomeServiceFirstRequest", 0));
        BrilaroActivity.SetLongParam("4103_welcomeServiceFirstRequest", firstRequest - 7 * 86400000L);
        BrilaroPurchase.requestWelcomeCampaignData("4103");
        BrilaroPurchase.requestWelcomeCampaignData("4103");
        // Neither seven-day call makes the engine answer, so the test runs fixed frames instead of
        // waiting.
        game.frames(2);
        assertTrue(BrilaroActivity.GetBoolParam("4103_welcomeServiceCompleted", false));
        // Launch plus the day-0 and day-6 requests give 3; neither call at seven days reached
        // skus.php.
        assertEquals(3, GameServer.requests("/payment/skus.php").size());
    }

    @Test
    public void paymentChecksRefuseAUserWithARefusedPurchaseAndKeepThePayerState() throws Exception {
        game = GameHarness.launch();
        waitForCalls("setIabItems(", 1);
        // An item the store sells and the server does not list.
        game.store.sell("gems_9", "gems_9", 7990000L, "USD");
        // The store restarts after the sale is added so the new item is known and approvals are
        // signed by the test key.
        startStoreWithTestKey("4201");
        buyChips("gems_9", "4201", true);
        answerPurchaseScreen();
        // The approved gems_9 purchase still fails for uid 4201.
        waitForCalls("OnPurchaseFailed(", 1);
        buyChips("chips_1", "4202", true);
        answerPurchaseScreen();
        waitForCalls("OnPurchaseSuccess(", 1);

        // A guest's check is refused by the server for its hash, and the check lets it pay.
        String[] uids = {"4201", "4202", "guest"};
        for (int i = 0; i < uids.length; i++) {
            PaymentUtil.checkPaymentAllowed(uids[i]);
            // Waiting for i + 1 answers before the next check keeps the answers in the order of
            // uids.
            waitForCalls("checkPaymentAllowedCallback(", i + 1);
        }
        // Only 4201, whose purchase was refused, is refused payment.
        assertEquals(Arrays.asList("checkPaymentAllowedCallback(false)", "checkPaymentAllowedCallback(true)", "checkPaymentAllowedCallback(true)"),
                EngineCalls.matching("checkPaymentAllowedCallback("));

        PaymentUtil.startCheckPaidFlow("4202");
        // isPayer turns true asynchronously, so it is polled through frames.
        waitFor(PaymentUtil::isPayer);
        assertFalse(PaymentUtil.isNotThirtyDaysPaid());
    }

    /** The screen the activity started last, created and shown. */
    private <T extends Activity> T open(Class<T> screen) {
        // Skips started intents until one targets the wanted screen, taking each from the queue as
        // it goes.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!screen.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        // Building from the started intent hands its extras to the screen; setup runs it through
        // create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen's page has loaded its address; returns the page. */
    private ShadowWebView page(Activity screen, String url) {
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());
        // Reports full progress, after which the loading overlay must be hidden.
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
        return page;
    }

    @Test
    public void partnerPageCountsCouponsOpensRedirectsAndAsksForChipsOnClose() throws Exception {
        game = GameHarness.launch();
        BrilaroActivity.openPartnerPage("https://partner.example/offer", "acme");
        PartnerActivity partner = open(PartnerActivity.class);
        ShadowWebView page = page(partner, "https://partner.example/offer");
        WebView web = partner.findViewById(R.id.webView);

        String coupon = "https://partner.example/coupon?code=AB12&chip=500";
        // The coupon address is taken over by the client and still loaded in the page.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, coupon));
        assertEquals(coupon, page.getLastLoadedUrl());
        waitFor(() -> analyticsRecords().contains("direct_sale"));
        // The record takes its family from the code parameter and its value from the chip
        // parameter.
        assertTrue(analyticsRecords().matches("(?s).*\"family\":\"AB12\".*\"value\":500.*"));
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://partner.example/go?redirect_url=https%3A%2F%2Fshop.example%2Fx%3Fa%3D1");
        // The redirect_url parameter is URL-decoded and opened as a new activity's data.
        assertEquals("https://shop.example/x?a=1", shadowOf(app).getNextStartedActivity().getDataString());

        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://partner.example/done?close");
        // The close address finishes the screen, and the engine is asked to update chips.
        assertTrue(partner.isFinishing());
        waitForCalls("OnChipUpdateRequired(", 1);
    }

    @Test
    public void pepsiPageLoadsInPlaceAndTellsTheEngineWhenClosed() throws Exception {
        game = GameHarness.launch();
        BrilaroActivity.openPepsiPage("https://pepsi.example/?q=7");
        PepsiActivity pepsi = open(PepsiActivity.class);
        ShadowWebView page = page(pepsi, "https://pepsi.example/?q=7");
        WebView web = pepsi.findViewById(R.id.webView);

        // Ordinary addresses return false, so the web view loads them itself and the screen stays.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://pepsi.example/next"));
        assertFalse(pepsi.isFinishing());
        // Only the close address is taken over; it finishes the screen and sends the popup-closed
        // call.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://pepsi.example/?close"));
        assertTrue(pepsi.isFinishing());
        waitForCalls("OnPepsiPopupClosed(", 1);
    }

    @Test
    public void specialDayPageAnimatesItsChipsOnRefreshAndItsSslDialogProceedsOnlyOnContinue() throws Exception {
        game = GameHarness.launch();
        BrilaroActivity.openSpecialDayPage("https://sdp.example/day", 2500);
        SDPActivity closed = open(SDPActivity.class);
        page(closed, "https://sdp.example/day");
        shadowOf((WebView) closed.findViewById(R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(null, "https://sdp.example/day?close");
        assertTrue(closed.isFinishing());
        game.frames(2);
        // A plain close gives no animation call, checked after two frames.
        assertTrue(EngineCalls.matching("OnSpecialDayAnimRequired(").isEmpty());

        BrilaroActivity.openSpecialDayPage("https://sdp.example/day", 2500);
        SDPActivity refreshed = open(SDPActivity.class);
        WebView web = refreshed.findViewById(R.id.webView);
        final List<String> answers = new ArrayList<>();
        // Records which answer the dialog gives, in order.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The same SSL error is raised twice; positive must proceed and negative must cancel.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
            game.frames(1);
        }
        assertEquals(Arrays.asList("proceed", "cancel"), answers);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sdp.example/day?close_refresh_chip");
        assertTrue(refreshed.isFinishing());
        // close_refresh_chip finishes the screen and asks the engine to animate the amount given
        // to openSpecialDayPage.
        assertEquals(Arrays.asList("OnSpecialDayAnimRequired(2500)"), waitForCalls("OnSpecialDayAnimRequired(", 1));
    }
}
