/*
 * Declares no methods, so any class can implement it with no extra code.
 */
package net.renroria.mobile.android.localization;

public interface LocalizationManager {
}
