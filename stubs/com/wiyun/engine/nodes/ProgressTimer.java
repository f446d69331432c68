// Stand-in for the engine's ProgressTimer: a sprite with a style and a percentage.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Sprite {
	int style;
	float percentage;

	public ProgressTimer(Texture2D texture) {
		super(texture);
	}

	public static ProgressTimer make(Texture2D texture) {
		return new ProgressTimer(texture);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
}
