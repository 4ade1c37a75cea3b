/*
 * Subclasses EditText so that a listener can observe each key event before the input method gets
 * it, without changing how the field handles that key.
 */
package net.renroria.Brilaro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field of InputActivity. Keys that reach it before the IME, such as Back, are shown to
 * the back listener first, then handled as usual.
 */
public class DummyEditText extends EditText {

    public interface DummyEditTextListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * Null until setBackListener is called; then every pre-IME key is passed to it.
     */
    private DummyEditTextListener backListener;

    public DummyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(DummyEditTextListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (backListener != null) {
            // The listener's boolean is not used: the value returned always comes from EditText's
            // own handling.
            backListener.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
