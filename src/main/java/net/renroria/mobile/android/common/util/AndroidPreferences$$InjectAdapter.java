/*
 * Supplies AndroidPreferences to the injection framework. attach resolves the Logger binding
 * through the linker, getDependencies reports that binding, and get builds a new
 * AndroidPreferences from the resolved Logger on every call. attach must run before get, since
 * logger stays null until then.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidPreferences$$InjectAdapter extends Binding<AndroidPreferences> implements Provider<AndroidPreferences> {
  private Binding<Logger> logger;

  public AndroidPreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.AndroidPreferences", "members/net.renroria.mobile.android.common.util.AndroidPreferences", false, AndroidPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidPreferences.class, AndroidPreferences$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public AndroidPreferences get() {
    return new AndroidPreferences(logger.get());
  }

}
