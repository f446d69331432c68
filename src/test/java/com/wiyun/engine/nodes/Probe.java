package com.wiyun.engine.nodes;

import java.util.List;

/** Test helper: reads the engine stand-in's scene graph. */
public class Probe {
	/** The screen of the running scene: its first child. */
	public static Node screen() {
		Scene s = Director.getInstance().getRunningScene();
		return s == null || s.children.isEmpty() ? null : s.children.get(0);
	}

	public static List<Node> children(Node node) {
		return node.children;
	}

	public static int scenes() {
		return Director.getInstance().scenes.size();
	}
}
