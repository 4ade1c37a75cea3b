/*
 * Provides DebugSocketImpl to the Dagger linker by constructor injection. attach resolves the
 * Logger binding by its type name, and getDependencies reports it as a construction dependency so
 * the linker can link it first. get builds a new DebugSocketImpl from the Logger that binding
 * supplies, which requires attach to have run.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding from the generated representation of a class's injected bindings to the class itself.
 */
public final class DebugSocketImpl$$InjectAdapter extends Binding<DebugSocketImpl> implements Provider<DebugSocketImpl> {
  private Binding<Logger> logger;

  public DebugSocketImpl$$InjectAdapter() {
    super("net.renroria.mobile.android.net.DebugSocketImpl", "members/net.renroria.mobile.android.net.DebugSocketImpl", false, DebugSocketImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DebugSocketImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public DebugSocketImpl get() {
    return new DebugSocketImpl(logger.get());
  }

}
