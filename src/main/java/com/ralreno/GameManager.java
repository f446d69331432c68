package com.ralreno;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Board and rules. A piece is (prop index - 1) * colorcount + colour, colour 1..colorcount, as
 * Sprit.getDj and getPicBaseId read it; 0 is an empty cell. Row 0 is the bottom row.
 */
public class GameManager {
	public enum Daoju {
		normal(1), heng(2), su(3), ice(4), shi(5), samecolor(6), addtime(7);
		private final int index;

		Daoju(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** What a stage asks: seconds (time mode) or steps, and the score to reach. */
	public static class Rule {
		public int stage, times, targetStep, targetScore;
	}

	public static int selectCount;
	public CandyActivity act;
	public int colorcount = 5;
	public int rowcount, colcount;
	public float boxlength;
	public int[][] screen;
	/** Each fall of calculateClearDown: {fromRow, fromCol, toRow, toCol}. */
	public List<int[]> downs = new ArrayList<int[]>();
	public int stage = 1;
	public boolean isNext;
	/** 1 time mode, 2 step mode. */
	public int gameMode;
	public boolean isTimeMode;
	public int times, targetStep, targetScore;
	public Rule rule;
	public int currentScore, currentStep, maxScore, animScore, animCountScore;
	Random random = new Random();

	public GameManager(CandyActivity act) {
		this.act = act;
		Sprit.colorcount = colorcount;
		initData();
	}

	public int getMode() {
		return gameMode;
	}

	/** Every third stage from stage 2 is timed: 60 s; the others give 20 steps and one more per ten stages. */
	public void initData() {
		rule = new Rule();
		rule.stage = stage;
		gameMode = stage % 3 == 2 ? 1 : 2;
		isTimeMode = gameMode == 1;
		rule.times = isTimeMode ? 60 : 0;
		rule.targetStep = isTimeMode ? 0 : 20 + stage / 10;
		rule.targetScore = 500 + stage * 50;
		times = rule.times;
		targetStep = rule.targetStep;
		targetScore = rule.targetScore;
		currentScore = currentStep = maxScore = animScore = animCountScore = 0;
		selectCount = 0;
		rowcount = colcount = stage <= 30 ? Constant.slHSize_One
				: stage <= 100 ? Constant.slHSize_Two : Constant.getThreeRowcount(stage);
		screen = new int[rowcount][colcount];
		for (int i = 0; i < rowcount; i++)
			for (int j = 0; j < colcount; j++)
				screen[i][j] = produceElement();
		downs.clear();
	}

	/** A random piece: 85 in 100 plain, the rest props; the hourglass only in time mode. */
	public int produceElement() {
		int r = random.nextInt(100);
		int dj = r < 85 ? 1 : r < 88 ? 2 : r < 91 ? 3 : r < 95 ? 4 : r < 97 ? 5 : r < 98 ? 6 : isTimeMode ? 7 : 1;
		return (dj - 1) * colorcount + random.nextInt(colorcount) + 1;
	}

	/**
	 * Pieces fall into the cleared (0) cells below them. The emptied top cells stay 0:
	 * GameView.added fills them with new pieces dropping from above.
	 */
	public void calculateClearDown() {
		downs.clear();
		for (int j = 0; j < colcount; j++) {
			int to = 0;
			for (int i = 0; i < rowcount; i++) {
				if (screen[i][j] != 0) {
					if (i != to) {
						screen[to][j] = screen[i][j];
						screen[i][j] = 0;
						downs.add(new int[] { i, j, to, j });
					}
					to++;
				}
			}
		}
	}

	public int getTargetScore() {
		return targetScore;
	}

	/** 1 star at the target, 2 at one and a half times it, 3 at twice it. */
	public int getGrade() {
		if (currentScore >= targetScore * 2)
			return 3;
		if (currentScore * 2 >= targetScore * 3)
			return 2;
		return currentScore >= targetScore ? 1 : 0;
	}

	public boolean isLevelNext() {
		return currentScore >= targetScore;
	}

	public void passStage(int grade) {
		if (grade > 0)
			MyShared.getShared(act).setSouLevel(stage + 1);
	}

	/** The last stage of the run of open stages from 1. */
	public int getCanBeMaxStage() {
		MyShared shared = MyShared.getShared(act);
		int s = 1;
		while (shared.getSouLevel(s + 1))
			s++;
		return s;
	}
}
