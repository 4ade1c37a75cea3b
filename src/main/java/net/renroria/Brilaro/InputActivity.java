/*
 * Text entry screen that reports what the user types to native code. onCreate reads intent extras
 * for a hidden-field flag, numeric mode with min, max and default, and a keyboard type that picks
 * which native callback gets confirmed text. It then opens the keyboard through the application.
 * Every edit goes to OnTextChanged. An IME action or Enter confirms the text and finishes the
 * activity, and Back finishes it without confirming. The input type is switched to multi-line text
 * on pause, destroy, confirm and Back, and restored to numeric on resume. Resume and pause also
 * tell native code whether the app is in the background.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class InputActivity extends Activity implements TextView.OnEditorActionListener, View.OnTouchListener, DummyEditText.DummyEditTextListener {

  public static final String KEYBOARD_TYPE = "keyboardType";

  /**
   * KEYBOARD_TYPE values. The default of -1 matches none, so confirmed non-numeric text then
   * reaches only OnTextChanged.
   */
  public static final int KEYBOARD_COMPLAINT = 0;
  public static final int KEYBOARD_CHAT = 1;
  public static final int KEYBOARD_SUPPORT = 2;
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String DEFAULT_VALUE = "default_value";
  public static final String IS_EDITTEXT_HIDDEN = "is_edittext_hidden";
  public static final String IS_NUMERIC = "is_numeric";
  InputMethodManager imm;
  BrilaroApplication brilaroApp;
  private DummyEditText text;
  private boolean isNumeric = false;
  private int keyboardType = -1;
  /**
   * min and max are read only in numeric mode; the watcher and confirmation use them only then.
   */
  private int max;
  private int min;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.floating_edit);
    text = (DummyEditText) findViewById(R.id.textField);
    brilaroApp = (BrilaroApplication) getApplication();

    text.setOnEditorActionListener(this);

    text.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        Log.d("InputActivity", "afterTextChange : " + s);
        String newMessage = s.toString();
        // Values above max are rewritten in the field; min applies when the entry is confirmed, so
        // that every value can be typed digit by digit. For example, with max 500, "600" becomes
        // "500" and "007" becomes "7". Rewriting re-enters this watcher once; the text then
        // matches, so it stops there.
        if (isNumeric) {
          try {
            int value = Integer.parseInt(newMessage);
            if (value > max) {
              value = max;
            }
            if (!newMessage.equals(String.valueOf(value))) {
              newMessage = String.valueOf(value);
              text.setText(newMessage);
              text.setSelection(text.getText().length());
            }
          } catch (NumberFormatException ex) {
            // An empty field, or a number beyond int range such as "99999999999", is reported as
            // min but left in the field as typed.
            newMessage = String.valueOf(min);
          }
        }
        JNILib.OnTextChanged(newMessage);
      }
    });
    text.setOnTouchListener(this);
    text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    text.setBackListener(this);
    boolean isEditTextHidden = getIntent().getBooleanExtra(IS_EDITTEXT_HIDDEN, false);
    isNumeric = getIntent().getBooleanExtra(IS_NUMERIC, false);
    keyboardType = getIntent().getIntExtra(KEYBOARD_TYPE, -1);
    // A hidden or numeric field is made transparent. Before Honeycomb, View.setAlpha does not
    // exist, so only the background is faded.
    if (isEditTextHidden || isNumeric) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        if (text.getBackground() != null) {
          text.getBackground().setAlpha(0);
        }
      } else {
        text.setAlpha(0);
      }
    }

    if (isNumeric) {
      text.setInputType(InputType.TYPE_CLASS_NUMBER);
      min = getIntent().getIntExtra(MIN, 0);
      // Without a MAX extra, the limit is Integer.MAX_VALUE, so no typed value is clamped.
      max = getIntent().getIntExtra(MAX, Integer.MAX_VALUE);
      Log.d("InputActivity", "Min : " + min + " Max : " + max);
      // Runs after min and max are read, because setText fires the watcher; with max still 0, the
      // default would be clamped to 0.
      text.setText(String.valueOf(getIntent().getIntExtra(DEFAULT_VALUE, 0)));
      text.setSingleLine(true);
    } else {
      text.setSingleLine(false);
      text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
      text.setText(getIntent().getStringExtra(DEFAULT_VALUE));
    }
    // The keyboard is opened only when the field actually gains focus.
    if (text.requestFocus()) {
      brilaroApp.openImeKeyboard();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returns false so the field still handles the touch itself.
    brilaroApp.setIsKeyboardOpen(true);
    return false;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    // Confirms on Done, Send, Go or Next, or on an Enter key event. Other actions leave the
    // activity open.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      brilaroApp.setIsKeyboardOpen(false);
      // Sends the raw text first; numeric mode then also sends the value raised to min. For
      // example, with min 10, "3" is confirmed as "10".
      JNILib.OnTextChanged(v.getText().toString());
      if (isNumeric) {
        // An empty entry, or one below min, is confirmed as min.
        try {
          JNILib.OnNumericTextUpdated(String.valueOf(Math.max(min, Integer.parseInt(v.getText().toString()))));
        } catch (NumberFormatException ex) {
          JNILib.OnNumericTextUpdated(String.valueOf(min));
        }
      } else {
        switch (keyboardType) {
          case KEYBOARD_COMPLAINT:
            JNILib.OnComplaintTextUpdated(v.getText().toString());
            break;
          case KEYBOARD_CHAT:
            JNILib.OnChatTextUpdated(v.getText().toString());
            break;
          case KEYBOARD_SUPPORT:
            JNILib.OnSupportTextUpdated(v.getText().toString());
            break;
        }
      }

      // Switches back to multi-line text before finishing, as pause, destroy and Back also do.
      text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
      this.finish();
    }
    // Consumes only IME_NULL, which hardware Enter delivers; the named IME actions return false
    // even after finishing.
    return (actionId == EditorInfo.IME_NULL);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back on key-up closes the screen without sending any confirmation callback.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
      brilaroApp.setIsKeyboardOpen(false);
      InputActivity.this.finish();
      return false;
    }
    return true;
  }

  @Override
  protected void onDestroy() {
    text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);

    Log.v("InputActivity", "onDestroy");
    super.onDestroy();
    // The application's keyboard is closed after the activity's own teardown.
    brilaroApp.closeImeKeyboard();

  }

  @Override
  protected void onResume() {
    if (isNumeric) {
      text.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    super.onResume();
    JNILib.SetInBackground(false);
  }

  @Override
  protected void onPause() {

    text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
    super.onPause();
    JNILib.SetInBackground(true);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only a Back key-down changes anything here, and every key returns true.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
      }
    }
    return true;
  }

}
