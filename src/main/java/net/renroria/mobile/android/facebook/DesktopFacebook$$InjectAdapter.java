/*
 * Lets a Dagger object graph create DesktopFacebook through its constructor. attach asks the
 * Linker for the Bus, Logger and Files bindings, keyed by class name, and getDependencies reports
 * those three so the graph can link them. get then calls the constructor with each binding's
 * instance. attach must run before get, because the binding fields stay null until then. The super
 * call passes the provides key, the members key, a non-singleton flag and the bound class.
 */
package net.renroria.mobile.android.facebook;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

public final class DesktopFacebook$$InjectAdapter extends Binding<DesktopFacebook>
    implements Provider<DesktopFacebook> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<Files> fileModule;

  public DesktopFacebook$$InjectAdapter() {
    super("net.renroria.mobile.android.facebook.DesktopFacebook", "members/net.renroria.mobile.android.facebook.DesktopFacebook", false, DesktopFacebook.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DesktopFacebook.class, DesktopFacebook$$InjectAdapter.class.getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopFacebook.class, DesktopFacebook$$InjectAdapter.class.getClassLoader());
    fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", DesktopFacebook.class, DesktopFacebook$$InjectAdapter.class.getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(fileModule);
  }

  @Override public DesktopFacebook get() {
    // The arguments follow the constructor's order: Bus, Logger, Files.
    return new DesktopFacebook(bus.get(), logger.get(), fileModule.get());
  }

}
