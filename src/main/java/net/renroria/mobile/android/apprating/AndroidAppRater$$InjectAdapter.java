/*
 * Dagger binding that constructs AndroidAppRater from five injected collaborators: preferences,
 * task executor, logger, HTTP request interface and Android utilities. attach looks up each
 * binding through the linker by its fully qualified key. getDependencies exposes all five to the
 * graph for validation, and get reads each current value and passes it to the constructor. The
 * three methods share the five binding fields, which stay null until attach runs, so get must come
 * after attach.
 */
package net.renroria.mobile.android.apprating;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AndroidAppRater$$InjectAdapter extends Binding<AndroidAppRater> implements Provider<AndroidAppRater> {
  /**
   * Each field holds the binding for one constructor argument, keyed by the dependency's fully
   * qualified type name.
   */
  private Binding<PreferencesInterface> preferencesInterface;
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<Logger> log;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<AndroidUtilsInterface> androidUtils;

  public AndroidAppRater$$InjectAdapter() {
    // Not a singleton, so each get call produces a new AndroidAppRater.
    super("net.renroria.mobile.android.apprating.AndroidAppRater", "members/net.renroria.mobile.android.apprating.AndroidAppRater", false, net.renroria.mobile.android.apprating.AndroidAppRater.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Naming AndroidAppRater as the requiring type lets the linker report who needs a missing
    // binding; the adapter's class loader is used for the lookup.
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.apprating.AndroidAppRater.class, AndroidAppRater$$InjectAdapter.class.getClassLoader());
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", net.renroria.mobile.android.apprating.AndroidAppRater.class, AndroidAppRater$$InjectAdapter.class.getClassLoader());
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.apprating.AndroidAppRater.class, AndroidAppRater$$InjectAdapter.class.getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.apprating.AndroidAppRater.class, AndroidAppRater$$InjectAdapter.class.getClassLoader());
    androidUtils = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", net.renroria.mobile.android.apprating.AndroidAppRater.class, AndroidAppRater$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are constructor dependencies. Nothing goes into injectMembersBindings because no
    // fields or methods are injected.
    getBindings.add(preferencesInterface);
    getBindings.add(taskExecutor);
    getBindings.add(log);
    getBindings.add(httpInterface);
    getBindings.add(androidUtils);
  }

  @Override public net.renroria.mobile.android.apprating.AndroidAppRater get() {
    // The argument order mirrors the constructor signature, with the logger third; reordering
    // either side would mismatch the types.
    return new net.renroria.mobile.android.apprating.AndroidAppRater(preferencesInterface.get(), taskExecutor.get(), log.get(), httpInterface.get(), androidUtils.get());
  }

}
