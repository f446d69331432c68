// Stand-in for the engine's Director: the activity's context, the GL view's size, a scene stack,
// lifecycle listeners, input dispatch and a frame loop of about 60 frames per second of
// SystemClock time on the main looper. Each new WYGLSurfaceView starts it afresh.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorEnded();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorScreenCaptured(String filePath);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	static final Director instance = new Director();
	static final int PUSH = 0, REPLACE = 1, POP = 2;
	Context context;
	int width, height;
	boolean paused, looping;
	long last;
	Handler handler;
	Button pressed;
	final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	final List<Scene> scenes = new ArrayList<Scene>();
	final List<Object[]> pending = new CopyOnWriteArrayList<Object[]>();

	final Runnable frame = new Runnable() {
		public void run() {
			handler.postDelayed(this, 16);
			long now = SystemClock.uptimeMillis();
			float dt = (now - last) / 1000f;
			last = now;
			if (paused)
				return;
			while (!pending.isEmpty()) {
				Object[] op = pending.remove(0);
				apply((Integer) op[0], (Scene) op[1]);
			}
			Scheduler.getInstance().tick(dt);
			Action.tick(dt);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** Called by a new GL view: forgets the last activity's scenes, timers, actions and listeners. */
	public void attach(Context context) {
		stop();
		listeners.clear();
		this.context = context;
		width = height = 0;
		paused = false;
		handler = new Handler(Looper.getMainLooper());
	}

	/** Called by the GL view once it has its size. */
	public void surfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (!looping) {
			looping = true;
			last = SystemClock.uptimeMillis();
			handler.postDelayed(frame, 16);
			for (IDirectorLifecycleListener l : listeners)
				l.onSurfaceCreated();
		}
		for (IDirectorLifecycleListener l : listeners)
			l.onSurfaceChanged(width, height);
	}

	void stop() {
		if (handler != null)
			handler.removeCallbacks(frame);
		looping = false;
		Scene s = getRunningScene();
		if (s != null)
			s.onExit();
		scenes.clear();
		pending.clear();
		pressed = null;
		Scheduler.getInstance().timers.clear();
		Action.drop(null);
	}

	public Context getContext() {
		return context;
	}

	/** Reads an asset of the context; a missing one throws. */
	public static byte[] readAsset(String path) {
		try {
			InputStream in = instance.context.getAssets().open(path);
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read asset " + path, e);
		}
	}

	public WYSize getWindowSize() {
		if (width == 0 && context != null) {
			DisplayMetrics m = context.getResources().getDisplayMetrics();
			return WYSize.make(m.widthPixels, m.heightPixels);
		}
		return WYSize.make(width, height);
	}

	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public void setDisplayFPS(boolean show) {
	}

	public void runThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	/** The GL thread is the main looper here. */
	public void runOnGLThread(Runnable runnable) {
		handler.post(runnable);
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorPaused();
	}

	public void resume() {
		if (!paused)
			return;
		paused = false;
		last = SystemClock.uptimeMillis();
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorResumed();
	}

	public void end() {
		stop();
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorEnded();
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	/** Scene changes wait for the next frame. */
	public void pushScene(Scene scene) {
		pending.add(new Object[] { PUSH, scene });
	}

	public void replaceScene(Scene scene) {
		pending.add(new Object[] { REPLACE, scene });
	}

	public void popScene() {
		pending.add(new Object[] { POP, null });
	}

	void apply(int op, Scene scene) {
		Scene top = getRunningScene();
		if (top != null) {
			top.onExit();
			if (op != PUSH) {
				top.cleanup();
				scenes.remove(scenes.size() - 1);
			}
		}
		if (scene != null)
			scenes.add(scene);
		top = getRunningScene();
		if (top != null) {
			top.onEnter();
			top.onEnterTransitionDidFinish();
		}
	}

	List<Layer> layers(Scene s) {
		List<Layer> all = new ArrayList<Layer>();
		s.layers(all);
		Collections.reverse(all);
		return all;
	}

	/**
	 * A touch that starts on a visible button belongs to that button, which fires if released on
	 * it; other touches go to the touch-enabled layers, topmost first, until one returns true.
	 */
	public void touch(MotionEvent event) {
		Scene s = getRunningScene();
		if (s == null)
			return;
		int action = event.getActionMasked();
		WYPoint p = convertToGL(event.getX(), event.getY());
		if (action == MotionEvent.ACTION_DOWN)
			pressed = s.buttonAt(p);
		if (pressed != null) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				Button b = pressed;
				pressed = null;
				if (action == MotionEvent.ACTION_UP && b.hit(p))
					b.click();
			}
			return;
		}
		for (Layer l : layers(s)) {
			if (!l.touchEnabled)
				continue;
			boolean taken = action == MotionEvent.ACTION_DOWN ? l.wyTouchesBegan(event)
					: action == MotionEvent.ACTION_MOVE ? l.wyTouchesMoved(event)
					: action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? l.wyTouchesEnded(event) : false;
			if (taken)
				break;
		}
	}

	/** Offers a key to the key-enabled layers, highest key priority first; false if none took it. */
	public boolean keyDown(KeyEvent event) {
		Scene s = getRunningScene();
		if (s == null)
			return false;
		List<Layer> all = layers(s);
		Collections.sort(all, new Comparator<Layer>() {
			public int compare(Layer a, Layer b) {
				return b.keyPriority - a.keyPriority;
			}
		});
		for (Layer l : all)
			if (l.keyEnabled && l.wyKeyDown(event))
				return true;
		return false;
	}
}
