/*
 * Drives the native engine from the GL thread: each frame first handles any pending finish
 * request, then polls the Java-side helpers, advances the native side with JNILib.Step and updates
 * timers. Surface creation and size changes go to the native library, and each size change also
 * passes the version code given at construction.
 */
package net.renroria.Brilaro;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.renroria.Brilaro.util.TimerManagerUpdater;

public class JNIRenderer implements GLSurfaceView.Renderer {
	
	final private int appVersionCode;
	
	public JNIRenderer(int appVerisonCode) {
		this.appVersionCode = appVerisonCode;
	}
	
	private boolean m_finishRequest = false;

	public void requestFinish() {
		m_finishRequest = true;
	}

    @Override
	public void onDrawFrame( GL10 gl ) { 
		// The flag is cleared before asking the native side. If OnFinish returns false the request
		// is dropped and the frame runs as usual. Only a true result terminates the activity and
		// skips this frame's updates.
		if (m_finishRequest) {
			m_finishRequest = false;					
			if (JNILib.OnFinish()) {
				BrilaroActivity.getInstance().terminate();
				return;												
			}
		}
		GiftImageProvider.getInstance().update();
		FacebookAPI.getInstance().update();
		BrilaroSupport.update();
		BrilaroPurchase.update();
		JNIHandler.update();		
		JNILib.Step();
		
		TimerManagerUpdater.update();
	}

    @Override
	public void onSurfaceChanged( GL10 gl, int w, int h ) {
		JNILib.Init(w, h, false, appVersionCode);
	}

    @Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) { 
		JNILib.OnSurfaceCreated();
	}	
}
