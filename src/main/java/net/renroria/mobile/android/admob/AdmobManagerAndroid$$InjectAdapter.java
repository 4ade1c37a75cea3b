/*
 * Dagger binding that builds AdmobManagerAndroid by constructor injection. attach resolves
 * SessionLogger, Logger, AdmobBackendService and TimerManager from the linker. getDependencies
 * reports these four to the graph. get then creates a new manager from one instance of each,
 * passed in that order.
 */
package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.timer.TimerManager;

public final class AdmobManagerAndroid$$InjectAdapter extends Binding<AdmobManagerAndroid> implements Provider<AdmobManagerAndroid> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<AdmobBackendService> admobBackendService;
  private Binding<TimerManager> timerManager;

  public AdmobManagerAndroid$$InjectAdapter() {
    // Registers the provide and members keys for AdmobManagerAndroid. false marks it as not a
    // singleton, so each get call builds a new manager.
    super("net.renroria.mobile.android.admob.AdmobManagerAndroid", "members/net.renroria.mobile.android.admob.AdmobManagerAndroid", false, net.renroria.mobile.android.admob.AdmobManagerAndroid.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.admob.AdmobManagerAndroid.class,
        getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.admob.AdmobManagerAndroid.class,
        getClass().getClassLoader());
    // The binding is requested by the interface key rather than an implementation, so the graph's
    // module bindings decide which AdmobBackendService gets injected.
    admobBackendService = (Binding<AdmobBackendService>) linker.requestBinding("net.renroria.mobile.android.admob.AdmobBackendService", net.renroria.mobile.android.admob.AdmobManagerAndroid.class,
        getClass().getClassLoader());
    timerManager = (Binding<TimerManager>) linker.requestBinding("net.renroria.mobile.android.util.timer.TimerManager", net.renroria.mobile.android.admob.AdmobManagerAndroid.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(admobBackendService);
    getBindings.add(timerManager);
  }

  @Override
  public net.renroria.mobile.android.admob.AdmobManagerAndroid get() {
    // Requires attach to have run; the argument order mirrors the constructor's four parameters.
    return new net.renroria.mobile.android.admob.AdmobManagerAndroid(sessionLogger.get(), logger.get(), admobBackendService.get(), timerManager.get());
  }
}
