/*
 * Builds the objects the app's services run on: loggers, billing, login, images, alarms,
 * analytics, consent and other helpers. Most methods create a new object from their parameters and
 * do nothing else. Some results are inputs to other methods here. The purchase verifier feeds the
 * billing object, and the GDPR pin service feeds both the GDPR and the CCPA services. The two
 * cache methods and the download method feed the image repository, and that repository feeds
 * DownloadPartnerImage. No fields are shared between methods apart from the key constant.
 */
package net.renroria.Brilaro;

import com.squareup.otto.Bus;

import net.renroria.Brilaro.auth.GuestLoginBackend;
import net.renroria.Brilaro.auth.GuestLoginBackendImpl;
import net.renroria.Brilaro.notification.alarm.AutoCampaignAlarm;
import net.renroria.Brilaro.notification.alarm.BasicAlarm;
import net.renroria.Brilaro.notification.alarm.DailyBonusAlarm;
import net.renroria.Brilaro.notification.alarm.ExchangeTicketItemAlarm;
import net.renroria.Brilaro.notification.alarm.TimeBonusAlarm;
import net.renroria.Brilaro.notification.alarm.VideoAdAlarm;
import net.renroria.Brilaro.notification.alarm.WatchPlayAlarm;
import net.renroria.Brilaro.util.AdjustHelper;
import net.renroria.Brilaro.util.KeyboardHeightReporter;
import net.renroria.Brilaro.util.OneSignalHelper;
import net.renroria.Brilaro.util.BrilaroPurchaseVerifier;
import net.renroria.mobile.android.apptracking.AdjustAndroid;
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.AndroidCCPA;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.AndroidCCPACache;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidUtilsImpl;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.deeplink.AndroidDeepLink;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.AndroidEOS;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.AndroidFiles;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRService;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gdpr.pin.GDPRPin;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gdpr.view.GDPRView;
import net.renroria.mobile.android.gpgs.login.GpgsLogin;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.DummyDownloadManager;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.image.MemoryLruCache;
import net.renroria.mobile.android.image.ReadonlyDiskCache;
import net.renroria.mobile.android.inappbilling.AndroidIab;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusService;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.notification.AndroidNotification;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.push.GooglePushNotification;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.pepsi.PepsiAndroid;
import net.renroria.mobile.android.pepsi.PepsiInterface;
import net.renroria.mobile.android.phplogin.LoginServiceHelper;
import net.renroria.mobile.android.screenshot.AndroidScreenshot;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.MeldelixAnalyticsAndroid;
import net.renroria.mobile.android.ztrack.builddata.AndroidBuildData;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.AndroidDeviceData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.prefs.AndroidPrefs;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;

public class BrilaroPlusDaggerModule {

    /**
     * Passed unchanged into AndroidIab as its third constructor argument in provideIabInterface,
     * and used nowhere else in this class.
     */
    private static final String BASE_64_PUBLIC_KEY = "SOOHOpGTHmqwnqoM5c6HGWKLGGUIGW4GSOOHImQIGWKGuhBO9RvGoZZ+71Q/BQmD5ukmIjo6gVkR+kd2uP0zP/71Atr8rKpQGbC+f27OQ+r1ZLJwWsVGH+zZsKOP0pAiPxIvGsnQPMHWdJEtbFu949cef2CW8mdNlNmf+mo/WS+DY9r56b6usCoYcW9m4uFCZmGM9CYUGjJe5aMrbeS7L08c4tz4efbvWuOEvy92FiBCyUVfgOgwQWp/GzvFlW1mSTI6RhYUo2HtKGKVDbNgDRxCVLnIKrSbdbliPxiIkwLOTwwjfD0nkUZJ7MAJLmWZfrn1+QDYcy9UvWyiygKSXlQK7N5gTMweMwTl1Bsx+ldtLLn9VJCCYwlxegnpDDv17WOJGWGH";

    /**
     * Components that receive this Logger share the "BrilaroPlus" tag and the WARN level set here.
     */
    public Logger provideLogger() {
        Logger logger = new AndroidLogger();
        logger.setTag("BrilaroPlus");
        logger.setLogLevel(Logger.LogLevel.WARN);
        return logger;
    }

    /**
     * The purchaseVerifierInterface parameter has the type returned by providePurchaseVerifier, so
     * a caller can pass that method's result in here.
     */
    public IabInterface provideIabInterface(Bus bus, Logger logger, SessionLogger sessionLogger, PurchaseVerifierInterface purchaseVerifierInterface,
                                            ApplicationBuildInterface applicationBuildInterface, HttpRequestInterface httpRequestInterface,
                                            TaskExecutorInterface taskExecutorInterface, PreferencesInterface preferencesInterface) {

        // The argument order differs from the parameter order. The key constant and the literal 6
        // sit between logger and the verifier, and sessionLogger comes after the verifier. Any
        // reordering must follow the AndroidIab constructor, not this method's signature.
        IabInterface iabInterface = new AndroidIab(bus, logger, BrilaroPlusDaggerModule.BASE_64_PUBLIC_KEY,
                6, purchaseVerifierInterface, sessionLogger, applicationBuildInterface,
                httpRequestInterface, taskExecutorInterface, preferencesInterface);

        return iabInterface;
    }

    public PurchaseVerifierInterface providePurchaseVerifier(Logger logger, HttpRequestInterface httpRequest) {
        // The object is returned as PurchaseVerifierInterface, so callers such as
        // provideIabInterface see only that interface.
        PurchaseVerifierInterface purchaseVerifier = new BrilaroPurchaseVerifier(logger, httpRequest);
        return purchaseVerifier;
    }

    public FacebookInterface provideFacebookInterface(Bus bus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
        // Unlike the other methods, this one goes through a builder, so whether a new instance
        // comes back depends on AndroidFacebookBuilder.build.
        return new AndroidFacebook.AndroidFacebookBuilder()
                .build(bus, logger, taskExecutor, sessionLogger);
    }

    public LoginServiceHelper provideLoginServiceHelper(Logger logger, HttpRequestInterface httpRequestInterface, PreferencesInterface preferencesInterface) {
        return new LoginServiceHelper(logger, httpRequestInterface, preferencesInterface);
    }

    /**
     * Several methods here are package-private while others are public. Only the public ones can
     * be called from outside net.renroria.Brilaro.
     */
    ScreenshotInterface provideScreenshotInterface(Logger logger, HttpRequestInterface httpRequest, Files files) {
        return new AndroidScreenshot(logger, httpRequest, files);
    }

    TaskExecutorInterface taskExecutor(Logger logger) {
        return new TaskExecutor(logger);
    }

    public PreferencesInterface providePreferencesInterface(Logger logger) {
        return new AndroidPreferences(logger);
    }

    PushNotificationInterface pushNotificationInterface(Logger logger, PreferencesInterface preferences, ApplicationBuildInterface buildInfo) {
        return new GooglePushNotification(logger, preferences, buildInfo);
    }

    /**
     * The NotificationInterface built here is separate from the PushNotificationInterface above.
     * The two take different dependencies.
     */
    NotificationInterface provideNotificationService(Logger logger, HttpRequestInterface httpRequest) {
        return new AndroidNotification(logger, httpRequest);
    }

    PayerQueryService providePayerQueryService(HttpRequestInterface httpRequest, PreferencesInterface prefs, Logger logger) {
        return new PayerQueryServiceImpl(httpRequest, prefs, logger);
    }

    Files provideFilesModule() {
        return new AndroidFiles();
    }

    PepsiInterface providePepsiCampaign(Logger logger, HttpRequestInterface httpRequest) {
        return new PepsiAndroid(logger, httpRequest);
    }

    /**
     * Returns the same interface type as provideDiskCache. Only the method called tells the memory
     * cache and the disk cache apart.
     */
    CacheInterface provideMemoryCache() {
        return new MemoryLruCache();
    }

    /**
     * The disk cache needs build info and the Files object, which provideFilesModule can supply.
     */
    CacheInterface provideDiskCache(ApplicationBuildInterface buildInfo, Logger logger, Files files) {
        return new ReadonlyDiskCache(buildInfo, logger, files);
    }

    /**
     * Takes no dependencies. The image repository receives this object as its download manager.
     */
    DownloadInterface provideDownloadInterface() {
        return new DummyDownloadManager();
    }

    ImageRepository provideImageRepository(CacheInterface memoryCache, CacheInterface diskCache, DownloadInterface downloadManager,
                                         Bus bus, Logger logger, TaskExecutorInterface taskExecutor) {
        // The constructor takes taskExecutor first, unlike this method's parameters. memoryCache
        // and diskCache have the same type, so swapping them would still compile but would swap
        // the two caches' roles.
        return new ImageRepository(taskExecutor, memoryCache, diskCache, downloadManager, bus, logger);
    }

    AdjustInterface provideAdjustInterface(Logger logger, PreferencesInterface preferencesInterface, UUIdInterface uuIdInterface) {
        // The UUIdInterface parameter is what provideUUIdInterface returns.
        return new AdjustAndroid(logger, preferencesInterface, uuIdInterface);
    }

    AdjustHelper provideAdjustHelper(AdjustInterface adjustInterface) {
        // Wraps the AdjustInterface from provideAdjustInterface. That makes the helper depend on
        // logger, preferences and the UUID object indirectly.
        return new AdjustHelper(adjustInterface);
    }

    OneSignalHelper provideOneSignalHelper(Logger logger, ApplicationBuildInterface applicationBuildInterface) {
        return new OneSignalHelper(logger, applicationBuildInterface);
    }

    DeepLinkInterface provideDeepLinkInterface(Logger logger) {
        return new AndroidDeepLink(logger);
    }

    CampaignStatusInterface provideCampaignStatusService(Logger logger, HttpRequestInterface httpRequestInterface) {
        return new CampaignStatusService(logger, httpRequestInterface);
    }

    UUIdInterface provideUUIdInterface() {
        return new UUidAndroid();
    }

    /**
     * The alarm methods from here on build their alarm with no arguments, so any setup happens
     * inside the alarm classes.
     */
    AutoCampaignAlarm provideAutoCampaignAlarm() {
        return new AutoCampaignAlarm();
    }

    TimeBonusAlarm provideTimeBonusAlarm() {
        return new TimeBonusAlarm();
    }

    DailyBonusAlarm provideDailyBonusAlarm() {
        return new DailyBonusAlarm();
    }

    /**
     * Despite the method's name, it returns a plain BasicAlarm.
     */
    BasicAlarm provideTournamentAlarm() {
        return new BasicAlarm();
    }

    KeyboardHeightReporter provideKeyboardHeightReporter(Logger logger) {
        return new KeyboardHeightReporter(logger);
    }

    AndroidUtilsInterface provideAndroidUtilsInterface(Logger logger, ApplicationBuildInterface applicationBuildInterface) {
        return new AndroidUtilsImpl(logger, applicationBuildInterface);
    }

    GuestLoginBackend provideGuestLoginBackend(HttpRequestInterface httpRequestInterface, Logger logger) {
        return new GuestLoginBackendImpl(httpRequestInterface, logger);
    }

    GpgsLoginInterface provideGooglePlayLoginService() {
        return new GpgsLogin();
    }

    GDPRServiceInterface provideGDPRService(GDPRPinInterface gdprPinInterface) {
        // The GDPRView is created inline on every call, not passed in. The pin service normally
        // comes from provideGDPRPinService.
        return new GDPRService(gdprPinInterface, new GDPRView());
    }

    GDPRPinInterface provideGDPRPinService(HttpRequestInterface http, Logger log) {
        // The same GDPRPinInterface type is also a parameter of provideCCPA, so one pin object can
        // serve both the GDPR and the CCPA services.
        return new GDPRPin(http, log);
    }

    ExchangeTicketItemAlarm provideExchangeTicketItemAlarm() {
        return new ExchangeTicketItemAlarm();
    }

    VideoAdAlarm provideVideoAdAlarm() {
        return new VideoAdAlarm();
    }

    WatchPlayAlarm provideWatchPlayAlarm() {
        return new WatchPlayAlarm();
    }

    public IPrefs providePrefs() {
        return new AndroidPrefs();
    }

    public IDeviceData provideDeviceData() {
        return new AndroidDeviceData();
    }

    public IBuildData provideBuildData() {
        return new AndroidBuildData();
    }

    /**
     * The three parameters match the return types of providePrefs, provideDeviceData and
     * provideBuildData.
     */
    public IMeldelixAnalytics provideMeldelixAnalytics(IPrefs prefs, IDeviceData deviceData, IBuildData buildData) {
        MeldelixAnalyticsAndroid.Builder builder = new MeldelixAnalyticsAndroid.Builder();
        builder.prefs(prefs);
        builder.deviceData(deviceData);
        builder.buildData(buildData);
        // All three setters run before safeBuild, so the builder holds every value when it builds.
        // The false argument is passed on to safeBuild.
        return builder.safeBuild(false);
    }

    public DownloadPartnerImage provideDownloadPartnerImage(ImageRepository imageRepository, SessionLogger sessionLogger, Logger logger) {
        // Takes the ImageRepository from provideImageRepository. DownloadPartnerImage is in this
        // package, so it needs no import.
        return new DownloadPartnerImage(imageRepository, sessionLogger, logger);
    }

    public IEOS provideEOS(HttpRequestInterface httpRequestInterface, Logger logger) {
        return new AndroidEOS(httpRequestInterface, logger);
    }

    public ICCPA provideCCPA(ICCPACache iccpaCache, GDPRPinInterface gdprPinInterface, AndroidUtilsInterface androidUtilsInterface, Logger logger) {
        // Combines the cache from provideCCPACache, the GDPR pin object and the Android utils
        // object.
        return new AndroidCCPA(iccpaCache, gdprPinInterface, androidUtilsInterface, logger);
    }

    public ICCPACache provideCCPACache(Logger logger) {
        return new AndroidCCPACache(logger);
    }
}
