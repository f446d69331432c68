// Stand-in for the engine's Sprite: a node holding a texture (and a texture rect), sized from it.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D texture;
	WYRect textureRect;
	boolean autoFit;

	/**
	 * The pointer argument is ignored here, so the sprite gets no texture and no size, unlike the
	 * engine, where this constructor wraps a native sprite that already exists.
	 */
	protected Sprite(int pointer) {
	}

	public Sprite(Texture2D texture) {
		this(texture, null);
	}

	public Sprite(Texture2D texture, WYRect rect) {
		this.texture = texture;
		textureRect = rect;
		if (rect != null)
			setContentSize(rect.size.width, rect.size.height);
		else
			setContentSize(texture.getWidth(), texture.getHeight());
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect);
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
}
