/*
 * start schedules one repeating task, and each run calls check. check always lets PingController
 * act, then asks AuthenticationController whether sending may begin. Only then does it take
 * records from the IMeldelixDB given through setMeldelixDB and hand them, with the current auth
 * model, to IEventSender. That database is shared state set after construction, so setMeldelixDB
 * has to be called before a check passes the readiness test.
 */
package net.renroria.mobile.android.ztrack.checker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.controller.PingController;
import net.renroria.mobile.android.ztrack.controller.SessionController;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.sender.IEventSender;

/**
 * Every few seconds: lets the ping controller ping, then, once a player is signed in and the
 * device data is known, sends the oldest stored records.
 */
public class EventChecker implements IEventChecker {

    private static final long INITIAL_DELAY_SECONDS = 1;
    private static final long PERIOD_SECONDS = 5;
    /**
     * At 50 records per check, 120 waiting records need three checks of 50, 50 and 20, the last
     * about 10 seconds after the first.
     */
    private static final int RECORDS_PER_CHECK = 50;

    private final IEventSender eventSender;
    private final AuthenticationController authenticationController;
    private final PingController pingController;
    private final ITaskExecutor executor;
    /**
     * Not final because it is set after construction through setMeldelixDB; it is null until then.
     */
    private IMeldelixDB meldelixDB;

    public EventChecker(IEventSender eventSender, SessionController sessionController,
                        AuthenticationController authenticationController, PingController pingController,
                        IDeviceData deviceData, ITaskExecutor executor) {
        this.eventSender = eventSender;
        this.authenticationController = authenticationController;
        this.pingController = pingController;
        this.executor = executor;
    }

    @Override
    public void start() {
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A task that throws is never run again, so each check keeps its failures.
                try {
                    check();
                } catch (Exception e) {
                    ZLog.e("Event check failed", e);
                }
            }
        }, INITIAL_DELAY_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    private void check() {
        // Runs on every check, even when nothing can be sent.
        pingController.onCheck();
        if (!authenticationController.isReadyToSend()) {
            return;
        }
        List<Record> records = meldelixDB.takeRecordsToSend(RECORDS_PER_CHECK);
        // An empty batch skips the sender, so an idle check costs only the ping and the query.
        if (!records.isEmpty()) {
            eventSender.send(records, authenticationController.getAuthModel());
        }
    }

    @Override
    public void setMeldelixDB(IMeldelixDB meldelixDB) {
        this.meldelixDB = meldelixDB;
    }
}
