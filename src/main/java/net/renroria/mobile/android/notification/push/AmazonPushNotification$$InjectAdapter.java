package net.renroria.mobile.android.notification.push;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * This code is generated using dagger's ahead of time compilation. Manual changes to this file can be
 * lost, and will likely result in dependency injection errors.
 */
public final class AmazonPushNotification$$InjectAdapter extends Binding<AmazonPushNotification>
    implements Provider<AmazonPushNotification> {
  private Binding<Logger> logger;

  /**
   * Binds AmazonPushNotification by key. The false flag marks it as not a singleton.
   */
  public AmazonPushNotification$$InjectAdapter() {
    super("net.renroria.mobile.android.notification.push.AmazonPushNotification", "members/net.renroria.mobile.android.notification.push.AmazonPushNotification", false, AmazonPushNotification.class);
  }

  @Override
  public void attach(Linker linker) {
    // Resolves the Logger binding, which must happen before get() reads it.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AmazonPushNotification.class, AmazonPushNotification$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public AmazonPushNotification get() {
    // Builds a new instance on every call using the resolved logger.
    return new AmazonPushNotification(logger.get());
  }

}
