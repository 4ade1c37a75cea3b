/*
 * Dagger binding that creates AndroidAppInfo by constructor injection, with one Logger dependency.
 * The dependency is resolved in attach, reported in getDependencies and read in get, so attach has
 * to run first or get dereferences a null field.
 */
package net.renroria.mobile.android.appinfo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidAppInfo$$InjectAdapter extends Binding<AndroidAppInfo> implements Provider<AndroidAppInfo> {
  private Binding<Logger> log;

  public AndroidAppInfo$$InjectAdapter() {
    // The false flag means no singleton: every get call returns a fresh AndroidAppInfo.
    super("net.renroria.mobile.android.appinfo.AndroidAppInfo", "members/net.renroria.mobile.android.appinfo.AndroidAppInfo", false, net.renroria.mobile.android.appinfo.AndroidAppInfo.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.appinfo.AndroidAppInfo.class, AndroidAppInfo$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No members are injected, so only getBindings receives the logger binding.
    getBindings.add(log);
  }

  @Override public net.renroria.mobile.android.appinfo.AndroidAppInfo get() {
    // The logger value is read from its binding at call time.
    return new net.renroria.mobile.android.appinfo.AndroidAppInfo(log.get());
  }

}
