package net.renroria.mobile.android.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import net.renroria.Brilaro.GameHarness;
import net.renroria.Brilaro.ConnectionManager;
import net.renroria.Brilaro.util.BrilaroPurchaseVerifier;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatus;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusListener;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusService;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent.VerificationState;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static KeyPair storeKeys;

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
        AndroidIab iab = new AndroidIab(parts.bus, parts.log, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), 0,
                new BrilaroPurchaseVerifier(parts.log, parts.httpInterface), parts.sessionLogger, null, parts.httpInterface,
                new TaskExecutor(parts.log), null);
        iab.onCreate(activity);
        return iab;
    }

    /** The store start as the app runs it for a user; answers the container or the failure. */
    private Object start(AndroidIab iab, String uid) throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** Buys as the engine does, then hands the store's purchase screen answer back to the app. */
    private Instrumentation.ActivityResult buy(AndroidIab iab, String sku, String uid, boolean paid, boolean delivered) throws Exception {
        if (paid) {
            store.approveNextPurchase(storeKeys.getPrivate());
        }
        PurchaseBundle bundle = new PurchaseBundle();
        bundle.getBundleData().put("PB_USER_ID", uid);
        iab.purchase(sku, bundle);
        Instrumentation.ActivityResult answer = store.purchaseScreenResult();
        if (delivered) {
            int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
            assertTrue(iab.onActivityResult(requestCode, answer.getResultCode(), answer.getResultData()));
        }
        return answer;
    }

    private PurchaseVerificationEvent nextEvent() throws Exception {
        return (PurchaseVerificationEvent) results.poll(10, TimeUnit.SECONDS);
    }

    private List<String> ownedSkus() throws Exception {
        Bundle owned = IInAppBillingService.Stub.asInterface(store.onBind(null)).getPurchases(3, activity.getPackageName(), "inapp", null);
        return owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    @Test
    public void storeStartMergesTheServerListWithStorePrices() throws Exception {
        AndroidIab iab = newIab(storeKeys);
        JSONObject items = ((PaymentItemContainerInterface) start(iab, "42")).toJsonObject();

        assertEquals("42", GameServer.requests("/payment/skus.php").get(0).query.get("uid"));
        JSONObject chips = items.getJSONArray("DEFAULT").getJSONObject(1);
        assertEquals("chips_1", chips.getString("sku"));
        assertEquals(5000, chips.getLong("chip"));
        assertEquals("$0.99", chips.getString("marketPrice"));
        assertEquals("USD", chips.getString("currencyCode"));
        assertEquals("0.99", chips.getString("priceAmountActual"));
        assertTrue(items.getJSONArray("DEFAULT").getJSONObject(2).getBoolean("chipCampaign"));
        assertEquals(1000, items.getJSONObject("CHIP_OFFER").getLong("threshold"));
        assertEquals(2, items.getInt("abTestGroup"));
        assertEquals(50000, items.getJSONArray("MONEY").getJSONObject(1).getLong("chipsAsPrice"));
        assertEquals("$4.99", iab.getCachedItemDetails("tickets_exchange").getMarketPrice());
        assertNull(iab.getCachedItemDetails("gems_9"));

        // The welcome list, parsed with the default parser; the SKU query answers sorted by chips.
        JSONObject welcome = new JSONObject(parts.httpInterface.getNow(new HttpGetRequest.HttpGetRequestBuilder(
                String.format(ConnectionManager.getSkuCampaignUrl() + "&group_id=g3", "42")).build()).getResult());
        final PaymentItemContainer container = IabManager.DEFAULT_PAYMENT_PARSER.parsePayment(welcome);
        iab.queryInventory(Arrays.asList(new SkuItem("chips_3", 30000), new SkuItem("welcome_1", 20000), new SkuItem("chips_1", 5000)),
                new IabManager.QueryInventoryListener() {
                    @Override
                    public void onSuccess(List<IabItem> storeItems) {
                        results.add(storeItems);
                    }

                    @Override
                    public void onFailure(IabFailure failure) {
                        results.add(failure);
                    }
                });
        @SuppressWarnings("unchecked")
        List<IabItem> sorted = (List<IabItem>) results.poll(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("chips_1", "welcome_1", "chips_3"), Arrays.asList(sorted.get(0).getSku(), sorted.get(1).getSku(), sorted.get(2).getSku()));
        assertEquals(20000, sorted.get(1).getChip());
        container.mergeIabItems(sorted);
        JSONObject campaign = container.toJsonObject().getJSONObject("AUTO_CAMPAIGN");
        assertEquals("$6.99", campaign.getJSONObject("product").getString("marketPrice"));
        assertEquals(86400, campaign.getJSONObject("campaign").getLong("countdown"));
        assertEquals("welcome_1", campaign.getJSONObject("campaign").getString("productId"));
    }

    @Test
    public void storeStartFailsWithoutTheStoreOrTheList() throws Exception {
        IabFailure failure = (IabFailure) start(newIab(storeKeys), "guest");
        assertEquals(IabFailure.FailureType.SERVICE_URL_CONNECTION_ERROR, failure.getFailureType());

        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(GameHarness.STORE_BIND_ACTION);
        failure = (IabFailure) start(newIab(storeKeys), "42");
        assertEquals(IabFailure.FailureType.GOOGLE_PLAY_CONNECTION_ERROR, failure.getFailureType());
    }

    @Test
    public void unpaidPurchaseFailsAndNothingIsConsumed() throws Exception {
        AndroidIab iab = newIab(storeKeys);
        start(iab, "42");
        Instrumentation.ActivityResult answer = buy(iab, "chips_1", "42", false, true);

        assertEquals(Activity.RESULT_CANCELED, answer.getResultCode());
        assertEquals(VerificationState.UNSUCCESSFUL_MARKET_PURCHASE, nextEvent().getState());
        assertFalse(iab.onActivityResult(1, Activity.RESULT_OK, answer.getResultData()));
        assertTrue(store.consumedSkus().isEmpty());
        assertTrue(GameServer.requests("/payment/verify.php").isEmpty());
    }

    @Test
    public void storeSignatureIsRefusedWithoutItsKey() throws Exception {
        AndroidIab iab = newIab(KeyPairGenerator.getInstance("RSA").generateKeyPair());
        start(iab, "42");
        buy(iab, "chips_1", "42", true, true);

        assertEquals(VerificationState.UNSUCCESSFUL_MARKET_PURCHASE, nextEvent().getState());
        start(newIab(KeyPairGenerator.getInstance("RSA").generateKeyPair()), "42");
        assertNull(results.poll(1, TimeUnit.SECONDS));
        assertTrue(GameServer.requests("/payment/verify.php").isEmpty());
        assertEquals(Collections.singletonList("chips_1"), ownedSkus());
    }

    @Test
    public void verdictsMapToSuccessFailureOrErrorAndOnlyVerdictsConsume() throws Exception {
        AndroidIab iab = newIab(storeKeys);
        start(iab, "42");

        buy(iab, "chips_1", "42", true, true);
        PurchaseVerificationEvent success = nextEvent();
        assertEquals(VerificationState.SUCCESS, success.getState());
        assertEquals("1", new JSONObject(success.getVerificationResponse()).getString("status"));
        GameServer.Request verify = GameServer.requests("/payment/verify.php").get(0);
        assertEquals("42", verify.form.get("uid"));
        assertEquals("0", verify.form.get("retry"));
        assertEquals(success.getPurchaseSuccessEvent().getSignature(), verify.form.get("payment_key"));
        assertEquals(new JSONObject(verify.form.get("json")).getString("orderId"),
                success.getPurchaseSuccessEvent().getPurchaseBundle().getBundleData("PB_ORDER_ID"));

        buy(iab, "gems_9", "42", true, true);
        assertEquals(VerificationState.FAILED, nextEvent().getState());
        assertEquals(Arrays.asList("chips_1", "gems_9"), store.consumedSkus());

        buy(iab, "chips_2", "guest", true, true);
        PurchaseVerificationEvent error = nextEvent();
        assertEquals(VerificationState.ERROR, error.getState());
        assertTrue(error.getThrowable() != null);
        assertEquals(Arrays.asList("chips_1", "gems_9"), store.consumedSkus());
        assertEquals(Collections.singletonList("chips_2"), ownedSkus());
    }

    @Test
    public void ownedPurchaseIsRetriedOnTheNextStart() throws Exception {
        AndroidIab iab = newIab(storeKeys);
        start(iab, "42");
        buy(iab, "chips_3", "42", true, false);
        iab.onDestroy();

        start(newIab(storeKeys), "42");
        PurchaseVerificationEvent retry = nextEvent();
        assertEquals(VerificationState.SUCCESS, retry.getState());
        assertTrue(retry.isRetry());
        assertEquals("1", GameServer.requests("/payment/verify.php").get(0).form.get("retry"));
        assertEquals(Collections.singletonList("chips_3"), store.consumedSkus());
    }

    @Test
    public void campaignStatusIsParsedAndAnAvailableOneKept() throws Exception {
        CampaignStatusService service = new CampaignStatusService(parts.log, parts.httpInterface);
        CampaignStatusListener listener = new CampaignStatusListener() {
            @Override
            public void onSuccess(CampaignStatus campaignStatus) {
                results.add(campaignStatus);
            }

            @Override
            public void onError(Throwable throwable) {
                results.add(throwable);
            }
        };
        String url = ConnectionManager.getCampaignStatusServiceUrl();
        service.queryCampaignStatus(CampaignStatusInterface.CampaignType.CHIP_OFFER, url, "guest", listener);
        assertFalse(((CampaignStatus) results.poll(10, TimeUnit.SECONDS)).isAvailable());
        for (int i = 0; i < 2; i++) {
            service.queryCampaignStatus(CampaignStatusInterface.CampaignType.CHIP_OFFER, url, "42", listener);
            assertTrue(((CampaignStatus) results.poll(10, TimeUnit.SECONDS)).isAvailable());
        }
        assertEquals(2, GameServer.requests("/payment/campaignStatus.php").size());
        assertEquals("CHIP_OFFER", GameServer.requests("/payment/campaignStatus.php").get(1).query.get("campaign"));

        new CampaignStatusService(parts.log, parts.httpInterface).queryCampaignStatus(CampaignStatusInterface.CampaignType.CHIP_OFFER,
                url + "x", "42", listener);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof Throwable);
    }
}
