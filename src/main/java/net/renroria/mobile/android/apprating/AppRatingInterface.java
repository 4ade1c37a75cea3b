/*
 * App rating type implemented by AndroidAppRater; it declares no methods.
 */
package net.renroria.mobile.android.apprating;

public interface AppRatingInterface {

}
