// Stand-in for the engine's ParticleSystem: no particles, only its settings. With a duration of
// 0 or more and auto-remove on, it leaves its parent once the duration has passed in the scene.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class ParticleSystem extends Node {
	float duration;
	Texture2D texture;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
		if (autoRemove && duration >= 0)
			scheduleOnce(new TargetSelector(this, "finish(float)", new Object[] { 0f }), duration);
	}

	void finish(float dt) {
		if (getParent() != null)
			getParent().removeChild(this, true);
	}

	public void setStartColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar, float aVar) {
	}

	public void setEndColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar, float aVar) {
	}
}
