// Stand-in for the engine's Animation: frames (textures, or texture rects such as Zwoptex frames)
// with their durations, played by the Animate action.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animationId, int frameIndex);

		void onAnimationEnded(int animationId);
	}

	int id;
	float delay;
	String name;
	IAnimationCallback callback;
	/** Texture2D or WYRect per frame. */
	public final List<Object> frames = new ArrayList<Object>();
	public final List<Float> durations = new ArrayList<Float>();

	public Animation(int id, float delay) {
		this.id = id;
		this.delay = delay;
	}

	public Animation autoRelease() {
		return this;
	}

	public void addFrame(float duration, Texture2D texture) {
		frames.add(texture);
		durations.add(duration);
	}

	public void addFrame(float duration, WYRect... rects) {
		for (WYRect r : rects) {
			frames.add(r);
			durations.add(duration);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}

	public int getId() {
		return id;
	}
}
