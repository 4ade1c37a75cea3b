/*
 * Supplies DesktopPreferences to the injection framework. attach looks up the Logger binding
 * through the linker, getDependencies adds it to the requested bindings, and each get call returns
 * a new DesktopPreferences built from that Logger. attach must come before get, or logger is still
 * null.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class DesktopPreferences$$InjectAdapter extends Binding<DesktopPreferences> implements Provider<DesktopPreferences> {
  private Binding<Logger> logger;

  public DesktopPreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.DesktopPreferences", "members/net.renroria.mobile.android.common.util.DesktopPreferences", false, DesktopPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopPreferences.class, DesktopPreferences$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public DesktopPreferences get() {
    return new DesktopPreferences(logger.get());
  }

}
