/*
 * Takes a bus, a logger and a session logger at construction, but keeps only the session logger.
 */
package net.renroria.mobile.android.googleplus;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

public class AndroidGooglePlus {
    private SessionLogger sessionLogger;

    public AndroidGooglePlus(Bus eventBus, Logger logger, SessionLogger sessionLogger) {
        this.sessionLogger = sessionLogger;
    }
}
