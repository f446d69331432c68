/*
 * Robolectric tests that play whole stages through real touches. BoardGame walks from the main
 * menu through the story, the stage map and the help to a GameView built on a fixed board. It then
 * drags across cells and checks the GameManager's board, score and steps against a simulated clear
 * and fall. BoardTest covers a step stage won with three stars, unlinking by going back, row,
 * column and cross props together with ice, and running out of steps, including the extra-steps
 * offer, replay and going home.
 */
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

/** Plays to a stage's board and plays on it by touches on the game's view. */
abstract class BoardGame extends StageTest {
	/**
	 * Plays from the main menu to the board of an open stage, as a player does; rows (bottom row
	 * first) replace the stage's new board before the board is built from it.
	 */
	GameView board(int stage, int[][] rows) {
		GameMain main = start();
		// Seeding by stage makes the random refills, and in the last test the whole board, the
		// same on every run.
		main.g.random.setSeed(stage);// the same pieces each run
		// Opens the stage in saved data, so its button on the map can be tapped even if earlier
		// stages were never passed.
		MyShared.getShared(act).setSouLevel(stage);
		tap(main.rPlay.midX(), main.rPlay.midY());
		// Plays up to 50 half-second spans; a tap anywhere on the story moves it on until the map
		// is up.
		for (int i = 0; i < 50 && on(GameStage.class) == null; i++) {
			play(500);
			if (screen() instanceof GameStory)
				tap(240, 400);
		}
		GameStage map = on(GameStage.class);
		play(1500);
		// Stage buttons are listed from stage 1, so stage n is at index n - 1.
		tap(stages(map).get(stage - 1));
		// Waits, letting the game's threads run, until the map's dialog shows this stage, and only
		// then taps play.
		for (int i = 0; i < 100 && !(map.isdialog && map.g.stage == stage && map.sdialog.isVisible()); i++)
			pause(200);
		play(1500);
		// The rows go in after the dialog is up and before play is tapped, so the board is built
		// from them; row 0 is the bottom row.
		if (rows != null)
			map.g.screen = rows;
		tap(map.bplay);
		for (int i = 0; i < 100 && on(GameView.class) == null; i++) {
			play(200);
			GameHelp help = on(GameHelp.class);
			// The help shown before a first game is swiped from right to left and then closed with
			// its play sprite.
			if (help != null) {
				touch(MotionEvent.ACTION_DOWN, 400, 400);
				touch(MotionEvent.ACTION_UP, 100, 400);
				play(200);
				tap(help.sPlay);
			}
		}
		return on(GameView.class);
	}

	/** Taps the middle of r, a rect of a dialog placed at win. */
	void tapIn(WYRect win, float x, float y, float w, float h) {
		// x and y are offsets from the window's bottom-left corner, and w and h centre the tap: a
		// window at 0,0 with 250,110,72,42 gets a tap at 286,131.
		tap(win.minX() + x + w / 2, win.minY() + y + h / 2);
	}

	/** Drags through the cells {row, col}, lets go, and plays until the board settles. */
	void drag(GameView v, int[]... cells) {
		for (int i = 0; i < cells.length; i++) {
			// Cell centres: column c lies (c + 0.5) cell widths from the left, and row r lies that
			// far above the board's bottom edge; with 80-pixel cells, cell {1,2} is at 200, minY +
			// 120.
			float x = (cells[i][1] + 0.5f) * v.g.boxlength;
			float y = v.rGameRect.minY() + (cells[i][0] + 0.5f) * v.g.boxlength;
			// The first cell is pressed, the others are moved onto, and the last is also released,
			// which ends the link.
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (i == cells.length - 1)
				touch(MotionEvent.ACTION_UP, x, y);
		}
		// Gives about 1.2 s of game time for the clear, the fall and the refill to finish.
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
					// Plain pieces are 1 to 5 with five colours, so a prop or an ice piece is
					// never picked.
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

	/** Cell {row, col} of the board as the clear leaves it: ice hit once turns plain, the rest is gone. */
	static void assertCleared(int[][] before, int[][] after, int[]... cells) {
		int n = before.length;
		int[][] b = new int[n][];
		for (int i = 0; i < n; i++)
			b[i] = before[i].clone();
		for (int[] c : cells)
			b[c[0]][c[1]] = b[c[0]][c[1]] > 15 && b[c[0]][c[1]] <= 20 ? b[c[0]][c[1]] - 15 : 0;
		// Replays the fall column by column, as calculateClearDown does, and checks each surviving
		// piece where it lands.
		for (int col = 0; col < n; col++) {
			int to = 0;
			for (int row = 0; row < n; row++)
				if (b[row][col] != 0)
					assertEquals("cell " + to + "," + col, b[row][col], after[to++][col]);
			// Cells above the survivors must hold new pieces, any value above 0.
			for (; to < n; to++)
				assertTrue(after[to][col] > 0);
		}
	}

	static int[][] copy(int[][] s) {
		int[][] c = new int[s.length][];
		for (int i = 0; i < s.length; i++)
			c[i] = s[i].clone();
		return c;
	}
}

/** The board of a step stage, played by touches on the game's view. */
public class BoardTest extends BoardGame {
	@Test
	public void stepStagePlayedToItsEnd() {
		// Stage 1 is a step stage with 20 steps and a target of 500 + 50 = 550; 26 is (6 - 1) * 5
		// + 1, a colour wand of colour 1.
		GameView v = board(1, rows(
				new int[] { 1, 1, 1, 3, 2, 26 },
				new int[] { 3, 4, 5, 4, 2, 2 },
				new int[] { 2, 2, 2, 2, 2, 2 },
				new int[] { 2, 2, 2, 2, 2, 2 },
				new int[] { 3, 4, 5, 3, 4, 5 },
				new int[] { 4, 5, 3, 4, 5, 3 }));
		play(3000);
		GameManager g = v.g;
		drag(v, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 });
		pause(1000);
		// Three linked plain pieces score 30 and take one of the 20 steps.
		assertEquals(30, g.currentScore);
		assertEquals("30", v.currentScoreLabel.getText());
		// The progress bar shows score over target in percent: 30 * 100 / 550, about 5.45.
		assertEquals(30 * 100f / 550, v.tScoreProgress.getPercentage(), 0.01);
		assertEquals("19", v.aStep.getText());
		// In row 0 the three 1s are gone, and the 3, 4 and 5 from row 1 have dropped into their
		// place.
		assertArrayEquals(new int[] { 3, 4, 5, 3, 2, 26 }, g.screen[0]);
		assertEquals(3, v.arrays[0][0].getPiece());
		// The top cell holds a new piece, and the view's sprite shows the same value as the board.
		assertTrue(g.screen[5][0] > 0 && v.arrays[5][0].getPiece() == g.screen[5][0]);
		assertFalse(MyShared.getShared(act).getSouLevel(2));
		// p % 5 == 2 means colour 2, and (p - 1) / 5 of 3 is ice while 5 is another wand; both are
		// left out of the count.
		int twos = 1;// the wand's own cell, then every colour 2 piece but ice
		for (int[] row : g.screen)
			for (int p : row)
				twos += p % 5 == 2 && (p - 1) / 5 != 3 && (p - 1) / 5 != 5 ? 1 : 0;
		// Linking the wand with the colour 2 piece beside it clears every counted piece at 100
		// each, which passes 550 and opens stage 2.
		drag(v, new int[] { 0, 4 }, new int[] { 0, 5 });
		assertEquals(30 + twos * 100, g.currentScore);
		assertTrue(MyShared.getShared(act).getSouLevel(2));
		assertTrue(v.sEffect_pass.isVisible());// the pass effect plays
		// Eighteen more pairs at -20 each use up the last steps: 1 + 1 + 18 = 20.
		for (int i = 0; i < 18; i++)
			linkPair(v);
		play(3000);
		assertEquals(30 + twos * 100 - 18 * 20, g.currentScore);
		// The final score is at least twice 550, so the stage gets 3 stars, which are added to a
		// total of 3.
		assertEquals(3, MyShared.getShared(act).getLevelStar(1));
		assertEquals(3, MyShared.getShared(act).getStarTotal());
		// The button at 250,110 in the win window leads to the map, with stage 2's dialog open.
		tapIn(v.rWin, 250, 110, 72, 42);
		GameStage map = waitFor(GameStage.class);
		play(3000);
		assertTrue(map.isdialog && map.sdialog.isVisible());
		assertEquals(2, map.g.stage);
	}

	@Test
	public void goingBackUnlinksAndASinglePieceChangesNothing() {
		// Stage 3 is also a step stage, since 3 % 3 is 0.
		GameView v = board(3, rows(
				new int[] { 1, 2, 1, 3, 4, 5 },
				new int[] { 3, 1, 4, 5, 3, 4 },
				new int[] { 4, 5, 2, 4, 5, 3 },
				new int[] { 5, 3, 4, 2, 3, 5 },
				new int[] { 2, 4, 5, 3, 4, 2 },
				new int[] { 3, 5, 2, 4, 2, 3 }));
		play(3000);
		int[][] before = copy(v.g.screen);
		// Pressing and releasing a single cell links nothing, so the board, the selection and the
		// steps stay as they were.
		drag(v, new int[] { 0, 0 });
		assertArrayEquals(before, v.g.screen);
		assertFalse(v.arrays[0][0].isSelect());
		assertEquals(0, v.g.currentStep);
		// Moving back onto the second-to-last cell {1,1} unlinks {0,2}, so only the diagonal pair
		// of 1s at {0,0} and {1,1} clears.
		drag(v, new int[] { 0, 0 }, new int[] { 1, 1 }, new int[] { 0, 2 }, new int[] { 1, 1 });
		assertCleared(before, v.g.screen, new int[] { 0, 0 }, new int[] { 1, 1 });
		// A pair scores -20 and still costs a step.
		assertEquals(-20, v.g.currentScore);
		assertEquals(1, v.g.currentStep);
		assertTrue(v.SelectLine.isEmpty());
	}

	@Test
	public void propsClearRowColumnCrossAndIceTakesTwoHits() {
		// 6 is a row prop of colour 1, 13 a column prop of colour 3, 22 a cross of colour 2 and 18
		// ice of colour 3.
		GameView v = board(3, rows(
				new int[] { 6, 1, 2, 18, 4, 5 },
				new int[] { 2, 4, 5, 3, 1, 13 },
				new int[] { 3, 5, 1, 2, 4, 3 },
				new int[] { 4, 1, 22, 2, 3, 5 },
				new int[] { 5, 2, 3, 4, 1, 2 },
				new int[] { 1, 3, 4, 5, 2, 4 }));
		play(3000);
		GameManager g = v.g;
		int[][] before = copy(g.screen);
		// Row 0 is cleared, and the ice stays behind as plain 3; the asserted score is 5 * 20.
		drag(v, new int[] { 0, 0 }, new int[] { 0, 1 });// a row; its ice is hit once
		assertCleared(before, g.screen, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 },
				new int[] { 0, 3 }, new int[] { 0, 4 }, new int[] { 0, 5 });
		assertEquals(3, g.screen[0][3]);
		assertEquals(5 * 20, g.currentScore);
		before = copy(g.screen);
		// After the fall, 13 sits at {0,5} with the 3 from row 2 above it, so linking the two
		// clears all of column 5.
		drag(v, new int[] { 0, 5 }, new int[] { 1, 5 });// a column
		int[][] cells = new int[6][];
		for (int i = 0; i < 6; i++)
			cells[i] = new int[] { i, 5 };
		assertCleared(before, g.screen, cells);
		before = copy(g.screen);
		// 22 has fallen to {2,2}, next to a 2; the cross clears row 2 and column 2, 11 cells, with
		// the shared centre counted once.
		drag(v, new int[] { 2, 2 }, new int[] { 2, 3 });// a cross
		cells = new int[11][];
		for (int i = 0; i < 6; i++) {
			cells[i] = new int[] { 2, i };
			// Column cells for rows 0, 1, 3, 4 and 5 fill slots 6 to 10, skipping row 2, which the
			// row part already lists.
			if (i != 2)
				cells[6 + i - (i > 2 ? 1 : 0)] = new int[] { i, 2 };
		}
		assertCleared(before, g.screen, cells);
		before = copy(g.screen);
		// The ice, now plain 3 at {0,3}, links with the 3 above it and goes on this second hit.
		drag(v, new int[] { 0, 3 }, new int[] { 1, 3 });// the ice's second hit
		assertCleared(before, g.screen, new int[] { 0, 3 }, new int[] { 1, 3 });
		assertEquals(4, g.currentStep);
	}

	@Test
	public void stepsRunOutWithoutTheTarget() {
		// A seeded random board for stage 3: 20 steps and a target of 500 + 150 = 650.
		GameView v = board(3, null);
		play(3000);
		MyShared shared = MyShared.getShared(act);
		for (int i = 0; i < 15; i++)
			linkPair(v);
		// With 5 steps left, the prompt shows the five-steps texture.
		assertTrue(v.sPrompt.isVisible());
		assertSame(PubTexture2D.make(PubTextureManager.steps_fiv), v.sPrompt_context.getTexture());
		for (int i = 0; i < 5; i++)
			linkPair(v);
		play(1500);
		// Once the steps run out, the game offers more steps before any failure screen.
		assertNull(v.failure_score);
		// Buying five steps shows 5 on the step label and sets the step count back to 15, as the
		// next link's count of 16 shows.
		tapIn(v.rWin, 149, 85, 135, 41);// five more steps
		assertEquals("5", v.aStep.getText());
		linkPair(v);
		assertEquals(16, v.g.currentStep);
		for (int i = 0; i < 4; i++)
			linkPair(v);
		play(1500);
		// Turning the offer down with the close button brings up the failure screen.
		tapIn(v.rWin, 350, 316, 41, 41);// close: failed
		play(1500);
		assertNotNull(v.failure_score);
		int lives = shared.getLifeTotal();
		// Replay costs one life and resets the steps and the score, and the win window is taken
		// off the view.
		tapIn(v.rWin, 230, 110, 72, 42);// replay
		assertEquals(lives - 1, shared.getLifeTotal());
		assertEquals(0, v.g.currentStep);
		assertEquals(0, v.g.currentScore);
		assertFalse(v.sWin.getParent() == v);
		// Cleared so that the next check sees a new failure screen.
		v.failure_score = null;
		for (int i = 0; i < 20; i++)
			linkPair(v);
		play(1500);
		tapIn(v.rWin, 350, 316, 41, 41);
		play(1500);
		assertNotNull(v.failure_score);
		// Going home leads to the stage map and costs no further life.
		tapIn(v.rWin, 120, 110, 72, 42);// home
		waitFor(GameStage.class);
		assertEquals(lives - 1, shared.getLifeTotal());
	}
}
