/*
 * Supplies AndroidGooglePlus instances to a Dagger object graph through constructor injection. The
 * constructor registers the provider key and members key for the class and passes false as the
 * singleton flag. attach must run before get, because get reads the three dependency bindings that
 * attach fills in. getDependencies reports those same three bindings to the graph. get builds a
 * new instance on every call from whatever each binding returns.
 */
package net.renroria.mobile.android.googleplus;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

/**
 * A {@code dagger.internal.Binding} implementation for
 * {@link AndroidGooglePlus}.
 */
public final class AndroidGooglePlus$$InjectAdapter extends Binding<AndroidGooglePlus> implements Provider<AndroidGooglePlus> {
  /**
   * Null until attach runs.
   */
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<SessionLogger> sessionLogger;

  public AndroidGooglePlus$$InjectAdapter() {
    super("net.renroria.mobile.android.googleplus.AndroidGooglePlus", "members/net.renroria.mobile.android.googleplus.AndroidGooglePlus", false, net.renroria.mobile.android.googleplus.AndroidGooglePlus.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Keys are the dependencies' fully qualified class names; AndroidGooglePlus is passed as the
    // class that requires them.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", net.renroria.mobile.android.googleplus.AndroidGooglePlus.class, AndroidGooglePlus$$InjectAdapter.class.getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.googleplus.AndroidGooglePlus.class, AndroidGooglePlus$$InjectAdapter.class.getClassLoader());
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.googleplus.AndroidGooglePlus.class, AndroidGooglePlus$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only getBindings is filled; injectMembersBindings stays untouched because all three
    // dependencies are constructor arguments.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(sessionLogger);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public net.renroria.mobile.android.googleplus.AndroidGooglePlus get() {
    // The argument order must match the AndroidGooglePlus constructor: bus, logger, session
    // logger.
    net.renroria.mobile.android.googleplus.AndroidGooglePlus result = new net.renroria.mobile.android.googleplus.AndroidGooglePlus(bus.get(), logger.get(), sessionLogger.get());
    return result;
  }

}
