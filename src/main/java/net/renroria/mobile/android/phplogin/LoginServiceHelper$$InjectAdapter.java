/*
 * Supplies LoginServiceHelper instances to a Dagger 1 object graph. The linker first calls attach,
 * which looks up the bindings for the logger, HTTP and preferences dependencies by type name.
 * getDependencies then reports those bindings so the graph can check them. get builds a helper
 * from their current values. attach must run before get, because until then the three binding
 * fields are null.
 */
package net.renroria.mobile.android.phplogin;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class LoginServiceHelper$$InjectAdapter extends Binding<LoginServiceHelper> implements Provider<LoginServiceHelper> {
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<PreferencesInterface> preferences;

  public LoginServiceHelper$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so each get call builds a new
    // LoginServiceHelper. The class passed last is recorded as the one that requires these
    // bindings.
    super("net.renroria.mobile.android.phplogin.LoginServiceHelper", "members/net.renroria.mobile.android.phplogin.LoginServiceHelper", false, net.renroria.mobile.android.phplogin.LoginServiceHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name. Passing this adapter's class loader lets the linker
    // find the class for the requested dependency.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.phplogin.LoginServiceHelper.class, net.renroria.mobile.android.phplogin.LoginServiceHelper$$InjectAdapter.class.getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.phplogin.LoginServiceHelper.class, net.renroria.mobile.android.phplogin.LoginServiceHelper$$InjectAdapter.class.getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.phplogin.LoginServiceHelper.class, net.renroria.mobile.android.phplogin.LoginServiceHelper$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor dependencies go into getBindings. injectMembersBindings is left empty
    // because nothing is injected into fields.
    getBindings.add(logger);
    getBindings.add(httpInterface);
    getBindings.add(preferences);
  }

  @Override
  public net.renroria.mobile.android.phplogin.LoginServiceHelper get() {
    // The argument order must match the constructor: Logger, HttpRequestInterface,
    // PreferencesInterface.
    net.renroria.mobile.android.phplogin.LoginServiceHelper result = new net.renroria.mobile.android.phplogin.LoginServiceHelper(logger.get(), httpInterface.get(), preferences.get());
    return result;
  }
}
