/*
 * Describes one purchasable item for display and serialization: store data such as title,
 * description, market price, SKU and currency, discount prices with a derived discount percentage,
 * and chip amounts for campaigns. Chained constructors fill progressively more fields. setNewPrice
 * and setOldPrice each recompute the percentage, and mergeProduct overlays promotion data from an
 * IabProduct. toJsonObject turns the item into a JSONObject keyed by the PojoNames strings.
 */
package net.renroria.mobile.android.newbilling;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class IabItem {
    /**
     * This is a shared sentinel. Since equals is not overridden, isEmpty is true only for this
     * exact instance, and a separately created new IabItem() is not empty.
     */
    public static final IabItem EMPTY_ITEM = new IabItem();
    private String title;
    private String description;
    private String marketPrice;
    private String sku;
    private String currencyCode;
    private String priceAmountMicros;
    private String priceAmountActual;
    private String campaign;
    private boolean discount;
    private double oldPrice;
    private double newPrice;
    private boolean chipCampaign;
    private long discountChip;
    private long chip;
    private long id;
    private float discountPercentage;
    /**
     * This stays true unless setConsumable(false) is called; it appears in toString but not in the
     * JSON.
     */
    private boolean consumable = true;
    private String name;

    public IabItem() {

    }

    /**
     * This sets only the four display fields. Prices, chips and id stay 0, and the percentage is
     * never computed here, so it stays 0.
     */
    public IabItem(String title, String description, String price, String sku) {
        setTitle(title);
        setDescription(description);
        setMarketPrice(price);
        setSku(sku);
    }

    /**
     * newPrice is set before oldPrice, so the percentage is computed twice: first while oldPrice
     * is still 0, then with both values. Only the second result is kept.
     */
    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice) {
        this(title, description, price, sku);
        setNewPrice(newPrice);
        setOldPrice(oldPrice);
    }

    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice, long chip, long discountChip) {
        this(title, description, price, sku, newPrice, oldPrice);
        setChip(chip);
        setDiscountChip(discountChip);
    }

    /**
     * This calls the six-argument constructor and then sets chip and discountChip itself, matching
     * what the eight-argument constructor does, before adding the name.
     */
    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice, long chip, long discountChip, String name) {
        this(title, description, price, sku, newPrice, oldPrice);
        setChip(chip);
        setDiscountChip(discountChip);
        setName(name);
    }

    /**
     * Delegates down through the nine-, six- and four-argument constructors, then sets id last.
     */
    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice, long chip, long discountChip, String name, long id) {
        this(title, description, price, sku, newPrice, oldPrice, chip, discountChip, name);
        setId(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This returns the same field as getMarketPrice; both getter and setter pairs read and write
     * marketPrice.
     */
    @Deprecated
    public String getPrice() {
        return marketPrice;
    }

    @Deprecated
    public void setPrice(String price) {
        this.marketPrice = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String price) {
        this.marketPrice = price;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * This flag is set directly or by mergeProduct and does not follow newPrice and oldPrice, so a
     * nonzero discount percentage can exist alongside false.
     */
    public boolean hasDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setChipCampaign(boolean chipCampaign) {
        this.chipCampaign = chipCampaign;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
        updateDiscountPercentage();
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
        updateDiscountPercentage();
    }

    public boolean hasChipCampaign() {
        return chipCampaign;
    }

    public long getChip() {
        return chip;
    }

    public void setChip(long chip) {
        this.chip = chip;
    }

    public long getDiscountChip() {
        return discountChip;
    }

    public void setDiscountChip(long discountChip) {
        this.discountChip = discountChip;
    }

    public float getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * The formula is left to Utils.getPercentageValue, with newPrice passed first. A later
     * setDiscountPercentage, as in mergeProduct, replaces this result until a price setter runs
     * again.
     */
    private void updateDiscountPercentage() {
        discountPercentage = Utils.getPercentageValue(newPrice, oldPrice);
    }

    /**
     * Writes fourteen keys and leaves out id, name, consumable and priceAmountMicros. With
     * Android's org.json, a null string value removes the key instead of storing null. A NaN or
     * infinite double makes put throw JSONException, which is swallowed, so the method then
     * returns null.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put(PojoNames.TITLE.getValue(), title);
            object.put(PojoNames.DESCRIPTION.getValue(), description);
            object.put(PojoNames.MARKET_PRICE.getValue(), marketPrice);
            object.put(PojoNames.SKU.getValue(), sku);
            object.put(PojoNames.DISCOUNT.getValue(), discount);
            object.put(PojoNames.OLD_PRICE.getValue(), oldPrice);
            object.put(PojoNames.NEW_PRICE.getValue(), newPrice);
            object.put(PojoNames.CHIP_CAMPAIGN.getValue(), chipCampaign);
            object.put(PojoNames.DISCOUNT_CHIP.getValue(), discountChip);
            object.put(PojoNames.CHIP.getValue(), chip);
            object.put(PojoNames.DISCOUNT_PERCENTAGE.getValue(), discountPercentage);
            object.put(PojoNames.CAMPAIGN.getValue(), campaign);
            object.put(PojoNames.PRICE_AMOUNT_ACTUAL.getValue(), priceAmountActual);
            object.put(PojoNames.CURRENCY_CODE.getValue(), currencyCode);

            return object;
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public String toString() {
        return "IabItem{" +
            "title='" + title + '\'' +
            ", description='" + description + '\'' +
            ", marketPrice='" + marketPrice + '\'' +
            ", sku='" + sku + '\'' +
            ", currencyCode='" + currencyCode + '\'' +
            ", priceAmountMicros='" + priceAmountMicros + '\'' +
            ", priceAmountActual='" + priceAmountActual + '\'' +
            ", campaign='" + campaign + '\'' +
            ", discount=" + discount +
            ", oldPrice=" + oldPrice +
            ", newPrice=" + newPrice +
            ", chipCampaign=" + chipCampaign +
            ", discountChip=" + discountChip +
            ", chip=" + chip +
            ", id=" + id +
            ", discountPercentage=" + discountPercentage +
            ", consumable=" + consumable +
            ", name='" + name + '\'' +
            '}';
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY_ITEM);
    }

    public void setDiscountPercentage(float discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * This is stored and returned as text; unlike priceAmountActual, it is not written by
     * toJsonObject.
     */
    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceAmountActual() {
        return priceAmountActual;
    }

    public void setPriceAmountActual(String priceAmountActual) {
        this.priceAmountActual = priceAmountActual;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    /**
     * Worked case: a value of 1200 with a promotion old value of 1000 gives chipCampaign true,
     * chip 1200 and discountChip 1000. An old value of 0, or one at or above the value, gives
     * false. A positive promotion percentage sets discount true and overwrites the percentage
     * derived from the prices, and id is taken from the product.
     */
    public void mergeProduct(IabProduct product) {
        boolean chipCampaign = product.getPromotionOldValue() > 0 &&
            product.getValue() > product.getPromotionOldValue();
        setChip(product.getValue());
        setChipCampaign(chipCampaign);
        setDiscountChip(product.getPromotionOldValue());

        setDiscount(product.getPromotionPricePercentage() > 0);
        setDiscountPercentage(product.getPromotionPricePercentage());
        setId(product.getId());
    }

    /**
     * These strings are the JSON keys written by toJsonObject, so renaming one changes the format
     * that readers of that JSON see.
     */
    enum PojoNames {
        TITLE("title"),
        DESCRIPTION("description"),
        MARKET_PRICE("marketPrice"),
        SKU("sku"),
        DISCOUNT("discount"),
        OLD_PRICE("oldPrice"),
        NEW_PRICE("newPrice"),
        CHIP_CAMPAIGN("chipCampaign"),
        DISCOUNT_CHIP("discountChip"),
        CHIP("chip"),
        DISCOUNT_PERCENTAGE("discountPercentage"),
        CAMPAIGN("campaign"),
        PRICE_AMOUNT_ACTUAL("priceAmountActual"),
        CURRENCY_CODE("currencyCode");

        private final String name;

        PojoNames(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }
    }
}
