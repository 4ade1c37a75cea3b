/*
 * Supplies AndroidSecurePreferences to the injection framework. attach asks the linker for the
 * Logger binding, getDependencies lists it as the single dependency, and get constructs a fresh
 * AndroidSecurePreferences with the resolved Logger each time. attach has to run first, because
 * logger is null before it.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidSecurePreferences$$InjectAdapter extends Binding<AndroidSecurePreferences> implements Provider<AndroidSecurePreferences> {
  private Binding<Logger> logger;

  public AndroidSecurePreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.AndroidSecurePreferences", "members/net.renroria.mobile.android.common.util.AndroidSecurePreferences", false, AndroidSecurePreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidSecurePreferences.class, AndroidSecurePreferences$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public AndroidSecurePreferences get() {
    return new AndroidSecurePreferences(logger.get());
  }

}
