/*
 * Dagger binding that builds AndroidAmazonGameCircle by constructor injection. The linker first
 * calls attach to resolve the Logger and ApplicationBuildInterface bindings. getDependencies then
 * reports both so the graph can be checked, and get passes their current values to the
 * constructor. attach must run before get, or the binding fields are still null.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public final class AndroidAmazonGameCircle$$InjectAdapter extends Binding<AndroidAmazonGameCircle> implements Provider<AndroidAmazonGameCircle> {
  private Binding<Logger> log;
  private Binding<ApplicationBuildInterface> buildInterface;

  public AndroidAmazonGameCircle$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new instance.
    super("net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle", "members/net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle", false, net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle.class, AndroidAmazonGameCircle$$InjectAdapter.class.getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle.class, AndroidAmazonGameCircle$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies exist, so injectMembersBindings is left untouched.
    getBindings.add(log);
    getBindings.add(buildInterface);
  }

  @Override public net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle get() {
    // The argument order must match the constructor: logger first, then build interface.
    return new net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle(log.get(), buildInterface.get());
  }

}
