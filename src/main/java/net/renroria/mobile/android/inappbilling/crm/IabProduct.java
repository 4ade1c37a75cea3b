/*
 * Data holder for a purchasable product. It declares no setters and no constructor, so its private
 * fields keep their defaults of 0, false or null unless set reflectively.
 */
package net.renroria.mobile.android.inappbilling.crm;

/**
 * Only id, name, value and the two promotion fields are readable. The other fields appear only in
 * toString.
 */
public final class IabProduct {
    private int id;
    private int position;
    private int countDownTimer;
    private int countDownPackages;
    private boolean bestDeal;
    private boolean mostPopular;
    private String name;
    private String type;
    /**
     * value is a long while promotionOldValue is an int, so comparing the two widens the int to
     * long.
     */
    private long value;
    private int promotionOldValue;
    private int promotionPricePercentage;
    private String hash;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public int getPromotionOldValue() {
        return promotionOldValue;
    }

    public int getPromotionPricePercentage() {
        return promotionPricePercentage;
    }

    /**
     * String fields are wrapped in single quotes, so a null name prints as name='null' and cannot
     * be told apart from the literal text "null".
     */
    @Override
    public String toString() {
        return "IabProduct{" +
                "id=" + id +
                ", position=" + position +
                ", countDownTimer=" + countDownTimer +
                ", countDownPackages=" + countDownPackages +
                ", bestDeal=" + bestDeal +
                ", mostPopular=" + mostPopular +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", value=" + value +
                ", promotionOldValue=" + promotionOldValue +
                ", promotionPricePercentage=" + promotionPricePercentage +
                ", hash='" + hash + '\'' +
                '}';
    }
}
