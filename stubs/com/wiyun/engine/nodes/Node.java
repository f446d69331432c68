// Stand-in for the engine's Node: properties, children, timers and actions of a scene node.
// Nothing is drawn; positions are in GL coordinates (y up), anchors default to the centre.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a node's properties, its children sorted by z, and its timers and actions; unlike the
 * engine's Node, nothing is rendered and jDraw is never called.
 */
public class Node {
	static int lastPointer;
	/**
	 * A counter from 1 for each Node made, not a native address as in the engine, so Node.from can
	 * map it back only by searching the running scene's tree.
	 */
	final int pointer = ++lastPointer;
	float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	int alpha = 255, tag = -1, z;
	boolean visible = true, relativeAnchor = true, enabled = true, running;
	WYColor3B color;
	Node parent;
	final List<Node> children = new CopyOnWriteArrayList<Node>();
	INodeVirtualMethods virtualMethods;

	/** The node with this pointer in the running scene, or null. */
	public static Node from(int pointer) {
		Scene s = Director.getInstance().getRunningScene();
		return s == null ? null : s.find(pointer);
	}

	Node find(int p) {
		if (pointer == p)
			return this;
		for (Node c : children) {
			Node n = c.find(p);
			if (n != null)
				return n;
		}
		return null;
	}

	public int getPointer() {
		return pointer;
	}

	/**
	 * Returns this and changes nothing, whereas the engine uses autoRelease to hand release of the
	 * native object to its pool.
	 */
	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean auto) {
		return this;
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		child.z = z;
		child.tag = tag;
		child.parent = this;
		int i = 0;
		while (i < children.size() && children.get(i).z <= z)
			i++;
		children.add(i, child);
		if (running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChild(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : children)
			removeChild(c, cleanup);
	}

	public Node getChildByTag(int tag) {
		for (Node c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public Node getParent() {
		return parent;
	}

	void onEnter() {
		Node[] kids = children.toArray(new Node[0]);
		running = true;
		if (virtualMethods != null)
			virtualMethods.jOnEnter();
		for (Node c : kids)
			c.onEnter();
	}

	void onEnterTransitionDidFinish() {
		Node[] kids = children.toArray(new Node[0]);
		if (virtualMethods != null)
			virtualMethods.jOnEnterTransitionDidFinish();
		for (Node c : kids)
			c.onEnterTransitionDidFinish();
	}

	void onExit() {
		running = false;
		for (Node c : children)
			c.onExit();
		if (virtualMethods != null)
			virtualMethods.jOnExit();
	}

	/** Stops the actions and timers of this node and its children. */
	public void cleanup() {
		Action.drop(this);
		Scheduler.getInstance().drop(this);
		for (Node c : children)
			c.cleanup();
	}

	public boolean isRunning() {
		return running;
	}

	public void runAction(Action action) {
		action.run(this);
	}

	public void schedule(TargetSelector selector) {
		schedule(selector, 0);
	}

	public void schedule(TargetSelector selector, float interval) {
		Timer t = new Timer(selector, interval);
		t.owner = this;
		Scheduler.getInstance().schedule(t);
	}

	public void scheduleOnce(TargetSelector selector) {
		scheduleOnce(selector, 0);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		Timer t = new Timer(selector, delay);
		t.owner = this;
		t.once = true;
		Scheduler.getInstance().schedule(t);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	/** Multiplies the scale. */
	public void scale(float s) {
		scaleX *= s;
		scaleY *= s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public WYColor3B getColor() {
		return color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public WYRect getBoundingBoxRelativeToParent() {
		float w = getWidth() * scaleX, h = getHeight() * scaleY;
		return relativeAnchor ? WYRect.make(x - anchorX * w, y - anchorY * h, w, h) : WYRect.make(x, y, w, h);
	}

	/** A point of this node's space (origin at its bottom left) in window space; rotation is ignored. */
	public WYPoint convertToWorldSpace(float px, float py) {
		for (Node n = this; n != null; n = n.parent) {
			px = n.x + (px - (n.relativeAnchor ? n.anchorX * n.getWidth() : 0)) * n.scaleX;
			py = n.y + (py - (n.relativeAnchor ? n.anchorY * n.getHeight() : 0)) * n.scaleY;
		}
		return WYPoint.make(px, py);
	}

	public WYPoint getAbsolutePosition() {
		return parent == null ? WYPoint.make(x, y) : parent.convertToWorldSpace(x, y);
	}

	boolean hit(WYPoint p) {
		WYPoint a = convertToWorldSpace(0, 0), b = convertToWorldSpace(getWidth(), getHeight());
		return p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x) && p.y >= Math.min(a.y, b.y) && p.y <= Math.max(a.y, b.y);
	}

	/** The topmost visible, enabled button under a window point. */
	Button buttonAt(WYPoint p) {
		if (!visible || !enabled)
			return null;
		Node[] kids = children.toArray(new Node[0]);
		for (int i = kids.length - 1; i >= 0; i--) {
			Button b = kids[i].buttonAt(p);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Layers in drawing order. */
	void layers(List<Layer> out) {
		for (Node c : children)
			c.layers(out);
	}
}
