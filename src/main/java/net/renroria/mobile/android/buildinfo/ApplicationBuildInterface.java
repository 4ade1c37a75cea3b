package net.renroria.mobile.android.buildinfo;

public interface ApplicationBuildInterface {

    boolean isDebug();

    /**
     * Getter for versionCode of the application. Must be available after
     * initialize() is called.
     *
     * @return Version code of the application
     */
    int getAppVersionCode();
    boolean isAmazon();

    /**
     * Getter for SDK_VERSION
     */
    public int getSdkInt();
    /**
     * True only for the launch that first found the first-session flag unset.
     */
    boolean isFirstSession();

    interface GoogleAdvertisingIdListener {
        void onAdvertisingIdReceived(String googleAdId);

        void onError(String errorMessage);
    }
}
