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
        InstantAssetLoader.loadGameSo(RuntimeEnvironment.getApplication(), "brilaro");
        EngineCalls.clear();
    }

    private InputActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), InputActivity.class);
        ActivityController<InputActivity> controller = Robolectric.buildActivity(InputActivity.class, intent);
        return controller.setup().get();
    }

    private static void pressDone(InputActivity activity) {
        ((TextView) activity.findViewById(R.id.textField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void numericInputIsClampedAndSentToTheEngine() {
        InputActivity activity = start(new Intent()
                .putExtra(InputActivity.IS_NUMERIC, true)
                .putExtra(InputActivity.DEFAULT_VALUE, 600)
                .putExtra(InputActivity.MIN, 10)
                .putExtra(InputActivity.MAX, 500));
        TextView field = activity.findViewById(R.id.textField);
        assertEquals("500", field.getText().toString());
        field.setText("7");
        assertEquals("10", field.getText().toString());
        pressDone(activity);

        assertTrue(EngineCalls.lines().contains("OnTextChanged(\"500\")"));
        assertTrue(EngineCalls.lines().contains("SetInBackground(false)"));
        assertEquals(Arrays.asList("OnNumericTextUpdated(\"10\")"), EngineCalls.matching("OnNumeric"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatTextGoesToTheChatCallback() {
        InputActivity activity = start(new Intent()
                .putExtra(InputActivity.KEYBOARD_TYPE, InputActivity.KEYBOARD_CHAT)
                .putExtra(InputActivity.DEFAULT_VALUE, "hello table"));
        pressDone(activity);

        assertEquals(Arrays.asList("OnChatTextUpdated(\"hello table\")"), EngineCalls.matching("OnChat"));
        assertTrue(activity.isFinishing());
    }
}
