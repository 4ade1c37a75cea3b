/*
 * Extends IabItem with a ticket value, a chip price, an exchange amount and the remaining time for
 * an exchange item, and appends these four to the parent's JSON. An item counts as an exchange
 * ticket item when its exchangeAmount is positive.
 */
package net.renroria.Brilaro;

import net.renroria.mobile.android.newbilling.IabItem;

import org.json.JSONObject;

public class BrilaroIabItem extends IabItem{


    public long getTicket() {
        return ticket;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    public void setChipsAsPrice(long chipsAsPrice) {
        this.chipsAsPrice = chipsAsPrice;
    }

    public void setExchangeAmount(long exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setRemainingTimeForExchangeItem(long remainingTimeForExchangeItem) {
        this.remainingTimeForExchangeItem = remainingTimeForExchangeItem;
    }

    private long ticket;
    private long chipsAsPrice;
    private long exchangeAmount;
    private long remainingTimeForExchangeItem;

    @Override
    public JSONObject toJsonObject() {
        // If the parent returns null or any put throws, the whole result is null rather than a
        // partial object.
        JSONObject object = super.toJsonObject();
        try {
            object.put("ticket", ticket);
            object.put("chipsAsPrice", chipsAsPrice);
            object.put("exchangeAmount", exchangeAmount);
            object.put("remainingTimeForExchangeItem", remainingTimeForExchangeItem);
        } catch (Exception e) {
            return null;
        }

        return object;
    }

    public boolean isExchangeTicketItem(){
        // Example: exchangeAmount 0 or negative means a plain ticket; 5 marks an exchange item.
        return exchangeAmount > 0;
    }

    public long getRemainingTimeForExchangeItem() {
        return remainingTimeForExchangeItem;
    }
}
