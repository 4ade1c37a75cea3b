/*
 * Lets the Dagger linker build Messenger by field injection rather than through a constructor.
 * attach resolves seven bindings by type name, and getDependencies reports all of them as
 * members-injection dependencies. get creates a Messenger with its no-argument constructor, then
 * fills its public fields through injectMembers. injectMembers can also be called on its own, so
 * an instance made elsewhere can be filled the same way. Either way, attach must have run first.
 */
package net.renroria.mobile.android.net;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;

/**
 * A binding from the generated representation of a class's injected bindings to the class itself.
 */
public final class Messenger$$InjectAdapter extends Binding<Messenger> implements Provider<Messenger> {
  private Binding<NetworkInterface> networkInterface;
  private Binding<MessageFactoryInterface> messageFactory;
  private Binding<Bus> bus;
  private Binding<Logger> log;
  private Binding<SessionLogger> sessionLogger;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<CryptInterface> cryptInterface;

  public Messenger$$InjectAdapter() {
    super("net.renroria.mobile.android.net.Messenger", "members/net.renroria.mobile.android.net.Messenger", false, Messenger.class);
  }

  @Override
  public void attach(Linker linker) {
    networkInterface = (Binding<NetworkInterface>) linker.requestBinding("net.renroria.mobile.android.net.NetworkInterface", Messenger.class, getClass().getClassLoader());
    messageFactory = (Binding<MessageFactoryInterface>) linker.requestBinding("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", Messenger.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Messenger.class, getClass().getClassLoader());
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", Messenger.class, getClass().getClassLoader());
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", Messenger.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", Messenger.class, getClass().getClassLoader());
    cryptInterface = (Binding<CryptInterface>) linker.requestBinding("net.renroria.mobile.android.crypto.CryptInterface", Messenger.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into the members set, not getBindings, because Messenger's constructor takes no
    // arguments and each dependency is assigned to a field.
    injectMembersBindings.add(networkInterface);
    injectMembersBindings.add(messageFactory);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(log);
    injectMembersBindings.add(sessionLogger);
    injectMembersBindings.add(httpInterface);
    injectMembersBindings.add(cryptInterface);
  }

  @Override
  public Messenger get() {
    Messenger result = new Messenger();
    // The fields are filled before the instance is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Messenger object) {
    // Each field gets whatever its binding supplies at the moment of injection.
    object.networkInterface = networkInterface.get();
    object.messageFactory = messageFactory.get();
    object.bus = bus.get();
    object.log = log.get();
    object.sessionLogger = sessionLogger.get();
    object.httpInterface = httpInterface.get();
    object.cryptInterface = cryptInterface.get();
  }

}
