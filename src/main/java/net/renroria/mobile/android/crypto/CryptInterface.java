/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package net.renroria.mobile.android.crypto;

public interface CryptInterface {

}
