/*
 * Declares the providers for the application's shared services: logging, an event bus, task
 * executors, in-app billing, image caching and downloading, an HTTP helper, files and preferences.
 * Each provider is @Singleton, so a graph calls it at most once and gives the same object to every
 * consumer. Parameters are filled from other providers here, except HttpRequestInterface, which
 * must come from another module in the graph. Named qualifiers split TaskExecutorInterface and
 * CacheInterface into two bindings each. PreferencesInterface feeds ApplicationBuildInterface,
 * which feeds the disk cache, the image download, the HTTP helper and the billing factory. The
 * disk cache, and the image download through DownloadManager, then feed ImageRepository.
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.file.LwjglFiles;
import net.renroria.mobile.android.image.AndroidImageDownload;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DiskCache;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.DownloadManager;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.image.MemoryLruCache;
import net.renroria.mobile.android.inappbilling.IabFactoryImpl;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetModule;

/**
 * library = true keeps providers that nothing requests from being reported as errors. complete =
 * false lets parameters such as HttpRequestInterface be bound elsewhere. injects lists the classes
 * this module can members-inject.
 */
@Module(
        library = true,
        complete = false,
        injects = {
                Bus.class,
                ProfilePictureCacheCleaner.class
        },
        includes = {
                NetModule.class
        }
)
public class BaseModule {

    @Provides
    @Singleton
    public SessionLogger provideSessionLogger(Logger logger,
                                              @Named("SingleThreadTaskExecutor") TaskExecutorInterface taskExecutor,
                                              Files fileModule) {
        // SessionLoggerImpl receives the single-thread executor, not the shared TaskExecutor,
        // because the parameter carries the SingleThreadTaskExecutor qualifier.
        return new SessionLoggerImpl(logger, taskExecutor, fileModule);
    }

    @Provides
    @Singleton
    public Logger provideLogger() {
        return new DesktopLogger();
    }

    @Provides
    @Singleton
    public Bus provideBus() {
        // ThreadEnforcer.ANY makes Otto skip its thread check, so code running on background
        // executors can register with and post to this bus directly.
        return new Bus(ThreadEnforcer.ANY);
    }

    // Consumers must use @Named("SingleThreadTaskExecutor") to receive this executor. Without the
    // qualifier they get the shared TaskExecutor from the next provider instead.
    @SuppressWarnings("unused")
    @Provides
    @Singleton
    @Named("SingleThreadTaskExecutor")
    public TaskExecutorInterface singleThreadTaskExecutor(Logger logger) {
        //logger not used on default implementation
        return Utils.createSingleThreadTaskExecutor("SingleThreadTaskExecutor");
    }

    @Provides
    @Singleton
    public TaskExecutorInterface taskExecutor(Logger log) {
        // One TaskExecutor, built with the shared Logger, serves every unqualified
        // TaskExecutorInterface request.
        return new TaskExecutor(log);
    }

    @Provides
    @Singleton
    public IabFactoryInterface iabFactoryInterface(Bus bus,
                                                   Logger logger,
                                                   PurchaseVerifierInterface purchaseVerifierInterface,
                                                   SessionLogger sessionLogger,
                                                   ApplicationBuildInterface buildInterface,
                                                   HttpRequestInterface httpInterface,
                                                   Files fileModule,
                                                   TaskExecutorInterface taskExecutor,
                                                   PreferencesInterface preferences) {
        // All nine collaborators are passed straight through in parameter order, and
        // IabFactoryImpl is created once per graph.
        return new IabFactoryImpl(bus, logger, purchaseVerifierInterface, sessionLogger, buildInterface, httpInterface, fileModule, taskExecutor, preferences);
    }

    @Provides
    @Singleton
    @SuppressWarnings("unused")
    CryptInterface provideCrypticInterface() {
        // Create default projects with mock implementation.
        return new CryptInterface() {
        };
    }

    @Provides
    @Singleton
    public ApplicationBuildInterface provideBuildInterface(PreferencesInterface preferencesInterface) {
        return new AndroidBuild(preferencesInterface);
    }

    @Provides
    @Singleton
    ImageRepository provideImageRepository(TaskExecutorInterface taskExecutor,
                                           @Named("memoryCache") CacheInterface memoryCache,
                                           @Named("diskCache") CacheInterface diskCache,
                                           DownloadInterface taskDownload,
                                           Bus bus,
                                           Logger log) {
        // The qualifiers select MemoryLruCache and DiskCache. Without them, both parameters would
        // ask for an unqualified CacheInterface, which this module does not provide.
        return new ImageRepository(taskExecutor, memoryCache, diskCache, taskDownload, bus, log);
    }

    @Provides
    @Named("memoryCache")
    @Singleton
    CacheInterface provideMemoryCache() {
        return new MemoryLruCache();
    }

    @Provides
    @Named("diskCache")
    @Singleton
    CacheInterface provideDiskCache(ApplicationBuildInterface buildInterface,
                                    Logger log,
                                    Files fileModule) {
        return new DiskCache(buildInterface, log, fileModule);
    }

    @Provides
    @Singleton
    DownloadInterface provideDownloadInterface(TaskExecutorInterface taskExecutor,
                                               ImageDownloadInterface imageDownloadInterface) {
        // DownloadManager receives the executor service exposed by the shared TaskExecutor, not
        // the TaskExecutor itself, so image downloads are submitted to that same service.
        return new DownloadManager(taskExecutor.getExecutorService(), imageDownloadInterface);
    }

    @Provides
    @Singleton
    ImageDownloadInterface provideImageDownloadInterface(HttpRequestInterface httpInterface,
                                                         ApplicationBuildInterface buildInterface,
                                                         Logger log) {
        // Needs HttpRequestInterface, which is bound outside this module, so building
        // ImageRepository depends on that binding existing in the graph.
        return new AndroidImageDownload(httpInterface, buildInterface, log);
    }

    @Provides
    @Singleton
    PurchaseVerifierInterface providePurchaseVerifier() {
        return new PurchaseVerifierInterface() {
            @SuppressWarnings("unused")
            @Override
            public void verify(PurchaseSuccessEvent event, VerificationListener listener) {
                throw new RuntimeException("You should provide a real implementation for PurchaseVerifierInterface");
            }
        };
    }

    @Provides
    @Singleton
    HttpRequestHelper provideHttpRequestHelper(Logger log, ApplicationBuildInterface buildInterface) {
        // Bound by its concrete class, so it does not satisfy requests for HttpRequestInterface.
        return new HttpRequestHelper(log, buildInterface);
    }

    @Provides
    @Singleton
    Files provideFileModule() {
        return new LwjglFiles();
    }

    @Provides
    @Singleton
    public PreferencesInterface providePrefencesInterface(Logger log) {
        // AndroidPreferences receives the Logger. ApplicationBuildInterface depends on this
        // provider, so preferences are always built before the build information.
        return new AndroidPreferences(log);
    }
}
