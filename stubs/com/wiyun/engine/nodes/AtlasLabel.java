// Stand-in for the engine's AtlasLabel: text drawn from a texture through a CharMap (only kept).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class AtlasLabel extends Node {
	String text;
	Texture2D texture;
	CharMap charMap;

	public static AtlasLabel make(String text, Texture2D texture, CharMap charMap) {
		AtlasLabel l = new AtlasLabel();
		l.text = text;
		l.texture = texture;
		l.charMap = charMap;
		return l;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
