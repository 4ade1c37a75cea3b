/*
 * Read-only record of a completed purchase, created only through the nested builder. The sku,
 * signature and purchase bundle are fixed when the builder is made, while price, raw purchase JSON
 * and payment type are optional. getFormattedPurchaseTime reads the purchase time back out of the
 * stored JSON.
 */
package net.renroria.mobile.android.inappbilling.events;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

import org.json.JSONObject;

public class PurchaseSuccessEvent {
    private String sku;
    private String price;
    /**
     * The constructor always overwrites this initializer with the builder's paymentType, which
     * defaults to PLAY_STORE on its own.
     */
    private PaymentType type = PaymentType.PLAY_STORE;
    private String json;
    private String signature;
    private String marketUserId;
    private PurchaseBundle purchaseBundle;

    private PurchaseSuccessEvent(PurchaseSuccessEventBuilder builder) {
        this.sku = builder.sku;
        this.price = builder.price;
        this.type = builder.paymentType;
        this.json = builder.json;
        this.signature = builder.signature;
        this.marketUserId = builder.marketUserId;
        this.purchaseBundle = builder.purchaseBundle;
    }

    public String getSku() {
        return sku;
    }

    public String getJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public PurchaseBundle getPurchaseBundle() {
        return purchaseBundle;
    }

    /**
     * Uses the first source found. A "purchaseDate" string is returned verbatim, and a
     * "purchaseTime" value in epoch milliseconds is formatted as day/month/year and 24-hour time
     * in the default time zone. With neither key, the result is the current epoch milliseconds as
     * a digit string. Null or malformed json also ends in that last fallback, so the format
     * differs by case; for example, purchaseTime 0 in UTC gives "01/01/1970 00:00".
     */
    public String getFormattedPurchaseTime() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("purchaseDate")) {
                return jsonObject.getString("purchaseDate");
            } else if (jsonObject.has("purchaseTime")) {
                return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(jsonObject.getLong("purchaseTime")));
            } else {
                return String.valueOf(System.currentTimeMillis());
            }
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    @Override
    public String toString() {
        return "PurchaseSuccessEvent{" +
                "sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", type=" + type +
                ", json='" + json + '\'' +
                ", signature='" + signature + '\'' +
                ", marketUserId='" + marketUserId + '\'' +
                ", purchaseBundle=" + purchaseBundle +
                '}';
    }

    public static class PurchaseSuccessEventBuilder {
        private final String sku;
        private String price;
        private PaymentType paymentType = PaymentType.PLAY_STORE;
        private String json;
        private final String signature;
        private String marketUserId;
        private final PurchaseBundle purchaseBundle;

        /**
         * The builder has no setters for these three values, so they can only be supplied here,
         * and none is checked for null.
         */
        public PurchaseSuccessEventBuilder(String sku,
                                           String signature,
                                           PurchaseBundle purchaseBundle) {
            this.sku = sku;
            this.signature = signature;
            this.purchaseBundle = purchaseBundle;
        }

        public PurchaseSuccessEventBuilder price(String price) {
            this.price = price;
            return this;
        }

        public PurchaseSuccessEventBuilder json(String json) {
            this.json = json;
            return this;
        }

        public PurchaseSuccessEventBuilder paymentType(PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        /**
         * Each call creates a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public PurchaseSuccessEvent build() {
            return new PurchaseSuccessEvent(this);
        }
    }
}
