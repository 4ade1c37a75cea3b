/*
 * Prints instead of asserting, so it passes whenever launch succeeds and setIabItems is heard in
 * time.
 */
package net.renroria.Brilaro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.EngineCalls;

/**
 * Starts the game as the host would: the server stand-in, the launcher intent, the activity to
 * resumed, then the GL thread's first frames. Prints what the engine stand-in received and what
 * the activity shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameHarness game = GameHarness.launch();
        // The surface size is set before frames so the engine has a surface to draw on.
        game.surfaceReady(1280, 720);
        game.frames(5);
        game.frameUntil("setIabItems(");

        System.out.println();
        System.out.println("Activity: " + game.activity.getClass().getName() + ", resumed: "
                + !game.activity.isFinishing() + ", content: " + game.activity.findViewById(android.R.id.content));
        System.out.println("Engine calls:");
        for (String line : EngineCalls.lines()) {
            System.out.println("  " + line);
        }
    }
}
