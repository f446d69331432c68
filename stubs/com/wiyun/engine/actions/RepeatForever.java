// Stand-in for the engine's RepeatForever: restarts its action each time it ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	FiniteTimeAction action;

	public static RepeatForever make(FiniteTimeAction action) {
		RepeatForever r = new RepeatForever();
		r.action = action;
		return r;
	}

	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	public void step(float dt) {
		action.step(dt);
		if (action.isDone()) {
			action.stop();
			action.start(target);
		}
	}

	public boolean isDone() {
		return false;
	}
}
