/*
 * Declares the Java side of the engine's JNI interface. The app drives the engine through
 * lifecycle, frame, touch and keyboard calls, and passes back the results of logins, store setup,
 * ads and other platform work as strings, JSON, flags or codes. Each method binds to a native
 * symbol by class, name and parameter types. Renaming, moving or retyping one therefore breaks
 * that link, which shows up at its first call as UnsatisfiedLinkError.
 */
package net.renroria.Brilaro;

/**
 * The native game engine's entry points. The engine library is loaded by the activity through
 * InstantAssetLoader.loadGameSo before any of these are called.
 */
public class JNILib {

    public static native boolean OnFinish();

    public static native void Step();

    public static native void Init(int width, int height, boolean isTablet, int appVersionCode);

    public static native void OnSurfaceCreated();

    public static native void OnTouchBegan(int x, int y);

    public static native void OnTouchMoved(int x, int y);

    /**
     * Unlike the began and moved calls, ending a touch carries no coordinates.
     */
    public static native void OnTouchEnded();

    public static native void OnLongTouch(int x, int y);

    public static native void OnKeyPressed(String key);

    public static native void OnSpecialKeyPressed(int specialKeyType);

    public static native void sendKeyboardHeight(int height);

    public static native void OnTextChanged(String text);

    public static native void OnNumericTextUpdated(String text);

    public static native void OnComplaintTextUpdated(String text);

    public static native void OnChatTextUpdated(String text);

    public static native void OnSupportTextUpdated(String text);

    public static native void SetInBackground(boolean inBackground);

    public static native void AddResourcePackage(String apkPath);

    public static native void setIabItems(String itemsJson);

    /**
     * Store setup failures and video ad load failures arrive as bare integer codes, not messages.
     */
    public static native void iabInitializeFailed(int errorCode);

    public static native void OnSpecialDayAnimRequired(int chips);

    public static native void welcomeCampaignDataRetrieved(String campaignDataJson);

    public static native void checkPaymentAllowedCallback(boolean paymentAllowed);

    public static native void ContineToLoginFlow();

    public static native void ShowGuestAccountSelectionPopup(String usersJson);

    /**
     * Takes the two values a DeviceIdProvider.DeviceId carries: the id and whether it was the kept
     * choice.
     */
    public static native void SetDeviceId(String deviceId, boolean isCached);

    public static native void sendComplaintMessageCallback(boolean messageSent);

    /**
     * Gets the raw server answer as a string along with two privacy flags, while the failure form
     * below carries a message and whether to show a data request.
     */
    public static native void guestHttpLoginSuccess(String response, boolean gdprEnabled, boolean ccpaBlock);

    public static native void guestHttpLoginFailed(boolean showDataRequest, String message);

    public static native void facebookHttpLoginSuccess(String response, boolean gdprEnabled, boolean ccpaBlock);

    public static native void facebookHttpLoginFailed(boolean showDataRequest, String message);

    public static native void gdprBlocked();

    public static native void OnFacebookLoginSuccess(String userId, String accessToken);

    public static native void OnFacebookLoginFailed();

    public static native void OnFacebookLoginCancelled();

    public static native void OnTop25ResponseRetrieved(String response);

    public static native void OnVideoAdLoaded();

    public static native void OnVideoAdFailedToLoad(int errorCode);

    public static native void OnVideoAdShowCompleted();

    public static native void OnVideoAdShowNotCompleted();
}
