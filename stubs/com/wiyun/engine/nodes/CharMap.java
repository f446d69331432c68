// Stand-in for the engine's CharMap: the texture rect of each character of an AtlasLabel.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

public class CharMap {
	final Map<Character, WYRect> rects = new HashMap<Character, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public CharMap autoRelease() {
		return this;
	}

	public void mapChar(WYRect rect, char c) {
		rects.put(c, rect);
	}
}
