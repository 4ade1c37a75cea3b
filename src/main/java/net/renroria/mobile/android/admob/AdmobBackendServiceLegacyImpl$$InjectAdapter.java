/*
 * Dagger binding that builds AdmobBackendServiceLegacyImpl by constructor injection. attach
 * resolves four bindings: SessionLogger, Logger, HttpRequestInterface and PreferencesInterface.
 * getDependencies reports them to the graph for validation and linking. get then reads one
 * instance from each and hands them to the constructor in that order.
 */
package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AdmobBackendServiceLegacyImpl$$InjectAdapter extends Binding<AdmobBackendServiceLegacyImpl> implements Provider<AdmobBackendServiceLegacyImpl> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestInterface;
  private Binding<PreferencesInterface> preferencesInterface;

  public AdmobBackendServiceLegacyImpl$$InjectAdapter() {
    // Registers the provide and members keys for AdmobBackendServiceLegacyImpl. The false flag
    // makes the binding non-singleton, so each get call constructs a fresh instance.
    super("net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl", "members/net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl", false, net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl.class,
        getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl.class,
        getClass().getClassLoader());
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl.class,
        getClass().getClassLoader());
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(httpRequestInterface);
    // All four are added to getBindings and none to injectMembersBindings, since every dependency
    // arrives through the constructor rather than through injected fields.
    getBindings.add(preferencesInterface);
  }

  @Override
  public net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl get() {
    // The argument order must match the constructor's parameter order: session logger, logger,
    // HTTP request interface, preferences. This also requires that attach has already filled the
    // four fields.
    return new net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl(sessionLogger.get(), logger.get(), httpRequestInterface.get(), preferencesInterface.get());
  }
}
