// Stand-in for the engine's Shake: jiggles within a radius, then returns to where it started.
package com.wiyun.engine.actions;

public class Shake extends MoveBy {
	float radius;

	public static Shake make(float duration, float radius) {
		Shake a = new Shake();
		a.duration = duration;
		a.radius = radius;
		return a;
	}

	protected void update(float t) {
		float r = t < 1 ? radius : 0;
		target.setPosition(x0 + r * (float) Math.sin(elapsed * 60), y0 + r * (float) Math.cos(elapsed * 50));
	}
}
