// Stand-in for the engine's FadeTo: from one alpha to another.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	int from, to;

	public static FadeTo make(float duration, int fromAlpha, int toAlpha) {
		FadeTo a = new FadeTo();
		a.duration = duration;
		a.from = fromAlpha;
		a.to = toAlpha;
		return a;
	}

	protected void update(float t) {
		target.setAlpha(Math.round(from + (to - from) * t));
	}

	public FadeTo reverse() {
		return make(duration, to, from);
	}
}
