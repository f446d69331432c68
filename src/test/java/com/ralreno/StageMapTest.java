/*
 * Covers the intro story that the first Play shows and the stage map that follows: its buttons,
 * its counters, its scrolling and the life countdown. StageTest's helpers get there: saved() gives
 * MyShared from the application, toMap starts the game and taps Play, and stages lists the Buttons
 * under the map layer's first child. look reads a button's normal sprite by reflection and turns
 * its texture path into a file name, so each test can tell open, locked and starred stages apart.
 */
package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The intro story and the stage map. */
public class StageMapTest extends StageTest {
	@Test
	public void firstPlayShowsTheStoryToItsEndThenTheStageMap() {
		GameMain m = start();
		// rPlay is the menu's Play rect; tapping its centre starts the game.
		tap(m.rPlay.midX(), m.rPlay.midY());
		GameStory story = waitFor(GameStory.class);
		play(4000);
		assertTrue(story.St4sprit.isVisible());
		assertFalse(story.St10sprit.isVisible());
		// Neither a tap nor the back key ends the story before its last picture: the activity
		// stays open and the same GameStory is still up.
		tap(240, 400);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(act.isFinishing());
		assertTrue(waitFor(GameStory.class) == story);
		// Ten more seconds play the story through, so every picture and the hint sprite are
		// showing.
		play(10000);
		for (Sprite p : new Sprite[] { story.St1sprit, story.St9sprit, story.St10sprit, story.St16sprit, story.St17sprit, story.SThisi })
			assertTrue(p.isVisible());
		tap(240, 400);
		waitFor(GameStage.class);
	}

	@Test
	public void theStoryIsShownOnceAlsoAfterARestart() {
		GameMain m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		waitFor(GameStory.class);
		// The second Play reaches the map with no story, so the story's shown mark outlives the
		// destroyed activity.
		controller.pause().stop().destroy();
		m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		play(300);
		waitFor(GameStage.class);
	}

	@Test
	public void theStageMapShowsFirstRunDataAndBackReturnsToTheMenu() {
		// toMap waits only for the map, so the story is kept out of the way with setGameFirst.
		saved().setGameFirst();
		GameStage s = toMap();
		List<Button> all = stages(s);
		// A first run has 108 stage buttons with only stage 1 open.
		assertEquals(108, all.size());
		assertEquals("btn_normal", look(all.get(0)));
		for (int i = 1; i < 108; i++)
			assertEquals("btn_lock", look(all.get(i)));
		assertEquals("10", s.aLife_number.getText());
		assertEquals("3", s.aMagic_number.getText());
		assertEquals("0", s.aStar_number.getText());
		// dragging the map down brings the later stages down into the window
		float y = all.get(20).getAbsolutePosition().y;
		touch(MotionEvent.ACTION_DOWN, 10, 500);
		touch(MotionEvent.ACTION_MOVE, 10, 200);
		touch(MotionEvent.ACTION_UP, 10, 200);
		// A drag of 300 px (y 500 to 200) moves stage 21's button by 300 × 0.9 = 270 px, within 1
		// px.
		assertEquals(y - 300 * 0.9f, all.get(20).getAbsolutePosition().y, 1);
		key(KeyEvent.KEYCODE_BACK);
		waitFor(GameMain.class);
	}

	/** As a game that won stage 1 with 2 stars and stage 2 with 3, spending a life, left it. */
	@Test
	public void buttonsFollowSavedStarsAndTheCountdownRunsUnderTenLives() {
		MyShared saved = saved();
		saved.setGameFirst();
		// setSouLevel opens a stage; stages 2 and 3 are opened as if stages 1 and 2 were won.
		saved.setSouLevel(2);
		saved.setSouLevel(3);
		saved.setLevelStar(1, 2);
		saved.setLevelStar(2, 3);
		saved.setStarTotal(5);
		// setLifeTotal adds its argument: 10 lives become 9, so the countdown runs.
		saved.setLifeTotal(-1);
		// 125 s left on the countdown, saved now, so the map starts from about 2:05.
		saved.setUpTime(125);
		saved.setLastTime(saved.getCurrTime());
		final GameStage s = toMap();
		List<Button> all = stages(s);
		// The file name gives the stars: btn_normal2 for 2, btn_normal3 for 3, plain btn_normal
		// for an open stage with none, btn_lock for stage 4.
		assertEquals("btn_normal2", look(all.get(0)));
		assertEquals("btn_normal3", look(all.get(1)));
		assertEquals("btn_normal", look(all.get(2)));
		assertEquals("btn_lock", look(all.get(3)));
		assertEquals("5", s.aStar_number.getText());
		assertEquals("9", s.aLife_number.getText());
		// The countdown labels are filled in after the map is up, so the test waits until the
		// seconds label is no longer "0".
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return !"0".equals(s.aTimeS_number.getText());
			}
		});
		int left = seconds(s);
		assertTrue("shown " + left, left > 100 && left <= 125);
		// 1.5 s of real time and a frame must bring the shown seconds down.
		sleep(1500);
		play(100);
		assertTrue(seconds(s) < left);
	}

	@Test
	public void fullLivesShowNoCountdown() {
		saved().setGameFirst();
		final GameStage s = toMap();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// With full lives the countdown shows 00:00.
				return "00".equals(s.aTimeS_number.getText());
			}
		});
		assertEquals("00", s.aTimeM_number.getText());
	}

	/**
	 * Turns "mm" and "ss" into seconds, e.g. "02" and "05" give 125; the seconds label must always
	 * have two digits.
	 */
	static int seconds(GameStage s) {
		String m = s.aTimeM_number.getText(), sec = s.aTimeS_number.getText();
		assertEquals(2, sec.length());
		return Integer.parseInt(m) * 60 + Integer.parseInt(sec);
	}

	static String look(Button b) {
		try {
			Field f = Button.class.getDeclaredField("normal");
			f.setAccessible(true);
			String p = ((Sprite) f.get(b)).getTexture().getPath();
			// A path ending "/btn_normal2.png" gives "btn_normal2".
			return p.substring(p.lastIndexOf('/') + 1, p.lastIndexOf('.'));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}

/** Helpers for the stage tests. */
abstract class StageTest extends GameTest {
	/** Saved data as the game keeps it, with a first run's values. */
	MyShared saved() {
		MyShared s = MyShared.getShared(RuntimeEnvironment.getApplication());
		s.Load(null);
		return s;
	}

	GameStage toMap() {
		GameMain m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		return waitFor(GameStage.class);
	}

	/** The stage buttons on the map, stage 1 first. */
	static List<Button> stages(GameStage s) {
		// Buttons come in child order, so index 0 is stage 1.
		return buttons(Probe.children(s.layer).get(0));
	}

	/**
	 * Looks only at direct children; other node types are skipped, and no Buttons gives an empty
	 * list.
	 */
	static List<Button> buttons(Node parent) {
		List<Button> out = new java.util.ArrayList<Button>();
		for (Node c : Probe.children(parent))
			if (c instanceof Button)
				out.add((Button) c);
		return out;
	}
}
