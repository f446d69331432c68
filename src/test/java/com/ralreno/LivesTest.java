package com.ralreno;

import static org.junit.Assert.assertEquals;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Probe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LivesTest extends GameTest {
	MyShared shared;

	/** Starts to the menu with the given lives. */
	void startWith(int lives) {
		start();
		shared = MyShared.getShared(act);
		shared.setLifeTotal(lives - shared.getLifeTotal());
	}

	/** Leaves the activity, as if for the given seconds past the countdown it saved, and comes back. */
	float away(int secondsPastCountdown) {
		controller.pause().stop();
		float left = shared.getUpTime();
		shared.setLastTime(shared.getCurrTime() - (long) (left + secondsPastCountdown) * 1000 - 500);
		controller.start().resume();
		return left;
	}

	/** Plays until the countdown has gone past zero (a few real seconds at most). */
	void tickThroughZero() {
		Constant.Time = 1;
		for (int i = 0; i < 30 && Constant.Time < 2; i++)
			playReal(100);
	}

	/** Lets as much real time pass, for the countdown threads, then plays game time. */
	void playReal(long ms) {
		sleep(ms);
		play(ms);
	}

	@Test
	public void livesComeBackWhilePlayingAndForTimeAway() {
		startWith(7);
		shared.setGameFirst();
		tap(124, 145);
		play(300);
		GameStage stage = waitFor(GameStage.class);
		tickThroughZero();
		assertEquals(8, shared.getLifeTotal());
		assertEquals(300, Constant.Time, 1);
		// the stage map shows the lives and the minutes left
		Constant.Time = 150;
		playReal(300);
		assertEquals("8", stage.aLife_number.getText());
		assertEquals("02", stage.aTimeM_number.getText());

		// the stage map's labels change in the engine's frames only
		Constant.Time = 90;
		sleep(300);
		assertEquals("02", stage.aTimeM_number.getText());
		play(100);
		assertEquals("01", stage.aTimeM_number.getText());

		// away two countdowns and more: 8 lives become 10, and the stage map shows them full
		away(650);
		assertEquals(10, shared.getLifeTotal());
		playReal(300);
		assertEquals("10", stage.aLife_number.getText());
		assertEquals("00", stage.aTimeM_number.getText());
	}

	@Test
	public void noLifePastTen() {
		startWith(10);
		tickThroughZero();
		assertEquals(10, shared.getLifeTotal());
		shared.setLifeTotal(-1);
		away(650);
		assertEquals(10, shared.getLifeTotal());
	}

	@Test
	public void countdownResumesFromTheSavedRemainderWithALifeForEachRunOut() {
		startWith(5);
		Constant.Time = 120;
		// back before the countdown ran out: it goes on from what was left
		away(-50);
		assertEquals(50, Constant.Time, 1);
		assertEquals(5, shared.getLifeTotal());
		// back 30 s after it ran out: a life, and a new countdown, 30 s gone
		Constant.Time = 120;
		away(30);
		assertEquals(270, Constant.Time, 1);
		assertEquals(6, shared.getLifeTotal());
		// back just as it ran out: its life, and a whole new countdown
		Constant.Time = 120;
		away(0);
		assertEquals(300, Constant.Time, 1);
		assertEquals(7, shared.getLifeTotal());
		// back 580 s after: two countdowns gone, two lives, 20 s left of the third
		Constant.Time = 120;
		away(580);
		assertEquals(20, Constant.Time, 1);
		assertEquals(9, shared.getLifeTotal());
	}

	@Test
	public void theCountdownRunsOnceAfterAQuickReturnAndGoesOnThroughAPause() {
		startWith(5);
		controller.pause().stop().start().resume();
		sleep(1500);
		int running = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			running += t.getClass().getName().endsWith("CandyActivity$MyThread") ? 1 : 0;
		assertEquals(1, running);
		controller.pause();
		sleep(1100);
		tickThroughZero();
		assertEquals(6, shared.getLifeTotal());
	}
}
