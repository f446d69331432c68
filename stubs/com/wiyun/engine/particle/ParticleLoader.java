// Stand-in for the engine's ParticleLoader: reads a particle plist asset (a missing one throws)
// and takes only its duration (-1, endless, when it has none).
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParticleLoader {
	static final Pattern DURATION = Pattern.compile("<key>duration</key>\\s*<(?:real|integer)>([^<]*)<");

	public static QuadParticleSystem load(String plistPath) {
		Matcher m = DURATION.matcher(new String(Director.readAsset(plistPath)));
		QuadParticleSystem p = new QuadParticleSystem();
		p.setDuration(m.find() ? Float.parseFloat(m.group(1).trim()) : -1);
		return p;
	}
}
