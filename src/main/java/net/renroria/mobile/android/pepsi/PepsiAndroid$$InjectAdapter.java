/*
 * Dagger binding that creates PepsiAndroid. attach asks the linker for the Logger and
 * HttpRequestInterface bindings, and getDependencies reports both. get calls the PepsiAndroid
 * constructor with their current values each time. The false in the constructor marks the binding
 * as not a singleton, and attach must run before get can resolve anything.
 */
package net.renroria.mobile.android.pepsi;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class PepsiAndroid$$InjectAdapter extends Binding<PepsiAndroid> implements Provider<PepsiAndroid> {
  private Binding<Logger> log;
  private Binding<HttpRequestInterface> httpInterface;

  public PepsiAndroid$$InjectAdapter() {
    super("net.renroria.mobile.android.pepsi.PepsiAndroid", "members/net.renroria.mobile.android.pepsi.PepsiAndroid", false, PepsiAndroid.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", PepsiAndroid.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", PepsiAndroid.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
    getBindings.add(httpInterface);
  }

  @Override
  public PepsiAndroid get() {
    return new PepsiAndroid(log.get(), httpInterface.get());
  }
}
