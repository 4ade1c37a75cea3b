/*
 * Dagger binding that builds AndroidAmazonAdNetwork by constructor injection. attach resolves the
 * Logger and ApplicationBuildInterface bindings, and getDependencies reports both to the graph.
 * get then passes one instance of each to the constructor, logger first.
 */
package net.renroria.mobile.android.amazon.ads;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public final class AndroidAmazonAdNetwork$$InjectAdapter extends Binding<AndroidAmazonAdNetwork> implements Provider<AndroidAmazonAdNetwork> {
  private Binding<Logger> logger;
  private Binding<ApplicationBuildInterface> buildInterface;

  public AndroidAmazonAdNetwork$$InjectAdapter() {
    // Registers the provide and members keys for AndroidAmazonAdNetwork. false makes the binding
    // non-singleton, so each get call constructs a new instance.
    super("net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", "members/net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", false, net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork.class,
        getClass().getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(buildInterface);
  }

  @Override
  public net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork get() {
    // Requires attach to have run first; before that both binding fields are null.
    return new net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork(logger.get(), buildInterface.get());
  }
}
