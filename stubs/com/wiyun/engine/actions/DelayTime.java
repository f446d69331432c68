// Stand-in for the engine's DelayTime: does nothing for its duration.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	public static DelayTime make(float duration) {
		DelayTime a = new DelayTime();
		a.duration = duration;
		return a;
	}
}
