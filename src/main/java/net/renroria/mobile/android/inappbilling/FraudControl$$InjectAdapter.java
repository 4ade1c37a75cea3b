package net.renroria.mobile.android.inappbilling;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding representing an object's dependencies.
 */
public final class FraudControl$$InjectAdapter extends Binding<FraudControl> implements Provider<FraudControl> {
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestImpl;

  public FraudControl$$InjectAdapter() {
    // The arguments are the provide key, the members key, false meaning the binding is not a
    // singleton, and the class that requires it.
    super("net.renroria.mobile.android.inappbilling.FraudControl", "members/net.renroria.mobile.android.inappbilling.FraudControl", false, FraudControl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The keys must match the fully qualified type names bound in the module. Otherwise the linker
    // cannot resolve them.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", FraudControl.class, FraudControl$$InjectAdapter.class.getClassLoader());
    httpRequestImpl = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", FraudControl.class, FraudControl$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are reported as get-bindings so that the graph links them before get()
    // runs.
    getBindings.add(logger);
    getBindings.add(httpRequestImpl);
  }

  /**
   * Inject fields and methods and return the fully constructed object.
   */
  @Override
  public FraudControl get() {
    // attach must have run first; before that both bindings are null. A new instance is built on
    // every call.
    FraudControl result = new FraudControl(logger.get(), httpRequestImpl.get());
    return result;
  }

}
