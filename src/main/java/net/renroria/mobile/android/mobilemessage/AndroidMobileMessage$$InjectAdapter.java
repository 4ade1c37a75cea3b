/*
 * Lets the Dagger linker build AndroidMobileMessage through its constructor. attach looks up the
 * Bus and Logger bindings by type name, and getDependencies reports both as construction
 * dependencies. get then asks each binding for an instance and passes them to the constructor, so
 * attach must have run before get is called.
 */
package net.renroria.mobile.android.mobilemessage;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding from the generated representation of a class's injected bindings to the class itself.
 */
public final class AndroidMobileMessage$$InjectAdapter extends Binding<AndroidMobileMessage> implements Provider<AndroidMobileMessage> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidMobileMessage$$InjectAdapter() {
    // The first key names the type for provision and the second for members injection. False marks
    // the binding as not a singleton, and get builds a new instance on every call.
    super("net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", "members/net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", false, AndroidMobileMessage.class);
  }

  @Override
  public void attach(Linker linker) {
    // The class is passed as the requester, and the class loader is the one that loaded this
    // adapter.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidMobileMessage.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidMobileMessage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(logger);
  }

  @Override
  public AndroidMobileMessage get() {
    return new AndroidMobileMessage(bus.get(), logger.get());
  }

}
