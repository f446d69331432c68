// Stand-in for the engine's FadeOut: to alpha 0.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeOut extends IntervalAction {
	int a0;

	public static FadeOut make(float duration) {
		FadeOut a = new FadeOut();
		a.duration = duration;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		a0 = target.getAlpha();
	}

	protected void update(float t) {
		target.setAlpha(Math.round(a0 * (1 - t)));
	}
}
