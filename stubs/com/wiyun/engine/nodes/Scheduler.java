// Stand-in for the engine's Scheduler: the timers, fired from the Director's frame loop. A timer
// of a node waits while that node is not in the running scene.
package com.wiyun.engine.nodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scheduler {
	static final Scheduler instance = new Scheduler();
	final List<Timer> timers = new CopyOnWriteArrayList<Timer>();

	public static Scheduler getInstance() {
		return instance;
	}

	public void schedule(Timer timer) {
		timer.elapsed = 0;
		timers.add(timer);
	}

	public void unschedule(Timer timer) {
		timers.remove(timer);
	}

	void tick(float dt) {
		for (Timer t : timers) {
			if (!timers.contains(t) || t.owner != null && !t.owner.running)
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				t.elapsed = 0;
				if (t.once)
					timers.remove(t);
				t.selector.invoke();
			}
		}
	}

	/** Drops the timers of a node, and those that call it. */
	void drop(Node node) {
		for (Timer t : timers)
			if (t.owner == node || t.selector.getTarget() == node)
				timers.remove(t);
	}
}
