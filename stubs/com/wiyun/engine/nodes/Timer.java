// Stand-in for the engine's Timer: a selector fired every interval (or once) by the Scheduler.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
	TargetSelector selector;
	float interval, elapsed;
	boolean once;
	Node owner;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}
}
