/*
 * Creates a fresh NetworkStub for each request by passing it the Logger linked in attach, and
 * injects no fields afterwards.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code Binding<NetworkStub>} which injects the @{@code Inject}-annotated fields
 * in {@link NetworkStub}.
 */
public final class NetworkStub$$InjectAdapter extends Binding<NetworkStub> implements Provider<NetworkStub> {
  private Binding<Logger> log;

  public NetworkStub$$InjectAdapter() {
    // false means not singleton, so each get builds a new stub.
    super("net.renroria.mobile.android.net.NetworkStub", "members/net.renroria.mobile.android.net.NetworkStub", false, NetworkStub.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", NetworkStub.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reporting the logger binding lets graph validation fail early when no module provides
    // Logger, instead of failing at the first get.
    getBindings.add(log);
  }

  @Override
  public NetworkStub get() {
    NetworkStub result = new NetworkStub(log.get());
    return result;
  }

}
