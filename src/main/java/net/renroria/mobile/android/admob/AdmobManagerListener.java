/*
 * Callbacks through which ad flow results reach the screen as widgets and popups.
 */
package net.renroria.mobile.android.admob;

public interface AdmobManagerListener {
    void showWidget();

    void showLoadingWidget();

    void showPopupCompleted();

    void showPopupNotCompleted();

    void showPopupFailed();

    void showDailyLimitPopup();
}
