/*
 * A GLSurfaceView that hosts the native renderer and forwards touch, long-press and key input to
 * native code. Touch work is queued onto the GL thread with queueEvent, while key presses and
 * keyboard height go through JNIHandler.postRunnable. The static entry points build Messages for a
 * static Handler that initView creates, so a JNIView must have been constructed before any of them
 * is called. That handler opens or closes InputActivity under request code 19, shows or hides the
 * soft keyboard, and asks for the keyboard height.
 */
package net.renroria.Brilaro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GestureDetectorCompat;

import net.renroria.Brilaro.util.KeyboardHeightReporter;
import net.renroria.Brilaro.util.KeyboardKeyPressManager;

class JNIView extends GLSurfaceView implements GestureDetector.OnGestureListener {
	/**
	 * Kept so requestFinish can pass the request to the renderer, which acts on it at the start of
	 * its next frame.
	 */
	private JNIRenderer m_renderer	= null;
	private GestureDetectorCompat mDetector; 
	
	/**
	 * Message.what codes that the handler in initView switches on; each static entry point sends
	 * one of them.
	 */
	private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
    private static final int HANDLER_OPEN_NUMERIC_KEYBOARD = 4;
	private static final int HANDLER_SET_ONSCREEN_KEYBOARD_VISIBILITY = 5;
    private static final int HANDLER_GET_KEYBOARD_HEIGHT = 6;

	/**
	 * Both statics are reassigned by every initView call, so they always refer to the most
	 * recently built view.
	 */
	private static Handler m_handler	= null;
	private static JNIView m_instance = null;
    /**
     * Receives raw key events from dispatchKeyEvent and onKeyPreIme and reports the resulting
     * presses to the listener registered in initView.
     */
    private KeyboardKeyPressManager keyboardKeyPressManager = new KeyboardKeyPressManager();
    
	public JNIView(Context context) {
		super(context);	
		initView(context);
	}

	public JNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * GLSurfaceView needs setEGLConfigChooser to be called before setRenderer, which starts the GL
	 * thread; reversing the two lines throws.
	 */
	protected void initView(Context context) {
				
	    this.setFocusable(true);
	    this.setFocusableInTouchMode(true);
	    int appVersionCode = getAppVersionCode(context);
	    setEGLConfigChooser( new JNIConfigChooser() );
		setRenderer(m_renderer = new JNIRenderer(appVersionCode) );
		
		// The no-argument Handler binds to the Looper of the thread building this view, so
		// handleMessage and later posts run there, not on the caller's thread.
		m_handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		    	switch(msg.what) {

                    case HANDLER_OPEN_NUMERIC_KEYBOARD:
                        openNumericKeyboard(msg);
                        break;

                    case HANDLER_OPEN_IME_KEYBOARD:		    	
		    		openIMEKeyboard(msg);
				    break;
		    		
		    	case HANDLER_CLOSE_IME_KEYBOARD:
		    		// Closes the InputActivity that both open paths start with request code 19.
		    		BrilaroActivity.getInstance().finishActivity(19);
		    		break;

				case HANDLER_SET_ONSCREEN_KEYBOARD_VISIBILITY:
					JNIView.this.setOnScreenKeyboardVisible(msg.arg1 != 0);
					break;

                case HANDLER_GET_KEYBOARD_HEIGHT:
                    // The height arrives through a listener callback and is passed to native code
                    // through JNIHandler.postRunnable, not on the callback's thread.
                    BrilaroActivity.getInstance().getKeyboardHeightReporter()
							.getKeyboardHeight(new KeyboardHeightReporter.KeyboardHeightListener() {
								@Override
								public void onKeyboardHeightRetrieve(final int keyboardHeight) {
									JNIHandler.postRunnable(new Runnable() {
										@Override
										public void run() {
											JNILib.sendKeyboardHeight(keyboardHeight);
										}
									});
								}
							});
                    break;
		    	}
		    }
		};

        // Special keys reach native code as the enum ordinal, so the native side depends on the
        // declaration order of SpecialKeyType.
        keyboardKeyPressManager.addListener(new KeyboardKeyPressManager.KeyPressEventListener() {
            @Override
            public void onKeyPressed(final String pressedKey) {
                JNIHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        JNILib.OnKeyPressed(pressedKey);
                    }
                });
            }

            @Override
            public void onSpecialKeyPressed(final KeyboardKeyPressManager.SpecialKeyType pressedSpecialKeyType) {
                JNIHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        JNILib.OnSpecialKeyPressed(pressedSpecialKeyType.ordinal());
                    }
                });
            }
        });

        // The detector sees each touch event first so it can time long presses; its callbacks are
        // this class's OnGestureListener methods.
        mDetector = new GestureDetectorCompat(context, this);
		m_instance = this;
	}

	/**
	 * Reads the Message built by the static openNumericKeyboard: obj is the boxed initial value,
	 * arg1 the minimum and arg2 the maximum. For example, openNumericKeyboard(5, 1, 10) yields
	 * default_value 5, min 1 and max 10.
	 */
	private void openNumericKeyboard(Message msg) {
		Intent i = new Intent(BrilaroActivity.getInstance().getApplicationContext(), InputActivity.class);
		i.putExtra("is_numeric", true);
		Integer defaultValue = (Integer) msg.obj;
		i.putExtra("default_value", defaultValue);
		i.putExtra("min", Integer.valueOf(msg.arg1));
		i.putExtra("max", Integer.valueOf(msg.arg2));
		BrilaroActivity.getInstance().startActivityForResult(i, 19);
	
	}

	/**
	 * obj carries the initial text, arg1 the keyboard type and arg2 is 1 when the edit text should
	 * be hidden.
	 */
	private void openIMEKeyboard(Message msg) {
		Intent i = new Intent(BrilaroActivity.getInstance().getApplicationContext(), InputActivity.class);
		i.putExtra("is_numeric", false);
		i.putExtra("default_value", (String) msg.obj);
		i.putExtra("keyboardType", msg.arg1);
		i.putExtra("is_edittext_hidden", msg.arg2 == 1);
		BrilaroActivity.getInstance().startActivityForResult(i, 19);
	}

	/**
	 * The work is posted again to m_handler, so it runs in a later pass of that looper. Focus is
	 * requested first because the input method is shown for the focused view. If showSoftInput
	 * declines, toggleSoftInput is the fallback.
	 */
	private void setOnScreenKeyboardVisible(final boolean visible) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
                InputMethodManager imm;
				imm = (InputMethodManager) BrilaroActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (visible) {
					JNIView.this.setFocusable(true);
					JNIView.this.setFocusableInTouchMode(true);
					JNIView.this.requestFocus();
					if( !imm.showSoftInput(JNIView.this, 0) ) {
						imm.toggleSoftInput(0, 0);
					}
				} else {
					imm.hideSoftInputFromWindow(JNIView.this.getWindowToken(), 0);
				}
			}
		});
	}
	
	public void requestFinish() {
		m_renderer.requestFinish();
	}
		
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// An event the detector reports as handled is not forwarded as a plain touch.
		if (mDetector.onTouchEvent(event)) {
            return true;
        }
		// queueEvent runs the tasks below later on the GL thread, after Android has recycled the
		// event, so its coordinates are copied here as truncated ints.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// getAction keeps the pointer index bits, so a second finger going down gives 0x105
		// (POINTER_DOWN 5 with index 1 shifted left by 8). That matches no case and is ignored.
		// Only the first pointer's coordinates are ever sent.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			queueEvent(new Runnable() {
				public void run() {
					JNILib.OnTouchBegan(x, y);
				}
			});
			break;
			
		case MotionEvent.ACTION_MOVE:
			queueEvent(new Runnable() {
				public void run() {
					JNILib.OnTouchMoved(x, y);
				}
			});
			break;
			
		case MotionEvent.ACTION_UP:
		// Cancel ends the touch the same way as a lift, with no coordinates.
		case MotionEvent.ACTION_CANCEL:
			queueEvent(new Runnable() {
				public void run() {
					JNILib.OnTouchEnded();
				}
			});
			break;
		}
		// Returning true even for ignored actions keeps this view receiving the rest of the
		// gesture.
		return true;
	}
	
	/**
	 * Callable from any thread: the request is only packed into a Message and handled on the
	 * handler's looper.
	 */
	public static void openIMEKeyboard(String text, int keyboardType, boolean isEdittextHidden) {
		Message msg = new Message();
		msg.what = HANDLER_OPEN_IME_KEYBOARD;
		msg.obj = text;
		msg.arg1 = keyboardType;
		msg.arg2 = isEdittextHidden ? 1 : 0;
		m_handler.sendMessage( msg );		
	}

    public static void openNumericKeyboard(int initialValue, int min, int max) {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_NUMERIC_KEYBOARD;
        // The int is autoboxed into an Integer, which openNumericKeyboard(Message) casts back.
        msg.obj = initialValue;
        msg.arg1 = min;
        msg.arg2 = max;
        m_handler.sendMessage( msg );
    }

	public static void closeIMEKeyboard() {
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_IME_KEYBOARD;
		m_handler.sendMessage( msg );
	}

	public static void setOnScreenKeyboardVisibility(boolean visible) {
		Message msg = new Message();
		msg.what = HANDLER_SET_ONSCREEN_KEYBOARD_VISIBILITY;
		msg.arg1 = visible ? 1 : 0;
		m_handler.sendMessage(msg);
	}
	
	public static String getGcmRegistrationId() {
		String reg_id = BrilaroActivity.getInstance().getPushNotificationInterface().getLocalRegistrationId();
		// Callers always get a non-null string; no registration id yields an empty string.
		if (reg_id == null) {
			reg_id = "";
		}
		return reg_id;
	}

	public static void retrieveTop25ResponseString() {
		BrilaroActivity.getInstance().retrieveTop25ResponseString();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("OkeyPlus", "LONG_PRESS");
        // Like the touch callbacks, this goes through queueEvent with the coordinates copied first.
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        queueEvent(new Runnable() {
            public void run() {
                JNILib.OnLongTouch(x, y);
            }
        });
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        keyboardKeyPressManager.notifyDispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		keyboardKeyPressManager.notifyOnKeyPreIme(event);
		return super.onKeyPreIme(keyCode, event);
	}
	
	/**
	 * Returns 0 when the package lookup fails, and the renderer passes that on to native Init.
	 */
	private int getAppVersionCode(Context context) {
		PackageInfo packageInfo = null;
		int versionCode = 0;
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		
		return versionCode;
	}

	// Turns a one-character backward delete from the IME into DEL key events,
	// so the native side receives backspace as a key press.
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// IME_FLAG_NO_EXTRACT_UI keeps the input method from replacing the screen with its
		// full-screen extract editor.
		if (outAttrs != null)
			outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		// With fullEditor false the connection runs in dummy mode, where committed text is
		// delivered as key events rather than kept in an editable buffer.
		return new BaseInputConnection(this, false) {
			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// In API 16+, deleting one character should send a DEL KeyEvent.
					if (beforeLength == 1 && afterLength == 0) {
						sendDownUpKeyEventForBackwardCompatibility(KeyEvent.KEYCODE_DEL);
						return true;
					}
				}

				// Any other length, such as deleting two characters before the cursor, falls
				// through to the default handling.
				return super.deleteSurroundingText(beforeLength, afterLength);
			}

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			private void sendDownUpKeyEventForBackwardCompatibility(int keyCode) {
				// Both events use the same down time, and the up event gets a fresh event time, so
				// they form one key press.
				long eventTime = SystemClock.uptimeMillis();
				super.sendKeyEvent(new KeyEvent(eventTime, eventTime,
						KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
				super.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), eventTime,
						KeyEvent.ACTION_UP, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
			}
		};
	}

	public static void exitApplication() {
		BrilaroActivity.getInstance().terminate();
	}

    public static void getKeyboardHeight() {
        Message msg = new Message();
        msg.what = HANDLER_GET_KEYBOARD_HEIGHT;
        m_handler.sendMessage(msg);
    }
}
