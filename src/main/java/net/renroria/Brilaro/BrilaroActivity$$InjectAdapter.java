/*
 * Connects BrilaroActivity to a Dagger 1 object graph by listing each injected field of the
 * activity as its own binding, looked up by a string key. attach() must run before anything else:
 * it asks the Linker for one binding per field and stores them in this adapter. getDependencies()
 * then passes those same bindings back so the graph can link and check them. get() creates a fresh
 * activity with its no-argument constructor and hands it to injectMembers(), which reads one value
 * from each stored binding and writes it into the matching field. The stored bindings are the only
 * state, and they are shared by every later get() and injectMembers() call.
 */
package net.renroria.Brilaro;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.Brilaro.auth.DeviceIdProviderImpl;
import net.renroria.Brilaro.auth.GuestLoginBackend;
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
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.pepsi.PepsiInterface;
import net.renroria.mobile.android.phplogin.LoginServiceHelper;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;

/**
 * Binding for BrilaroActivity that can both build a new instance through get() and fill the fields
 * of an existing instance through injectMembers(). Every field listed here must also be requested
 * in attach(), reported in getDependencies() and assigned in injectMembers(). If one of the four
 * places is left out, that dependency is either never validated or never injected.
 */
public final class BrilaroActivity$$InjectAdapter extends Binding<BrilaroActivity> implements Provider<BrilaroActivity>, MembersInjector<BrilaroActivity> {
  /**
   * One binding per injected field of BrilaroActivity. All of them stay null until attach() runs,
   * so get() and injectMembers() must not be called before linking.
   */
  private Binding<Bus> bus;
  /**
   * Logger and SessionLogger have separate keys and separate bindings, so the activity gets two
   * unrelated objects unless a module ties them together.
   */
  private Binding<Logger> log;
  private Binding<SessionLogger> sessionLogger;
  private Binding<IabInterface> iabInterface;
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<FacebookInterface> facebookInterface;
  private Binding<LoginServiceHelper> loginServiceHelper;
  private Binding<ScreenshotInterface> screenshotInterface;
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<PushNotificationInterface> pushNotificationInterface;
  private Binding<PreferencesInterface> preferencesInterface;
  private Binding<NotificationInterface> notification;
  private Binding<PayerQueryService> payerQueryService;
  private Binding<HttpRequestInterface> http;
  private Binding<PepsiInterface> pepsiCampaignInterface;
  private Binding<Files> fileModule;
  private Binding<HttpRequestHelper> httpRequestHelper;
  /**
   * Both of these fields have the Java type ImageRepository. Only the key string passed in
   * attach() tells them apart, so the compiler cannot catch a mix-up between them.
   */
  private Binding<ImageRepository> giftImageRepo;
  private Binding<ImageRepository> defaultImageRepository;
  private Binding<AdjustHelper> adjustHelper;
  private Binding<OneSignalHelper> oneSignalHelper;
  private Binding<DeepLinkInterface> deepLink;
  private Binding<CampaignStatusInterface> campaignStatusService;
  private Binding<UUIdInterface> androidUUid;
  /**
   * Each alarm class has its own binding and field. WatchPlayAlarm is declared further down but
   * works the same way.
   */
  private Binding<AutoCampaignAlarm> autoCampaignAlarm;
  private Binding<ExchangeTicketItemAlarm> exchangeTicketItemAlarm;
  private Binding<VideoAdAlarm> videoAdAlarm;
  private Binding<TimeBonusAlarm> timeBonusAlarm;
  private Binding<DailyBonusAlarm> dailyBonusAlarm;
  private Binding<BasicAlarm> basicAlarm;
  private Binding<KeyboardHeightReporter> keyboardHeightReporter;
  private Binding<AndroidUtilsInterface> androidUtils;
  private Binding<GuestLoginBackend> guestLoginBackend;
  private Binding<GpgsLoginInterface> gpgsLogin;
  private Binding<DeviceIdProviderImpl> deviceIdProvider;
  private Binding<GDPRServiceInterface> gdprService;
  /**
   * IPrefs, IDeviceData and IBuildData come from the ztrack packages alongside IMeldelixAnalytics,
   * but each one is still resolved through its own key.
   */
  private Binding<IPrefs> prefs;
  private Binding<IDeviceData> deviceData;
  private Binding<IBuildData> buildData;
  private Binding<IMeldelixAnalytics> zTrack;
  /**
   * DownloadPartnerImage is in the activity's own package, which is why it needs no import.
   */
  private Binding<DownloadPartnerImage> downloadPartnerImage;
  private Binding<WatchPlayAlarm> watchPlayAlarm;
  /**
   * The CCPA service and its cache are requested under two separate keys. Whether they end up
   * sharing state is decided by their providers, not by this adapter.
   */
  private Binding<ICCPA> ccpa;
  private Binding<ICCPACache> ccpaCache;
  private Binding<IEOS> eos;

  public BrilaroActivity$$InjectAdapter() {
    // Registers the plain class name as the key for building new instances and the members/ key
    // for filling an existing object's fields. The false flag marks the binding as not a
    // singleton, so every get() call builds a separate activity. BrilaroActivity.class is recorded
    // as the requiring type.
    super("net.renroria.Brilaro.BrilaroActivity", "members/net.renroria.Brilaro.BrilaroActivity", false, BrilaroActivity.class);
  }

  /**
   * The Linker calls this during linking. A binding returned by requestBinding may not be linked
   * yet, so this method only stores the bindings and never calls get() on them. Every request
   * names BrilaroActivity as the requirer and passes this adapter's class loader, so the linker
   * can load the type named in each key.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's declared type, written as plain text. If
    // one of those types is renamed or moved, this string has to change by hand, because the
    // compiler does not check it.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    iabInterface = (Binding<IabInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.IabInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    facebookInterface = (Binding<FacebookInterface>) linker.requestBinding("net.renroria.mobile.android.facebook.FacebookInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    loginServiceHelper = (Binding<LoginServiceHelper>) linker.requestBinding("net.renroria.mobile.android.phplogin.LoginServiceHelper", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    screenshotInterface = (Binding<ScreenshotInterface>) linker.requestBinding("net.renroria.mobile.android.screenshot.ScreenshotInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    pushNotificationInterface = (Binding<PushNotificationInterface>) linker.requestBinding("net.renroria.mobile.android.notification.push.PushNotificationInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    notification = (Binding<NotificationInterface>) linker.requestBinding("net.renroria.mobile.android.notification.NotificationInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    payerQueryService = (Binding<PayerQueryService>) linker.requestBinding("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    http = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    pepsiCampaignInterface = (Binding<PepsiInterface>) linker.requestBinding("net.renroria.mobile.android.pepsi.PepsiInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    // The Named qualifier is built into the key string, so this request and the plain
    // ImageRepository request on the next line go to different providers even though the Java type
    // is the same. Swapping the two key strings would still compile, but each repository would
    // land in the other field.
    giftImageRepo = (Binding<ImageRepository>) linker.requestBinding("@javax.inject.Named(value=giftImageRepo)/net.renroria.mobile.android.image.ImageRepository", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    // With no qualifier prefix, this key matches only the unqualified ImageRepository binding and
    // never the named giftImageRepo one.
    defaultImageRepository = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    // Classes from net.renroria.Brilaro, such as AdjustHelper and the alarm classes, are requested
    // by class name just like the library interfaces. Whether a value comes from a module method
    // or from the class itself is decided by the linker, not here.
    adjustHelper = (Binding<AdjustHelper>) linker.requestBinding("net.renroria.Brilaro.util.AdjustHelper", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    oneSignalHelper = (Binding<OneSignalHelper>) linker.requestBinding("net.renroria.Brilaro.util.OneSignalHelper", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    deepLink = (Binding<DeepLinkInterface>) linker.requestBinding("net.renroria.mobile.android.deeplink.DeepLinkInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    campaignStatusService = (Binding<CampaignStatusInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    androidUUid = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    autoCampaignAlarm = (Binding<AutoCampaignAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.AutoCampaignAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    exchangeTicketItemAlarm = (Binding<ExchangeTicketItemAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.ExchangeTicketItemAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    videoAdAlarm = (Binding<VideoAdAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.VideoAdAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    timeBonusAlarm = (Binding<TimeBonusAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.TimeBonusAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    dailyBonusAlarm = (Binding<DailyBonusAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.DailyBonusAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    basicAlarm = (Binding<BasicAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.BasicAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    keyboardHeightReporter = (Binding<KeyboardHeightReporter>) linker.requestBinding("net.renroria.Brilaro.util.KeyboardHeightReporter", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    androidUtils = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    guestLoginBackend = (Binding<GuestLoginBackend>) linker.requestBinding("net.renroria.Brilaro.auth.GuestLoginBackend", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    gpgsLogin = (Binding<GpgsLoginInterface>) linker.requestBinding("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    deviceIdProvider = (Binding<DeviceIdProviderImpl>) linker.requestBinding("net.renroria.Brilaro.auth.DeviceIdProviderImpl", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    gdprService = (Binding<GDPRServiceInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.GDPRServiceInterface", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    prefs = (Binding<IPrefs>) linker.requestBinding("net.renroria.mobile.android.ztrack.prefs.IPrefs", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    deviceData = (Binding<IDeviceData>) linker.requestBinding("net.renroria.mobile.android.ztrack.device.IDeviceData", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    buildData = (Binding<IBuildData>) linker.requestBinding("net.renroria.mobile.android.ztrack.builddata.IBuildData", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    zTrack = (Binding<IMeldelixAnalytics>) linker.requestBinding("net.renroria.mobile.android.ztrack.IMeldelixAnalytics", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    // DownloadPartnerImage uses the activity's own package in its key, matching its declaration in
    // the same package as this adapter.
    downloadPartnerImage = (Binding<DownloadPartnerImage>) linker.requestBinding("net.renroria.Brilaro.DownloadPartnerImage", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    watchPlayAlarm = (Binding<WatchPlayAlarm>) linker.requestBinding("net.renroria.Brilaro.notification.alarm.WatchPlayAlarm", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    ccpa = (Binding<ICCPA>) linker.requestBinding("net.renroria.mobile.android.ccpa.ICCPA", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    ccpaCache = (Binding<ICCPACache>) linker.requestBinding("net.renroria.mobile.android.ccpa.cache.ICCPACache", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
    // This is the last request. Keeping the order the same as the field list, getDependencies()
    // and injectMembers() makes it easy to check that all four places match line for line.
    eos = (Binding<IEOS>) linker.requestBinding("net.renroria.mobile.android.eos.IEOS", BrilaroActivity.class, BrilaroActivity$$InjectAdapter.class.getClassLoader());
  }

  /**
   * getBindings is left empty because get() gives the constructor no arguments. Every field
   * binding goes into injectMembersBindings, since both get() and injectMembers() read them
   * through field injection. The caller owns both sets, and this method only adds to them.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // This relies on attach() having run, because each field must already hold the binding object
    // returned by requestBinding.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(log);
    injectMembersBindings.add(sessionLogger);
    injectMembersBindings.add(iabInterface);
    injectMembersBindings.add(buildInterface);
    injectMembersBindings.add(facebookInterface);
    injectMembersBindings.add(loginServiceHelper);
    injectMembersBindings.add(screenshotInterface);
    injectMembersBindings.add(taskExecutor);
    injectMembersBindings.add(pushNotificationInterface);
    injectMembersBindings.add(preferencesInterface);
    injectMembersBindings.add(notification);
    injectMembersBindings.add(payerQueryService);
    injectMembersBindings.add(http);
    injectMembersBindings.add(pepsiCampaignInterface);
    injectMembersBindings.add(fileModule);
    injectMembersBindings.add(httpRequestHelper);
    // The named and unnamed ImageRepository bindings are added as two separate entries, because
    // their keys differ even though their type is the same.
    injectMembersBindings.add(giftImageRepo);
    injectMembersBindings.add(defaultImageRepository);
    injectMembersBindings.add(adjustHelper);
    injectMembersBindings.add(oneSignalHelper);
    injectMembersBindings.add(deepLink);
    injectMembersBindings.add(campaignStatusService);
    injectMembersBindings.add(androidUUid);
    injectMembersBindings.add(autoCampaignAlarm);
    injectMembersBindings.add(exchangeTicketItemAlarm);
    injectMembersBindings.add(videoAdAlarm);
    injectMembersBindings.add(timeBonusAlarm);
    injectMembersBindings.add(dailyBonusAlarm);
    injectMembersBindings.add(basicAlarm);
    injectMembersBindings.add(keyboardHeightReporter);
    injectMembersBindings.add(androidUtils);
    injectMembersBindings.add(guestLoginBackend);
    injectMembersBindings.add(gpgsLogin);
    injectMembersBindings.add(deviceIdProvider);
    injectMembersBindings.add(gdprService);
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(deviceData);
    injectMembersBindings.add(buildData);
    injectMembersBindings.add(zTrack);
    injectMembersBindings.add(downloadPartnerImage);
    injectMembersBindings.add(watchPlayAlarm);
    injectMembersBindings.add(ccpa);
    injectMembersBindings.add(ccpaCache);
    injectMembersBindings.add(eos);
  }

  /**
   * Needs BrilaroActivity to have an accessible no-argument constructor. Nothing else is supplied
   * at construction time.
   */
  @Override
  public BrilaroActivity get() {
    // Only the no-argument constructor is used. Every dependency arrives afterwards through field
    // assignment, so the constructor cannot use any injected field.
    BrilaroActivity result = new BrilaroActivity();
    // Because the binding is not a singleton, each call builds a new activity. The same stored
    // bindings serve every call, so whether two activities share a Bus or a Logger depends on the
    // scope of that dependency's own provider.
    injectMembers(result);
    return result;
  }

  /**
   * Fields are written directly, so in BrilaroActivity none of them can be private.
   * Package-private access is enough because this adapter is in the same package. Assignments run
   * top to bottom in the same order as attach(). If one get() throws, the fields above it have
   * already been assigned and the fields below it keep whatever values they held before.
   */
  @Override
  public void injectMembers(BrilaroActivity object) {
    // Each get() asks a linked binding for its value. A provider scoped as a singleton gives back
    // its shared instance, and any other provider may build a new one. This adapter keeps none of
    // the values between calls.
    object.bus = bus.get();
    object.log = log.get();
    object.sessionLogger = sessionLogger.get();
    object.iabInterface = iabInterface.get();
    object.buildInterface = buildInterface.get();
    object.facebookInterface = facebookInterface.get();
    object.loginServiceHelper = loginServiceHelper.get();
    object.screenshotInterface = screenshotInterface.get();
    object.taskExecutor = taskExecutor.get();
    object.pushNotificationInterface = pushNotificationInterface.get();
    object.preferencesInterface = preferencesInterface.get();
    object.notification = notification.get();
    object.payerQueryService = payerQueryService.get();
    object.http = http.get();
    object.pepsiCampaignInterface = pepsiCampaignInterface.get();
    object.fileModule = fileModule.get();
    object.httpRequestHelper = httpRequestHelper.get();
    // The named giftImageRepo binding feeds giftImageRepo, and the unqualified binding on the next
    // line feeds defaultImageRepository. These pairings depend only on the key strings set in
    // attach().
    object.giftImageRepo = giftImageRepo.get();
    object.defaultImageRepository = defaultImageRepository.get();
    object.adjustHelper = adjustHelper.get();
    object.oneSignalHelper = oneSignalHelper.get();
    object.deepLink = deepLink.get();
    object.campaignStatusService = campaignStatusService.get();
    object.androidUUid = androidUUid.get();
    // Each alarm is fetched separately. If two alarm providers need a common dependency, whether
    // they share it is decided by the scope of that dependency, not here.
    object.autoCampaignAlarm = autoCampaignAlarm.get();
    object.exchangeTicketItemAlarm = exchangeTicketItemAlarm.get();
    object.videoAdAlarm = videoAdAlarm.get();
    object.timeBonusAlarm = timeBonusAlarm.get();
    object.dailyBonusAlarm = dailyBonusAlarm.get();
    object.basicAlarm = basicAlarm.get();
    object.keyboardHeightReporter = keyboardHeightReporter.get();
    object.androidUtils = androidUtils.get();
    object.guestLoginBackend = guestLoginBackend.get();
    object.gpgsLogin = gpgsLogin.get();
    object.deviceIdProvider = deviceIdProvider.get();
    object.gdprService = gdprService.get();
    // These three values come from the ztrack-package bindings and are assigned before zTrack, but
    // this adapter does not pass them to zTrack. Any link between them is made by their providers.
    object.prefs = prefs.get();
    object.deviceData = deviceData.get();
    object.buildData = buildData.get();
    // This field is typed against IMeldelixAnalytics. Its value comes from whatever binding is
    // registered under that interface key.
    object.zTrack = zTrack.get();
    // DownloadPartnerImage is resolved by its concrete class name, so the linker may build it from
    // the class itself unless a module provides it.
    object.downloadPartnerImage = downloadPartnerImage.get();
    // WatchPlayAlarm is assigned here, after the other alarms, in the same position it has in
    // attach() and getDependencies().
    object.watchPlayAlarm = watchPlayAlarm.get();
    object.ccpa = ccpa.get();
    object.ccpaCache = ccpaCache.get();
    // eos is the last assignment. When this line finishes, every field listed in attach() has been
    // written on the object.
    object.eos = eos.get();
  }
}
