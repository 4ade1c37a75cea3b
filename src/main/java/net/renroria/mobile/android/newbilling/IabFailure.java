/*
 * Pairs a failure category with a message to report billing errors; both values are set once in
 * the constructor and have no setters.
 */
package net.renroria.mobile.android.newbilling;

public class IabFailure {
    /**
     * Ten categories exist, but only five of them have static factories below; the rest are built
     * with the public constructor.
     */
    public enum FailureType {
        SERVICE_URL_CONNECTION_ERROR, GOOGLE_PLAY_CONNECTION_ERROR, NO_GOOGLE_ACCOUNT_ASSOCIATED, PAYMENT_JSON_PARSE_ERROR, IAB_MANAGER_NOT_INITIALIZED, EMPTY_SKU_LIST, USER_NOT_SUPPORTED, PRODUCT_NOT_SUPPORTED, PURCHASE_UPDATE_NOT_SUPPORTED, MULTIPLE_INIT_IAB_CALL
    }

    private String errorMessage;
    private FailureType failureType;

    /**
     * The argument order is category first, the reverse of the field assignments, and neither
     * argument is checked for null.
     */
    public IabFailure(FailureType failureType, String errorMessage) {
        this.errorMessage = errorMessage;
        this.failureType = failureType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FailureType getFailureType() {
        return failureType;
    }

    /**
     * Each factory only fixes the category: iabManagerNotInitialized("x") is the same as calling
     * new IabFailure(FailureType.IAB_MANAGER_NOT_INITIALIZED, "x").
     */
    public static IabFailure iabManagerNotInitialized(String errorMessage) {
        return new IabFailure(FailureType.IAB_MANAGER_NOT_INITIALIZED, errorMessage);
    }

    public static IabFailure serviceUrlConnectionError(String errorMessage) {
        return new IabFailure(FailureType.SERVICE_URL_CONNECTION_ERROR, errorMessage);
    }

    public static IabFailure paymentJsonParseError(String errorMessage) {
        return new IabFailure(FailureType.PAYMENT_JSON_PARSE_ERROR, errorMessage);
    }

    public static IabFailure googlePlayConnectionError(String errorMessage) {
        return new IabFailure(FailureType.GOOGLE_PLAY_CONNECTION_ERROR, errorMessage);
    }

    public static IabFailure noGoogleAccountAssociated(String errorMessage) {
        return new IabFailure(FailureType.NO_GOOGLE_ACCOUNT_ASSOCIATED, errorMessage);
    }

    @Override
    public String toString() {
        return "IabFailure{" +
                "errorMessage='" + errorMessage + '\'' +
                ", failureType=" + failureType +
                '}';
    }
}
