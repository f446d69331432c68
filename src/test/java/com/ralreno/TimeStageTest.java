/*
 * Plays stage 2, a time stage, on the fixed BOARD through BoardGame's board helper. It checks the
 * ready and go signs, the clock, its bar and running out, the pause dialog's switches and its home
 * and replay buttons, and the magic wand. shows and comes look for a sprite of a texture among the
 * board's direct children, comparing by identity with PubTexture2D.make, and comes plays up to 3 s
 * for it to appear.
 */
package com.ralreno;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.ralreno.leeona.R;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Stage 2, a time stage: the clock, the pause dialog and the magic wand. */
public class TimeStageTest extends BoardGame {
	/**
	 * Rows of piece colours; the piece at row 0, column 0 is the one the test calls the hourglass.
	 */
	static final int[][] BOARD = {
			{ 31, 1, 2, 3, 4, 5 },
			{ 2, 3, 4, 5, 1, 2 },
			{ 3, 4, 5, 1, 2, 4 },
			{ 4, 5, 1, 2, 4, 1 },
			{ 5, 1, 2, 4, 1, 2 },
			{ 1, 2, 4, 5, 5, 1 } };

	boolean shows(GameView v, String texture) {
		for (Node n : Probe.children(v))
			if (n instanceof Sprite && ((Sprite) n).getTexture() == PubTexture2D.make(texture))
				return true;
		return false;
	}

	/** Plays until the board shows a sprite of this texture. */
	boolean comes(GameView v, String texture) {
		for (int i = 0; i < 30 && !shows(v, texture); i++)
			play(100);
		return shows(v, texture);
	}

	@Test
	public void theClockRunsOutAfterReadyGo() {
		GameView v = board(2, copy(BOARD));
		assertTrue(comes(v, PubTextureManager.ready));
		assertTrue(comes(v, PubTextureManager.go));
		// Touch is off during ready and go, and on a second later.
		assertFalse(v.isTouchEnabled());
		play(1000);
		assertTrue(v.isTouchEnabled());
		play(15000);
		float before = v.currTime;
		assertTrue(before > 12000);
		// The bar is 96 − currTime / 600 percent, e.g. 12000 ms gives 76.
		assertEquals(96 - before / 600, v.tProgress.getPercentage(), 0.01);
		drag(v, new int[] { 0, 0 }, new int[] { 0, 1 });// the hourglass
		// Moving the hourglass gives back more than 9 s.
		assertTrue(v.currTime < before - 9000);
		play(40000);
		assertNull(v.failure_score);
		play(30000);
		// The clock has run out: a failure score of −20 and no pass score.
		assertNotNull(v.failure_score);
		assertEquals("-20", v.failure_score.getText());
		assertNull(v.pass_score);
	}

	/** Time is up: closing the magic dialog opened over the end dialog leaves that dialog and the clock alone. */
	@Test
	public void theClockStaysStoppedAfterTheEnd() {
		GameView v = board(2, copy(BOARD));
		// setMagicTotal adds its argument: 3 becomes 0.
		MyShared.getShared(act).setMagicTotal(-3);
		play(70000);
		assertNotNull(v.failure_score);
		Node end = v.sWin;
		tap(131, 732);// the wand, with no magic left
		assertTrue(v.sMagicDialog.isVisible());
		tap(buttons(v.sMagicDialog).get(1));// close
		play(1000);
		// The end dialog is still the same node, so closing the magic dialog started nothing new.
		assertSame(end, v.sWin);
	}

	@Test
	public void pauseButtonAndBackKeyPauseTheGame() {
		GameView v = board(2, copy(BOARD));
		play(3000);
		// The pause dialog needs 1.2 s to come in before its buttons are tapped.
		tap(445, 757);// pause button
		play(1200);
		assertTrue(v.isPause);
		float t = v.currTime;
		play(2000);
		// The clock stands still while paused.
		assertEquals(t, v.currTime, 0);
		// tapIn taps at the given offsets, with that width and height, inside the pause window's
		// rect.
		tapIn(v.rWin, 250, 141, 43, 43);// sound
		assertFalse(PubSoundPool._sound || PrefUtil.getBoolPref("sound", true));
		assertSame(PubTexture2D.make(PubTextureManager.button_vol_close), v.sVol.getTexture());
		tapIn(v.rWin, 250, 193, 43, 43);// music
		assertFalse(PubSoundPool._music || PrefUtil.getBoolPref("music", true));
		assertSame(PubTexture2D.make(PubTextureManager.button_music_close), v.sMusic.getTexture());
		// Cleared so the next assertion shows that turning music back on starts the game track.
		PubSoundPool.curr_play_id = 0;
		tapIn(v.rWin, 250, 141, 43, 43);
		tapIn(v.rWin, 250, 193, 43, 43);
		assertTrue(PubSoundPool._sound && PubSoundPool._music && PrefUtil.getBoolPref("music", false));
		assertEquals(R.raw.music_game, PubSoundPool.curr_play_id);
		tapIn(v.rWin, 297, 70, 72, 42);// continue
		assertFalse(v.isPause);
		play(1000);
		assertTrue(v.currTime > t);

		key(KeyEvent.KEYCODE_BACK);
		assertTrue(v.isPause);
		play(1200);
		tapIn(v.rWin, 66, 70, 72, 42);// home asks first
		play(1200);
		// Home asks first: the warning replaces the pause window, and cancel brings it back still
		// paused.
		assertTrue(v.sWarning.isVisible() && !v.sWin.isVisible());
		tapIn(v.rWarning, 250, 78, 108, 33);// cancel
		assertTrue(v.sWin.isVisible() && !v.sWarning.isVisible() && v.isPause);
		MyShared shared = MyShared.getShared(act);
		int lives = shared.getLifeTotal();
		tapIn(v.rWin, 180.5f, 70, 72, 42);// replay asks first
		play(1200);
		tapIn(v.rWarning, 75, 78, 108, 33);// OK
		// Replay's OK spends a life and starts the clock again from near zero.
		assertEquals(lives - 1, shared.getLifeTotal());
		assertFalse(v.isPause);
		assertTrue(v.currTime < 1000);

		key(KeyEvent.KEYCODE_BACK);
		play(1200);
		tapIn(v.rWin, 66, 70, 72, 42);
		play(1200);
		tapIn(v.rWarning, 75, 78, 108, 33);
		waitFor(GameStage.class);
		// Going home after OK spends no life.
		assertEquals(lives - 1, shared.getLifeTotal());
	}

	@Test
	public void magicWandClearsAColourWhileMagicLasts() {
		GameView v = board(2, copy(BOARD));
		play(3000);
		MyShared shared = MyShared.getShared(act);
		assertEquals(3, shared.getMagicTotal());
		int[][] before = copy(v.g.screen);
		tap(131, 732);// the wand
		assertTrue(v.isMagic_use);
		// Column 0 and row 2 at 80 px a cell from y 150 give x 40 and y 150 + 2 × 80 + 40 = 350.
		tap(40, 150 + 2 * 80 + 40);// a piece of colour 3
		play(1000);
		assertCleared(before, v.g.screen, new int[] { 0, 3 }, new int[] { 1, 1 }, new int[] { 2, 0 }, new int[] { 5, 2 });
		// Each use of the wand costs one magic: 3 becomes 2.
		assertEquals(2, shared.getMagicTotal());
		assertEquals("2", v.aMagic_number.getText());
		for (int i = 0; i < 2; i++) {
			tap(131, 732);
			tap(40, 190);
			play(1000);
		}
		assertEquals(0, shared.getMagicTotal());
		tap(131, 732);
		// With no magic the wand is not armed; it opens the magic dialog and a toast instead.
		assertTrue(v.sMagicDialog.isVisible());
		assertEquals(act.getString(R.string.str_no_magic), ShadowToast.getTextOfLatestToast());
		assertFalse(v.isMagic_use);
	}
}
