/*
 * Turns Android key events into text and special-key notifications for registered listeners.
 * notifyDispatchKeyEvent keeps only key-up and multiple-key actions, skipping back, menu, alt and
 * shift. It then tries multiple-key handling, then Enter and Delete, then a single Unicode
 * character, stopping at the first that handles the event. Back is reported only through
 * notifyOnKeyPreIme, and setSoftInputVisibility shows or hides the soft keyboard for a view.
 */
package net.renroria.Brilaro.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardKeyPressManager {
    /**
     * Key-down events are not in this list, so each key press is reported once, on release.
     */
    private static List<Integer> PROCESSED_ACTION_LIST = Arrays.asList(KeyEvent.ACTION_UP, KeyEvent.ACTION_MULTIPLE);
    private static List<Integer> IGNORED_KEYCODE_LIST = Arrays.asList(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT);

    private List<KeyPressEventListener> listeners = new ArrayList<>();

    public static void setSoftInputVisibility(Context context, View view, boolean visible) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static boolean shouldProcessEvent(KeyEvent event) {
        return PROCESSED_ACTION_LIST.contains(event.getAction()) && !IGNORED_KEYCODE_LIST.contains(event.getKeyCode());
    }

    public void addListener(KeyPressEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyPressEventListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * The || chain stops at the first handler that returns true, so an Enter key-up is never also
     * sent as a character.
     */
    public boolean notifyDispatchKeyEvent(KeyEvent event) {
        if (!shouldProcessEvent(event)) {
            return false;
        }

        boolean eventHandled = false;
        eventHandled = eventHandled || handleMultipleKeys(event);
        eventHandled = eventHandled || handleSpecialKeys(event);
        eventHandled = eventHandled || handleUnicodeChar(event);

        return eventHandled;
    }

    public boolean notifyOnKeyPreIme(KeyEvent event) {
        // Back is in the ignored list for dispatch, so this pre-IME path is the only place it
        // becomes a BACK notification.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            notifyListenersSpecialKeyPressed(SpecialKeyType.BACK);
            return true;
        }
        return false;
    }

    private boolean handleMultipleKeys(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            // With KEYCODE_UNKNOWN, an ACTION_MULTIPLE event carries a whole string, such as text
            // committed by an input method, and it is sent as one notification. Otherwise the
            // key's character is sent once per repeat count, so a count of 3 sends it three times.
            if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
                notifyListeners(event.getCharacters());
            } else {
                for (int i = 0; i < event.getRepeatCount(); i++) {
                    handleUnicodeChar(event);
                }
            }
            // The event counts as handled even when no character was sent.
            return true;
        }
        return false;
    }

    private boolean handleSpecialKeys(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            notifyListenersSpecialKeyPressed(SpecialKeyType.ENTER);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            notifyListenersSpecialKeyPressed(SpecialKeyType.DELETE);
            return true;
        }
        return false;
    }

    private boolean handleUnicodeChar(KeyEvent event) {
        int unicodeChar = event.getUnicodeChar();
        // A key without a character (volume, d-pad) sends nothing and is not handled.
        return unicodeChar != 0 && notifyListeners(String.valueOf((char) unicodeChar));
    }

    /**
     * Null or empty text notifies no one and reports the event unhandled; listeners are called in
     * the order they were added.
     */
    private boolean notifyListeners(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onKeyPressed(text);
        }
        return true;
    }

    private void notifyListenersSpecialKeyPressed(SpecialKeyType type) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSpecialKeyPressed(type);
        }
    }

    public interface KeyPressEventListener {
        void onKeyPressed(String character);

        void onSpecialKeyPressed(SpecialKeyType type);
    }

    public enum SpecialKeyType {
        ENTER,
        DELETE,
        BACK
    }
}
