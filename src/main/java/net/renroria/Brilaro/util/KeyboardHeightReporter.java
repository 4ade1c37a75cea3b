/*
 * Measures the soft keyboard height by polling the activity's window layout. getKeyboardHeight
 * cancels any earlier polling timer, stores the listener and schedules checkLayoutChange every 100
 * ms, starting immediately. Each check compares the root view height with the visible display
 * frame; once the gap exceeds 120 px it reports the height to the listener and cancels the polling
 * task. Checks run on the java.util.Timer thread, not the UI thread.
 */
package net.renroria.Brilaro.util;

import android.graphics.Rect;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import net.renroria.Brilaro.BrilaroActivity;
import net.renroria.mobile.android.log.Logger;

public class KeyboardHeightReporter {
    /**
     * A height gap at or below this value, such as a status bar, is not treated as a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 120;
    private static final long LAYOUT_CHANGE_CHECK_PERIOD = 100;

    private Timer layoutCheckTimer;
    private TimerTask layoutCheckTimerTask;
    private Logger log;
    private KeyboardHeightListener listener;
    private Rect visibleAreaRectangle;
    private View rootView;
    private int heightDifference;

    public KeyboardHeightReporter(Logger log) {
        this.log = log;
    }

    public void getKeyboardHeight(KeyboardHeightListener listener) {
        if (layoutCheckTimer != null) {
            layoutCheckTimer.cancel();
            layoutCheckTimer = null;
        }
        this.listener = listener;

        createTimerTask();
    }

    private void createTimerTask() {
        if (visibleAreaRectangle == null) {
            visibleAreaRectangle = new Rect();
        }

        if (layoutCheckTimer == null) {
            layoutCheckTimer = new Timer();
        }

        // The root view is re-read from the current activity instance on each request, so polling
        // follows whichever activity is live at that time.
        rootView = BrilaroActivity.getInstance().getWindow().getDecorView().getRootView();

        layoutCheckTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkLayoutChange();
            }
        };
        layoutCheckTimer.scheduleAtFixedRate(layoutCheckTimerTask, 0, LAYOUT_CHANGE_CHECK_PERIOD);
    }

    private void checkLayoutChange() {
        rootView.getWindowVisibleDisplayFrame(visibleAreaRectangle);
        final int totalHeight = rootView.getRootView().getHeight();
        final int visibleAreaRectangleHeight = visibleAreaRectangle.bottom - visibleAreaRectangle.top;
        // Example: a root height of 1920 with a visible frame from 0 to 1100 gives 820, which
        // exceeds 120 and is reported.
        heightDifference = totalHeight - visibleAreaRectangleHeight;

        log.d("checkLayoutChange for time : " + System.currentTimeMillis());
        log.d("Keyboard height :" + heightDifference);

        if (heightDifference > MIN_KEYBOARD_HEIGHT) {
            listener.onKeyboardHeightRetrieve(heightDifference);
            layoutCheckTimerTask.cancel();
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightRetrieve(int height);
    }

}
