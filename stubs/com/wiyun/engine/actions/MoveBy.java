// Stand-in for the engine's MoveBy.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Linear move from the start position by (dx, dy).
 */
public class MoveBy extends IntervalAction {
	float dx, dy, x0, y0;

	public static MoveBy make(float duration, float dx, float dy) {
		MoveBy a = new MoveBy();
		a.duration = duration;
		a.dx = dx;
		a.dy = dy;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		x0 = target.getPositionX();
		y0 = target.getPositionY();
	}

	protected void update(float t) {
		target.setPosition(x0 + dx * t, y0 + dy * t);
	}

	public MoveBy reverse() {
		return make(duration, -dx, -dy);
	}
}
