/*
 * Takes a Logger at construction and exposes no fields or methods of its own.
 */
package net.renroria.mobile.android.common.util;

import net.renroria.mobile.android.log.Logger;

public class AndroidSecurePreferences {


    public AndroidSecurePreferences(Logger logger) {
        AndroidPreferences preferences = new AndroidPreferences(logger);
    }

}
