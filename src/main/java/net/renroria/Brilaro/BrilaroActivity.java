/*
 * Hosts the native game for its whole run and is the one object every engine call reaches. The
 * static instance set in onCreate is the shared state behind all the static methods, so none of
 * them may run before the first onCreate. Engine-bound results are posted with
 * JNIHandler.postRunnable, while work that must touch views or Android UI is moved with
 * runOnUiThread. Login finishes in createUserInfo, which starts the parts that need a player id,
 * and the private preferences in params persist the engine's key/value settings.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.squareup.otto.Bus;

import net.renroria.Brilaro.auth.DeviceIdProviderImpl;
import net.renroria.Brilaro.auth.GuestLoginBackend;
import net.renroria.Brilaro.fabric.CrashlyticsAndroid;
import net.renroria.Brilaro.notification.alarm.AutoCampaignAlarm;
import net.renroria.Brilaro.notification.alarm.BasicAlarm;
import net.renroria.Brilaro.notification.alarm.DailyBonusAlarm;
import net.renroria.Brilaro.notification.alarm.ExchangeTicketItemAlarm;
import net.renroria.Brilaro.notification.alarm.TimeBonusAlarm;
import net.renroria.Brilaro.notification.alarm.VideoAdAlarm;
import net.renroria.Brilaro.notification.alarm.WatchPlayAlarm;
import net.renroria.Brilaro.util.AdjustHelper;
import net.renroria.Brilaro.util.ChartboostCustomDelegate;
import net.renroria.Brilaro.util.InstantAssetLoader;
import net.renroria.Brilaro.util.KeyboardHeightReporter;
import net.renroria.Brilaro.util.OneSignalHelper;
import net.renroria.Brilaro.util.TimerManagerUpdater;
import net.renroria.Brilaro.util.sessionlogger.SessionLogManager;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.AndroidCCPA;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.AndroidCCPACache;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidUtilsImpl;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.deeplink.AndroidDeepLink;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.AndroidEOS;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRService;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.notification.AndroidNotification;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.OnNotificationOpenedListener;
import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;
import net.renroria.mobile.android.notification.push.GooglePushNotification;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.pepsi.PepsiInterface;
import net.renroria.mobile.android.phplogin.LoginServiceHelper;
import net.renroria.mobile.android.screenshot.AndroidScreenshot;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.util.JsonUtil;
import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.MeldelixAnalyticsAndroid;
import net.renroria.mobile.android.ztrack.builddata.AndroidBuildData;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.db.MeldelixDB;
import net.renroria.mobile.android.ztrack.device.AndroidDeviceData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.prefs.AndroidPrefs;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.Map;

import dagger.ObjectGraph;

/**
 * The game's only screen: the engine's GL view. It builds the object graph, sets every part
 * going, loads the game library, and forwards the lifecycle to the parts that take it. The engine
 * reaches the parts through the static methods here and in the other engine-facing classes.
 */
public class BrilaroActivity extends Activity implements AdmobAndroid.AdmobListener, OnNotificationOpenedListener {

    /**
     * The native library name given to InstantAssetLoader.loadGameSo, which runs before the
     * JNIView is built.
     */
    private static final String GAME_LIBRARY = "brilaro";
    /**
     * The ad unit AdmobAndroid loads rewarded videos from; it is passed once, in onCreate.
     */
    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADJUST_APP_TOKEN = "adjustapptkn";
    /**
     * Sender id passed to GooglePushNotification.register in onCreate.
     */
    private static final String PUSH_SENDER_ID = "000000000000";

    /** Read by the ad helpers: whether an ad may show now. */
    public static boolean canDisplayAd = true;

    /**
     * Written only in onCreate and not cleared in onDestroy; every static entry point dereferences
     * it, so a call before the first onCreate throws NullPointerException.
     */
    private static BrilaroActivity instance;

    /**
     * These package-visible fields are filled by objectGraph.inject(this) in onCreate; field
     * injection cannot set private fields. Several are cast to their Android classes below to hand
     * them the context, so the module must supply those concrete types or the casts throw
     * ClassCastException.
     */
    Bus bus;
    Logger log;
    SessionLogger sessionLogger;
    IabInterface iabInterface;
    ApplicationBuildInterface buildInterface;
    FacebookInterface facebookInterface;
    LoginServiceHelper loginServiceHelper;
    ScreenshotInterface screenshotInterface;
    TaskExecutorInterface taskExecutor;
    PushNotificationInterface pushNotificationInterface;
    PreferencesInterface preferencesInterface;
    NotificationInterface notification;
    PayerQueryService payerQueryService;
    HttpRequestInterface http;
    PepsiInterface pepsiCampaignInterface;
    Files fileModule;
    HttpRequestHelper httpRequestHelper;
    ImageRepository giftImageRepo;
    ImageRepository defaultImageRepository;
    AdjustHelper adjustHelper;
    OneSignalHelper oneSignalHelper;
    DeepLinkInterface deepLink;
    CampaignStatusInterface campaignStatusService;
    UUIdInterface androidUUid;
    AutoCampaignAlarm autoCampaignAlarm;
    ExchangeTicketItemAlarm exchangeTicketItemAlarm;
    VideoAdAlarm videoAdAlarm;
    TimeBonusAlarm timeBonusAlarm;
    DailyBonusAlarm dailyBonusAlarm;
    BasicAlarm basicAlarm;
    KeyboardHeightReporter keyboardHeightReporter;
    AndroidUtilsInterface androidUtils;
    GuestLoginBackend guestLoginBackend;
    GpgsLoginInterface gpgsLogin;
    DeviceIdProviderImpl deviceIdProvider;
    GDPRServiceInterface gdprService;
    IPrefs prefs;
    IDeviceData deviceData;
    IBuildData buildData;
    IMeldelixAnalytics zTrack;
    DownloadPartnerImage downloadPartnerImage;
    WatchPlayAlarm watchPlayAlarm;
    ICCPA ccpa;
    ICCPACache ccpaCache;
    IEOS eos;

    private ObjectGraph objectGraph;
    /**
     * The activity's own private preferences from getPreferences, which back every Get*Param and
     * Set*Param method.
     */
    private SharedPreferences params;
    private CrashlyticsAndroid crashlytics;
    private JNIView glView;
    private BrilaroPurchase brilaroPurchase;
    private GuestLoginManager guestLoginManager;
    private AdmobAndroid admob;
    /**
     * Null until createUserInfo runs after login; hasUserInfo tests this, and the video-ad
     * callbacks pass it on as it is, null included.
     */
    private UserInfo userInfo;

    /**
     * Values are kept as the strings read from the login answer; a missing key leaves "" rather
     * than null.
     */
    public static class UserInfo {
        public String userId;
        public String level;
        public String chips;
        public String tickets;
    }

    public enum WhatFor {
        WatchEarn, DailyBonus, WatchPlay, WatchEarnOffer
    }

    public static BrilaroActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        params = getPreferences(MODE_PRIVATE);
        // The graph is created and injected first because nearly every later step uses an injected
        // field.
        objectGraph = ObjectGraph.create(new BrilaroPlusDaggerModule());
        objectGraph.inject(this);

        ((AndroidPreferences) preferencesInterface).initialize(this);
        ((AndroidBuild) buildInterface).initialize(this);
        ((UUidAndroid) androidUUid).setContext(this);
        ((AndroidUtilsImpl) androidUtils).setContext(this);
        ((AndroidDeepLink) deepLink).handleIntent(getIntent());
        // Crashlytics is built here, not injected, and must exist before
        // SessionLogManager.initialize, which takes it with the injected loggers.
        crashlytics = new CrashlyticsAndroid();
        crashlytics.init(this);
        SessionLogManager.initialize(log, sessionLogger, crashlytics);

        ((AndroidPrefs) prefs).setContext(this);
        ((AndroidDeviceData) deviceData).setContext(this);
        ((AndroidBuildData) buildData).setContext(this);
        ((MeldelixAnalyticsAndroid) zTrack).setMeldelixDB(new MeldelixDB(this));
        ((MeldelixAnalyticsAndroid) zTrack).initialize();
        // The launch intent is counted once analytics is initialized; onNewIntent counts intents
        // that arrive while the activity already exists.
        countPushOpened(getIntent());
        // initAdjustCallbackParameters sets the base parameters that createUserInfo later extends
        // with the player and GDPR ids.
        adjustHelper.initialize(this, buildInterface.isDebug(), ADJUST_APP_TOKEN);
        adjustHelper.initAdjustCallbackParameters();
        // Only on the first session as reported by the build interface, so the post-install event
        // goes out once per install.
        if (buildInterface.isFirstSession()) {
            adjustHelper.sendPostInstallEvent();
        }

        // Order matters: the game library and assets, then the JNIView as content view; the
        // screenshot and Google login setup below take glView, so it must exist before them.
        InstantAssetLoader.loadGameSo(this, GAME_LIBRARY);
        new InstantAssetLoader(this).loadAssets();
        glView = new JNIView(this);
        setContentView(glView);

        BrilaroSupport.initialize();
        BrilaroSound.initialize(this);
        GiftImageProvider.getInstance().initialize();
        ((AndroidScreenshot) screenshotInterface).initialize(glView);
        pepsiCampaignInterface.initialize(this);

        ((AndroidCCPACache) ccpaCache).init(this);
        CCPAManager.Initialize((AndroidCCPA) ccpa, (AndroidEOS) eos);
        GDPRManager.initialize((GDPRService) gdprService, this);
        ((AndroidFacebook) facebookInterface).initialize(this);
        // AndroidFacebook receives the activity first; FacebookAPI then keeps it and registers on
        // the bus for login results.
        FacebookAPI.getInstance().initialize(facebookInterface, bus);
        gpgsLogin.initialize(this, glView, log);
        // Built after gpgsLogin.initialize, since the manager takes the already set-up Google
        // login.
        guestLoginManager = new GuestLoginManager(gpgsLogin, deviceIdProvider, guestLoginBackend, crashlytics, preferencesInterface, log);
        guestLoginManager.initialize(this);

        // The alarms only receive their context here; the engine schedules them later through the
        // static set*Alarm methods.
        autoCampaignAlarm.initialize(this);
        exchangeTicketItemAlarm.initialize(this, log, preferencesInterface);
        videoAdAlarm.initialize(this, log);
        timeBonusAlarm.initialize(this);
        dailyBonusAlarm.initialize(this);
        basicAlarm.initialize(this, log);
        watchPlayAlarm.initialize(this);
        ((AndroidNotification) notification).init(this, this);
        oneSignalHelper.initialize(this);
        ((GooglePushNotification) pushNotificationInterface).initialize(this);
        ((GooglePushNotification) pushNotificationInterface).register(PUSH_SENDER_ID, null, true);

        PaymentUtil.initialize();
        brilaroPurchase = new BrilaroPurchase();
        brilaroPurchase.initialize();
        // The billing user id is the stored g_uid, else f_uid, else 0. For example, with no g_uid
        // and f_uid 42 it is "42"; with neither it is "0".
        brilaroPurchase.initializeIab(iabInterface, String.valueOf(GetLongParam("g_uid", GetLongParam("f_uid", 0))));

        // Started before AdmobAndroid, which takes its timerManager, and stopped in onDestroy.
        TimerManagerUpdater.start();
        // AdmobAndroid reports to this activity as its AdmobListener and gets a main-looper
        // Handler.
        admob = new AdmobAndroid(this, new AdRequest.Builder().build(), REWARDED_AD_UNIT_ID, log, this,
                TimerManagerUpdater.timerManager, new Handler(Looper.getMainLooper()));
        BrilaroAdManager.initialize(this, log);
        Chartboost.setDelegate(new ChartboostCustomDelegate());
        FacebookAdHelper.initialize(this);
        BrilaroRatingManager.initialize(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent, which onResume hands to the
        // notification module.
        setIntent(intent);
        ((AndroidDeepLink) deepLink).handleIntent(intent);
        countPushOpened(intent);
    }

    /** Reports the game server's push whose tap opened the game with this intent, if one did. */
    private void countPushOpened(Intent intent) {
        // A new PushCounter each time: it caches the notification id carried by the intent, then
        // sends the opened event.
        PushCounter pushCounter = new PushCounter(log);
        pushCounter.cacheNotificationId(intent);
        pushCounter.sendPushOpenedEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MeldelixAnalyticsAndroid) zTrack).onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        // The engine is told it is in the foreground only after the GL view resumes; onPause
        // reverses this before super.onPause.
        JNILib.SetInBackground(false);
        ((AndroidNotification) notification).onResume(getIntent());
        adjustHelper.onResume();
        admob.onResume();
        CCPAManager.onResume();
    }

    @Override
    protected void onPause() {
        // The GL view and the engine are paused first, and super.onPause runs last.
        glView.onPause();
        JNILib.SetInBackground(true);
        oneSignalHelper.onPause();
        adjustHelper.onPause();
        admob.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ((MeldelixAnalyticsAndroid) zTrack).onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ads, purchases and the timer updater are released before super.onDestroy; instance still
        // points at this activity afterwards.
        admob.onDestroy();
        brilaroPurchase.onDestroy();
        FacebookAdHelper.destroy();
        TimerManagerUpdater.stop();
        ((MeldelixAnalyticsAndroid) zTrack).onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase flow sees the result first. If it claims it, Facebook and Google login
        // never see it; otherwise both receive the same result.
        if (brilaroPurchase.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        ((AndroidFacebook) facebookInterface).onActivityResult(requestCode, resultCode, data);
        gpgsLogin.onActivityResult(requestCode, resultCode, data);
    }

    /** Back asks the engine whether to finish, on its own thread. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the activity; closing
        // waits for terminate.
        glView.requestFinish();
    }

    /**
     * Safe to call from any thread: finish is posted to the UI thread.
     */
    public void terminate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Keeps the logged-in player from the login answer, then starts what needs the player: the
     * attribution parameters, the analytics session, the payer check and the ad limit.
     */
    public void createUserInfo(JSONObject json) {
        // A new UserInfo replaces any earlier one, so a second login overwrites the first player.
        userInfo = new UserInfo();
        userInfo.userId = JsonUtil.getString(json, "uid", "");
        userInfo.level = JsonUtil.getString(json, "level", "");
        userInfo.chips = JsonUtil.getString(json, "chips", "");
        userInfo.tickets = JsonUtil.getString(json, "tickets", "");
        // Reads BrilaroPlusAuthorization.gdprModel, which must be filled before this call or the
        // field access throws NullPointerException.
        GDPRData gdprData = BrilaroPlusAuthorization.gdprModel.gdprData;
        adjustHelper.extendAdjustCallbackParameters(userInfo.userId, gdprData.meldelixId);
        ZTrackAuthModel authModel = new ZTrackAuthModel();
        authModel.appId = gdprData.appId;
        authModel.meldelixId = gdprData.meldelixId;
        authModel.appToken = gdprData.authToken;
        zTrack.userAuthenticated(authModel);
        // The Adjust id is sent only after userAuthenticated, so it is tied to the authenticated
        // player.
        zTrack.sendAssociateAdjustEvent(adjustHelper.getAdjustId());
        // The paid check and the daily ad limit are keyed by the uid string, which is "" when the
        // login answer had no uid.
        PaymentUtil.startCheckPaidFlow(userInfo.userId);
        AdmobMediatonDailyLimitChecker.initialize(userInfo.userId);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean hasUserInfo() {
        return userInfo != null;
    }

    /** The game view's pixels, for support screenshots. Called on the GL thread. */
    public Bitmap createBitmap() {
        int width = glView.getWidth();
        int height = glView.getHeight();
        // Four bytes per pixel. For example, a 720×1280 view needs 3,686,400 bytes, allocated
        // direct for glReadPixels.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        // glReadPixels fills rows from the bottom of the surface up, so the first bitmap is upside
        // down.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The RGBA bytes are copied unchanged, matching ARGB_8888's in-memory byte order.
        upsideDown.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // Scaling y by -1 mirrors the image vertically, and createBitmap applies it to give the
        // upright picture.
        flip.preScale(1, -1);
        return Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
    }

    /** Fetches the top-25 list from the game's server and hands the answer to the engine. */
    public void retrieveTop25ResponseString() {
        // The request is asynchronous; the answer reaches the engine later through top25Retrieved.
        http.get(new HttpGetRequest.HttpGetRequestBuilder(ConnectionManager.getTop25Url()).build(), new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int httpStatus, final String rawHttpResponse) {
                // Any status other than 200 is passed on as "", the same as a network failure, so
                // the engine sees one empty result for every error.
                top25Retrieved(httpStatus == 200 ? rawHttpResponse : "");
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                top25Retrieved("");
            }
        });
    }

    private static void top25Retrieved(final String response) {
        // The callback thread is not the engine's, so the result is posted through JNIHandler.
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.OnTop25ResponseRetrieved(response);
            }
        });
    }

    public static void openWebBrowser(String url) {
        // Static so the engine can call it; it goes through the injected AndroidUtilsInterface of
        // the current instance.
        instance.androidUtils.openBrowserWithUrl(url);
    }

    public static int GetIntParam(String key, int defaultValue) {
        // All Param methods share one preferences file. Reading a key with another type than it
        // was stored with throws ClassCastException.
        return instance.params.getInt(key, defaultValue);
    }

    public static void SetIntParam(String key, int value) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // following Get sees it.
        instance.params.edit().putInt(key, value).apply();
    }

    public static long GetLongParam(String key, long defaultValue) {
        return instance.params.getLong(key, defaultValue);
    }

    public static void SetLongParam(String key, long value) {
        instance.params.edit().putLong(key, value).apply();
    }

    public static boolean GetBoolParam(String key, boolean defaultValue) {
        return instance.params.getBoolean(key, defaultValue);
    }

    public static void SetBoolParam(String key, boolean value) {
        instance.params.edit().putBoolean(key, value).apply();
    }

    // Engine entry points for the parts this activity holds.

    public static void setTimeBonusAlarm(long endingTimestampAsMs) {
        // Units differ: the time bonus takes an end time in milliseconds, while the daily bonus
        // and video ad alarms take seconds. The values are passed on unchanged.
        instance.timeBonusAlarm.setAlarm(endingTimestampAsMs);
    }

    public static void setDailyBonusAlarm(long endingTimestampAsSec) {
        instance.dailyBonusAlarm.setAlarm(endingTimestampAsSec);
    }

    /**
     * requestCode is passed on unchanged with the title and message.
     */
    public static void setBasicAlarm(int requestCode, long remainingTimeAsSec, String title, String message) {
        instance.basicAlarm.setAlarm(requestCode, remainingTimeAsSec, title, message);
    }

    public static void setVideoAdAlarm(long endingTimestampAsSec, int winAmount, boolean isTicketItem) {
        instance.videoAdAlarm.setAlarm(endingTimestampAsSec, winAmount, isTicketItem);
    }

    public static void setWatchPlayAlarm() {
        instance.watchPlayAlarm.setAlarm();
    }

    public static void requestRewardedAd() {
        // Requesting and showing are moved to the UI thread, while canShowRewardedAd and
        // showInterstitialAd run on the caller's thread.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.admob.requestRewardedAd();
            }
        });
    }

    public static boolean canShowRewardedAd() {
        return instance.admob.canShowRewardedAd();
    }

    public static void showRewardedAd() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.admob.showRewardedAd();
            }
        });
    }

    public static void showInterstitialAd(String googleAnalyticsClassify) {
        instance.admob.showInterstitialAd(googleAnalyticsClassify);
    }

    public static void openPartnerPage(String url, String partnerName) {
        // The target activity reads the URL and partner name from these extras.
        instance.startActivity(new Intent(instance, PartnerActivity.class)
                .putExtra("EXTRA_PARTNER_URL", url).putExtra("EXTRA_PARTNER_NAME", partnerName));
    }

    public static void openPepsiPage(String query) {
        instance.startActivity(new Intent(instance, PepsiActivity.class).putExtra("EXTRA_PEPSI_QUERY", query));
    }

    public static void openSpecialDayPage(String url, int chips) {
        instance.startActivity(new Intent(instance, SDPActivity.class).putExtra(SDPActivity.POPUP_URL, url).putExtra(SDPActivity.POPUP_CHIPS, chips));
    }

    public static void startGoogleLoginFlow(String userId) {
        // The guest-login calls go straight to the GuestLoginManager created in onCreate, on the
        // caller's thread.
        instance.guestLoginManager.startGoogleLoginFlow(userId);
    }

    public static void saveTheSelectedDeviceId(String deviceId) {
        instance.guestLoginManager.saveTheSelectedDeviceId(deviceId);
    }

    public static void saveGuestLoginCancelDate() {
        instance.guestLoginManager.saveCancelDate();
    }

    public static boolean hasUserRefusedToRegisterBefore() {
        return instance.guestLoginManager.hasUserRefusedToRegisterBefore();
    }

    // AdmobAndroid.AdmobListener: rewarded-video results for the engine.

    @Override
    public void onVideoAdLoaded() {
        // Each ad callback only posts the matching JNILib call through JNIHandler, so the engine
        // handles it on its own side.
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.OnVideoAdLoaded();
            }
        });
    }

    @Override
    public void onVideoAdShowCompleted() {
        // The completed and not-completed callbacks log the same event, with false and true;
        // userInfo may be null if no login has finished.
        KontagentHelper.admobVideoAdCompleted(userInfo, false, admob.getCachedAdId(), KontagentHelper.videoAdWhatFor);
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.OnVideoAdShowCompleted();
            }
        });
    }

    @Override
    public void onVideoAdFailedToLoad(final int errorCode) {
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.OnVideoAdFailedToLoad(errorCode);
            }
        });
    }

    @Override
    public void onVideoAdShowNotCompleted() {
        KontagentHelper.admobVideoAdCompleted(userInfo, true, admob.getCachedAdId(), KontagentHelper.videoAdWhatFor);
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.OnVideoAdShowNotCompleted();
            }
        });
    }

    /** A tapped local notification is reported with the event it was posted for. */
    @Override
    public void onNotificationOpened(NotificationOpenedPayload notificationOpenedPayload, boolean isAppInBackground) {
        Map<String, String> payload = notificationOpenedPayload.getPayload();
        // The payload keys are checked in order, so if both keys are present only the
        // exchange-ticket event is sent. A payload with neither key sends nothing.
        if (payload.containsKey(ExchangeTicketItemAlarm.PAYLOAD_KEY)) {
            KontagentHelper.pushNotificationOpenedFromLocal(ExchangeTicketItemAlarm.EVENT_TYPE, payload.get(ExchangeTicketItemAlarm.PAYLOAD_KEY));
        } else if (payload.containsKey(WatchPlayAlarm.PAYLOAD_KEY)) {
            KontagentHelper.pushNotificationOpenedFromLocal(WatchPlayAlarm.EVENT_TYPE, payload.get(WatchPlayAlarm.PAYLOAD_KEY));
        }
    }

    public Bus getBus() {
        return bus;
    }

    public Logger getLog() {
        return log;
    }

    public HttpRequestInterface getHttp() {
        return http;
    }

    public HttpRequestHelper getHttpRequestHelper() {
        return httpRequestHelper;
    }

    public TaskExecutorInterface getTaskExecutor() {
        return taskExecutor;
    }

    public ScreenshotInterface getScreenshotInterface() {
        return screenshotInterface;
    }

    public Files getFileModule() {
        return fileModule;
    }

    public PreferencesInterface getPreferencesInterface() {
        return preferencesInterface;
    }

    public PushNotificationInterface getPushNotificationInterface() {
        return pushNotificationInterface;
    }

    public UUIdInterface getAndroidUUid() {
        return androidUUid;
    }

    public DeepLinkInterface getDeepLink() {
        return deepLink;
    }

    public CampaignStatusInterface getCampaignStatusService() {
        return campaignStatusService;
    }

    public AutoCampaignAlarm getAutoCampaignAlarm() {
        return autoCampaignAlarm;
    }

    public ExchangeTicketItemAlarm getExchangeTicketItemAlarm() {
        return exchangeTicketItemAlarm;
    }

    public AdjustHelper getAdjustHelper() {
        return adjustHelper;
    }

    public ImageRepository getGiftImageRepo() {
        return giftImageRepo;
    }

    public KeyboardHeightReporter getKeyboardHeightReporter() {
        return keyboardHeightReporter;
    }

    public CrashlyticsAndroid getCrashlytics() {
        return crashlytics;
    }

    public AdmobAndroid getAdmob() {
        return admob;
    }
}
