/*
 * Builds a "payment" event whose taxonomy holds only the payment status as kingdom; the other
 * constructor arguments are written by toJson under the JSON keys noted beside each field.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class PaymentEvent extends BaseEvent {

    private String provider;        // provider
    private String type;            // currency1
    private int amount;             // amount1
    private String currency;        // local_currency_code
    private String transactionId;   // transId
    private String price;           // local_amount

    /**
     * Argument order differs from field order: type goes to currency1, price to local_amount and
     * currency to local_currency_code, so callers must pass amount, type, provider, status, price,
     * currency, transactionId in that order.
     */
    public PaymentEvent(int amount, String type, String provider, String status, String price, String currency, String transactionId) {
        this.zTrackEvent = "payment";

        this.amount = amount;
        this.type = type;
        this.provider = provider;
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(status);
        this.taxonomy = taxonomy;

        this.currency = currency;
        this.price = price;
        this.transactionId = transactionId;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();

        json.put("amount1", this.amount);
        json.put("currency1", this.type);
        json.put("provider", this.provider);
        json.put("local_currency_code", this.currency);
        json.put("local_amount", this.price);
        json.put("transId", this.transactionId);

        return json;
    }
}
