/*
 * Registers the provider methods of BrilaroPlusDaggerModule with a Dagger 1 object graph, using
 * string keys and one nested ProvidesBinding class per method. getBindings builds every adapter
 * around the same module instance. The linker then calls attach on each adapter so it can look up
 * the bindings it needs by key, and getDependencies reports those bindings for validation. When a
 * value is requested, get() reads each dependency in the module method's parameter order and calls
 * that method. Every binding here is flagged as a singleton, and Logger, which needs nothing, is
 * requested directly by more than half of them.
 */
package net.renroria.Brilaro;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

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
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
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
 * Contributes the provider bindings of {@link BrilaroPlusDaggerModule} to the object graph.
 */
public final class BrilaroPlusDaggerModule$$ModuleAdapter extends ModuleAdapter<BrilaroPlusDaggerModule> {
  /**
   * Entry points of this module. The "members/" prefix is the members-injection key, so the graph
   * can fill the injected fields of BrilaroActivity. Bindings below are validated as reachable from
   * entry points like this one.
   */
  private static final String[] INJECTS = {
      "members/net.renroria.Brilaro.BrilaroActivity",
  };
  /**
   * Empty, so the graph performs no static-field injection on behalf of this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /**
   * BaseModule's bindings join the graph whenever this module is loaded. Because complete is true
   * below, keys that these adapters request but getBindings never contributes, such as Bus,
   * SessionLogger, HttpRequestInterface and ApplicationBuildInterface, are expected to resolve
   * through the modules reached from this list when the graph is validated.
   */
  private static final Class<?>[] INCLUDES = {
      BaseModule.class,
  };

  /**
   * Passes the module metadata up to ModuleAdapter. The positional flags follow the superclass
   * constructor's parameter order, so they cannot be reordered or relabelled freely.
   */
  public BrilaroPlusDaggerModule$$ModuleAdapter() {
    // With overrides set to true, these bindings replace bindings with the same key from other
    // modules instead of raising a duplicate error. With complete set to true, validation treats
    // this module plus its includes as self-sufficient. With library set to false, bindings that
    // nothing reaches may be reported as unused.
    super(BrilaroPlusDaggerModule.class, INJECTS, STATIC_INJECTIONS,
        true /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  /**
   * Supplies a fresh module when the graph is built from the module class rather than an instance.
   * It relies on a no-argument constructor, and the object it returns is what getBindings later
   * hands to every adapter.
   */
  @Override public BrilaroPlusDaggerModule newModule() {
    return new BrilaroPlusDaggerModule();
  }

  /**
   * Registers 44 keys, each mapped to a new adapter that holds the same module instance, so every
   * provider method runs on one object. Registration order does not decide resolution, because
   * adapters look up their dependencies by key in attach after all keys are in place. That is why
   * ImageRepository can need caches that are registered before it without any ordering concern. A
   * new provider method needs both a line here and a nested adapter; otherwise its key stays
   * unbound.
   */
  @Override public void getBindings(BindingsGroup map, BrilaroPlusDaggerModule module) {
    // Logger has no dependencies. The key string used here is the same one that most adapters
    // below pass to requestBinding, so any change to it must be made everywhere.
    map.contributeProvidesBinding("net.renroria.mobile.android.log.Logger", new ProvideLoggerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.IabInterface", new ProvideIabInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", new ProvidePurchaseVerifierProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.facebook.FacebookInterface", new ProvideFacebookInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.phplogin.LoginServiceHelper", new ProvideLoginServiceHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.screenshot.ScreenshotInterface", new ProvideScreenshotInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", new TaskExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.util.PreferencesInterface", new ProvidePreferencesInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.notification.push.PushNotificationInterface", new PushNotificationInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.notification.NotificationInterface", new ProvideNotificationServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", new ProvidePayerQueryServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.file.Files", new ProvideFilesModuleProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.pepsi.PepsiInterface", new ProvidePepsiCampaignProvidesAdapter(module));
    // A qualified key puts the @Named annotation in front of the type, separated by a slash. The
    // memory and disk caches share the CacheInterface type and differ only by this name, so these
    // strings must match the ones requested in ProvideImageRepositoryProvidesAdapter.attach
    // character for character.
    map.contributeProvidesBinding("@javax.inject.Named(value=giftMemoryCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideMemoryCacheProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=giftDiskCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideDiskCacheProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=giftDownloadInterface)/net.renroria.mobile.android.image.DownloadInterface", new ProvideDownloadInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=giftImageRepo)/net.renroria.mobile.android.image.ImageRepository", new ProvideImageRepositoryProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.apptracking.AdjustInterface", new ProvideAdjustInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.util.AdjustHelper", new ProvideAdjustHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.util.OneSignalHelper", new ProvideOneSignalHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.deeplink.DeepLinkInterface", new ProvideDeepLinkInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface", new ProvideCampaignStatusServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", new ProvideUUIdInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.AutoCampaignAlarm", new ProvideAutoCampaignAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.TimeBonusAlarm", new ProvideTimeBonusAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.DailyBonusAlarm", new ProvideDailyBonusAlarmProvidesAdapter(module));
    // The key is BasicAlarm even though the module method is provideTournamentAlarm. Injection
    // sites ask by type, so they must declare BasicAlarm to receive this object.
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.BasicAlarm", new ProvideTournamentAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.util.KeyboardHeightReporter", new ProvideKeyboardHeightReporterProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", new ProvideAndroidUtilsInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.auth.GuestLoginBackend", new ProvideGuestLoginBackendProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", new ProvideGooglePlayLoginServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gdpr.GDPRServiceInterface", new ProvideGDPRServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", new ProvideGDPRPinServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.ExchangeTicketItemAlarm", new ProvideExchangeTicketItemAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.VideoAdAlarm", new ProvideVideoAdAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.Brilaro.notification.alarm.WatchPlayAlarm", new ProvideWatchPlayAlarmProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.prefs.IPrefs", new ProvidePrefsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.device.IDeviceData", new ProvideDeviceDataProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.builddata.IBuildData", new ProvideBuildDataProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.IMeldelixAnalytics", new ProvideMeldelixAnalyticsProvidesAdapter(module));
    // DownloadPartnerImage lives in this package, so it needs no import. Its adapter depends on
    // ImageRepository, SessionLogger and Logger.
    map.contributeProvidesBinding("net.renroria.Brilaro.DownloadPartnerImage", new ProvideDownloadPartnerImageProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.eos.IEOS", new ProvideEOSProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ccpa.ICCPA", new ProvideCCPAProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ccpa.cache.ICCPACache", new ProvideCCPACacheProvidesAdapter(module));
  }

  /**
   * Provides Logger straight from module.provideLogger(). With no dependencies, it overrides
   * neither attach nor getDependencies, so the superclass versions apply.
   */
  public static final class ProvideLoggerProvidesAdapter extends ProvidesBinding<Logger> implements Provider<Logger> {
    private final BrilaroPlusDaggerModule module;

    public ProvideLoggerProvidesAdapter(BrilaroPlusDaggerModule module) {
      // The true flag marks the binding as a singleton, so the graph keeps the first Logger it
      // builds and every dependent shares it. The last two strings name the module class and
      // method, and they are used only to describe this binding in diagnostics.
      super("net.renroria.mobile.android.log.Logger", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideLogger");
      this.module = module;
      // Non-library, so if nothing in the graph reaches Logger, full-graph validation can report
      // it as unused rather than ignoring it.
      setLibrary(false);
    }

    /**
     * Reached only after linking. Because of the singleton flag, the graph normally calls this
     * once and caches the result.
     */
    @Override public Logger get() {
      return module.provideLogger();
    }
  }

  /**
   * Builds IabInterface from eight dependencies. Logger, PurchaseVerifierInterface,
   * TaskExecutorInterface and PreferencesInterface are contributed by this module. Bus,
   * SessionLogger, ApplicationBuildInterface and HttpRequestInterface must come from elsewhere in
   * the graph.
   */
  public static final class ProvideIabInterfaceProvidesAdapter extends ProvidesBinding<IabInterface> implements Provider<IabInterface> {
    private final BrilaroPlusDaggerModule module;
    /**
     * Every Binding field stays null until attach runs, so calling get() before the linker has
     * attached this adapter throws a NullPointerException.
     */
    private Binding<Bus> bus;
    private Binding<Logger> logger;
    private Binding<SessionLogger> sessionLogger;
    private Binding<PurchaseVerifierInterface> purchaseVerifier;
    private Binding<ApplicationBuildInterface> applicationBuildInterface;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<PreferencesInterface> preferencesInterface;

    public ProvideIabInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.inappbilling.IabInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideIabInterface");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Called by the linker during linking. requestBinding may hand back a binding that is not yet
     * linked itself, and the linker finishes linking it before any get() reaches it. Passing
     * BrilaroPlusDaggerModule.class records the requester, so a missing key is reported against
     * this module.
     */
    @Override public void attach(Linker linker) {
      // The cast is unchecked, because only the key string decides which binding is returned. If a
      // key named a type different from the field's, the mismatch would surface only when the
      // value reaches the module method.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      purchaseVerifier = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      applicationBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    /**
     * Every binding read by get() goes into the first set, so validation and cycle checks see all
     * eight edges. injectMembers stays untouched because this adapter injects no fields into what
     * it returns.
     */
    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(bus);
      get.add(logger);
      get.add(sessionLogger);
      get.add(purchaseVerifier);
      get.add(applicationBuildInterface);
      get.add(httpRequestInterface);
      get.add(taskExecutor);
      get.add(preferencesInterface);
    }

    /**
     * Arguments follow provideIabInterface's parameter order exactly. The module method receives
     * values rather than providers, so all eight dependencies are obtained before it starts.
     */
    @Override public IabInterface get() {
      return module.provideIabInterface(bus.get(), logger.get(), sessionLogger.get(), purchaseVerifier.get(), applicationBuildInterface.get(), httpRequestInterface.get(), taskExecutor.get(), preferencesInterface.get());
    }
  }

  /**
   * Supplies PurchaseVerifierInterface under the same key that ProvideIabInterfaceProvidesAdapter
   * requests. That makes it an in-module dependency of IabInterface, built from Logger and
   * HttpRequestInterface.
   */
  public static final class ProvidePurchaseVerifierProvidesAdapter extends ProvidesBinding<PurchaseVerifierInterface> implements Provider<PurchaseVerifierInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvidePurchaseVerifierProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "providePurchaseVerifier");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    /**
     * Lists both dependencies so that validation follows the path from IabInterface through this
     * binding down to Logger.
     */
    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(httpRequestInterface);
    }

    @Override public PurchaseVerifierInterface get() {
      return module.providePurchaseVerifier(logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * FacebookInterface takes Bus, Logger, TaskExecutorInterface and SessionLogger. Only Logger and
   * TaskExecutorInterface are contributed here, and TaskExecutorInterface itself requests Logger,
   * so linking reaches Logger along two paths while the singleton flag keeps one instance.
   */
  public static final class ProvideFacebookInterfaceProvidesAdapter extends ProvidesBinding<FacebookInterface> implements Provider<FacebookInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Bus> bus;
    private Binding<Logger> logger;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<SessionLogger> sessionLogger;

    public ProvideFacebookInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.facebook.FacebookInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideFacebookInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(bus);
      get.add(logger);
      get.add(taskExecutor);
      get.add(sessionLogger);
    }

    /**
     * The argument order is bus, logger, taskExecutor, sessionLogger, matching
     * provideFacebookInterface. This differs from the IabInterface order, so each adapter has to
     * follow its own module method.
     */
    @Override public FacebookInterface get() {
      return module.provideFacebookInterface(bus.get(), logger.get(), taskExecutor.get(), sessionLogger.get());
    }
  }

  /**
   * Builds LoginServiceHelper from Logger, HttpRequestInterface and PreferencesInterface.
   * PreferencesInterface also depends on Logger, so the shared Logger singleton is reached twice
   * during linking.
   */
  public static final class ProvideLoginServiceHelperProvidesAdapter extends ProvidesBinding<LoginServiceHelper> implements Provider<LoginServiceHelper> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<PreferencesInterface> preferencesInterface;

    public ProvideLoginServiceHelperProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.phplogin.LoginServiceHelper", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideLoginServiceHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(httpRequestInterface);
      get.add(preferencesInterface);
    }

    @Override public LoginServiceHelper get() {
      return module.provideLoginServiceHelper(logger.get(), httpRequestInterface.get(), preferencesInterface.get());
    }
  }

  /**
   * The field names httpInterface and fileModule differ from other adapters' names for the same
   * keys. Only the key strings decide which bindings are fetched. Files comes from
   * ProvideFilesModuleProvidesAdapter below, which needs nothing.
   */
  public static final class ProvideScreenshotInterfaceProvidesAdapter extends ProvidesBinding<ScreenshotInterface> implements Provider<ScreenshotInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpInterface;
    private Binding<Files> fileModule;

    public ProvideScreenshotInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.screenshot.ScreenshotInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideScreenshotInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(httpInterface);
      get.add(fileModule);
    }

    /**
     * Passes Logger, HttpRequestInterface and Files to provideScreenshotInterface in that order.
     */
    @Override public ScreenshotInterface get() {
      return module.provideScreenshotInterface(logger.get(), httpInterface.get(), fileModule.get());
    }
  }

  /**
   * The module method here is named taskExecutor, with no provide prefix. The fourth super
   * argument repeats that name purely for diagnostics, so renaming the method without updating the
   * string only affects error messages.
   */
  public static final class TaskExecutorProvidesAdapter extends ProvidesBinding<TaskExecutorInterface> implements Provider<TaskExecutorInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;

    public TaskExecutorProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.common.util.TaskExecutorInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "taskExecutor");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
    }

    /**
     * This one TaskExecutorInterface, built from Logger, is shared by the IabInterface,
     * FacebookInterface and ImageRepository adapters, which request it by key.
     */
    @Override public TaskExecutorInterface get() {
      return module.taskExecutor(logger.get());
    }
  }

  /**
   * PreferencesInterface is requested by five adapters here: IabInterface, LoginServiceHelper,
   * PushNotificationInterface, PayerQueryService and AdjustInterface. A change to its key string
   * must be mirrored in each of their attach methods.
   */
  public static final class ProvidePreferencesInterfaceProvidesAdapter extends ProvidesBinding<PreferencesInterface> implements Provider<PreferencesInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;

    public ProvidePreferencesInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.common.util.PreferencesInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "providePreferencesInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
    }

    @Override public PreferencesInterface get() {
      return module.providePreferencesInterface(logger.get());
    }
  }

  /**
   * Neither the adapter nor the module method uses the provide prefix, but the binding key is
   * still the full PushNotificationInterface type name. It depends on Logger, PreferencesInterface
   * and ApplicationBuildInterface.
   */
  public static final class PushNotificationInterfaceProvidesAdapter extends ProvidesBinding<PushNotificationInterface> implements Provider<PushNotificationInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<ApplicationBuildInterface> applicationBuildInterface;

    public PushNotificationInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.notification.push.PushNotificationInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "pushNotificationInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      applicationBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(preferencesInterface);
      get.add(applicationBuildInterface);
    }

    @Override public PushNotificationInterface get() {
      return module.pushNotificationInterface(logger.get(), preferencesInterface.get(), applicationBuildInterface.get());
    }
  }

  /**
   * The key is NotificationInterface while the module method is provideNotificationService.
   * Consumers ask for the interface type, not the method name.
   */
  public static final class ProvideNotificationServiceProvidesAdapter extends ProvidesBinding<NotificationInterface> implements Provider<NotificationInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideNotificationServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.notification.NotificationInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideNotificationService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(httpRequestInterface);
    }

    @Override public NotificationInterface get() {
      return module.provideNotificationService(logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * Unlike most adapters, the dependencies here run HttpRequestInterface, preferences, then
   * Logger. get() passes them positionally, so this order must track providePayerQueryService's
   * parameters.
   */
  public static final class ProvidePayerQueryServiceProvidesAdapter extends ProvidesBinding<PayerQueryService> implements Provider<PayerQueryService> {
    private final BrilaroPlusDaggerModule module;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<PreferencesInterface> preferences;
    private Binding<Logger> logger;

    public ProvidePayerQueryServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "providePayerQueryService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(httpRequestInterface);
      get.add(preferences);
      get.add(logger);
    }

    /**
     * If the order of providePayerQueryService's parameters ever changes, this call has to change
     * with it. Mixing up the three distinct types would fail to compile rather than pass a wrong
     * value.
     */
    @Override public PayerQueryService get() {
      return module.providePayerQueryService(httpRequestInterface.get(), preferences.get(), logger.get());
    }
  }

  /**
   * Provides Files with no dependencies. ProvideScreenshotInterfaceProvidesAdapter and
   * ProvideDiskCacheProvidesAdapter both request it, and the singleton flag makes them share one
   * instance.
   */
  public static final class ProvideFilesModuleProvidesAdapter extends ProvidesBinding<Files> implements Provider<Files> {
    private final BrilaroPlusDaggerModule module;

    public ProvideFilesModuleProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.file.Files", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideFilesModule");
      this.module = module;
      setLibrary(false);
    }

    @Override public Files get() {
      return module.provideFilesModule();
    }
  }

  /**
   * Builds the interface at this key from Logger, held in a field named log, and
   * HttpRequestInterface.
   */
  public static final class ProvidePepsiCampaignProvidesAdapter extends ProvidesBinding<PepsiInterface> implements Provider<PepsiInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> log;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvidePepsiCampaignProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.pepsi.PepsiInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "providePepsiCampaign");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(log);
      get.add(httpRequestInterface);
    }

    @Override public PepsiInterface get() {
      return module.providePepsiCampaign(log.get(), httpRequestInterface.get());
    }
  }

  /**
   * Provides the CacheInterface qualified as giftMemoryCache. Unlike the disk cache, it asks the
   * graph for nothing, so module.provideMemoryCache() builds it alone.
   */
  public static final class ProvideMemoryCacheProvidesAdapter extends ProvidesBinding<CacheInterface> implements Provider<CacheInterface> {
    private final BrilaroPlusDaggerModule module;

    public ProvideMemoryCacheProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("@javax.inject.Named(value=giftMemoryCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideMemoryCache");
      this.module = module;
      setLibrary(false);
    }

    @Override public CacheInterface get() {
      return module.provideMemoryCache();
    }
  }

  /**
   * The giftDiskCache binding depends on ApplicationBuildInterface, Logger and Files. Logger and
   * Files are bound in this module, while ApplicationBuildInterface is not.
   */
  public static final class ProvideDiskCacheProvidesAdapter extends ProvidesBinding<CacheInterface> implements Provider<CacheInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<Logger> log;
    private Binding<Files> fileModule;

    public ProvideDiskCacheProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("@javax.inject.Named(value=giftDiskCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDiskCache");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(buildInterface);
      get.add(log);
      get.add(fileModule);
    }

    /**
     * Passes buildInterface, log and fileModule to provideDiskCache in that order.
     */
    @Override public CacheInterface get() {
      return module.provideDiskCache(buildInterface.get(), log.get(), fileModule.get());
    }
  }

  public static final class ProvideDownloadInterfaceProvidesAdapter extends ProvidesBinding<DownloadInterface> implements Provider<DownloadInterface> {
    private final BrilaroPlusDaggerModule module;

    public ProvideDownloadInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("@javax.inject.Named(value=giftDownloadInterface)/net.renroria.mobile.android.image.DownloadInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDownloadInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public DownloadInterface get() {
      return module.provideDownloadInterface();
    }
  }

  /**
   * Assembles the ImageRepository qualified as giftImageRepo. Three of its inputs are the
   * gift-qualified image bindings registered in this module, and the others are Bus, Logger and
   * TaskExecutorInterface.
   */
  public static final class ProvideImageRepositoryProvidesAdapter extends ProvidesBinding<ImageRepository> implements Provider<ImageRepository> {
    private final BrilaroPlusDaggerModule module;
    private Binding<CacheInterface> memoryCache;
    private Binding<CacheInterface> diskCache;
    private Binding<DownloadInterface> downloadInterface;
    private Binding<Bus> bus;
    private Binding<Logger> log;
    private Binding<TaskExecutorInterface> taskExecutor;

    public ProvideImageRepositoryProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("@javax.inject.Named(value=giftImageRepo)/net.renroria.mobile.android.image.ImageRepository", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideImageRepository");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // memoryCache and diskCache share the type Binding<CacheInterface>, and only the qualifier
      // in the key separates them. Swapping these two strings would still compile and would hand
      // each cache to the wrong parameter.
      memoryCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=giftMemoryCache)/net.renroria.mobile.android.image.CacheInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      diskCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=giftDiskCache)/net.renroria.mobile.android.image.CacheInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      downloadInterface = (Binding<DownloadInterface>) linker.requestBinding("@javax.inject.Named(value=giftDownloadInterface)/net.renroria.mobile.android.image.DownloadInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    /**
     * Reporting all six lets validation walk into both caches and the download interface, and
     * through the disk cache on to Files and ApplicationBuildInterface.
     */
    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(memoryCache);
      get.add(diskCache);
      get.add(downloadInterface);
      get.add(bus);
      get.add(log);
      get.add(taskExecutor);
    }

    @Override public ImageRepository get() {
      // memoryCache.get() comes before diskCache.get(), matching provideImageRepository's
      // parameters. Because both have the CacheInterface type, the compiler cannot catch a swap.
      return module.provideImageRepository(memoryCache.get(), diskCache.get(), downloadInterface.get(), bus.get(), log.get(), taskExecutor.get());
    }
  }

  /**
   * AdjustInterface needs Logger, PreferencesInterface and UUIdInterface. UUIdInterface comes from
   * ProvideUUIdInterfaceProvidesAdapter, which needs nothing, so all three resolve inside this
   * module.
   */
  public static final class ProvideAdjustInterfaceProvidesAdapter extends ProvidesBinding<AdjustInterface> implements Provider<AdjustInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> log;
    private Binding<PreferencesInterface> preferencesInterface;
    /**
     * Named uUId, but the key below still decides which binding this field holds.
     */
    private Binding<UUIdInterface> uUId;

    public ProvideAdjustInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.apptracking.AdjustInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideAdjustInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      uUId = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(log);
      get.add(preferencesInterface);
      get.add(uUId);
    }

    @Override public AdjustInterface get() {
      return module.provideAdjustInterface(log.get(), preferencesInterface.get(), uUId.get());
    }
  }

  /**
   * Wraps AdjustInterface. The chain runs from AdjustHelper to AdjustInterface, and from there to
   * Logger, PreferencesInterface and UUIdInterface, so all of these are built before
   * provideAdjustHelper runs.
   */
  public static final class ProvideAdjustHelperProvidesAdapter extends ProvidesBinding<AdjustHelper> implements Provider<AdjustHelper> {
    private final BrilaroPlusDaggerModule module;
    private Binding<AdjustInterface> adjustInterface;

    public ProvideAdjustHelperProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.util.AdjustHelper", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideAdjustHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      adjustInterface = (Binding<AdjustInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.AdjustInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(adjustInterface);
    }

    /**
     * Receives the shared AdjustInterface instance, because that binding is flagged as a
     * singleton.
     */
    @Override public AdjustHelper get() {
      return module.provideAdjustHelper(adjustInterface.get());
    }
  }

  /**
   * Builds OneSignalHelper from Logger and ApplicationBuildInterface. The field named build holds
   * the ApplicationBuildInterface binding.
   */
  public static final class ProvideOneSignalHelperProvidesAdapter extends ProvidesBinding<OneSignalHelper> implements Provider<OneSignalHelper> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<ApplicationBuildInterface> build;

    public ProvideOneSignalHelperProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.util.OneSignalHelper", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideOneSignalHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      build = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(build);
    }

    @Override public OneSignalHelper get() {
      return module.provideOneSignalHelper(logger.get(), build.get());
    }
  }

  /**
   * DeepLinkInterface needs only Logger.
   */
  public static final class ProvideDeepLinkInterfaceProvidesAdapter extends ProvidesBinding<DeepLinkInterface> implements Provider<DeepLinkInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;

    public ProvideDeepLinkInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.deeplink.DeepLinkInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDeepLinkInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
    }

    @Override public DeepLinkInterface get() {
      return module.provideDeepLinkInterface(logger.get());
    }
  }

  /**
   * The key is CampaignStatusInterface while the method is provideCampaignStatusService. It is
   * built from Logger and HttpRequestInterface.
   */
  public static final class ProvideCampaignStatusServiceProvidesAdapter extends ProvidesBinding<CampaignStatusInterface> implements Provider<CampaignStatusInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideCampaignStatusServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideCampaignStatusService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(httpRequestInterface);
    }

    @Override public CampaignStatusInterface get() {
      return module.provideCampaignStatusService(logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * Provides UUIdInterface with no dependencies. ProvideAdjustInterfaceProvidesAdapter is the only
   * adapter here that requests it.
   */
  public static final class ProvideUUIdInterfaceProvidesAdapter extends ProvidesBinding<UUIdInterface> implements Provider<UUIdInterface> {
    private final BrilaroPlusDaggerModule module;

    public ProvideUUIdInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.common.uuid.UUIdInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideUUIdInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public UUIdInterface get() {
      return module.provideUUIdInterface();
    }
  }

  /**
   * The alarm adapters that follow need nothing from the graph. Each get() simply calls its
   * no-argument module method, and the singleton flag keeps one alarm object per type.
   */
  public static final class ProvideAutoCampaignAlarmProvidesAdapter extends ProvidesBinding<AutoCampaignAlarm> implements Provider<AutoCampaignAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideAutoCampaignAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.AutoCampaignAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideAutoCampaignAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public AutoCampaignAlarm get() {
      return module.provideAutoCampaignAlarm();
    }
  }

  public static final class ProvideTimeBonusAlarmProvidesAdapter extends ProvidesBinding<TimeBonusAlarm> implements Provider<TimeBonusAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideTimeBonusAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.TimeBonusAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideTimeBonusAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public TimeBonusAlarm get() {
      return module.provideTimeBonusAlarm();
    }
  }

  public static final class ProvideDailyBonusAlarmProvidesAdapter extends ProvidesBinding<DailyBonusAlarm> implements Provider<DailyBonusAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideDailyBonusAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.DailyBonusAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDailyBonusAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public DailyBonusAlarm get() {
      return module.provideDailyBonusAlarm();
    }
  }

  /**
   * Despite the class and method names, this adapter is registered and typed as BasicAlarm, so
   * only injection points declaring BasicAlarm receive it.
   */
  public static final class ProvideTournamentAlarmProvidesAdapter extends ProvidesBinding<BasicAlarm> implements Provider<BasicAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideTournamentAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.BasicAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideTournamentAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public BasicAlarm get() {
      return module.provideTournamentAlarm();
    }
  }

  /**
   * KeyboardHeightReporter takes only Logger, which the field named log holds.
   */
  public static final class ProvideKeyboardHeightReporterProvidesAdapter extends ProvidesBinding<KeyboardHeightReporter> implements Provider<KeyboardHeightReporter> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> log;

    public ProvideKeyboardHeightReporterProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.util.KeyboardHeightReporter", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideKeyboardHeightReporter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(log);
    }

    @Override public KeyboardHeightReporter get() {
      return module.provideKeyboardHeightReporter(log.get());
    }
  }

  /**
   * AndroidUtilsInterface is built from Logger and ApplicationBuildInterface.
   * ProvideCCPAProvidesAdapter requests it by key, which makes it part of the CCPA dependency
   * chain.
   */
  public static final class ProvideAndroidUtilsInterfaceProvidesAdapter extends ProvidesBinding<AndroidUtilsInterface> implements Provider<AndroidUtilsInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;
    private Binding<ApplicationBuildInterface> applicationBuildInterface;

    public ProvideAndroidUtilsInterfaceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.common.util.AndroidUtilsInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideAndroidUtilsInterface");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      applicationBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
      get.add(applicationBuildInterface);
    }

    @Override public AndroidUtilsInterface get() {
      return module.provideAndroidUtilsInterface(logger.get(), applicationBuildInterface.get());
    }
  }

  /**
   * GuestLoginBackend takes HttpRequestInterface, held in a field named http, and Logger, passed
   * in that order.
   */
  public static final class ProvideGuestLoginBackendProvidesAdapter extends ProvidesBinding<GuestLoginBackend> implements Provider<GuestLoginBackend> {
    private final BrilaroPlusDaggerModule module;
    private Binding<HttpRequestInterface> http;
    private Binding<Logger> logger;

    public ProvideGuestLoginBackendProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.auth.GuestLoginBackend", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideGuestLoginBackend");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      http = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(http);
      get.add(logger);
    }

    @Override public GuestLoginBackend get() {
      return module.provideGuestLoginBackend(http.get(), logger.get());
    }
  }

  /**
   * The key is GpgsLoginInterface while the method is provideGooglePlayLoginService. It asks the
   * graph for nothing.
   */
  public static final class ProvideGooglePlayLoginServiceProvidesAdapter extends ProvidesBinding<GpgsLoginInterface> implements Provider<GpgsLoginInterface> {
    private final BrilaroPlusDaggerModule module;

    public ProvideGooglePlayLoginServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideGooglePlayLoginService");
      this.module = module;
      setLibrary(false);
    }

    @Override public GpgsLoginInterface get() {
      return module.provideGooglePlayLoginService();
    }
  }

  /**
   * GDPRServiceInterface depends only on GDPRPinInterface, which
   * ProvideGDPRPinServiceProvidesAdapter contributes. That puts the pin service,
   * HttpRequestInterface and Logger all beneath it.
   */
  public static final class ProvideGDPRServiceProvidesAdapter extends ProvidesBinding<GDPRServiceInterface> implements Provider<GDPRServiceInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<GDPRPinInterface> pinService;

    public ProvideGDPRServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.gdpr.GDPRServiceInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideGDPRService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      pinService = (Binding<GDPRPinInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(pinService);
    }

    @Override public GDPRServiceInterface get() {
      return module.provideGDPRService(pinService.get());
    }
  }

  /**
   * The GDPRPinInterface built here is shared by the GDPR service and CCPA adapters, both of which
   * request this key.
   */
  public static final class ProvideGDPRPinServiceProvidesAdapter extends ProvidesBinding<GDPRPinInterface> implements Provider<GDPRPinInterface> {
    private final BrilaroPlusDaggerModule module;
    private Binding<HttpRequestInterface> httpRequest;
    private Binding<Logger> log;

    public ProvideGDPRPinServiceProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideGDPRPinService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpRequest = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(httpRequest);
      get.add(log);
    }

    /**
     * Passes httpRequest before log, matching provideGDPRPinService's parameter order.
     */
    @Override public GDPRPinInterface get() {
      return module.provideGDPRPinService(httpRequest.get(), log.get());
    }
  }

  /**
   * Provides ExchangeTicketItemAlarm with no dependencies, as the other alarm adapters do.
   */
  public static final class ProvideExchangeTicketItemAlarmProvidesAdapter extends ProvidesBinding<ExchangeTicketItemAlarm> implements Provider<ExchangeTicketItemAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideExchangeTicketItemAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.ExchangeTicketItemAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideExchangeTicketItemAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public ExchangeTicketItemAlarm get() {
      return module.provideExchangeTicketItemAlarm();
    }
  }

  public static final class ProvideVideoAdAlarmProvidesAdapter extends ProvidesBinding<VideoAdAlarm> implements Provider<VideoAdAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideVideoAdAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.VideoAdAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideVideoAdAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public VideoAdAlarm get() {
      return module.provideVideoAdAlarm();
    }
  }

  /**
   * Provides WatchPlayAlarm with no dependencies.
   */
  public static final class ProvideWatchPlayAlarmProvidesAdapter extends ProvidesBinding<WatchPlayAlarm> implements Provider<WatchPlayAlarm> {
    private final BrilaroPlusDaggerModule module;

    public ProvideWatchPlayAlarmProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.notification.alarm.WatchPlayAlarm", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideWatchPlayAlarm");
      this.module = module;
      setLibrary(false);
    }

    @Override public WatchPlayAlarm get() {
      return module.provideWatchPlayAlarm();
    }
  }

  /**
   * IPrefs is a separate key from PreferencesInterface. Requests for one never resolve to the
   * other, even if the same object stands behind both.
   */
  public static final class ProvidePrefsProvidesAdapter extends ProvidesBinding<IPrefs> implements Provider<IPrefs> {
    private final BrilaroPlusDaggerModule module;

    public ProvidePrefsProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ztrack.prefs.IPrefs", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "providePrefs");
      this.module = module;
      setLibrary(false);
    }

    @Override public IPrefs get() {
      return module.providePrefs();
    }
  }

  /**
   * IDeviceData has no dependencies and is consumed by the analytics adapter below.
   */
  public static final class ProvideDeviceDataProvidesAdapter extends ProvidesBinding<IDeviceData> implements Provider<IDeviceData> {
    private final BrilaroPlusDaggerModule module;

    public ProvideDeviceDataProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ztrack.device.IDeviceData", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDeviceData");
      this.module = module;
      setLibrary(false);
    }

    @Override public IDeviceData get() {
      return module.provideDeviceData();
    }
  }

  /**
   * IBuildData is keyed separately from ApplicationBuildInterface. The analytics adapter requests
   * this key, not ApplicationBuildInterface.
   */
  public static final class ProvideBuildDataProvidesAdapter extends ProvidesBinding<IBuildData> implements Provider<IBuildData> {
    private final BrilaroPlusDaggerModule module;

    public ProvideBuildDataProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ztrack.builddata.IBuildData", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideBuildData");
      this.module = module;
      setLibrary(false);
    }

    @Override public IBuildData get() {
      return module.provideBuildData();
    }
  }

  /**
   * The analytics binding is built only from IPrefs, IDeviceData and IBuildData. All three are
   * contributed by this module with no further dependencies, so none of its inputs reach Logger.
   */
  public static final class ProvideMeldelixAnalyticsProvidesAdapter extends ProvidesBinding<IMeldelixAnalytics> implements Provider<IMeldelixAnalytics> {
    private final BrilaroPlusDaggerModule module;
    private Binding<IPrefs> prefs;
    private Binding<IDeviceData> deviceData;
    private Binding<IBuildData> buildData;

    public ProvideMeldelixAnalyticsProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ztrack.IMeldelixAnalytics", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideMeldelixAnalytics");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      prefs = (Binding<IPrefs>) linker.requestBinding("net.renroria.mobile.android.ztrack.prefs.IPrefs", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      deviceData = (Binding<IDeviceData>) linker.requestBinding("net.renroria.mobile.android.ztrack.device.IDeviceData", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      buildData = (Binding<IBuildData>) linker.requestBinding("net.renroria.mobile.android.ztrack.builddata.IBuildData", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(prefs);
      get.add(deviceData);
      get.add(buildData);
    }

    @Override public IMeldelixAnalytics get() {
      return module.provideMeldelixAnalytics(prefs.get(), deviceData.get(), buildData.get());
    }
  }

  /**
   * DownloadPartnerImage combines an ImageRepository with SessionLogger and Logger. Only Logger is
   * contributed by getBindings here.
   */
  public static final class ProvideDownloadPartnerImageProvidesAdapter extends ProvidesBinding<DownloadPartnerImage> implements Provider<DownloadPartnerImage> {
    private final BrilaroPlusDaggerModule module;
    private Binding<ImageRepository> imageRepository;
    private Binding<SessionLogger> sessionLogger;
    private Binding<Logger> logger;

    public ProvideDownloadPartnerImageProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.Brilaro.DownloadPartnerImage", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideDownloadPartnerImage");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // This key has no qualifier, so it does not match the ImageRepository registered here under
      // @Named(value=giftImageRepo). The linker looks it up under the plain type name instead.
      imageRepository = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(imageRepository);
      get.add(sessionLogger);
      get.add(logger);
    }

    /**
     * Passes imageRepository, sessionLogger and logger in that order.
     */
    @Override public DownloadPartnerImage get() {
      return module.provideDownloadPartnerImage(imageRepository.get(), sessionLogger.get(), logger.get());
    }
  }

  /**
   * IEOS is built from HttpRequestInterface, held in the field named http, and Logger.
   */
  public static final class ProvideEOSProvidesAdapter extends ProvidesBinding<IEOS> implements Provider<IEOS> {
    private final BrilaroPlusDaggerModule module;
    private Binding<HttpRequestInterface> http;
    private Binding<Logger> logger;

    public ProvideEOSProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.eos.IEOS", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideEOS");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      http = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(http);
      get.add(logger);
    }

    @Override public IEOS get() {
      return module.provideEOS(http.get(), logger.get());
    }
  }

  /**
   * ICCPA has four dependencies: ICCPACache, GDPRPinInterface, AndroidUtilsInterface and Logger,
   * all contributed in this module. Through them it also reaches HttpRequestInterface and
   * ApplicationBuildInterface, which are not.
   */
  public static final class ProvideCCPAProvidesAdapter extends ProvidesBinding<ICCPA> implements Provider<ICCPA> {
    private final BrilaroPlusDaggerModule module;
    private Binding<ICCPACache> cache;
    private Binding<GDPRPinInterface> pinService;
    private Binding<AndroidUtilsInterface> androidUtils;
    private Binding<Logger> logger;

    public ProvideCCPAProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ccpa.ICCPA", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideCCPA");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      cache = (Binding<ICCPACache>) linker.requestBinding("net.renroria.mobile.android.ccpa.cache.ICCPACache", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      pinService = (Binding<GDPRPinInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      androidUtils = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(cache);
      get.add(pinService);
      get.add(androidUtils);
      get.add(logger);
    }

    @Override public ICCPA get() {
      // The argument order is cache, pinService, androidUtils, logger, matching provideCCPA. All
      // four types differ, so a swap would fail to compile.
      return module.provideCCPA(cache.get(), pinService.get(), androidUtils.get(), logger.get());
    }
  }

  /**
   * ICCPACache needs only Logger. ProvideCCPAProvidesAdapter is its only requester in this module.
   */
  public static final class ProvideCCPACacheProvidesAdapter extends ProvidesBinding<ICCPACache> implements Provider<ICCPACache> {
    private final BrilaroPlusDaggerModule module;
    private Binding<Logger> logger;

    public ProvideCCPACacheProvidesAdapter(BrilaroPlusDaggerModule module) {
      super("net.renroria.mobile.android.ccpa.cache.ICCPACache", true, "net.renroria.Brilaro.BrilaroPlusDaggerModule", "provideCCPACache");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BrilaroPlusDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(logger);
    }

    @Override public ICCPACache get() {
      return module.provideCCPACache(logger.get());
    }
  }
}
