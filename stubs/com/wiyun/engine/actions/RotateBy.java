// Stand-in for the engine's RotateBy.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * No reverse here: it throws, unlike the engine's RotateBy.
 */
public class RotateBy extends IntervalAction {
	float angle, r0;

	public static RotateBy make(float duration, float angle) {
		RotateBy a = new RotateBy();
		a.duration = duration;
		a.angle = angle;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		r0 = target.getRotation();
	}

	protected void update(float t) {
		target.setRotation(r0 + angle * t);
	}
}
