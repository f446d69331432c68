// Stand-in for the engine's INodeVirtualMethods: the node callbacks a Java object can take over.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jOnEnterTransitionDidFinish();

	void jDraw();
}
