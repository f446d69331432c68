package com.ralreno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.types.WYPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the game as Android does and drives it by touches and keys on its view, in a 480x800 window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowAssetList.class)
public abstract class GameTest {
	ActivityController<CandyActivity> controller;
	CandyActivity act;

	/**
	 * The countdown threads (CandyActivity's, GameStage's) outlive their test and move the static
	 * Constant.Time: end all of them, before and after each test.
	 */
	@Before
	@After
	public void endThreads() throws Exception {
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("$MyThread")) {
				Field outer = t.getClass().getDeclaredField("this$0");
				outer.setAccessible(true);
				Object o = outer.get(t);
				Field run = o.getClass().getDeclaredField("isRun");
				run.setAccessible(true);
				run.setBoolean(o, false);
				t.join(2000);
			}
	}

	/** Starts the activity and plays until the main menu is up. */
	GameMain start() {
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		return waitFor(GameMain.class);
	}

	/** The screen up, if it is of this type, else null. */
	<T> T on(Class<T> type) {
		return type.isInstance(screen()) ? type.cast(screen()) : null;
	}

	/** Plays game time until the given screen is up (Loading works on a thread of its own). */
	<T> T waitFor(Class<T> type) {
		for (int i = 0; i < 200 && on(type) == null; i++)
			pause(50);
		if (on(type) == null)
			throw new AssertionError("no " + type.getSimpleName() + " up, but " + screen());
		return on(type);
	}

	/** Plays game time while real time passes (the screens' threads), until the condition holds. */
	void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			pause(100);
		assertTrue(done.getAsBoolean());
	}

	void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Plays game time and lets the game's own threads run. */
	void pause(long ms) {
		play(ms);
		sleep(50);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	Node screen() {
		return Probe.screen();
	}

	/** Touches at a point given in the game's coordinates (y up), then plays a little. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(300);
	}

	/** Taps the middle of a node. */
	void tap(Node n) {
		WYPoint p = n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
		tap(p.x, p.y);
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
