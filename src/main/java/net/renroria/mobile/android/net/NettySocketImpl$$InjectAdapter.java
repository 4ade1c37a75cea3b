/*
 * Builds NettySocketImpl instances for the graph: get calls the Logger constructor with the linked
 * Logger, then runs the members injection declared for SocketImpl. Bindings are resolved in
 * attach, so get must follow linking.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code Binding<NettySocketImpl>} which injects the @{@code Inject}-annotated fields
 * in {@link NettySocketImpl}.
 */
public final class NettySocketImpl$$InjectAdapter extends Binding<NettySocketImpl> implements Provider<NettySocketImpl> {
  private Binding<Logger> logger;
  private Binding<SocketImpl> supertype;

  public NettySocketImpl$$InjectAdapter() {
    // Not singleton, so every get returns a new instance.
    super("net.renroria.mobile.android.net.NettySocketImpl", "members/net.renroria.mobile.android.net.NettySocketImpl", false, NettySocketImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", NettySocketImpl.class, getClass().getClassLoader());
    // mustHaveInjections false accepts a superclass with no injected fields, and library true
    // keeps this binding from being reported as unused.
    supertype = (Binding<SocketImpl>) linker.requestBinding("members/net.renroria.mobile.android.net.SocketImpl", NettySocketImpl.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    // The superclass binding goes in the members set because it injects fields into an existing
    // object rather than creating one.
    injectMembersBindings.add(supertype);
  }

  @Override
  public NettySocketImpl get() {
    NettySocketImpl result = new NettySocketImpl(logger.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NettySocketImpl object) {
    supertype.injectMembers(object);
  }

}
