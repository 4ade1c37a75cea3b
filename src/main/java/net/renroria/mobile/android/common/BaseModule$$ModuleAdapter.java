/*
 * Registers each provider method of BaseModule with Dagger's runtime graph, using one binding
 * class per method. The constructor hands the module's metadata to ModuleAdapter: the
 * members-injection keys, the included NetModule, and the library and incomplete flags.
 * getBindings then maps each string key to a binding that holds the shared module instance. For a
 * binding with parameters, the linker first calls attach to look up one Binding per parameter key,
 * then getDependencies reports those bindings so the graph can be checked. Finally get pulls each
 * dependency's value and passes them to the matching BaseModule method. A key is the type's full
 * name, prefixed by "@javax.inject.Named(value=...)/" when the type is qualified, so a requested
 * key must match the contributed key character for character.
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetModule;

/**
 * A manifest of {@code Provides} methods for {@link BaseModule}.
 */
public final class BaseModule$$ModuleAdapter extends ModuleAdapter<BaseModule> {
    private static final String[] INJECTS = { "members/com.squareup.otto.Bus", "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", };
    /**
     * Empty, so no class gets static field injection from this module.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};
    /**
     * NetModule is loaded with this module whenever this module is in a graph, so its bindings can
     * satisfy keys requested here.
     */
    private static final Class<?>[] INCLUDES = { NetModule.class, };

    public BaseModule$$ModuleAdapter() {
        // The flags mirror the @Module annotation. The module does not override other bindings. It
        // is incomplete, so keys it never contributes, such as HttpRequestInterface, may be bound
        // by other modules. It is a library, so providers nobody uses are not reported as errors.
        super(BaseModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
    }

    /**
     * The runtime calls this when no module instance is supplied; the instance returned is the one
     * getBindings then shares across every binding it creates.
     */
    @Override public BaseModule newModule() {
        return new BaseModule();
    }

    /**
     * Contributes seventeen bindings, one per provider method, each wrapping the same module
     * instance. Dependencies between them are resolved later by key in attach, not by their order
     * here.
     */
    @Override public void getBindings(BindingsGroup map, BaseModule module) {
        map.contributeProvidesBinding("net.renroria.mobile.android.log.session.SessionLogger", new ProvideSessionLoggerProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.log.Logger", new ProvideLoggerProvidesAdapter(module));
        map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
        // This line and the next both bind TaskExecutorInterface. The Named prefix makes them
        // distinct keys, so a request for the plain key never receives the single-thread executor,
        // and the reverse holds too.
        map.contributeProvidesBinding("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", new SingleThreadTaskExecutorProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", new TaskExecutorProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.IabFactoryInterface", new IabFactoryInterfaceProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.crypto.CryptInterface", new ProvideCrypticInterfaceProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", new ProvideBuildInterfaceProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.image.ImageRepository", new ProvideImageRepositoryProvidesAdapter(module));
        // The memoryCache and diskCache keys both produce a CacheInterface. Only the Named value
        // tells them apart, and ImageRepository requests each one by its full key.
        map.contributeProvidesBinding("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideMemoryCacheProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideDiskCacheProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.image.DownloadInterface", new ProvideDownloadInterfaceProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.image.ImageDownloadInterface", new ProvideImageDownloadInterfaceProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", new ProvidePurchaseVerifierProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.net.HttpRequestHelper", new ProvideHttpRequestHelperProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.file.Files", new ProvideFileModuleProvidesAdapter(module));
        map.contributeProvidesBinding("net.renroria.mobile.android.common.util.PreferencesInterface", new ProvidePrefencesInterfaceProvidesAdapter(module));
    }

    /**
     * Builds the SessionLogger from the Logger, the named single-thread executor and Files. The
     * three Binding fields stay null until attach runs, so get must not be called before the graph
     * is linked.
     */
    public static final class ProvideSessionLoggerProvidesAdapter extends ProvidesBinding<SessionLogger> implements Provider<SessionLogger> {
        private final BaseModule module;
        private Binding<Logger> logger;
        private Binding<TaskExecutorInterface> taskExecutor;
        private Binding<Files> fileModule;

        public ProvideSessionLoggerProvidesAdapter(BaseModule module) {
            // The true argument marks the binding as a singleton, so the runtime calls
            // provideSessionLogger at most once per graph and reuses the result. The last two
            // strings name the module class and method this binding stands for. Every adapter
            // below follows the same pattern.
            super("net.renroria.mobile.android.log.session.SessionLogger", true, "net.renroria.mobile.android.common.BaseModule", "provideSessionLogger");
            this.module = module;
            // Marks the binding as coming from a library module, matching library = true, so the
            // binding is not flagged if nothing in the graph requests SessionLogger.
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
            // Requests the Named SingleThreadTaskExecutor key rather than the plain executor key
            // that ImageRepository and the billing factory use, so this logger receives the
            // single-thread instance.
            taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
            fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
        }

        /**
         * Reports the three attached bindings as provision dependencies so the graph can validate
         * and link them before get. injectMembersBindings is left untouched because nothing is
         * field-injected here.
         */
        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(logger);
            getBindings.add(taskExecutor);
            getBindings.add(fileModule);
        }

        @Override public SessionLogger get() {
            // Java evaluates the arguments left to right, so on first use this can build the
            // Logger, then the single-thread executor, then Files, before provideSessionLogger
            // runs.
            return module.provideSessionLogger(logger.get(), taskExecutor.get(), fileModule.get());
        }
    }

    /**
     * Logger has no dependencies, so this binding overrides neither attach nor getDependencies;
     * get calls the module directly.
     */
    public static final class ProvideLoggerProvidesAdapter extends ProvidesBinding<Logger> implements Provider<Logger> {
        private final BaseModule module;

        public ProvideLoggerProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.log.Logger", true, "net.renroria.mobile.android.common.BaseModule", "provideLogger");
            this.module = module;
            setLibrary(true);
        }

        /**
         * Nine other bindings in this adapter request this key in attach, so the first of them to
         * resolve creates the single DesktopLogger they all share.
         */
        @Override public Logger get() {
            return module.provideLogger();
        }
    }

    /**
     * Provides the event bus that IabFactoryInterface and ImageRepository receive. The
     * "members/com.squareup.otto.Bus" entry in INJECTS is a separate key from this provision key.
     */
    public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
        private final BaseModule module;

        public ProvideBusProvidesAdapter(BaseModule module) {
            super("com.squareup.otto.Bus", true, "net.renroria.mobile.android.common.BaseModule", "provideBus");
            this.module = module;
            setLibrary(true);
        }

        @Override public Bus get() {
            return module.provideBus();
        }
    }

    /**
     * The Named variant of TaskExecutorInterface. Its key string must stay identical to the one
     * ProvideSessionLoggerProvidesAdapter requests, or the session logger cannot be linked.
     */
    public static final class SingleThreadTaskExecutorProvidesAdapter extends ProvidesBinding<TaskExecutorInterface> implements Provider<TaskExecutorInterface> {
        private final BaseModule module;
        private Binding<Logger> log;

        public SingleThreadTaskExecutorProvidesAdapter(BaseModule module) {
            super("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", true, "net.renroria.mobile.android.common.BaseModule", "singleThreadTaskExecutor");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(log);
        }

        @Override public TaskExecutorInterface get() {
            // Passes the resolved Logger to singleThreadTaskExecutor; the singleton flag means
            // every request for the Named key gets this one executor.
            return module.singleThreadTaskExecutor(log.get());
        }
    }

    /**
     * The unqualified TaskExecutorInterface binding. ImageRepository, DownloadInterface and
     * IabFactoryInterface all request this key.
     */
    public static final class TaskExecutorProvidesAdapter extends ProvidesBinding<TaskExecutorInterface> implements Provider<TaskExecutorInterface> {
        private final BaseModule module;
        private Binding<Logger> log;

        public TaskExecutorProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.common.util.TaskExecutorInterface", true, "net.renroria.mobile.android.common.BaseModule", "taskExecutor");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(log);
        }

        @Override public TaskExecutorInterface get() {
            // One TaskExecutor is created from the shared Logger and reused for every plain-key
            // request, because the binding is a singleton.
            return module.taskExecutor(log.get());
        }
    }

    /**
     * The largest binding here, with nine dependencies. They are requested in attach, reported in
     * getDependencies and passed to get in the same order as the parameters of
     * iabFactoryInterface.
     */
    public static final class IabFactoryInterfaceProvidesAdapter extends ProvidesBinding<IabFactoryInterface> implements Provider<IabFactoryInterface> {
        private final BaseModule module;
        private Binding<Bus> bus;
        private Binding<Logger> logger;
        private Binding<PurchaseVerifierInterface> purchaseVerifierInterface;
        private Binding<SessionLogger> sessionLogger;
        private Binding<ApplicationBuildInterface> buildInterface;
        private Binding<HttpRequestInterface> httpInterface;
        private Binding<Files> fileModule;
        private Binding<TaskExecutorInterface> taskExecutor;
        private Binding<PreferencesInterface> preferences;

        public IabFactoryInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.inappbilling.IabFactoryInterface", true, "net.renroria.mobile.android.common.BaseModule", "iabFactoryInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
            logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
            purchaseVerifierInterface = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", BaseModule.class, getClass().getClassLoader());
            sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BaseModule.class, getClass().getClassLoader());
            buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
            // getBindings never contributes HttpRequestInterface, so the linker must resolve this
            // key from another module in the graph. The incomplete flag lets this module load
            // without it.
            httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BaseModule.class, getClass().getClassLoader());
            fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
            // Uses the plain executor key. The SessionLogger this factory also receives holds the
            // Named single-thread executor, so the factory ends up with access to both executors.
            taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
            preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(bus);
            getBindings.add(logger);
            getBindings.add(purchaseVerifierInterface);
            getBindings.add(sessionLogger);
            getBindings.add(buildInterface);
            getBindings.add(httpInterface);
            getBindings.add(fileModule);
            getBindings.add(taskExecutor);
            getBindings.add(preferences);
        }

        @Override public IabFactoryInterface get() {
            // Resolving sessionLogger and buildInterface can build the single-thread executor,
            // Files and PreferencesInterface as a side effect if none exist yet.
            return module.iabFactoryInterface(bus.get(), logger.get(), purchaseVerifierInterface.get(), sessionLogger.get(), buildInterface.get(), httpInterface.get(), fileModule.get(), taskExecutor.get(), preferences.get());
        }
    }

    /**
     * Binds CryptInterface, which has no dependencies. The key is the interface's name, while the
     * class and the method string use "Cryptic", and the method string must match BaseModule.
     */
    public static final class ProvideCrypticInterfaceProvidesAdapter extends ProvidesBinding<CryptInterface> implements Provider<CryptInterface> {
        private final BaseModule module;

        public ProvideCrypticInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.crypto.CryptInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideCrypticInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public CryptInterface get() {
            return module.provideCrypticInterface();
        }
    }

    public static final class ProvideBuildInterfaceProvidesAdapter extends ProvidesBinding<ApplicationBuildInterface> implements Provider<ApplicationBuildInterface> {
        private final BaseModule module;
        private Binding<PreferencesInterface> preferences;

        public ProvideBuildInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideBuildInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // ApplicationBuildInterface depends on PreferencesInterface, which itself depends on
            // Logger. The first get therefore builds the Logger, then preferences, then the build
            // object.
            preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(preferences);
        }

        @Override public ApplicationBuildInterface get() {
            return module.provideBuildInterface(preferences.get());
        }
    }

    /**
     * Has six dependencies, including both named caches. taskDownload resolves through
     * DownloadInterface to ImageDownloadInterface and then to HttpRequestInterface, so an
     * ImageRepository cannot be built unless that last key is bound somewhere in the graph.
     */
    public static final class ProvideImageRepositoryProvidesAdapter extends ProvidesBinding<ImageRepository> implements Provider<ImageRepository> {
        private final BaseModule module;
        private Binding<TaskExecutorInterface> taskExecutor;
        private Binding<CacheInterface> memoryCache;
        private Binding<CacheInterface> diskCache;
        private Binding<DownloadInterface> taskDownload;
        private Binding<Bus> bus;
        private Binding<Logger> log;

        public ProvideImageRepositoryProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.image.ImageRepository", true, "net.renroria.mobile.android.common.BaseModule", "provideImageRepository");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
            // The two cache keys differ only in their Named value. Swapping the strings would hand
            // ImageRepository the disk cache where it expects the memory cache, and the reverse,
            // with no type error, because both are CacheInterface.
            memoryCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", BaseModule.class, getClass().getClassLoader());
            diskCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", BaseModule.class, getClass().getClassLoader());
            taskDownload = (Binding<DownloadInterface>) linker.requestBinding("net.renroria.mobile.android.image.DownloadInterface", BaseModule.class, getClass().getClassLoader());
            bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(taskExecutor);
            getBindings.add(memoryCache);
            getBindings.add(diskCache);
            getBindings.add(taskDownload);
            getBindings.add(bus);
            getBindings.add(log);
        }

        @Override public ImageRepository get() {
            return module.provideImageRepository(taskExecutor.get(), memoryCache.get(), diskCache.get(), taskDownload.get(), bus.get(), log.get());
        }
    }

    /**
     * Has no dependencies; get returns whatever provideMemoryCache builds, and the singleton flag
     * keeps that one cache for the whole graph.
     */
    public static final class ProvideMemoryCacheProvidesAdapter extends ProvidesBinding<CacheInterface> implements Provider<CacheInterface> {
        private final BaseModule module;

        public ProvideMemoryCacheProvidesAdapter(BaseModule module) {
            super("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideMemoryCache");
            this.module = module;
            setLibrary(true);
        }

        @Override public CacheInterface get() {
            return module.provideMemoryCache();
        }
    }

    /**
     * The disk cache needs build information, a Logger and Files. Requesting
     * ApplicationBuildInterface pulls PreferencesInterface in behind it.
     */
    public static final class ProvideDiskCacheProvidesAdapter extends ProvidesBinding<CacheInterface> implements Provider<CacheInterface> {
        private final BaseModule module;
        private Binding<ApplicationBuildInterface> buildInterface;
        private Binding<Logger> log;
        private Binding<Files> fileModule;

        public ProvideDiskCacheProvidesAdapter(BaseModule module) {
            super("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideDiskCache");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
            fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(buildInterface);
            getBindings.add(log);
            getBindings.add(fileModule);
        }

        @Override public CacheInterface get() {
            return module.provideDiskCache(buildInterface.get(), log.get(), fileModule.get());
        }
    }

    /**
     * Combines the plain executor with ImageDownloadInterface. provideDownloadInterface uses only
     * the executor service taken from the TaskExecutorInterface it receives.
     */
    public static final class ProvideDownloadInterfaceProvidesAdapter extends ProvidesBinding<DownloadInterface> implements Provider<DownloadInterface> {
        private final BaseModule module;
        private Binding<TaskExecutorInterface> taskExecutor;
        private Binding<ImageDownloadInterface> imageDownloadInterface;

        public ProvideDownloadInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.image.DownloadInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideDownloadInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
            imageDownloadInterface = (Binding<ImageDownloadInterface>) linker.requestBinding("net.renroria.mobile.android.image.ImageDownloadInterface", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(taskExecutor);
            getBindings.add(imageDownloadInterface);
        }

        @Override public DownloadInterface get() {
            return module.provideDownloadInterface(taskExecutor.get(), imageDownloadInterface.get());
        }
    }

    public static final class ProvideImageDownloadInterfaceProvidesAdapter extends ProvidesBinding<ImageDownloadInterface> implements Provider<ImageDownloadInterface> {
        private final BaseModule module;
        private Binding<HttpRequestInterface> httpInterface;
        private Binding<ApplicationBuildInterface> buildInterface;
        private Binding<Logger> log;

        public ProvideImageDownloadInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.image.ImageDownloadInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideImageDownloadInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // This is the second binding, after the billing factory, that depends on the
            // externally bound HttpRequestInterface key.
            httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BaseModule.class, getClass().getClassLoader());
            buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(httpInterface);
            getBindings.add(buildInterface);
            getBindings.add(log);
        }

        @Override public ImageDownloadInterface get() {
            return module.provideImageDownloadInterface(httpInterface.get(), buildInterface.get(), log.get());
        }
    }

    /**
     * Has no dependencies. Its value reaches the graph only through IabFactoryInterface, which is
     * the sole binding here that requests this key.
     */
    public static final class ProvidePurchaseVerifierProvidesAdapter extends ProvidesBinding<PurchaseVerifierInterface> implements Provider<PurchaseVerifierInterface> {
        private final BaseModule module;

        public ProvidePurchaseVerifierProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", true, "net.renroria.mobile.android.common.BaseModule", "providePurchaseVerifier");
            this.module = module;
            setLibrary(true);
        }

        @Override public PurchaseVerifierInterface get() {
            return module.providePurchaseVerifier();
        }
    }

    /**
     * Bound under the concrete HttpRequestHelper class key. That key differs from
     * HttpRequestInterface, so this binding does not satisfy requests for the interface.
     */
    public static final class ProvideHttpRequestHelperProvidesAdapter extends ProvidesBinding<HttpRequestHelper> implements Provider<HttpRequestHelper> {
        private final BaseModule module;
        private Binding<Logger> log;
        private Binding<ApplicationBuildInterface> buildInterface;

        public ProvideHttpRequestHelperProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.net.HttpRequestHelper", true, "net.renroria.mobile.android.common.BaseModule", "provideHttpRequestHelper");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
            buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(log);
            getBindings.add(buildInterface);
        }

        @Override public HttpRequestHelper get() {
            return module.provideHttpRequestHelper(log.get(), buildInterface.get());
        }
    }

    /**
     * Has no dependencies. The one Files instance is shared by SessionLogger, IabFactoryInterface
     * and the disk cache.
     */
    public static final class ProvideFileModuleProvidesAdapter extends ProvidesBinding<Files> implements Provider<Files> {
        private final BaseModule module;

        public ProvideFileModuleProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.file.Files", true, "net.renroria.mobile.android.common.BaseModule", "provideFileModule");
            this.module = module;
            setLibrary(true);
        }

        @Override public Files get() {
            return module.provideFileModule();
        }
    }

    /**
     * The method string is providePrefencesInterface, spelled exactly as declared in BaseModule,
     * while the key follows the type name PreferencesInterface. Each must match its own
     * counterpart.
     */
    public static final class ProvidePrefencesInterfaceProvidesAdapter extends ProvidesBinding<PreferencesInterface> implements Provider<PreferencesInterface> {
        private final BaseModule module;
        private Binding<Logger> logger;

        public ProvidePrefencesInterfaceProvidesAdapter(BaseModule module) {
            super("net.renroria.mobile.android.common.util.PreferencesInterface", true, "net.renroria.mobile.android.common.BaseModule", "providePrefencesInterface");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(logger);
        }

        @Override public PreferencesInterface get() {
            // Depends only on Logger, which places this binding near the start of the chain
            // leading to ApplicationBuildInterface and everything that needs it.
            return module.providePrefencesInterface(logger.get());
        }
    }
}
