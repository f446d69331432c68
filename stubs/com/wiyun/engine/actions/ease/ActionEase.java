// Stand-in for the engine's ease actions: they run the wrapped action unchanged (no curve), so
// its end state and callbacks stay the same.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

public class ActionEase extends IntervalAction {
	IntervalAction action;

	ActionEase(IntervalAction action) {
		this.action = action;
		duration = action.getDuration();
	}

	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	public void step(float dt) {
		action.step(dt);
	}

	public boolean isDone() {
		return action.isDone();
	}

	public void stop() {
		action.stop();
		super.stop();
	}
}
