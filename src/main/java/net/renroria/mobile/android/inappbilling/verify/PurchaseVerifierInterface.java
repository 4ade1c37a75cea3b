/*
 * Sends a purchase success event to be checked and reports one of three outcomes: verified,
 * rejected, or an error with its Throwable.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

/**
 * Asks the game's server whether a purchase the store reported is genuine.
 */
public interface PurchaseVerifierInterface {

    void verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener listener);

    interface VerificationListener {

        void onVerificationSuccess(String message);

        void onVerificationFailed(String message);

        void onError(Throwable error, String message);
    }
}
