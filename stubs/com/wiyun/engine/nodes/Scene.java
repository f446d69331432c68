// Stand-in for the engine's Scene: the root node of a screen on the Director's stack.
package com.wiyun.engine.nodes;

public class Scene extends Node {
	public Scene() {
		relativeAnchor = false;
	}

	public static Scene make() {
		return new Scene();
	}
}
