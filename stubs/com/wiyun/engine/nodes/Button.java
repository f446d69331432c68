// Stand-in for the engine's Button: sized like its normal state node until given a size of its
// own; a touch pressed and released inside it calls its selector (see Director).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	Node normal;
	TargetSelector selector;
	float clickScale = 1;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.normal = normal;
		b.selector = selector;
		return b;
	}

	public void setClickScale(float scale) {
		clickScale = scale;
	}

	public float getWidth() {
		return width > 0 || normal == null ? width : normal.getWidth();
	}

	public float getHeight() {
		return height > 0 || normal == null ? height : normal.getHeight();
	}

	/** What a release inside the button does. */
	public void click() {
		selector.invoke();
	}

	Button buttonAt(WYPoint p) {
		Button b = super.buttonAt(p);
		return b != null || !visible || !enabled || !hit(p) ? b : this;
	}
}
