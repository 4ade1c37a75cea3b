/*
 * Supplies AudioPlayerAndroid instances to a Dagger 1 object graph. attach looks up the Logger
 * binding by type name, getDependencies reports it, and get passes the resolved logger into a new
 * player.
 */
package net.renroria.mobile.android.sound;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AudioPlayerAndroid$$InjectAdapter extends Binding<AudioPlayerAndroid> implements Provider<AudioPlayerAndroid> {
  private Binding<Logger> logger;

  public AudioPlayerAndroid$$InjectAdapter() {
    // Because the binding is not a singleton, each get call constructs its own AudioPlayerAndroid.
    super("net.renroria.mobile.android.sound.AudioPlayerAndroid", "members/net.renroria.mobile.android.sound.AudioPlayerAndroid", false, net.renroria.mobile.android.sound.AudioPlayerAndroid.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.sound.AudioPlayerAndroid.class, net.renroria.mobile.android.sound.AudioPlayerAndroid$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public net.renroria.mobile.android.sound.AudioPlayerAndroid get() {
    // The logger binding is null until attach has run.
    net.renroria.mobile.android.sound.AudioPlayerAndroid result = new net.renroria.mobile.android.sound.AudioPlayerAndroid(logger.get());
    return result;
  }
}
