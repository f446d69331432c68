// Stand-in for the engine's PageControl: pages side by side, one window width (plus spacing)
// apart, centred on the current one; a horizontal swipe of over 20 pixels turns the page.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the engine's PageControl, a swipe jumps straight to the new page with no scrolling, and
 * onPageClicked and onPagePositionChanged are never called.
 */
public class PageControl extends Layer {
	public interface IPageControlCallback {
		void onPageChanged(int oldPage, int newPage);

		void onPageClicked(int page, int unused);

		void onPagePositionChanged(int page, int unused, float offset);
	}

	final List<Node> pages = new ArrayList<Node>();
	int current;
	float spacing, downX;
	IPageControlCallback callback;

	public static PageControl make() {
		PageControl p = new PageControl();
		p.setTouchEnabled(true);
		return p;
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
		layout();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layout();
	}

	public void setInitialPage(int page) {
		current = page;
		layout();
	}

	void layout() {
		WYSize ws = Director.getInstance().getWindowSize();
		for (int i = 0; i < pages.size(); i++)
			pages.get(i).setPosition(ws.width / 2 + (i - current) * (ws.width + spacing), ws.height / 2);
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		downX = event.getX();
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		float dx = event.getX() - downX;
		int page = dx < -20 ? current + 1 : dx > 20 ? current - 1 : current;
		if (page != current && page >= 0 && page < pages.size()) {
			int old = current;
			current = page;
			layout();
			if (callback != null)
				callback.onPageChanged(old, page);
		}
		return false;
	}
}
