/*
 * Tests GpgsLogin on a bare Robolectric activity. A login starts a sign-in screen for result. A
 * second login while one runs is refused at once, the first login's result resolves with a player
 * id, and a cancelled result reports SignInFailed. Each callback records its name with the
 * outcome, so both the order and the text of the outcomes are asserted.
 */
package net.renroria.mobile.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renroria.mobile.android.gpgs.login.GpgsLogin;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void playGamesLoginGivesThePlayerAndRefusesASecondRunningLogin() {
        List<String> results = new ArrayList<>();
        GpgsLoginInterface gpgs = new GpgsLogin();
        gpgs.initialize(activity, null, new AndroidLogger());
        class Callback implements GpgsLoginInterface.LoginCallback {
            final String name;
            Callback(String name) { this.name = name; }
            @Override public void onSuccess(String playerId) { results.add(name + " " + playerId); }
            @Override public void onError(ErrorType errorType, String message) { results.add(name + " " + errorType + " " + message); }
        }

        gpgs.login(new Callback("first"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        gpgs.login(new Callback("second"));
        // The refused login starts no sign-in screen of its own.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        gpgs.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent());
        // The refusal is reported immediately, so it comes before the first login's success.
        assertEquals("second Other There is an active login request.", results.get(0));
        assertEquals("first g110000000000000000001", results.get(1));

        gpgs.login(new Callback("cancelled"));
        // A cancelled result with no data intent still reports an error.
        gpgs.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("cancelled SignInFailed 12501: Sign in cancelled-12501", results.get(2));
        // Exactly three outcomes, one per login.
        assertEquals(3, results.size());
    }
}
