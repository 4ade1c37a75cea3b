/*
 * Contract for a rewarded-ad service: reset, request, show, reward value and listener with user.
 */
package net.renroria.mobile.android.admob;

public interface AdmobManager {

    void reset();

    void showAd();

    void setListenerAndUserId(AdmobManagerListener listener, AdmobUser user, String userId);

    void requestAd();

    int getReward();

    boolean isContains();
}
