package com.ralreno;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * Adds particle systems to one node at one z order.
 */
public class PubParticleManager {
	Node layer;
	int z;

	public PubParticleManager(Node layer, int z) {
		this.layer = layer;
		this.z = z;
	}

	/**
	 * plist is the data path, as Assets.getRaw gives it.
	 */
	public ParticleSystem particleLoad(float x, float y, String plist) {
		QuadParticleSystem ps = ParticleLoader.load(plist);
		ps.setPosition(x, y);
		ps.autoRelease(true);
		layer.addChild(ps, z);
		return ps;
	}
}
