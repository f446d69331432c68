// Stand-in for the engine's EaseExponentialOut (see ActionEase).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseExponentialOut extends ActionEase {
	EaseExponentialOut(IntervalAction action) {
		super(action);
	}

	public static EaseExponentialOut make(IntervalAction action) {
		return new EaseExponentialOut(action);
	}
}
