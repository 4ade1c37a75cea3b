/*
 * Value object describing a failed purchase: its message, payment type and an optional response
 * code, printed together by toString.
 */
package net.renroria.mobile.android.inappbilling.events;

import net.renroria.mobile.android.inappbilling.PaymentType;

public class PurchaseFailureEvent {
    private String message;
    private PaymentType type;
    private Throwable throwable;
    private int responseCode;

    public PurchaseFailureEvent(String message, PaymentType type) {
        this.message = message;
        this.type = type;
    }

    public PurchaseFailureEvent(String message, PaymentType type, int responseCode) {
        this(message, type);
        // responseCode stays 0 when the two-argument constructor is used.
        this.responseCode = responseCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "PurchaseFailureEvent{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", throwable=" + (throwable != null ? throwable.getMessage() : throwable) +
                ", responseCode=" + responseCode +
                '}';
    }
}
