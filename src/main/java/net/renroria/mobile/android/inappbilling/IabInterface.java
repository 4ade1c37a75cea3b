/*
 * Declares an in-app billing type with no members of its own.
 */
package net.renroria.mobile.android.inappbilling;

public interface IabInterface {
}
