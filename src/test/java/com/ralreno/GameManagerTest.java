package com.ralreno;

import static org.junit.Assert.*;

import org.junit.Test;

/** The board's rules: falling, the pieces drawn, the grade. */
public class GameManagerTest {
	GameManager g = new GameManager(null);

	@Test
	public void piecesFallIntoClearedCellsAndTheTopIsLeftEmpty() {
		g.rowcount = g.colcount = 3;
		g.screen = new int[][] { { 0, 1, 2 }, { 3, 0, 4 }, { 5, 0, 6 } };
		g.calculateClearDown();
		assertArrayEquals(new int[][] { { 3, 1, 2 }, { 5, 0, 4 }, { 0, 0, 6 } }, g.screen);
		assertEquals(2, g.downs.size());
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, g.downs.get(0));
		assertArrayEquals(new int[] { 2, 0, 1, 0 }, g.downs.get(1));
		g.calculateClearDown();
		assertTrue(g.downs.isEmpty());
	}

	@Test
	public void theHourglassComesOnlyInTimeStages() {
		int[] steps = bands(3), times = bands(2);
		for (int b = 0; b < 6; b++)
			assertTrue("band " + b, steps[b] > 0 && times[b] > 0);
		assertEquals(0, steps[6]);
		assertTrue(times[6] > 0);
		assertTrue(steps[0] > 8000 && times[0] > 8000);
	}

	/** How many of 10000 pieces fall in each band of five (plain, row, column, ice, cross, colour, hourglass). */
	int[] bands(int stage) {
		g.stage = stage;
		g.initData();
		int[] n = new int[7];
		for (int i = 0; i < 10000; i++) {
			int p = g.produceElement();
			assertTrue(p >= 1 && p <= 35);
			n[(p - 1) / 5]++;
		}
		return n;
	}

	/** A link's pieces sort in the order they were taken, and two of one index are equal. */
	@Test
	public void linkedPiecesSortInTheOrderTheyWereTaken() {
		Sprit a = new Sprit(0), b = new Sprit(0);
		DataCompare order = new DataCompare();
		assertEquals(0, order.compare(a, b));
		GameManager.selectCount = 1;
		b.updateIndex();
		assertTrue(order.compare(a, b) < 0 && order.compare(b, a) > 0);
	}

	@Test
	public void gradeAgainstTheTarget() {
		assertEquals(550, g.getTargetScore());
		int[][] cases = { { 549, 0 }, { 550, 1 }, { 824, 1 }, { 825, 2 }, { 1099, 2 }, { 1100, 3 } };
		for (int[] c : cases) {
			g.currentScore = c[0];
			assertEquals("score " + c[0], c[1], g.getGrade());
			assertEquals(c[1] > 0, g.isLevelNext());
		}
	}
}
