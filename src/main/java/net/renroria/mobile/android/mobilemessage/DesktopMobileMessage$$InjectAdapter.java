/*
 * Lets the Dagger linker create DesktopMobileMessage through its constructor. attach resolves the
 * Logger binding, and getDependencies lists it as needed for construction. get then builds a new
 * instance from the Logger that binding supplies, so it depends on attach having set the field
 * first.
 */
package net.renroria.mobile.android.mobilemessage;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding from the generated representation of a class's injected bindings to the class itself.
 */
public final class DesktopMobileMessage$$InjectAdapter extends Binding<DesktopMobileMessage> implements Provider<DesktopMobileMessage> {
  private Binding<Logger> log;

  public DesktopMobileMessage$$InjectAdapter() {
    // False means the binding is not a singleton, so each get call yields a new
    // DesktopMobileMessage.
    super("net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", "members/net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", false, DesktopMobileMessage.class);
  }

  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopMobileMessage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }

  @Override
  public DesktopMobileMessage get() {
    return new DesktopMobileMessage(log.get());
  }

}
