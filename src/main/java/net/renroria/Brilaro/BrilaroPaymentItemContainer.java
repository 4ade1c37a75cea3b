/*
 * Wraps a default PaymentItemContainer and adds four more item sources: ticket items, a chosen-one
 * offer, a special daily bonus offer and a watch-and-win offer. Each is parsed from its own key of
 * a payment JSON. The parse methods are independent; an absent key leaves the field as it was, and
 * exceptions are swallowed. Every aggregate method starts from the default container's result and
 * appends the extra items in the same order: tickets, the first chosen-one item, daily bonus,
 * watch-and-win. Only the first chosen-one item is used for SKUs and merging, while its JSON keeps
 * every product.
 */
package net.renroria.Brilaro;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.inappbilling.ChipOfferContainer;
import net.renroria.mobile.android.inappbilling.PaymentItemContainer;
import net.renroria.mobile.android.inappbilling.PaymentItemContainerInterface;
import net.renroria.mobile.android.inappbilling.util.PaymentItemUtil;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrilaroPaymentItemContainer implements PaymentItemContainerInterface {
    private static final String TICKET_PAYMENT_KEY = "MONEY";
    private static final String SPECIAL_DAILY_BONUS_KEY = "DAILY_BONUS_EXTRA_CHIP";
    /**
     * Starts as an empty list, so the aggregate loops work before parseTicketItems has run.
     */
    private List<IabItem> ticketItems = null;
    private ChipOfferContainer choosenOneOffer = null;
    private IabItem specialDailyBonusOffer = null;
    private IabItem wAPOffer = null;
    /**
     * Its returned list and set are extended with add, so those collections must accept additions.
     */
    private PaymentItemContainer defaultPaymentItemContainer = null;
    private static final String CHOOSEN_ONE_KEY = "SENI_SECTIK";
    private static final String WATCH_AND_WIN_OFFER = "WATCH_AND_WIN_OFFER";
    /**
     * Set only by parseTicketItems; getExchangeItem casts it back to BrilaroIabItem.
     */
    private IabItem exchangeTicketItem;

    public BrilaroPaymentItemContainer(PaymentItemContainer defaultPaymentItemContainer){
        this.defaultPaymentItemContainer = defaultPaymentItemContainer;
        this.ticketItems = Collections.emptyList();
    }

    /**
     * The exchange item is the first ticket with exchangeAmount > 0. The cast assumes the parser
     * yields BrilaroIabItem. Errors are swallowed, and by then ticketItems has already been
     * replaced.
     */
    public void parseTicketItems(JSONObject paymentObject){
        try {
            if (paymentObject.has(TICKET_PAYMENT_KEY)) {
                ticketItems = BrilaroPaymentItemParser.generateIabItemList(paymentObject, TICKET_PAYMENT_KEY);
                for (IabItem iabItem : ticketItems) {
                    BrilaroIabItem tempBrilaroIabItem = (BrilaroIabItem) iabItem;
                    if (tempBrilaroIabItem.isExchangeTicketItem()) {
                        this.exchangeTicketItem = iabItem;
                        break;
                    }
                }
            }
        }catch (Exception e){

        }
    }
    public void parseChoosenOneItem(JSONObject paymentObject){
        try {
            if (paymentObject.has(CHOOSEN_ONE_KEY)) {
                // The field is assigned only when prepareOfferContainer returns, so a throwing
                // parse keeps the previous offer.
                choosenOneOffer = PaymentItemUtil.prepareOfferContainer(paymentObject, CHOOSEN_ONE_KEY);
            }
        } catch (Exception e) {
            // No problem if cant parse choosen one, will add 0 items to payment container
        }
    }
    public void parseSpecialDayilBonusItem(JSONObject paymentObject){
        try {
            if (paymentObject.has(SPECIAL_DAILY_BONUS_KEY)) {
                // Only the first generated item is kept. An empty list throws on get(0), which is
                // swallowed, and the field stays unchanged.
                specialDailyBonusOffer = PaymentItemUtil.generateIabItemList(paymentObject, SPECIAL_DAILY_BONUS_KEY).get(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public List<SkuItem> getAllIabItemsAsSkuItems() {
        List<SkuItem> result = defaultPaymentItemContainer.getAllIabItemsAsSkuItems();

        for (IabItem item : ticketItems) {
            // Each SkuItem pairs the SKU with the item's chip amount.
            result.add(new SkuItem(item.getSku(), item.getChip()));
        }

        if(hasChoosenOneOffer()){
            IabItem iabItem = choosenOneOffer.getPaymentItemList().get(0);
            result.add(new SkuItem(iabItem.getSku(), iabItem.getChip()));
        }

        if(hasSpecialDailyBonusOffer()){
            IabItem iabItem = specialDailyBonusOffer;
            result.add(new SkuItem(iabItem.getSku(), iabItem.getChip()));
        }

        if (wAPOffer != null) {
            result.add(new SkuItem(wAPOffer.getSku(), wAPOffer.getChip()));
        }

        return result;
    }

    private boolean hasChoosenOneOffer() {
        // Requires at least one product, since every caller takes get(0).
        return choosenOneOffer != null && choosenOneOffer.getPaymentItemList().size() > 0;
    }

    private boolean hasSpecialDailyBonusOffer(){
        return specialDailyBonusOffer != null;
    }

    public Set<String> getAllIabItemsAsSkuStringSet() {
        // Being a set, a SKU shared by two sources appears once here, while the list methods keep
        // both entries.
        Set<String> result = defaultPaymentItemContainer.getAllIabItemsAsSkuStringSet();

        for (IabItem item : ticketItems) {
            result.add(item.getSku());
        }

        if(hasChoosenOneOffer()){
            IabItem iabItem = choosenOneOffer.getPaymentItemList().get(0);
            result.add(iabItem.getSku());
        }
        if(hasSpecialDailyBonusOffer()){
            result.add(specialDailyBonusOffer.getSku());
        }

        if (wAPOffer != null) {
            result.add(wAPOffer.getSku());
        }

        return result;
    }
    @Override
    public List<IabItem> getAllItemsAsIabItems(){
        List<IabItem> result = defaultPaymentItemContainer.getAllItemsAsIabItems();
        // Appends the ticket list itself; an empty list adds nothing.
        result.addAll(ticketItems);

        if(hasChoosenOneOffer()){
            IabItem iabItem = choosenOneOffer.getPaymentItemList().get(0);
            result.add(iabItem);
        }
        if(hasSpecialDailyBonusOffer()){
            result.add(specialDailyBonusOffer);
        }

        if (wAPOffer != null) {
            result.add(wAPOffer);
        }

        return result;
    }

    @Override
    public void mergeIabItems(List<IabItem> iabItemList){
        defaultPaymentItemContainer.mergeIabItems(iabItemList);
        for (IabItem ticketItem : ticketItems) {
            // Each extra item is merged into the incoming list one at a time, after the default
            // container has merged its own items.
            PaymentItemUtil.mergeIabItem(iabItemList, ticketItem);
        }

        if(hasChoosenOneOffer()){
            IabItem iabItem = choosenOneOffer.getPaymentItemList().get(0);
            PaymentItemUtil.mergeIabItem(iabItemList, iabItem);
        }
        if(hasSpecialDailyBonusOffer()){
            PaymentItemUtil.mergeIabItem(iabItemList, specialDailyBonusOffer);
        }

        if (wAPOffer != null) {
            PaymentItemUtil.mergeIabItem(iabItemList, wAPOffer);
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject paymentContainerJson = defaultPaymentItemContainer.toJsonObject();

        // Each section has its own try, so a failure in one leaves the others in the output.
        // Sections are written under the same keys the parse methods read.
        if(!ticketItems.isEmpty()){
            try {
                JSONArray ticketItemsArray = new JSONArray();
                for (IabItem ticketItem : ticketItems) {
                    ticketItemsArray.put(ticketItem.toJsonObject());
                }

                paymentContainerJson.put(TICKET_PAYMENT_KEY, ticketItemsArray);
            }catch (Exception e) {}
        }

        if(hasChoosenOneOffer()){
            try {
                fillOfferJson(paymentContainerJson, choosenOneOffer, CHOOSEN_ONE_KEY);
            }catch (Exception e) {}
        }
        if(hasSpecialDailyBonusOffer()){
            try {
                paymentContainerJson.put(SPECIAL_DAILY_BONUS_KEY, specialDailyBonusOffer.toJsonObject());
            }catch (Exception e) {}
        }

        if (wAPOffer != null) {
            try {
                paymentContainerJson.put(WATCH_AND_WIN_OFFER, wAPOffer.toJsonObject());
            }catch (Exception e) {}
        }

        return paymentContainerJson;
    }

    /**
     * Produces {"products": [...], "threshold": ..., "countDown": ...} under offerKey, with every
     * product of the offer, not just the first.
     */
    private void fillOfferJson(JSONObject mainJson, ChipOfferContainer chipOfferContainer, String offerKey) throws JSONException {
        JSONObject customOfferJson = new JSONObject();

        JSONArray productsArray = new JSONArray();
        for (IabItem item : chipOfferContainer.getPaymentItemList()) {
            productsArray.put(item.toJsonObject());
        }

        customOfferJson.put("products", productsArray);
        customOfferJson.put("threshold", chipOfferContainer.getThreshold());
        customOfferJson.put("countDown", chipOfferContainer.getCountDown());

        mainJson.put(offerKey, customOfferJson);
    }

    public PaymentItemContainer getDefaultPaymentItemContainer() {
        return defaultPaymentItemContainer;
    }

    public boolean hasExchangeItem() {
        return this.exchangeTicketItem != null;
    }

    /**
     * Returns null when hasExchangeItem is false. The cast assumes the item came from
     * BrilaroPaymentItemParser.
     */
    public BrilaroIabItem getExchangeItem() {
        return (BrilaroIabItem) exchangeTicketItem;
    }

    public void parseWAPSpecialOffer(JSONObject paymentObject) {
        try {
            if (paymentObject.has(WATCH_AND_WIN_OFFER)) {
                // Same pattern as the daily bonus: first item only, and the field is left
                // unchanged on an empty list or a parse error.
                wAPOffer = PaymentItemUtil.generateIabItemList(paymentObject, WATCH_AND_WIN_OFFER).get(0);
            }
        } catch (Exception e) {
            // No problem if cant parse wAPOffer, will add 0 items to payment container
        }
    }
}
