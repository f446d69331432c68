// Stand-in for the engine's NinePatchSprite: a sprite whose stretch rect is only kept.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	WYRect patchRect;

	public NinePatchSprite(Texture2D texture, WYRect patchRect) {
		super(texture);
		this.patchRect = patchRect;
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patchRect) {
		return new NinePatchSprite(texture, patchRect);
	}
}
