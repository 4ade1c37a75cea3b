/*
 * Launches the game under Robolectric and checks start-up from end to end. Every non-static,
 * non-private field of the activity must be filled. The engine's recorded calls must show
 * resources loaded, then surface creation, init and one step per frame. Pausing and resuming must
 * toggle background mode.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import engine.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class BrilaroActivityTest {

    @Test
    public void launchInjectsEveryPartLoadsTheGameAndRunsFrames() throws Exception {
        GameHarness game = GameHarness.launch();
        int injected = 0;
        // The count goes by reflection, so adding or removing such a field on the activity changes
        // the expected 45.
        for (Field field : BrilaroActivity.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isPrivate(modifiers)) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(game.activity));
                injected++;
            }
        }
        assertEquals(45, injected);
        assertTrue(EngineCalls.lines().get(0).startsWith("AddResourcePackage("));

        game.surfaceReady(800, 480);
        game.frames(2);
        // The first two engine calls come before the surface exists, so entries 2 and 3 must be
        // surface creation and init with the given size.
        assertEquals(Arrays.asList("OnSurfaceCreated()", "Init(800, 480, false, 2282)"),
                EngineCalls.lines().subList(2, 4));
        assertEquals(2, EngineCalls.matching("Step(").size());

        game.controller.pause();
        game.controller.resume();
        // One call comes before the pause, then true on pause and false on resume.
        assertEquals(Arrays.asList("SetInBackground(false)", "SetInBackground(true)", "SetInBackground(false)"),
                EngineCalls.matching("SetInBackground("));
    }
}
