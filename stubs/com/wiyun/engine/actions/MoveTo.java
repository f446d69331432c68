// Stand-in for the engine's MoveTo: from one position to another.
package com.wiyun.engine.actions;

/**
 * Linear move between the given start and end points.
 */
public class MoveTo extends IntervalAction {
	float x1, y1, x2, y2;

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		MoveTo a = new MoveTo();
		a.duration = duration;
		a.x1 = startX;
		a.y1 = startY;
		a.x2 = endX;
		a.y2 = endY;
		return a;
	}

	protected void update(float t) {
		target.setPosition(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
	}

	public MoveTo reverse() {
		return make(duration, x2, y2, x1, y1);
	}
}
