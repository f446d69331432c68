// Stand-in for the engine's JumpBy: moves by (dx, dy) in a number of hops.
package com.wiyun.engine.actions;

public class JumpBy extends MoveBy {
	float height;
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

	protected void update(float t) {
		float f = t * jumps % 1;
		target.setPosition(x0 + dx * t, y0 + dy * t + height * 4 * f * (1 - f));
	}
}
