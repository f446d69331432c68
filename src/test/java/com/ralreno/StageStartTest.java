/*
 * Taps stages on the map and follows what comes next: stage 1's story, the stage dialog with its
 * level, pace and target, Start spending a life, and on the first game the help before the board.
 * Also covered are a locked stage, stage 4's full-version dialog in the trial, the life dialog
 * when no lives are left, and the life and magic plus buttons. passed(n) builds saved data as
 * after winning stages 1 to n, and sprite finds a child sprite by its texture file name.
 */
package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Choosing and starting a stage on the map. */
public class StageStartTest extends StageTest {
	@Test
	public void stageOneTellsItsStoryThenStartSpendsALifeAndTheHelpLeadsToTheBoard() {
		saved().setGameFirst();
		final GameStage s = toMap();
		tap(stages(s).get(0));
		// Only the first story text is up at first; the second follows after 1.6 s.
		assertTrue(s.isShowStory && sprite(s, "story_details1").isVisible());
		assertFalse(sprite(s, "story_details2").isVisible());
		play(1600);
		assertTrue(sprite(s, "story_details2").isVisible());
		assertFalse(s.sdialog.isVisible());
		// the second text is in after 1.5 s more; the story ends 2 s later, in the engine's frames
		play(1500);
		// Real time alone does not end the story: after 2.5 s of sleep it is still showing, since
		// it moves only in frames.
		sleep(2500);
		assertTrue(s.isShowStory && sprite(s, "story_details2").isVisible());
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return s.sdialog.isVisible();
			}
		});
		assertFalse(s.isShowStory || sprite(s, "story_details2").isVisible());
		// Stage 1's dialog: level 1, pace 20, target 550, and the steps background, where stage 2
		// shows 60 on the time background.
		play(1100);
		assertEquals("1", s.alevel_value.getText());
		assertEquals("20", s.aPace_value.getText());
		assertEquals("550", s.aTarget_value.getText());
		assertTrue(s.stimeStep.getTexture().getPath().endsWith("steps_demand_bg.png"));
		tap(s.bplay);
		// Start takes the life at once, 10 to 9, and shows a heart that is gone 1.6 s later.
		assertEquals("9", s.aLife_number.getText());
		assertTrue(s.sHeart.isVisible());
		play(1600);
		assertFalse(s.sHeart.isVisible());
		GameHelp help = waitFor(GameHelp.class);
		// On the first game the help comes before the board, and the game-load mark is still
		// unset.
		assertFalse(MyShared.getShared(act).getGameLoad());
		// A left swipe turns to the help's last page, where sPlay goes to the board.
		touch(android.view.MotionEvent.ACTION_DOWN, 400, 400);
		touch(android.view.MotionEvent.ACTION_UP, 100, 400);
		tap(help.sPlay);
		waitFor(GameView.class);
		assertTrue(MyShared.getShared(act).getGameLoad());
		// Reaching the board through help spends no second life.
		assertEquals(9, MyShared.getShared(act).getLifeTotal());
	}

	@Test
	public void aLockedStageOnlyToasts() {
		saved().setGameFirst();
		GameStage s = toMap();
		tap(stages(s).get(1));
		assertEquals(act.getString(com.ralreno.leeona.R.string.str_msg_stage_guid_tip2), ShadowToast.getTextOfLatestToast());
		// A locked stage opens no dialog, no translucent cover, and stays locked.
		assertFalse(s.sdialog.isVisible() || s.sTranslucent.isVisible() || s.isdialog);
		assertFalse(MyShared.getShared(act).getSouLevel(2));
	}

	/** Stage 4 opened by passing stage 3, as a game leaves it: the trial still asks for the full version. */
	@Test
	public void aboveStageThreeTheFullVersionDialogKeepsItLockedUnpaid() {
		// Stages 2 to 4 are open with one star each and 7 lives.
		MyShared saved = passed(3);
		GameStage s = toMap();
		tap(stages(s).get(3));
		play(1100);
		assertTrue(s.sGetFull.isVisible());
		tap(buttons(s.sGetFull).get(0));
		// The dialog's first button leaves it up, opens no stage dialog and does not make the
		// version full.
		play(1500);
		assertTrue(s.sGetFull.isVisible());
		assertFalse(s.sdialog.isVisible());
		assertFalse(saved.isFullVersion());
		tap(buttons(s.sGetFull).get(1));
		assertFalse(s.sGetFull.isVisible() || s.sTranslucent.isVisible());
		tap(stages(s).get(3));
		// Tapping stage 4 again reopens the full-version dialog, never the stage dialog.
		assertTrue(s.sGetFull.isVisible() && s.isActDialog);
		assertFalse(s.isdialog);
	}

	/** After a first game: the help was seen, stage 2 open. */
	@Test
	public void theDialogsCloseButtonClosesItAndLaterGamesOpenTheBoardDirectly() {
		MyShared saved = passed(1);
		GameStage s = toMap();
		tap(stages(s).get(1));
		play(1100);
		assertEquals("60", s.aPace_value.getText());
		assertTrue(s.stimeStep.getTexture().getPath().endsWith("time_demand_bg.png"));
		// The stage dialog's second button closes it.
		tap(buttons(s.sdialog).get(1));
		assertFalse(s.sdialog.isVisible() || s.isdialog);
		tap(stages(s).get(1));
		play(1100);
		tap(s.bplay);
		// passed set the game-load mark, so Start goes to the board with no help.
		play(1600);
		waitFor(GameView.class);
		// 10 lives, 1 spent by passed(1) and 1 by this Start, leave 8.
		assertEquals(8, saved.getLifeTotal());
	}

	@Test
	public void withNoLivesStartOpensTheLifeDialog() {
		MyShared saved = passed(1);
		// setLifeTotal adds its argument, so minus the total leaves 0.
		saved.setLifeTotal(-saved.getLifeTotal());
		GameStage s = toMap();
		tap(stages(s).get(1));
		play(1100);
		tap(s.bplay);
		play(1500);
		assertEquals(act.getString(com.ralreno.leeona.R.string.str_no_life), ShadowToast.getTextOfLatestToast());
		assertTrue(s.sLifeDialog.isVisible());
		assertFalse(s.sdialog.isVisible());
		// Start spends nothing with no lives, and the map stays up.
		assertEquals(0, saved.getLifeTotal());
		assertTrue(waitFor(GameStage.class) == s);
	}

	@Test
	public void thePlusButtonsSellFiveLivesAndFiveMagic() {
		saved().setGameFirst();
		GameStage s = toMap();
		// (116, 770) is the life plus button and (429, 770) the magic plus button.
		tap(116, 770);
		play(1100);
		assertTrue(s.sLifeDialog.isVisible());
		tap(buttons(s.sLifeDialog).get(0));
		assertFalse(s.sLifeDialog.isVisible());
		// The life dialog's first button adds 5: 10 becomes 15.
		assertEquals("15", s.aLife_number.getText());
		assertEquals(act.getString(com.ralreno.leeona.R.string.str_buy_life_yes, 5), ShadowToast.getTextOfLatestToast());
		tap(429, 770);
		play(1100);
		assertTrue(s.sMagicDialog.isVisible());
		tap(buttons(s.sMagicDialog).get(1));
		assertFalse(s.sMagicDialog.isVisible() || s.sTranslucent.isVisible());
		// The magic dialog's second button closes it with no magic bought.
		assertEquals(3, MyShared.getShared(act).getMagicTotal());
		tap(429, 770);
		play(1100);
		tap(buttons(s.sMagicDialog).get(0));
		// Buying magic adds 5 to 3.
		assertEquals("8", s.aMagic_number.getText());
		tap(116, 770);
		play(1100);
		tap(buttons(s.sLifeDialog).get(1));
		assertFalse(s.sLifeDialog.isVisible());
		// Closing the life dialog with its second button buys nothing, leaving 15.
		assertEquals(15, MyShared.getShared(act).getLifeTotal());
	}

	/**
	 * Looks only at direct children and fails the test when no sprite ends in "/name.png".
	 */
	static Sprite sprite(Node parent, String name) {
		for (Node c : Probe.children(parent))
			if (c instanceof Sprite && ((Sprite) c).getTexture().getPath().endsWith("/" + name + ".png"))
				return (Sprite) c;
		throw new AssertionError("no " + name);
	}

	/** Saved data as a game that won stages 1 to n with one star each leaves it (a life spent a game, none regained). */
	MyShared passed(int n) {
		MyShared saved = saved();
		saved.setGameFirst();
		saved.setGameLoad();
		for (int i = 1; i <= n; i++) {
			saved.setSouLevel(i + 1);
			saved.setLevelStar(i, 1);
		}
		saved.setStarTotal(n);
		saved.setLifeTotal(-n);
		return saved;
	}
}
