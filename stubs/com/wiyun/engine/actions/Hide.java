// Stand-in for the engine's Hide: hides the node at once.
package com.wiyun.engine.actions;

public class Hide extends FiniteTimeAction {
	public static Hide make() {
		return new Hide();
	}

	protected void update(float t) {
		target.setVisible(false);
	}
}
