/*
 * Runs AndroidIab against the store service that GameHarness provides and checks how the server's
 * verification verdict becomes a PurchaseVerificationEvent state. It also checks that only a
 * verdict, success or failure, consumes the purchase. setUp registers the test on the Messenger
 * bus so onVerification queues each event, and start's listener puts its container or failure in
 * the same queue. A test builds an AndroidIab with newIab and calls start once, then reads one
 * event with nextEvent after each buy. The store records what was consumed and what is still
 * owned.
 */
package net.renroria.mobile.android.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.squareup.otto.Subscribe;

import net.renroria.Brilaro.BrilaroPaymentItemParser;
import net.renroria.Brilaro.ConnectionManager;
import net.renroria.Brilaro.GameHarness;
import net.renroria.Brilaro.util.BrilaroPurchaseVerifier;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent.VerificationState;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Static, so the RSA pair is generated only on the first setUp and reused by later tests in
     * the same run. The public half goes to AndroidIab and the private half signs store approvals,
     * so both must come from this one pair.
     */
    private static KeyPair storeKeys;

    /**
     * Unbounded and shared between bus events and start's answer; start polls its answer away
     * before any buy, so nextEvent then sees only events.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Messenger parts;
    private Activity activity;
    private InAppBillingService store;

    @Before
    public void setUp() throws Exception {
        if (storeKeys == null) {
            storeKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        parts = ObjectGraph.create(new BaseModule()).get(Messenger.class);
        parts.bus.register(this);
        GameHarness game = GameHarness.launch();
        GameServer.clearRequests();
        activity = game.activity;
        store = game.store;
        // An item the store sells and the server does not list.
        store.sell("gems_9", "gems_9", 7990000L, "USD");
    }

    @Subscribe
    public void onVerification(PurchaseVerificationEvent event) {
        results.add(event);
    }

    private AndroidIab newIab(KeyPair keys) {
        // The public key is passed as Base64 of its X.509 encoding. Verification goes through the
        // shared HTTP client, as the /payment/verify.php request checked below shows.
        AndroidIab iab = new AndroidIab(parts.bus, parts.log, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), 0,
                new BrilaroPurchaseVerifier(parts.log, parts.httpInterface), parts.sessionLogger, null, parts.httpInterface,
                new TaskExecutor(parts.log), null);
        iab.onCreate(activity);
        return iab;
    }

    /** The store start as the app runs it for a user; waits for its answer. */
    private void start(AndroidIab iab, String uid) throws Exception {
        iab.initializePurchaseService(String.format(ConnectionManager.getSkuCampaignUrl(), uid), new BrilaroPaymentItemParser(),
                new IabManager.PaymentItemContainerListener<PaymentItemContainerInterface>() {
                    @Override
                    public void onSuccess(PaymentItemContainerInterface container) {
                        results.add(container);
                    }

                    @Override
                    public void onFailure(IabFailure failure) {
                        results.add(failure);
                    }
                });
        // Runs the tasks posted to the main looper so the listener can fire. The answer is then
        // taken off the queue and ignored; if none comes within ten seconds, start goes on without
        // failing.
        shadowOf(Looper.getMainLooper()).idle();
        results.poll(10, TimeUnit.SECONDS);
    }

    /** Buys as the engine does, the store approving, then hands the store's purchase screen answer back to the app. */
    private void buy(AndroidIab iab, String sku, String uid) throws Exception {
        // The next approved purchase is signed with the private key, so its signature checks out
        // against the public key that newIab gave AndroidIab.
        store.approveNextPurchase(storeKeys.getPrivate());
        PurchaseBundle bundle = new PurchaseBundle();
        bundle.getBundleData().put("PB_USER_ID", uid);
        iab.purchase(sku, bundle);
        Instrumentation.ActivityResult answer = store.purchaseScreenResult();
        // Robolectric records the last startIntentSenderForResult call. Its request code is what
        // AndroidIab expects back, and true means AndroidIab took the result as its own.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        assertTrue(iab.onActivityResult(requestCode, answer.getResultCode(), answer.getResultData()));
    }

    private PurchaseVerificationEvent nextEvent() throws Exception {
        // A timeout gives null, which fails later at getState; anything other than an event at the
        // head of the queue throws ClassCastException.
        return (PurchaseVerificationEvent) results.poll(10, TimeUnit.SECONDS);
    }

    private List<String> ownedSkus() throws Exception {
        // Asks the store directly over its binder (API version 3, type inapp, no continuation
        // token) for the SKUs still owned, that is, bought and not consumed.
        Bundle owned = IInAppBillingService.Stub.asInterface(store.onBind(null)).getPurchases(3, activity.getPackageName(), "inapp", null);
        return owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    @Test
    public void verdictsMapToSuccessFailureOrErrorAndOnlyVerdictsConsume() throws Exception {
        AndroidIab iab = newIab(storeKeys);
        start(iab, "42");

        buy(iab, "chips_1", "42");
        PurchaseVerificationEvent success = nextEvent();
        assertEquals(VerificationState.SUCCESS, success.getState());
        // Status 1 in the server's answer is what maps to SUCCESS here.
        assertEquals("1", new JSONObject(success.getVerificationResponse()).getString("status"));
        // The verify post names the user and sends retry 0 for a first attempt, the signature as
        // payment_key, and the purchase JSON whose orderId ends up in the bundle as PB_ORDER_ID.
        GameServer.Request verify = GameServer.requests("/payment/verify.php").get(0);
        assertEquals("42", verify.form.get("uid"));
        assertEquals("0", verify.form.get("retry"));
        assertEquals(success.getPurchaseSuccessEvent().getSignature(), verify.form.get("payment_key"));
        assertEquals(new JSONObject(verify.form.get("json")).getString("orderId"),
                success.getPurchaseSuccessEvent().getPurchaseBundle().getBundleData("PB_ORDER_ID"));

        // gems_9 is sold by the store but not listed by the server, so the verdict is FAILED, and
        // the purchase is still consumed like chips_1.
        buy(iab, "gems_9", "42");
        assertEquals(VerificationState.FAILED, nextEvent().getState());
        assertEquals(Arrays.asList("chips_1", "gems_9"), store.consumedSkus());

        // User guest makes verification end without a verdict: the event is ERROR with a
        // throwable, nothing new is consumed, and chips_2 stays owned.
        buy(iab, "chips_2", "guest");
        PurchaseVerificationEvent error = nextEvent();
        assertEquals(VerificationState.ERROR, error.getState());
        assertTrue(error.getThrowable() != null);
        assertEquals(Arrays.asList("chips_1", "gems_9"), store.consumedSkus());
        assertEquals(Collections.singletonList("chips_2"), ownedSkus());
    }
}
