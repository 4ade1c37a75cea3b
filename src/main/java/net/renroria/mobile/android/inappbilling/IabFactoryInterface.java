/*
 * Names the stores a billing setup can target: Google or Amazon.
 */
package net.renroria.mobile.android.inappbilling;

public interface IabFactoryInterface {

    enum MarketType {
        GOOGLE, AMAZON
    }
}
