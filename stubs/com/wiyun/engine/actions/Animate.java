// Stand-in for the engine's Animate: shows an Animation's frames on a sprite in turn, then calls
// the animation's onAnimationEnded.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Animate extends IntervalAction {
	Animation animation;
	int shown;

	public static Animate make(Animation animation) {
		Animate a = new Animate();
		a.animation = animation;
		for (float d : animation.durations)
			a.duration += d;
		return a;
	}

	public void start(Node target) {
		super.start(target);
		shown = -1;
	}

	protected void update(float t) {
		float at = t * duration, sum = 0;
		int i = 0;
		while (i < animation.durations.size() - 1 && at >= sum + animation.durations.get(i))
			sum += animation.durations.get(i++);
		if (i == shown)
			return;
		shown = i;
		Object f = animation.frames.get(i);
		if (f instanceof Texture2D)
			((Sprite) target).setTexture((Texture2D) f);
		else
			((Sprite) target).setTextureRect((WYRect) f);
		if (animation.getCallback() != null)
			animation.getCallback().onAnimationFrameChanged(animation.getId(), i);
	}

	public void stop() {
		super.stop();
		if (animation.getCallback() != null)
			animation.getCallback().onAnimationEnded(animation.getId());
	}
}
