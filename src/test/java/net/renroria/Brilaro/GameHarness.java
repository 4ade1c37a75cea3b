/*
 * Builds a fully started game for Robolectric tests and drives it by hand. The constructor starts
 * the game server and empties the engine call record. It makes sure an Android id exists and
 * registers a priced billing service for the Play Store bind intent. Only then does it build and
 * resume BrilaroActivity and take the renderer from its content view. Tests call surfaceReady
 * once, then frames or frameUntil, and read results through EngineCalls.
 */
package net.renroria.Brilaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import engine.EngineCalls;
import server.GameServer;

/**
 * Plays the host's part for tests and the start: starts the server stand-in, puts the Play Store
 * stand-in where the app binds it, launches the game the way the launcher does, and runs the
 * renderer's frames as the GL thread would.
 */
public final class GameHarness {

    /** The intent with which the app binds the Play Store's billing service. */
    public static final String STORE_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /** What the server stand-in's item list names; the store sells each at $0.99 more than the last. */
    private static final String[] STORE_ITEMS = {"chips_1", "chips_2", "chips_3", "tickets_1", "tickets_exchange", "offer_1", "welcome_1"};

    /**
     * Kept so tests can move the activity through later lifecycle steps.
     */
    final ActivityController<BrilaroActivity> controller;
    public final BrilaroActivity activity;
    public final InAppBillingService store;
    final GLSurfaceView.Renderer renderer;

    private GameHarness(Intent launchIntent) throws Exception {
        GameServer.start();
        // Clearing here means the record holds only calls made after this launch begins.
        EngineCalls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // A device has an Android id; a test may give its own first.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0");
        }
        store = Robolectric.setupService(InAppBillingService.class);
        // The binding must be registered before setup() on the activity, since the activity may
        // bind during its start and must find this service then.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(STORE_BIND_ACTION).setPackage("com.android.vending"),
                new ComponentName(app, InAppBillingService.class), store.onBind(null));
        for (int i = 0; i < STORE_ITEMS.length; i++) {
            // The price rises by 1000000 per item in list order. chips_1 gets 990000, chips_2 gets
            // 1990000, and welcome_1 (index 6) gets 6990000.
            store.sell(STORE_ITEMS[i], STORE_ITEMS[i], 990000L + 1000000L * i, "USD");
        }
        controller = Robolectric.buildActivity(BrilaroActivity.class, launchIntent).setup();
        activity = controller.get();
        // The renderer is private to JNIView, so it is read by reflection. This relies on the
        // first child of the content view being a JNIView; any other view makes the read throw.
        Field rendererField = JNIView.class.getDeclaredField("m_renderer");
        rendererField.setAccessible(true);
        renderer = (GLSurfaceView.Renderer) rendererField.get(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), BrilaroActivity.class.getName());
    }

    public static GameHarness launch() throws Exception {
        return new GameHarness(launcherIntent());
    }

    static GameHarness launch(Intent launchIntent) throws Exception {
        return new GameHarness(launchIntent);
    }

    /** The surface is made and sized, as when the view first shows. */
    void surfaceReady(int width, int height) {
        // Both GL arguments are null, so the renderer must not touch them during these calls.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Runs the main looper's due work, then the given number of frames. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Work posted to the main thread runs before each frame, so results from callbacks are
            // seen in the frame that follows.
            ShadowLooper.idleMainLooper();
            renderer.onDrawFrame(null);
        }
    }

    /** Runs frames until the engine has heard a call that starts with the prefix, for up to 10 seconds. */
    boolean frameUntil(String prefix) throws InterruptedException {
        // Each try runs one frame and checks the record before sleeping, so a hit returns without
        // waiting. After 200 misses it returns false rather than throwing, and the caller decides
        // whether to fail.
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
