// Stand-in for the engine's FiniteTimeAction: an action that ends after its duration; update(t)
// gets the fraction done, 1 at the end.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class FiniteTimeAction extends Action {
	protected float duration, elapsed;
	boolean begun;

	public float getDuration() {
		return duration;
	}

	public void start(Node target) {
		super.start(target);
		elapsed = 0;
		begun = false;
	}

	public void step(float dt) {
		if (!begun) {
			begun = true;
			if (callback != null)
				callback.onStart(pointer);
		}
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(t);
		if (callback != null)
			callback.onUpdate(pointer, t);
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	protected void update(float t) {
	}
}
