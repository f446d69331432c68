// Stand-in for the engine's QuadParticleSystem.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
}
