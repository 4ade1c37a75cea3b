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
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.android.vending.billing.InAppBillingService;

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

    private static final String[] SKUS = {"chips_1", "chips_2", "chips_3", "tickets_1", "tickets_exchange", "offer_1", "welcome_1", "gems_9"};
    private static KeyPair testKeys;

    private final Application app = RuntimeEnvironment.getApplication();
    private InAppBillingService store;
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.clearRequests();
        if (testKeys == null) {
            testKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Puts the store stand-in where the app binds it, selling the server's items and one more. */
    private void installStore() throws Exception {
        store = Robolectric.setupService(InAppBillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName(app, InAppBillingService.class), store.onBind(null));
        for (int i = 0; i < SKUS.length; i++) {
            store.sell(SKUS[i], SKUS[i], 990000L + 1000000L * i, "USD");
        }
    }

    /** Tests begin behind the signature check: the store starts again with the test's own key. */
    private void startStoreWithTestKey(String uid) throws Exception {
        BrilaroActivity activity = game.activity;
        activity.iabInterface = new AndroidIab(activity.bus, activity.log, Base64.getEncoder().encodeToString(testKeys.getPublic().getEncoded()), 0,
                new BrilaroPurchaseVerifier(activity.log, activity.http), activity.sessionLogger, activity.buildInterface, activity.http,
                activity.taskExecutor, activity.preferencesInterface);
        Field purchase = BrilaroActivity.class.getDeclaredField("brilaroPurchase");
        purchase.setAccessible(true);
        ((BrilaroPurchase) purchase.get(activity)).initializeIab(activity.iabInterface, uid);
        waitForCalls("setIabItems(", EngineCalls.matching("setIabItems(").size() + 1);
    }

    /** Hands the store's purchase screen answer back to the activity. */
    private void answerPurchaseScreen() throws Exception {
        Instrumentation.ActivityResult answer = store.purchaseScreenResult();
        shadowOf(game.activity).callOnActivityResult(shadowOf(game.activity).getLastIntentSenderRequest().requestCode,
                answer.getResultCode(), answer.getResultData());
    }

    private void buyChips(String sku, String uid, boolean approved) throws Exception {
        if (approved) {
            store.approveNextPurchase(testKeys.getPrivate());
        }
        BrilaroPurchase.PurchaseGooglePlay(sku, uid, "5000", "0", "12", "2", "100000", "lobby", "shop", "chips", 3);
    }

    /** Runs frames until the engine has heard count calls that start with prefix. */
    private List<String> waitForCalls(String prefix, int count) throws Exception {
        waitFor(() -> EngineCalls.matching(prefix).size() >= count);
        return EngineCalls.matching(prefix);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            game.frames(1);
            Thread.sleep(50);
        }
        game.frames(1);
        assertTrue("timed out", condition.call());
    }

    private static String argument(String line) {
        return line.substring(line.indexOf("(\"") + 2, line.lastIndexOf("\")"));
    }

    private List<String> alarmsFor(Class<?> receiver) {
        List<String> triggers = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                triggers.add(String.valueOf(Math.round((alarm.triggerAtTime - now) / 60000.0)));
            }
        }
        triggers.sort(null);
        return triggers;
    }

    private String analyticsRecords() {
        StringBuilder records = new StringBuilder();
        try (Cursor cursor = new MeldelixDB(app).getReadableDatabase().rawQuery("SELECT data FROM records", null)) {
            while (cursor.moveToNext()) {
                records.append(cursor.getString(0)).append('\n');
            }
        }
        return records.toString();
    }

    @Test
    public void storeStartGivesTheEngineTheServerItemsWithStorePricesAndSetsTheAlarms() throws Exception {
        app.getSharedPreferences("BrilaroActivity", Context.MODE_PRIVATE).edit().putLong("g_uid", 4100).commit();
        installStore();
        game = GameHarness.launch();
        JSONObject items = new JSONObject(argument(waitForCalls("setIabItems(", 1).get(0)));
        game.frames(1);

        assertEquals("4100", GameServer.requests("/payment/skus.php").get(0).query.get("uid"));
        assertEquals("chips_1", items.getJSONArray("DEFAULT").getJSONObject(1).getString("sku"));
        assertEquals("$0.99", items.getJSONArray("DEFAULT").getJSONObject(1).getString("marketPrice"));
        assertEquals("$4.99", items.getJSONArray("MONEY").getJSONObject(1).getString("marketPrice"));
        assertEquals("welcome_1", items.getJSONObject("AUTO_CAMPAIGN").getJSONObject("campaign").getString("productId"));
        assertEquals("$0.99", BrilaroPurchase.GetItemPrice("chips_1"));
        assertEquals("...", BrilaroPurchase.GetItemPrice("gems_9"));
        // The welcome campaign ends in a day: reminders 15 minutes, 3 and 12 hours before; the
        // exchange item comes back in an hour.
        assertEquals(Arrays.asList("1260", "1425", "720"), alarmsFor(net.renroria.Brilaro.notification.receiver.AutoCampaignBroadcastReceiver.class));
        assertEquals(Arrays.asList("60"), alarmsFor(net.renroria.Brilaro.notification.receiver.ExchangeTicketItemBroadcastReceiver.class));
    }

    @Test
    public void buyingReachesTheEngineOnlyWhenTheStoreApprovesTheKeyMatchesAndTheServerVerifies() throws Exception {
        installStore();
        game = GameHarness.launch();
        waitForCalls("setIabItems(", 1);

        buyChips("chips_1", "4101", false);
        answerPurchaseScreen();
        waitForCalls("OnPurchaseFailed(", 1);
        // The product's own key refuses a purchase the store signed with another key.
        buyChips("chips_1", "4101", true);
        answerPurchaseScreen();
        waitForCalls("OnPurchaseFailed(", 2);
        assertTrue(GameServer.requests("/payment/verify.php").isEmpty());
        assertTrue(store.consumedSkus().isEmpty());

        // The next start with the key that signed it retries the owned purchase and says so.
        startStoreWithTestKey("4101");
        waitForCalls("OnPurchaseSuccess(", 1);
        assertEquals("1", GameServer.requests("/payment/verify.php").get(0).form.get("retry"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Chips delivered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        store.approveNextPurchase(testKeys.getPrivate());
        BrilaroPurchase.PurchaseTicketOnGooglePlay("tickets_1", "4101", "10", "0", "12", "2", "3", "lobby", "shop", "tickets", 100000L);
        answerPurchaseScreen();
        JSONObject response = new JSONObject(argument(waitForCalls("OnPurchaseSuccess(", 2).get(1)));
        assertEquals("tickets_1", response.getString("sku"));
        assertEquals(Arrays.asList("chips_1", "tickets_1"), store.consumedSkus());
        assertEquals("0", GameServer.requests("/payment/verify.php").get(1).form.get("retry"));
        waitFor(() -> analyticsRecords().contains(response.getString("orderId")));
        assertTrue(analyticsRecords().contains("\"family\":\"tickets_1\""));
        assertTrue(Adjust.trackedEvents().toString().matches(".*3.99 USD \\{[^}]*user_id=4101.*"));
    }
}
