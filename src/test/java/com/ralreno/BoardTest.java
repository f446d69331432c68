package com.ralreno;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The board of a step stage, played by touches on the game's view. */
public class BoardTest extends GameTest {
	/**
	 * Plays from the main menu to the board of an open stage, as a player does; rows (bottom row
	 * first) replace the stage's new board before the board is built from it.
	 */
	GameView board(int stage, int[][] rows) {
		GameMain main = start();
		MyShared.getShared(act).setSouLevel(stage);
		tap(main.rPlay.midX(), main.rPlay.midY());
		for (int i = 0; i < 50 && on(GameStage.class) == null; i++) {
			play(500);
			if (screen() instanceof GameStory)
				tap(240, 400);
		}
		GameStage map = on(GameStage.class);
		play(1500);
		click(stageButton(map, stage));
		for (int i = 0; i < 100 && !(map.isdialog && map.g.stage == stage && map.sdialog.isVisible()); i++)
			pause(200);
		play(1500);
		if (rows != null)
			map.g.screen = rows;
		click(map.bplay);
		for (int i = 0; i < 100 && on(GameView.class) == null; i++) {
			play(200);
			GameHelp help = on(GameHelp.class);
			if (help != null) {
				touch(MotionEvent.ACTION_DOWN, 400, 400);
				touch(MotionEvent.ACTION_UP, 100, 400);
				play(200);
				click(help.sPlay);
			}
		}
		GameView v = on(GameView.class);
		play(3000);
		return v;
	}

	/** Plays game time and lets the game's own threads run. */
	void pause(long ms) {
		play(ms);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The screen of this type in the running scene, or null. */
	<T> T on(Class<T> type) {
		for (Node n : Probe.children(Director.getInstance().getRunningScene()))
			if (type.isInstance(n))
				return type.cast(n);
		return null;
	}

	Button stageButton(GameStage map, int stage) {
		List<Button> all = new ArrayList<Button>();
		for (Node n : Probe.children(map.layer))
			for (Node c : Probe.children(n))
				if (c instanceof Button)
					all.add((Button) c);
		return all.get(stage - 1);
	}

	void click(Node n) {
		WYPoint p = n.getAbsolutePosition();
		tap(p.x, p.y);
	}

	/** Taps the middle of r, a rect of a dialog placed at win. */
	void tapIn(WYRect win, float x, float y, float w, float h) {
		tap(win.minX() + x + w / 2, win.minY() + y + h / 2);
	}

	/** Drags through the cells {row, col}, lets go, and plays until the board settles. */
	void drag(GameView v, int[]... cells) {
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i][1] + 0.5f) * v.g.boxlength;
			float y = v.rGameRect.minY() + (cells[i][0] + 0.5f) * v.g.boxlength;
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (i == cells.length - 1)
				touch(MotionEvent.ACTION_UP, x, y);
		}
		for (int i = 0; i < 6; i++)
			pause(200);
	}

	/** Links a pair of touching plain pieces of one colour. */
	void linkPair(GameView v) {
		int[][] s = v.g.screen;
		int n = s.length;
		for (int r = 0; r < n; r++)
			for (int c = 0; c < n; c++)
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } }) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 < n && c2 >= 0 && c2 < n && s[r][c] <= 5 && s[r][c] == s[r2][c2]) {
						drag(v, new int[] { r, c }, new int[] { r2, c2 });
						return;
					}
				}
		fail("no pair on " + java.util.Arrays.deepToString(s));
	}

	static int[][] rows(int[]... rows) {
		return rows;
	}

	@Test
	public void stepStagePlayedToItsEnd() {
		GameView v = board(1, rows(
				new int[] { 1, 1, 1, 3, 2, 26 },
				new int[] { 3, 4, 5, 4, 2, 2 },
				new int[] { 2, 2, 2, 2, 2, 2 },
				new int[] { 2, 2, 2, 2, 2, 2 },
				new int[] { 3, 4, 5, 3, 4, 5 },
				new int[] { 4, 5, 3, 4, 5, 3 }));
		GameManager g = v.g;
		drag(v, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 });
		assertEquals(30, g.currentScore);
		assertEquals("30", v.currentScoreLablel.getText());
		assertEquals(30 * 100f / 550, v.tScoreProgress.getPercentage(), 0.01);
		assertEquals("19", v.aStep.getText());
		assertArrayEquals(new int[] { 3, 4, 5, 3, 2, 26 }, g.screen[0]);
		assertEquals(3, v.arrays[0][0].getPiece());
		assertTrue(g.screen[5][0] > 0 && v.arrays[5][0].getPiece() == g.screen[5][0]);
		assertFalse(MyShared.getShared(act).getSouLevel(2));
		int twos = 1;// the wand's own cell, then every colour 2 piece but ice
		for (int[] row : g.screen)
			for (int p : row)
				twos += p % 5 == 2 && (p - 1) / 5 != 3 && (p - 1) / 5 != 5 ? 1 : 0;
		drag(v, new int[] { 0, 4 }, new int[] { 0, 5 });
		assertEquals(30 + twos * 100, g.currentScore);
		assertTrue(MyShared.getShared(act).getSouLevel(2));
		for (int i = 0; i < 18; i++)
			linkPair(v);
		play(3000);
		assertEquals(30 + twos * 100 - 18 * 20, g.currentScore);
		assertEquals(3, MyShared.getShared(act).getLevelStar(1));
		assertEquals(3, MyShared.getShared(act).getStarTotal());
		tapIn(v.rWin, 250, 110, 72, 42);
		GameStage map = null;
		for (int i = 0; i < 30 && map == null; i++) {
			pause(200);
			map = on(GameStage.class);
		}
		play(3000);
		assertTrue(map.isdialog && map.sdialog.isVisible());
		assertEquals(2, map.g.stage);
	}
}
