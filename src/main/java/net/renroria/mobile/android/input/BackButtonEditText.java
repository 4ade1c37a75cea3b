package net.renroria.mobile.android.input;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A {@link EditText} extension that allow grabbing the back button presses before hiding the keyboard.
 */
public class BackButtonEditText extends EditText {

	private KeyListener listener;

    public BackButtonEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	// The listener only observes the key; the call below still runs, so the default back
    	// handling and keyboard hiding go ahead.
    	if(listener != null){
    		listener.onKeyPreImeEvent(keyCode, event);
    	}

        // The listener's reaction does not change this return value.
        return super.onKeyPreIme(keyCode, event);
    }
    
    /**
     * Sets the KeyListener for this EditText
     * @param listener the listener for this EditText
     */
    public void setKeyPreImeListener(KeyListener listener){
    	// Passing null turns the callback off.
    	this.listener = listener;
    }
    
    public interface KeyListener{
    	public void onKeyPreImeEvent(int keyCode, KeyEvent event);
    }
}
