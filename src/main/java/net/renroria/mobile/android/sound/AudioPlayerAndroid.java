/*
 * An audio player that takes a logger in its constructor but keeps no state.
 */
package net.renroria.mobile.android.sound;

import net.renroria.mobile.android.log.Logger;

public class AudioPlayerAndroid {

    public AudioPlayerAndroid(Logger logger) {
    }

}
