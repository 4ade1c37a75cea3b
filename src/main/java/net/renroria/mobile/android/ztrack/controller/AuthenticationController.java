/*
 * userAuthenticated and resetAuthentication change the in-memory player and write its meldelix id
 * and app token to IEventMemories. onDeviceDataReady sets the second condition. isReadyToSend
 * combines both and is polled from the event checker's thread.
 */
package net.renroria.mobile.android.ztrack.controller;

import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

/**
 * The signed-in player whose credentials events are written and sent with. Records are sent only
 * once a player is signed in and the device data is known.
 */
public class AuthenticationController {

    private final IEventMemories memories;
    /**
     * The fields are volatile, so writes made on the caller's thread are seen by the checker's
     * thread without locking.
     */
    private volatile ZTrackAuthModel authModel;
    private volatile boolean deviceDataReady;

    public AuthenticationController(IEventMemories memories, IEventWriter eventWriter, IDeviceData deviceData,
                                    ITaskExecutor executor, SessionController sessionController) {
        this.memories = memories;
    }

    public void userAuthenticated(ZTrackAuthModel authModel) {
        this.authModel = authModel;
        memories.saveAuthenticatedUsersMeldelixId(authModel.meldelixId);
        memories.saveAuthenticatedUsersAppToken(authModel.appToken);
    }

    public void resetAuthentication() {
        authModel = null;
        // Memories get empty strings, not nulls.
        memories.saveAuthenticatedUsersMeldelixId("");
        memories.saveAuthenticatedUsersAppToken("");
    }

    public void onDeviceDataReady() {
        // Never set back to false; resetAuthentication leaves it set, so the next sign-in can send
        // at once.
        deviceDataReady = true;
    }

    /** The signed-in player, or null. */
    public ZTrackAuthModel getAuthModel() {
        return authModel;
    }

    public boolean isReadyToSend() {
        // For example, a signed-in player before onDeviceDataReady gives false, and so does ready
        // device data after resetAuthentication.
        return authModel != null && deviceDataReady;
    }
}
