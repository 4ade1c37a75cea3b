package net.renroria.mobile.android.admob;

/**
 * The player a rewarded ad is shown for, as handed to AdmobManager.setListenerAndUserId.
 */
public interface AdmobUser {
}
