/*
 * Creates a new SocketImpl per request through its Logger constructor; the Logger binding is
 * looked up in attach and must be linked before get is called.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code Binding<SocketImpl>} which injects the @{@code Inject}-annotated fields
 * in {@link SocketImpl}.
 */
public final class SocketImpl$$InjectAdapter extends Binding<SocketImpl> implements Provider<SocketImpl> {
  private Binding<Logger> logger;

  public SocketImpl$$InjectAdapter() {
    // The members key lets subclasses such as NettySocketImpl request this binding for their
    // superclass injection.
    super("net.renroria.mobile.android.net.SocketImpl", "members/net.renroria.mobile.android.net.SocketImpl", false, SocketImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", SocketImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public SocketImpl get() {
    // Throws NullPointerException if called before attach has set logger.
    SocketImpl result = new SocketImpl(logger.get());
    return result;
  }

}
