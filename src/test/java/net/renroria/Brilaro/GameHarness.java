package net.renroria.Brilaro;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import engine.EngineCalls;
import server.GameServer;

/**
 * Plays the host's part for tests and the start: starts the server stand-in, launches the game
 * the way the launcher does, and runs the renderer's frames as the GL thread would.
 */
final class GameHarness {

    final ActivityController<BrilaroActivity> controller;
    final BrilaroActivity activity;
    final GLSurfaceView.Renderer renderer;

    private GameHarness(Intent launchIntent) throws Exception {
        GameServer.start();
        EngineCalls.clear();
        controller = Robolectric.buildActivity(BrilaroActivity.class, launchIntent).setup();
        activity = controller.get();
        Field rendererField = JNIView.class.getDeclaredField("m_renderer");
        rendererField.setAccessible(true);
        renderer = (GLSurfaceView.Renderer) rendererField.get(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), BrilaroActivity.class.getName());
    }

    static GameHarness launch() throws Exception {
        return new GameHarness(launcherIntent());
    }

    static GameHarness launch(Intent launchIntent) throws Exception {
        return new GameHarness(launchIntent);
    }

    /** The surface is made and sized, as when the view first shows. */
    void surfaceReady(int width, int height) {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Runs the main looper's due work, then the given number of frames. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper();
            renderer.onDrawFrame(null);
        }
    }

    /** Runs frames until the engine has heard a call that starts with the prefix, for up to 10 seconds. */
    boolean frameUntil(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            frames(1);
            if (!EngineCalls.matching(prefix).isEmpty()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
