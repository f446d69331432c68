// Stand-in for the engine's JumpBy: moves by (dx, dy) in a number of hops.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class JumpBy extends IntervalAction {
	float dx, dy, height, x0, y0;
	int jumps;

	public static JumpBy make(float duration, float dx, float dy, float height, int jumps) {
		JumpBy a = new JumpBy();
		a.duration = duration;
		a.dx = dx;
		a.dy = dy;
		a.height = height;
		a.jumps = jumps;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		x0 = target.getPositionX();
		y0 = target.getPositionY();
	}

	protected void update(float t) {
		float f = t * jumps % 1;
		target.setPosition(x0 + dx * t, y0 + dy * t + height * 4 * f * (1 - f));
	}
}
