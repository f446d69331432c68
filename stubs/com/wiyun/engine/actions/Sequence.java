// Stand-in for the engine's Sequence: runs its actions one after another; each one's callback
// is called as it starts and ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	FiniteTimeAction[] actions;
	int index;
	boolean started;

	public static Sequence make(FiniteTimeAction first, FiniteTimeAction... rest) {
		Sequence s = new Sequence();
		s.actions = new FiniteTimeAction[rest.length + 1];
		s.actions[0] = first;
		System.arraycopy(rest, 0, s.actions, 1, rest.length);
		for (FiniteTimeAction a : s.actions)
			s.duration += a.duration;
		return s;
	}

	public void start(Node target) {
		super.start(target);
		index = 0;
		started = false;
	}

	public void step(float dt) {
		super.step(dt);
		while (index < actions.length) {
			FiniteTimeAction a = actions[index];
			if (!started) {
				a.start(target);
				started = true;
			}
			a.step(dt);
			dt = 0;
			if (!a.isDone())
				return;
			a.stop();
			index++;
			started = false;
		}
	}

	public boolean isDone() {
		return index >= actions.length;
	}
}
