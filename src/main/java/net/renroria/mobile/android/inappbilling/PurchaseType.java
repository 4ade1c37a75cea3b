/*
 * Has a single value, IN_APP, so every query is about in-app items.
 */
package net.renroria.mobile.android.inappbilling;

/**
 * The kind of store item a query is about.
 */
public enum PurchaseType {
    IN_APP
}
