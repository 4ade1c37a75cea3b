/*
 * Registers NetModule's three provider methods with a Dagger 1 object graph, keyed by the fully
 * qualified name of each provided type. getBindings gives the graph one adapter per method. During
 * linking, each adapter's attach looks up the bindings for that method's parameters,
 * getDependencies reports them for validation, and get calls the module method with their values.
 * attach must run before get, because the binding fields stay null until then. Each adapter is
 * flagged singleton, so the graph keeps the first instance it obtains.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;

public final class NetModule$$ModuleAdapter extends ModuleAdapter<NetModule> {
  /**
   * Entry key for Messenger's members injection; the "members/" prefix separates field injection
   * from the plain provision keys used below.
   */
  private static final String[] INJECTS = { "members/net.renroria.mobile.android.net.Messenger" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NetModule$$ModuleAdapter() {
    // Arguments in order are module class, injectable keys, static injections, overrides false,
    // includes, complete false and library true, mirroring the @Module annotation on NetModule.
    super(NetModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NetModule newModule() {
    return new NetModule();
  }

  @Override
  public void getBindings(BindingsGroup map, NetModule module) {
    // Each key is the plain class name of the provided type; a binding that requests, say,
    // NetworkInterface must use exactly this string or the linker cannot match it.
    map.contributeProvidesBinding("net.renroria.mobile.android.net.NetworkInterface", new ProvideNetworkInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.net.HttpRequestInterface", new ProvideHttpRequestInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", new ProvideMessageFactoryProvidesAdapter(module));
  }

  /**
   * A {@code Binding<NetworkInterface>} which implements
   * {@link net.renroria.mobile.android.net.NetworkInterface net.renroria.mobile.android.net.NetworkInterface} using
   * {@link NetModule#provideNetworkInterface(Logger)}.
   */
  public static final class ProvideNetworkInterfaceProvidesAdapter extends ProvidesBinding<NetworkInterface>
      implements Provider<NetworkInterface> {
    private final NetModule module;
    private Binding<Logger> logger;

    public ProvideNetworkInterfaceProvidesAdapter(NetModule module) {
      // The true flag marks the binding as singleton, matching @Singleton on the provider method;
      // the class and method names identify it in error messages.
      super("net.renroria.mobile.android.net.NetworkInterface", true, "net.renroria.mobile.android.net.NetModule", "provideNetworkInterface");
      this.module = module;
      // Library bindings are not reported as errors when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // NetModule provides no Logger, so another module in the graph must supply one;
      // NetModule.class is named as the requester for error reporting.
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", NetModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the logger lets the graph validate it and detect cycles before get runs.
      getBindings.add(logger);
    }

    @Override
    public NetworkInterface get() {
      return module.provideNetworkInterface(logger.get());
    }
  }

  /**
   * A {@code Binding<HttpRequestInterface>} which implements
   * {@link net.renroria.mobile.android.net.HttpRequestInterface net.renroria.mobile.android.net.HttpRequestInterface} using
   * {@link NetModule#provideHttpRequestInterface(SessionLogger,Logger,HttpRequestHelper,TaskExecutorInterface)}.
   */
  public static final class ProvideHttpRequestInterfaceProvidesAdapter extends ProvidesBinding<HttpRequestInterface>
      implements Provider<HttpRequestInterface> {
    private final NetModule module;
    private Binding<SessionLogger> sessionLogger;
    private Binding<Logger> logger;
    private Binding<HttpRequestHelper> httpRequestHelper;
    private Binding<TaskExecutorInterface> taskExecutor;

    public ProvideHttpRequestInterfaceProvidesAdapter(NetModule module) {
      super("net.renroria.mobile.android.net.HttpRequestInterface", true, "net.renroria.mobile.android.net.NetModule", "provideHttpRequestInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // None of these four types is provided by NetModule itself, so each must come from another
      // module at link time.
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", NetModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", NetModule.class, getClass().getClassLoader());
      httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", NetModule.class, getClass().getClassLoader());
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", NetModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(httpRequestHelper);
      getBindings.add(taskExecutor);
    }

    @Override
    public HttpRequestInterface get() {
      // Argument order must match provideHttpRequestInterface's parameters: session logger,
      // logger, helper, executor.
      return module.provideHttpRequestInterface(sessionLogger.get(), logger.get(), httpRequestHelper.get(), taskExecutor.get());
    }
  }

  /**
   * A {@code Binding<MessageFactoryInterface>} which implements
   * {@link net.renroria.mobile.android.net.protocol.MessageFactoryInterface net.renroria.mobile.android.net.protocol.MessageFactoryInterface&lt;net.renroria.mobile.android.net.protocol.HttpRequest,net.renroria.mobile.android.net.protocol.HttpResponse&gt;} using
   * {@link NetModule#provideMessageFactory()}.
   */
  public static final class ProvideMessageFactoryProvidesAdapter extends ProvidesBinding<MessageFactoryInterface>
      implements Provider<MessageFactoryInterface> {
    private final NetModule module;

    public ProvideMessageFactoryProvidesAdapter(NetModule module) {
      super("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", true, "net.renroria.mobile.android.net.NetModule", "provideMessageFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MessageFactoryInterface get() {
      // The provider method takes no parameters, so this adapter does not override attach or
      // getDependencies and adds no dependencies to the graph.
      return module.provideMessageFactory();
    }
  }
}
