package com.ralreno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Probe;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Starts the game as Android does and drives it by touches and keys on its view, in a 480x800 window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowAssetList.class)
public abstract class GameTest {
	ActivityController<CandyActivity> controller;
	CandyActivity act;

	/** Starts the activity and plays until the main menu is up. */
	GameMain start() {
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		return waitFor(GameMain.class);
	}

	/** Plays game time until the given screen is on top (Loading works on a thread of its own). */
	<T> T waitFor(Class<T> type) {
		for (int i = 0; i < 200; i++) {
			if (type.isInstance(screen()))
				return type.cast(screen());
			play(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on top, but " + screen());
	}

	void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Layer screen() {
		return Probe.screen();
	}

	/** Touches at a point given in the game's coordinates (y up), then plays a little. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(300);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, act.mGLView.getHeight() - y, 0);
		act.mGLView.dispatchTouchEvent(e);
		e.recycle();
	}

	void key(int code) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		play(300);
	}
}
