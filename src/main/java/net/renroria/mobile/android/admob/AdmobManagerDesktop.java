/*
 * Empty class with no fields or methods, so it has no behaviour.
 */
package net.renroria.mobile.android.admob;

public class AdmobManagerDesktop {
}
