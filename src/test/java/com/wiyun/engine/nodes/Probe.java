package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

/** Test helper: reads the engine stand-in's scene graph. */
public class Probe {
	/** The topmost layer of the running scene. */
	public static Layer screen() {
		Scene s = Director.getInstance().getRunningScene();
		if (s == null)
			return null;
		List<Layer> all = new ArrayList<Layer>();
		s.layers(all);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public static List<Node> children(Node node) {
		return node.children;
	}

	public static int scenes() {
		return Director.getInstance().scenes.size();
	}
}
