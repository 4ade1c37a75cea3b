/*
 * Turns each event into a stored record. writeEvent takes the player signed in at call time from
 * the authentication controller, then queues the JSON conversion and the insert on the write
 * executor, so the caller never waits on the database. Both the database and the controller arrive
 * through setters and must be set before the first writeEvent.
 */
package net.renroria.mobile.android.ztrack.writer;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

/**
 * Stores each event as a record of the player signed in when it happened; with nobody signed in
 * the credentials stay empty and the sender fills them in.
 */
public class EventWriter implements IEventWriter {

    private final ITaskExecutor writeExecutor;
    private IMeldelixDB meldelixDB;
    private AuthenticationController authenticationController;

    public EventWriter(ITaskExecutor writeExecutor, ITaskExecutor scheduledExecutor) {
        this.writeExecutor = writeExecutor;
    }

    @Override
    public void writeEvent(final IZtrackEvent event) {
        // Read on the caller's thread before queuing, so the record keeps the player signed in
        // when the event happened, even if that changes before the insert runs.
        final ZTrackAuthModel authModel = authenticationController.getAuthModel();
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // toJson runs on the write thread. An exception there or in the insert is only
                    // logged, and that event is not stored.
                    meldelixDB.insertRecord(event.toJson().toString(), authModel == null ? "" : authModel.meldelixId,
                            authModel == null ? "" : authModel.appToken);
                } catch (Exception e) {
                    ZLog.e("Event could not be written", e);
                }
            }
        });
    }

    @Override
    public void setMeldelixDB(IMeldelixDB meldelixDB) {
        this.meldelixDB = meldelixDB;
    }

    @Override
    public void setAuthenticationController(AuthenticationController authenticationController) {
        this.authenticationController = authenticationController;
    }
}
