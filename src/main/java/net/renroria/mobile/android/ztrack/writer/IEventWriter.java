/*
 * Queues events for storage. The database, and the authentication controller whose player each
 * record is stamped with, are supplied through setters.
 */
package net.renroria.mobile.android.ztrack.writer;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;

public interface IEventWriter {

    void writeEvent(IZtrackEvent event);

    void setMeldelixDB(IMeldelixDB meldelixDB);

    void setAuthenticationController(AuthenticationController authenticationController);
}
