// Stand-in for the engine's Layer: a window-sized node that can take touches and keys.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

import java.util.List;

public class Layer extends Node {
	boolean touchEnabled, keyEnabled;
	int keyPriority;

	public Layer() {
		relativeAnchor = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public void setKeyPriority(int priority) {
		keyPriority = priority;
	}

	public int getKeyPriority() {
		return keyPriority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	/** A key-enabled layer takes the keys it is offered (Loading enables keys only to hold Back). */
	public boolean wyKeyDown(KeyEvent event) {
		return true;
	}

	void layers(List<Layer> out) {
		out.add(this);
		super.layers(out);
	}
}
