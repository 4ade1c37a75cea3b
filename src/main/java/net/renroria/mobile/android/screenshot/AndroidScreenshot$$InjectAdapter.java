/*
 * Supplies AndroidScreenshot instances to a Dagger 1 object graph. attach resolves bindings for
 * the logger, the HTTP interface and the file module by type name. getDependencies exposes them
 * for graph checks. get builds a screenshot object from their current values. The linker must call
 * attach before get, or the binding fields are still null.
 */
package net.renroria.mobile.android.screenshot;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AndroidScreenshot$$InjectAdapter extends Binding<AndroidScreenshot> implements Provider<AndroidScreenshot> {
  private Binding<Logger> log;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<Files> fileModule;

  public AndroidScreenshot$$InjectAdapter() {
    // With the singleton flag false, every get call builds a separate AndroidScreenshot, each of
    // which needs its own initialize call.
    super("net.renroria.mobile.android.screenshot.AndroidScreenshot", "members/net.renroria.mobile.android.screenshot.AndroidScreenshot", false, net.renroria.mobile.android.screenshot.AndroidScreenshot.class);
  }

  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.screenshot.AndroidScreenshot.class, net.renroria.mobile.android.screenshot.AndroidScreenshot$$InjectAdapter.class.getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.screenshot.AndroidScreenshot.class, net.renroria.mobile.android.screenshot.AndroidScreenshot$$InjectAdapter.class.getClassLoader());
    // The field is named fileModule, but the key it requests is the Files type. That key must
    // match the key under which a module provides Files.
    fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", net.renroria.mobile.android.screenshot.AndroidScreenshot.class, net.renroria.mobile.android.screenshot.AndroidScreenshot$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
    getBindings.add(httpInterface);
    getBindings.add(fileModule);
  }

  @Override
  public net.renroria.mobile.android.screenshot.AndroidScreenshot get() {
    // The arguments must follow the constructor order: Logger, HttpRequestInterface, Files.
    net.renroria.mobile.android.screenshot.AndroidScreenshot result = new net.renroria.mobile.android.screenshot.AndroidScreenshot(log.get(), httpInterface.get(), fileModule.get());
    return result;
  }
}
