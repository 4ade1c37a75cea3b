/*
 * Lists the GDPR screens the app can show. start opens the screen, then one show method picks its
 * page. Only the suspended page takes no PIN.
 */
package net.renroria.mobile.android.gdpr.view;

import net.renroria.mobile.android.gdpr.model.GDPRData;

public interface GDPRViewInterface {

    void start();

    void showDataRequestUI(GDPRData gdprData, String pin, String language);

    void showDataRequestUIForBannedUser(GDPRData gdprData, String pin, String language);

    void showSuspendedUI(GDPRData gdprData, String language);

    void showToBeDeletedUI(GDPRData gdprData, String pin, String language);
}
