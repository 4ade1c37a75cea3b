/*
 * Tests InputActivity's text entry by launching it with extras, setting the field's text, and
 * pressing Done. The engine library is loaded before each test, and the test reads the callbacks
 * it receives from EngineCalls. A numeric field is held to MAX while the user types and raised to
 * MIN only when confirmed. Chat text goes to its own callback.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import engine.EngineCalls;
import net.renroria.Brilaro.util.InstantAssetLoader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Before
    public void loadEngine() {
        // The engine library must be loaded before any activity sends it calls.
        InstantAssetLoader.loadGameSo(RuntimeEnvironment.getApplication(), "brilaro");
        EngineCalls.clear();
    }

    private InputActivity start(Intent intent) {
        // Only the extras come from each test; the target class is always set here.
        intent.setClass(RuntimeEnvironment.getApplication(), InputActivity.class);
        ActivityController<InputActivity> controller = Robolectric.buildActivity(InputActivity.class, intent);
        return controller.setup().get();
    }

    private static void pressDone(InputActivity activity) {
        ((TextView) activity.findViewById(R.id.textField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private InputActivity startNumeric(int defaultValue) {
        return start(new Intent()
                .putExtra(InputActivity.IS_NUMERIC, true)
                .putExtra(InputActivity.DEFAULT_VALUE, defaultValue)
                .putExtra(InputActivity.MIN, 100)
                .putExtra(InputActivity.MAX, 5000));
    }

    @Test
    public void numericInputIsClampedToMaxWhileTypedAndToMinWhenConfirmed() {
        // The default 6000 is above MAX, so it shows as "5000", and the engine also hears
        // OnTextChanged("5000").
        InputActivity activity = startNumeric(6000);
        TextView field = activity.findViewById(R.id.textField);
        assertEquals("5000", field.getText().toString());
        // "30" is below MIN but stays unchanged while typed, because the lower bound is applied
        // only on Done.
        field.setText("30");
        assertEquals("30", field.getText().toString());
        field.setText("25000");
        assertEquals("5000", field.getText().toString());
        field.setText("150");
        // "150" lies within 100..5000, so it is sent unchanged, and it is the only OnNumeric call.
        pressDone(activity);

        assertTrue(EngineCalls.lines().contains("OnTextChanged(\"5000\")"));
        assertTrue(EngineCalls.lines().contains("SetInBackground(false)"));
        assertEquals(Arrays.asList("OnNumericTextUpdated(\"150\")"), EngineCalls.matching("OnNumeric"));
        assertTrue(activity.isFinishing());

        // Without this clear, the first activity's calls would also match "OnNumeric" below.
        EngineCalls.clear();
        activity = startNumeric(300);
        ((TextView) activity.findViewById(R.id.textField)).setText("30");
        pressDone(activity);
        // "30" confirmed below MIN is raised to 100.
        assertEquals(Arrays.asList("OnNumericTextUpdated(\"100\")"), EngineCalls.matching("OnNumeric"));
    }

    @Test
    public void chatTextGoesToTheChatCallback() {
        InputActivity activity = start(new Intent()
                .putExtra(InputActivity.KEYBOARD_TYPE, InputActivity.KEYBOARD_CHAT)
                .putExtra(InputActivity.DEFAULT_VALUE, "hello table"));
        // Done is pressed without typing, so the default text is what gets sent.
        pressDone(activity);

        // Chat input uses only the chat callback and makes no OnNumeric call.
        assertEquals(Arrays.asList("OnChatTextUpdated(\"hello table\")"), EngineCalls.matching("OnChat"));
        assertTrue(activity.isFinishing());
    }
}
