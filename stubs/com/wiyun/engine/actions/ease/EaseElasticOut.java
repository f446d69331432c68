// Stand-in for the engine's EaseElasticOut (see ActionEase).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseElasticOut extends ActionEase {
	EaseElasticOut(IntervalAction action) {
		super(action);
	}

	public static EaseElasticOut make(IntervalAction action) {
		return new EaseElasticOut(action);
	}
}
