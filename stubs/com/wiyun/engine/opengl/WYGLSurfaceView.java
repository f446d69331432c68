// Stand-in for the engine's GL view: a plain focusable View. Its size becomes the Director's
// window size; its touches and key presses go to the running scene, and keys no layer takes go
// on to the activity.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Director.getInstance().attach(context);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		requestFocus();
		Director.getInstance().surfaceChanged(w, h);
	}

	public boolean onTouchEvent(MotionEvent event) {
		Director.getInstance().touch(event);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Director.getInstance().keyDown(event) || super.onKeyDown(keyCode, event);
	}
}
