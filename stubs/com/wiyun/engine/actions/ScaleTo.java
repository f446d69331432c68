// Stand-in for the engine's ScaleTo: from one scale to another.
package com.wiyun.engine.actions;

/**
 * Linear scale from the given start to end values, per axis.
 */
public class ScaleTo extends IntervalAction {
	float x1, y1, x2, y2;

	public static ScaleTo make(float duration, float startScale, float endScale) {
		return make(duration, startScale, startScale, endScale, endScale);
	}

	public static ScaleTo make(float duration, float startScaleX, float startScaleY, float endScaleX, float endScaleY) {
		ScaleTo a = new ScaleTo();
		a.duration = duration;
		a.x1 = startScaleX;
		a.y1 = startScaleY;
		a.x2 = endScaleX;
		a.y2 = endScaleY;
		return a;
	}

	protected void update(float t) {
		target.setScaleX(x1 + (x2 - x1) * t);
		target.setScaleY(y1 + (y2 - y1) * t);
	}

	public ScaleTo reverse() {
		return make(duration, x2, y2, x1, y1);
	}
}
