/*
 * Tags a purchase with one of the two stores that MarketType also names.
 */
package net.renroria.mobile.android.inappbilling;

/**
 * The store a purchase was made in.
 */
public enum PaymentType {
    PLAY_STORE, AMAZON_STORE
}
