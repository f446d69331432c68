// Stand-in for the engine's Action: run on a node, stepped by the Director's frame loop while the
// node is in the running scene. When it ends, its callback's onStop gets its pointer, which
// Action.from still finds then.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Action {
	public interface Callback {
		void onStart(int pointer);

		void onStop(int pointer);

		void onUpdate(int pointer, float t);
	}

	static final AtomicInteger lastPointer = new AtomicInteger();
	static final List<Action> running = new CopyOnWriteArrayList<Action>();
	protected final int pointer = lastPointer.incrementAndGet();
	protected Node target;
	protected Callback callback;

	public static Action from(int pointer) {
		for (Action a : running)
			if (a.pointer == pointer)
				return a;
		return null;
	}

	public Action autoRelease() {
		return this;
	}

	public Node getTarget() {
		return target;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** What Node.runAction does. */
	public void run(Node target) {
		start(target);
		running.add(this);
	}

	public void start(Node target) {
		this.target = target;
	}

	public void stop() {
		if (callback != null)
			callback.onStop(pointer);
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	/** One frame of the running actions. */
	public static void tick(float dt) {
		for (Action a : running) {
			if (!running.contains(a) || !a.target.isRunning())
				continue;
			a.step(dt);
			if (a.isDone()) {
				a.stop();
				running.remove(a);
			}
		}
	}

	/** Forgets the actions of a node (all of them for null), calling no callbacks. */
	public static void drop(Node target) {
		for (Action a : running)
			if (target == null || a.target == target)
				running.remove(a);
	}
}
