package net.renroria.Brilaro.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.AdjustInterface;

/**
 * Factory for (pretty much) the default implementation of {@link AdjustHelper}. This
 * implementation is used during dependency resolution.
 */
public final class AdjustHelper$$InjectAdapter extends
 Binding<AdjustHelper>
 implements
 Provider<AdjustHelper> {

 /**
  * Binding for net.renroria.mobile.android.apptracking.AdjustInterface.
  */
 private Binding<AdjustInterface> adjustInterface;

 /**
  * The third argument is false, so this binding itself is not marked singleton. The "members/" key
  * names the member-injection binding for AdjustHelper.
  */
 public AdjustHelper$$InjectAdapter() {
   super("net.renroria.Brilaro.util.AdjustHelper",
      "members/net.renroria.Brilaro.util.AdjustHelper", false,
      AdjustHelper.class);
 }

 /**
  * Used at the beginning of dependency resolution for adapters to resolve their
  * own dependencies. This is necessary to resolve circular dependencies.
  */
 @Override
 public void attach(Linker linker) {
   // Looked up by key string at attach time, before get() runs. AdjustHelper.class is recorded as
   // the requester, and this adapter's class loader is used.
   adjustInterface =
     (Binding<AdjustInterface>)
         linker.requestBinding(
             "net.renroria.mobile.android.apptracking.AdjustInterface",
             AdjustHelper.class,
             AdjustHelper$$InjectAdapter.class.getClassLoader());
 }

 /**
  * Used to resolve dependencies. For example, we will find mappings like
  * "@Inject @Named("A") B b" and known linked bindings here
  */
 @Override
 public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
   // Added to getBindings because AdjustInterface is a constructor argument. injectMembersBindings
   // stays empty since there are no injected fields.
   getBindings.add(adjustInterface);
 }

 /**
  * Returns a new injected instance of {@link AdjustHelper}
  * as required by {@link Provider#get()}.
  * <p>
  * Note that fields are <strong>not</strong> injected here. That is necessary
  * to support circular dependencies. Also note that dependency resolution
  * will not have populated any of the fields in this object prior to this
  * method's call.
  *
  * @see AdjustHelper
  */
 @Override
 public AdjustHelper get() {
   // Create the bare object with any constructor-injected dependencies.
   AdjustHelper result = new AdjustHelper(adjustInterface.get());

   // Don't set any fields - there are none.

   // At this point, any circular dependencies that included this object
   // are filled. If this instance is or contains a circular dependency,
   // we can now fill in any member-injected fields.
   return result;
 }

}
