// Stand-in for the engine's ScaleBy: multiplies the scale.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Scale goes linearly from s0 to s0 times by.
 */
public class ScaleBy extends IntervalAction {
	float by, s0;

	public static ScaleBy make(float duration, float by) {
		ScaleBy a = new ScaleBy();
		a.duration = duration;
		a.by = by;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		s0 = target.getScale();
	}

	protected void update(float t) {
		target.setScale(s0 * (1 + (by - 1) * t));
	}

	public ScaleBy reverse() {
		return make(duration, 1 / by);
	}
}
