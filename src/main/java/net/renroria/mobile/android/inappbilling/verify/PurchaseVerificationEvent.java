package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

/**
 * The verification event that gives information about the state of the purchase verification. It holds the information about the
 * purchase receipt that is sent to be verified, as well as other related debug info, such as the error or exception that caused the verification to fail.
 * Use one of the static factory methods to create instances of this class.
 */
public class PurchaseVerificationEvent {
    /**
     * Only SUCCESS, FAILED, ERROR and UNSUCCESSFUL_MARKET_PURCHASE are set by the factories in
     * this class.
     */
    @SuppressWarnings("unused")
    public enum VerificationState {
        SUCCESS,
        FAILED,
        ALREADY_VERIFIED,
        ERROR,
        UNSUCCESSFUL_MARKET_PURCHASE,
    /**
     * Extra state for a successful subscription purchase.
     */
        SUCCESS_SUBSCRIPTION,
    }

    /**
     * Set if the market purchase was successful
     */
    private PurchaseSuccessEvent purchaseSuccessEvent;

    /**
     * Different to purchaseSuccessEvent, it is set null if purchase is successful.
     */
    private PurchaseFailureEvent purchaseFailureEvent;

    /**
     * The verification state
     */
    private VerificationState state;

    /**
     * The throwable detailing the error when the verification has failed. If verification is successful, this will be null
     */
    private Throwable throwable;

    /**
     * Copied from the caller in every factory, so it is set for every state.
     */
    private boolean isRetry;

    /**
     * This could be information about verification result. Could be speed issue, transaction already exists, error about purchase item etc..
     */
    private String verificationResponse = "";

    /**
     * Creates a SUCCESS event.
     *
     * @param purchaseSuccessEvent the purchase success event holding the details of the market purchase
     */
    public static PurchaseVerificationEvent success(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry, String verificationResponse) {
        // throwable and purchaseFailureEvent stay null.
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.SUCCESS;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        purchaseVerificationEvent.isRetry = isRetry;
        return purchaseVerificationEvent;
    }

    /***
     * Creates a FAILED event, for a purchase whose verification did not succeed.
     */
    public static PurchaseVerificationEvent failed(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry, String verificationResponse) {
        // Same fields as success(); only the state differs, and throwable stays null.
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.FAILED;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        purchaseVerificationEvent.isRetry = isRetry;
        return purchaseVerificationEvent;
    }

    /**
     * Creates an ERROR event, for a verification that ended with an error.
     *
     * @param purchaseSuccessEvent the purchase success event holding the details of the market purchase
     * @param throwable            the exception that occured
     * @return the purchase verification event
     */
    public static PurchaseVerificationEvent error(PurchaseSuccessEvent purchaseSuccessEvent, Throwable throwable, boolean isRetry, String verificationResponse) {
        // The only factory that sets throwable; purchaseSuccessEvent may be set here too, so a
        // non-null success event does not mean the purchase verified.
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.ERROR;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.throwable = throwable;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        purchaseVerificationEvent.isRetry = isRetry;
        return purchaseVerificationEvent;
    }

    /**
     * Creates an UNSUCCESSFUL_MARKET_PURCHASE event, for a purchase that was not completed in the market.
     */
    public static PurchaseVerificationEvent unsuccessfulPurchase(PurchaseFailureEvent purchaseFailureEvent, boolean isRetry) {
        // The success event stays null and verificationResponse keeps its empty-string default.
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.UNSUCCESSFUL_MARKET_PURCHASE;
        purchaseVerificationEvent.purchaseFailureEvent = purchaseFailureEvent;
        purchaseVerificationEvent.isRetry = isRetry;
        return purchaseVerificationEvent;
    }

    /***
     * @return Returns VerificationState.
     *
     * SUCCESS when purchase verification successful and ALREADY_VERIFIED when purchase
     * already verified. If return state set as ERROR you should check throwable value.
     */
    public VerificationState getState() {
        return state;
    }

    /**
     * @return true if the state is SUCCESS or ALREADY_VERIFIED.
     * The purchaseSuccessEvent may also be set on ERROR state, so it is not checked against null here.
     */
    public boolean isSuccessOrAlreadyVerified() {
        // SUCCESS_SUBSCRIPTION does not count here, so a subscription success returns false.
        return VerificationState.SUCCESS.equals(this.state) || VerificationState.ALREADY_VERIFIED.equals(state);
    }

    /**
     * @return the purchase success event or null if purchase is failed.
     */
    public PurchaseSuccessEvent getPurchaseSuccessEvent() {
        return purchaseSuccessEvent;
    }

    /**
     * @return the purchase failure event or null if purchase is successfull.
     */
    public PurchaseFailureEvent getPurchaseFailureEvent() {
        return purchaseFailureEvent;
    }

    /**
     * The error of an ERROR event; null for the other states.
     */
    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isRetry() {
        return isRetry;
    }

    /***
     * This could be information about verification result. Could be speed issue, transaction already exists, error about purchase item etc...
     */
    public String getVerificationResponse() {
        // Empty for unsuccessfulPurchase events; otherwise it is whatever the factory was given,
        // which can be null.
        return verificationResponse;
    }

    @Override
    public String toString() {
        // verificationResponse is not included in this string.
        return "PurchaseVerificationEvent{" +
                "purchaseSuccessEvent=" + purchaseSuccessEvent +
                ", purchaseFailureEvent=" + purchaseFailureEvent +
                ", state=" + state +
                ", throwable=" + throwable +
                ", isRetry=" + isRetry +
                '}';
    }
}
