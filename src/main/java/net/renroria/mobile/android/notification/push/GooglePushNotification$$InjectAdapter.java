/*
 * Dagger binding that builds GooglePushNotification by constructor injection. attach asks the
 * linker for the Logger, PreferencesInterface and ApplicationBuildInterface bindings.
 * getDependencies reports those bindings as needed by get, and get passes their current values to
 * the three-argument constructor, so attach must run before get.
 */
package net.renroria.mobile.android.notification.push;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * This code is generated using dagger's ahead of time compilation. Manual changes to this file can be
 * lost, and will likely result in dependency injection errors.
 */
public final class GooglePushNotification$$InjectAdapter extends Binding<GooglePushNotification>
    implements Provider<GooglePushNotification> {
  private Binding<Logger> logger;
  private Binding<PreferencesInterface> preferencesInterface;
  private Binding<ApplicationBuildInterface> buildInterface;

  public GooglePushNotification$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false for not a singleton, and
    // the class that requires the binding.
    super("net.renroria.mobile.android.notification.push.GooglePushNotification", "members/net.renroria.mobile.android.notification.push.GooglePushNotification", false, GooglePushNotification.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, resolved with the class loader that loaded this
    // adapter.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", GooglePushNotification.class, GooglePushNotification$$InjectAdapter.class.getClassLoader());
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", GooglePushNotification.class, GooglePushNotification$$InjectAdapter.class.getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", GooglePushNotification.class, GooglePushNotification$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to injectMembersBindings, since this adapter only performs constructor
    // injection.
    getBindings.add(logger);
    getBindings.add(preferencesInterface);
    getBindings.add(buildInterface);
  }

  @Override
  public GooglePushNotification get() {
    // Each call builds a new instance.
    return new GooglePushNotification(logger.get(), preferencesInterface.get(), buildInterface.get());
  }

}
