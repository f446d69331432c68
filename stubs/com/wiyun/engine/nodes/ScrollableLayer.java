// Stand-in for the engine's ScrollableLayer: scrollable children sit in a container moved by the
// offset. Vertical offsets count down from the top: at 0 the top of the content meets the top of
// the layer. A drag while it is enabled scrolls it, without inertia.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onStartFling(int layer);

		void onScrollOffsetChanged(int layer);

		void onEndFling(int layer);

		void onScrollableChildNotVisible(int layer, int child);
	}

	final Node container = new Node();
	WYColor4B background;
	boolean vertical;
	float offsetX, offsetY, lastX, lastY;
	IScrollableLayerCallback callback;

	/**
	 * The background colour is only kept and never drawn here, unlike the engine's scrollable
	 * layer, which fills its area with that colour.
	 */
	public static ScrollableLayer make_3(WYColor4B background) {
		ScrollableLayer l = new ScrollableLayer();
		l.background = background;
		l.container.relativeAnchor = false;
		l.setTouchEnabled(true);
		l.addChild(l.container);
		return l;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
		layout();
	}

	public void setCallback(IScrollableLayerCallback callback) {
		this.callback = callback;
	}

	public void addScrollableChild(Node child) {
		addScrollableChild(child, 0);
	}

	public void addScrollableChild(Node child, int z) {
		container.addChild(child, z);
		layout();
	}

	public void removeScrollableChild(Node child, boolean cleanup) {
		container.removeChild(child, cleanup);
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		layout();
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		layout();
	}

	void layout() {
		float top = 0;
		for (Node c : container.children)
			top = Math.max(top, c.getBoundingBoxRelativeToParent().maxY());
		container.setPosition(vertical ? 0 : -offsetX, vertical ? offsetY + getHeight() - top : 0);
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
		if (enabled && callback != null)
			callback.onStartFling(getPointer());
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		if (!enabled)
			return false;
		if (vertical)
			offsetY -= event.getY() - lastY;
		else
			offsetX -= event.getX() - lastX;
		lastX = event.getX();
		lastY = event.getY();
		layout();
		if (callback != null)
			callback.onScrollOffsetChanged(getPointer());
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		if (enabled && callback != null)
			callback.onEndFling(getPointer());
		return false;
	}
}
