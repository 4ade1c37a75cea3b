/*
 * A type whose constructor takes a Bus and a Logger but stores neither.
 */
package net.renroria.mobile.android.mobilemessage;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.log.Logger;

public class AndroidMobileMessage {
    public AndroidMobileMessage(Bus bus, Logger log) {

    }
}
