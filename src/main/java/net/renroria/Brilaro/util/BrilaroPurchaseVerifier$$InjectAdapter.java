package net.renroria.Brilaro.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * Factory for (pretty much) the default implementation of {@link BrilaroPurchaseVerifier}. This
 * implementation is used during dependency resolution.
 */
public final class BrilaroPurchaseVerifier$$InjectAdapter extends
 Binding<BrilaroPurchaseVerifier>
 implements
 Provider<BrilaroPurchaseVerifier> {

 /**
  * Binding for net.renroria.mobile.android.log.Logger.
  */
 private Binding<Logger> log;

 /**
  * Binding for net.renroria.mobile.android.net.HttpRequestInterface.
  */
 private Binding<HttpRequestInterface> httpRequestInterface;

 /**
  * Keyed by the fully qualified class name, with the "members/" key for member injection. false
  * means this binding is not marked singleton.
  */
 public BrilaroPurchaseVerifier$$InjectAdapter() {
   super("net.renroria.Brilaro.util.BrilaroPurchaseVerifier",
      "members/net.renroria.Brilaro.util.BrilaroPurchaseVerifier", false,
      BrilaroPurchaseVerifier.class);
 }

 /**
  * Used at the beginning of dependency resolution for adapters to resolve their
  * own dependencies. This is necessary to resolve circular dependencies.
  */
 @Override
 public void attach(Linker linker) {
   // Both dependencies are looked up by key string through the linker at attach time, before get()
   // runs. get() relies on these fields being set. BrilaroPurchaseVerifier.class is recorded as the
   // requester.
   log =
     (Binding<Logger>)
         linker.requestBinding(
             "net.renroria.mobile.android.log.Logger",
             BrilaroPurchaseVerifier.class,
             BrilaroPurchaseVerifier$$InjectAdapter.class.getClassLoader());
   httpRequestInterface =
     (Binding<HttpRequestInterface>)
         linker.requestBinding(
             "net.renroria.mobile.android.net.HttpRequestInterface",
             BrilaroPurchaseVerifier.class,
             BrilaroPurchaseVerifier$$InjectAdapter.class.getClassLoader());
 }

 /**
  * Used to resolve dependencies. For example, we will find mappings like
  * "@Inject @Named("A") B b" and known linked bindings here
  */
 @Override
 public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
   // Both go in getBindings because both are constructor arguments. Nothing goes in
   // injectMembersBindings, since the class has no injected fields.
   getBindings.add(log);
   getBindings.add(httpRequestInterface);
 }

 /**
  * Returns a new injected instance of {@link BrilaroPurchaseVerifier}
  * as required by {@link Provider#get()}.
  * <p>
  * Note that fields are <strong>not</strong> injected here. That is necessary
  * to support circular dependencies. Also note that dependency resolution
  * will not have populated any of the fields in this object prior to this
  * method's call.
  *
  * @see BrilaroPurchaseVerifier
  */
 @Override
 public BrilaroPurchaseVerifier get() {
   // Create the bare object with any constructor-injected dependencies.
   BrilaroPurchaseVerifier result = new BrilaroPurchaseVerifier(log.get(), httpRequestInterface.get());

   // Don't set any fields - there are none.

   // At this point, any circular dependencies that included this object
   // are filled. If this instance is or contains a circular dependency,
   // we can now fill in any member-injected fields.
   return result;
 }

}
