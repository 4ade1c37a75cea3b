/*
 * Lets the Dagger 1 object graph build IabFactoryImpl through constructor injection. The linker
 * first calls attach, which looks up one binding per constructor parameter by its key string.
 * getDependencies then reports those nine bindings to the graph so it can validate them and detect
 * cycles. Finally get asks each binding for its instance and passes them to the constructor. The
 * fields are shared by these three steps, so get only works after attach has filled them.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A {@code dagger.internal.Binding} implementation for members/net.renroria.mobile.android.inappbilling.IabFactoryImpl.
 * <p>
 * This class is an implementation detail used to graph objects.  You should
 * never reference it from your code.
 */
public final class IabFactoryImpl$$InjectAdapter extends Binding<IabFactoryImpl> implements Provider<IabFactoryImpl> {
  /**
   * Bindings for the nine constructor arguments, declared in constructor parameter order; each
   * stays null until attach runs.
   */
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<PurchaseVerifierInterface> purchaseVerifier;
  private Binding<SessionLogger> sessionLogger;
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<Files> fileModule;
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<PreferencesInterface> preferences;

  /**
   * Registers IabFactoryImpl under both its provide key and its members key. The false flag marks
   * the binding as not a singleton, and get builds a fresh instance on every call.
   */
  public IabFactoryImpl$$InjectAdapter() {
    super("net.renroria.mobile.android.inappbilling.IabFactoryImpl", "members/net.renroria.mobile.android.inappbilling.IabFactoryImpl", false, IabFactoryImpl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup uses the dependency's full class name as its key and names IabFactoryImpl as the
    // requiring class. It resolves the class through this adapter's class loader.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", IabFactoryImpl.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", IabFactoryImpl.class, getClass().getClassLoader());
    purchaseVerifier = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", IabFactoryImpl.class, getClass().getClassLoader());
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", IabFactoryImpl.class, getClass().getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", IabFactoryImpl.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", IabFactoryImpl.class, getClass().getClassLoader());
    fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", IabFactoryImpl.class, getClass().getClassLoader());
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", IabFactoryImpl.class, getClass().getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", IabFactoryImpl.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine are constructor dependencies, so nothing is added to injectMembersBindings.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(purchaseVerifier);
    getBindings.add(sessionLogger);
    getBindings.add(buildInterface);
    getBindings.add(httpInterface);
    getBindings.add(fileModule);
    getBindings.add(taskExecutor);
    getBindings.add(preferences);
  }

  @Override
  public IabFactoryImpl get() {
    // The get calls follow the constructor's parameter list one to one, so adding or reordering a
    // constructor parameter means changing this call and attach together.
    IabFactoryImpl result = new IabFactoryImpl(bus.get(), logger.get(), purchaseVerifier.get(), sessionLogger.get(), buildInterface.get(), httpInterface.get(), fileModule.get(), taskExecutor.get(), preferences.get());
    return result;
  }

}
