// Stand-in for the engine's IntervalAction.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends FiniteTimeAction {
	public IntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}
}
