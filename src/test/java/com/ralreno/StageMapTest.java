package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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

/** Issue 4: the intro story and the stage map. */
public class StageMapTest extends StageTest {
	@Test
	public void firstPlayShowsTheStoryToItsEndThenTheStageMap() {
		GameMain m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		GameStory story = on(GameStory.class);
		play(4000);
		assertTrue(story.St4sprit.isVisible());
		assertFalse(story.St10sprit.isVisible());
		tap(240, 400);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(act.isFinishing());
		assertTrue(on(GameStory.class) == story);
		play(10000);
		for (Sprite p : new Sprite[] { story.St1sprit, story.St9sprit, story.St10sprit, story.St16sprit, story.St17sprit, story.SThisi })
			assertTrue(p.isVisible());
		tap(240, 400);
		on(GameStage.class);
	}

	@Test
	public void theStoryIsShownOnceAlsoAfterARestart() {
		GameMain m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		on(GameStory.class);
		controller.pause().stop().destroy();
		m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		play(300);
		on(GameStage.class);
	}

	@Test
	public void theStageMapShowsFirstRunDataAndBackReturnsToTheMenu() {
		saved().setGameFirst();
		GameStage s = toMap();
		List<Button> all = stages(s);
		assertEquals(108, all.size());
		assertEquals("btn_normal", look(all.get(0)));
		for (int i = 1; i < 108; i++)
			assertEquals("btn_lock", look(all.get(i)));
		assertEquals("10", s.aLife_number.getText());
		assertEquals("3", s.aMagic_number.getText());
		assertEquals("0", s.aStar_number.getText());
		key(KeyEvent.KEYCODE_BACK);
		on(GameMain.class);
	}

	/** As a game that won stage 1 with 2 stars and stage 2 with 3, spending a life, left it. */
	@Test
	public void buttonsFollowSavedStarsAndTheCountdownRunsUnderTenLives() {
		MyShared saved = saved();
		saved.setGameFirst();
		saved.setSouLevel(2);
		saved.setSouLevel(3);
		saved.setLevelStar(1, 2);
		saved.setLevelStar(2, 3);
		saved.setStarTotal(5);
		saved.setLifeTotal(-1);
		saved.setUpTime(125);
		saved.setLastTime(saved.getCurrTime());
		final GameStage s = toMap();
		List<Button> all = stages(s);
		assertEquals("btn_normal2", look(all.get(0)));
		assertEquals("btn_normal3", look(all.get(1)));
		assertEquals("btn_normal", look(all.get(2)));
		assertEquals("btn_lock", look(all.get(3)));
		assertEquals("5", s.aStar_number.getText());
		assertEquals("9", s.aLife_number.getText());
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return !"0".equals(s.aTimeS_number.getText());
			}
		});
		int left = seconds(s);
		assertTrue("shown " + left, left > 100 && left <= 125);
		sleep(1500);
		assertTrue(seconds(s) < left);
	}

	@Test
	public void fullLivesShowNoCountdown() {
		saved().setGameFirst();
		final GameStage s = toMap();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "00".equals(s.aTimeS_number.getText());
			}
		});
		assertEquals("00", s.aTimeM_number.getText());
	}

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
			return p.substring(p.lastIndexOf('/') + 1, p.lastIndexOf('.'));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}

/** Helpers for the stage tests: GameTest.waitFor sees a screen's own child layers (the map's ScrollableLayer) as the top. */
abstract class StageTest extends GameTest {
	/**
	 * The countdown threads (CandyActivity's, GameStage's) outlive their test and move the static
	 * Constant.Time: end all of them, before and after each test.
	 */
	@Before
	@After
	public void endThreads() throws Exception {
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("$MyThread")) {
				Field outer = t.getClass().getDeclaredField("this$0");
				outer.setAccessible(true);
				Object o = outer.get(t);
				Field run = o.getClass().getDeclaredField("isRun");
				run.setAccessible(true);
				run.setBoolean(o, false);
				if (o instanceof GameStage)
					t.join(500);
			}
	}

	/** Saved data as the game keeps it, with a first run's values. */
	MyShared saved() {
		MyShared s = MyShared.getShared(RuntimeEnvironment.getApplication());
		s.Load(null);
		return s;
	}

	/** The screen layer of the running scene, once it is of this type. */
	<T> T on(Class<T> type) {
		for (int i = 0; i < 200; i++) {
			Scene sc = Director.getInstance().getRunningScene();
			if (sc != null && type.isInstance(Probe.children(sc).get(0)))
				return type.cast(Probe.children(sc).get(0));
			play(50);
			sleep(10);
		}
		throw new AssertionError("no " + type.getSimpleName() + " up");
	}

	GameStage toMap() {
		GameMain m = start();
		tap(m.rPlay.midX(), m.rPlay.midY());
		return on(GameStage.class);
	}

	/** Plays game time while real time passes (the screens' threads), until the condition holds. */
	void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			play(100);
			sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void tapNode(Node n) {
		WYPoint p = n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
		tap(p.x, p.y);
	}

	/** The stage buttons on the map, stage 1 first. */
	static List<Button> stages(GameStage s) {
		return buttons(Probe.children(s.layer).get(0));
	}

	static List<Button> buttons(Node parent) {
		List<Button> out = new java.util.ArrayList<Button>();
		for (Node c : Probe.children(parent))
			if (c instanceof Button)
				out.add((Button) c);
		return out;
	}
}
