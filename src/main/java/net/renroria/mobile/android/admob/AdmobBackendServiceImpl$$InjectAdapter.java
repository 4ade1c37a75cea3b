/*
 * Dagger binding that builds AdmobBackendServiceImpl by constructor injection. The linker calls
 * attach first to resolve the SessionLogger, Logger and HttpRequestInterface bindings.
 * getDependencies then reports those three so the object graph can validate and link them.
 * Finally, get pulls one instance from each and passes them to the constructor in that order.
 */
package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AdmobBackendServiceImpl$$InjectAdapter extends Binding<AdmobBackendServiceImpl> implements Provider<AdmobBackendServiceImpl> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestInterface;

  public AdmobBackendServiceImpl$$InjectAdapter() {
    // Registers the provide key and members key for AdmobBackendServiceImpl. Passing false marks
    // the binding as not a singleton, so this binding builds a new instance on each get call.
    super("net.renroria.mobile.android.admob.AdmobBackendServiceImpl", "members/net.renroria.mobile.android.admob.AdmobBackendServiceImpl", false, net.renroria.mobile.android.admob.AdmobBackendServiceImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.admob.AdmobBackendServiceImpl.class,
        getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.admob.AdmobBackendServiceImpl.class,
        getClass().getClassLoader());
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.admob.AdmobBackendServiceImpl.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into getBindings and none into injectMembersBindings, because they feed the
    // constructor rather than field injection.
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(httpRequestInterface);
  }

  @Override
  public net.renroria.mobile.android.admob.AdmobBackendServiceImpl get() {
    // Requires attach to have run first; until then the binding fields are null.
    return new net.renroria.mobile.android.admob.AdmobBackendServiceImpl(sessionLogger.get(), logger.get(), httpRequestInterface.get());
  }
}
