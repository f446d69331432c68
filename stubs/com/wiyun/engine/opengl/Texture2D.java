// Stand-in for the engine's Texture2D: reads its image asset at once (a missing one throws) and
// keeps the image size.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

public class Texture2D {
	String path;
	int width, height;

	Texture2D(String path) {
		this.path = path;
		byte[] data = Director.readAsset(path);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		width = o.outWidth;
		height = o.outHeight;
	}

	/** A texture of an image asset, such as "res/drawable/main_bg.png". */
	public static Texture2D make(String assetPath) {
		return new Texture2D(assetPath);
	}

	public void loadTexture() {
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getPath() {
		return path;
	}
}
