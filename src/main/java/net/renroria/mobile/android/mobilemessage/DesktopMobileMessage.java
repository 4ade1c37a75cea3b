/*
 * A type built from a Logger that it does not keep.
 */
package net.renroria.mobile.android.mobilemessage;

import net.renroria.mobile.android.log.Logger;

public class DesktopMobileMessage {
    public DesktopMobileMessage(Logger log) {
    }
}
