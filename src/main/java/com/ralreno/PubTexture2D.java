package com.ralreno;

import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Map;

/**
 * Textures by image name: each is made once from its asset path and kept until unMake.
 */
public class PubTexture2D {
	static Map<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static synchronized Texture2D make(String name) {
		Texture2D t = textures.get(name);
		if (t == null) {
			t = Texture2D.make(Assets.get(name));
			textures.put(name, t);
		}
		return t;
	}

	public static synchronized void unMake(String name) {
		textures.remove(name);
	}
}
