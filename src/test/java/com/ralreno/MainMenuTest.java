/*
 * Drives the main menu by screen taps, keys and swipes through GameTest's helpers and checks the
 * settings window's music and sound switches, the help screen and the back key. Each switch is
 * checked in three places: PubSoundPool's static flag, the boolean kept by PrefUtil, and the
 * switch sprite's texture, compared by identity with what PubTexture2D.make gives for the on or
 * off name. The @Before hook lets Robolectric's MediaPlayer take any source, so the menu music can
 * be created and played here. The restart test shows the switches come back from the preferences
 * even when the statics are set on.
 */
package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralreno.leeona.R;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Probe;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainMenuTest extends GameTest {
	// Points on the menu and in the settings window (its rects are offsets from 23.5, 203).
	static final float SETTING_X = 88, SETTING_Y = 75, HELP_X = 160, HELP_Y = 75;
	static final float MUSIC_X = 295, MUSIC_Y = 427.5f, VOL_X = 295, VOL_Y = 355.5f;
	static final float CLOSE_X = 394, CLOSE_Y = 539.5f, OK_X = 240, OK_Y = 288.5f;

	/** Robolectric's MediaPlayer prepares (and create() gives a player) only for sources it knows. */
	@Before
	public void playableMusic() {
		// A fresh MediaInfo for every data source makes each raw resource one the shadow knows.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void settingsSwitchMusicAndSoundAndCloseBackToTheMenu() {
		GameMain menu = start();
		// The starting flags are kept so the assertions hold whichever way the switches start.
		boolean music = PubSoundPool._music, sound = PubSoundPool._sound;
		tap(SETTING_X, SETTING_Y);
		assertTrue(menu.isDialog);
		assertTrue(Probe.children(menu).contains(menu.sWin));

		tap(MUSIC_X, MUSIC_Y);
		assertEquals(!music, PubSoundPool._music);
		assertEquals(!music, PrefUtil.getBoolPref("music", true));
		// Expected picture after the tap: the off picture when music was on before it, the on
		// picture otherwise.
		assertSame(PubTexture2D.make(music ? PubTextureManager.button_music_close : PubTextureManager.button_music),
				menu.sMusic.getTexture());
		// Turning music off leaves no player, and turning it on gives one.
		assertEquals(music, PubSoundPool.player == null);

		tap(VOL_X, VOL_Y);
		assertEquals(!sound, PubSoundPool._sound);
		assertEquals(!sound, PrefUtil.getBoolPref("sound", true));
		assertSame(PubTexture2D.make(sound ? PubTextureManager.button_vol_close : PubTextureManager.button_vol),
				menu.sVol.getTexture());

		tap(CLOSE_X, CLOSE_Y);
		assertFalse(menu.isDialog);
		assertFalse(Probe.children(menu).contains(menu.sWin));
		// touches reach the menu again: the settings open anew, and OK closes them
		tap(SETTING_X, SETTING_Y);
		assertTrue(menu.isDialog);
		tap(OK_X, OK_Y);
		assertFalse(menu.isDialog);
		assertSame(menu, screen());
	}

	@Test
	public void helpPagesThenBackReturnToTheSameMenu() {
		GameMain menu = start();
		tap(HELP_X, HELP_Y);
		GameHelp help = (GameHelp) screen();
		assertTrue(help.isMain);
		assertFalse(help.sBack.isVisible());
		// A swipe from x 400 to x 100 turns to the next help page; the back sprite only shows
		// after a frame has run.
		touch(MotionEvent.ACTION_DOWN, 400, 400);
		touch(MotionEvent.ACTION_UP, 100, 400);
		play(100);
		assertTrue(help.sBack.isVisible());
		// Taps the back sprite at the top centre of the help screen.
		tap(240, 30.5f);
		assertSame(menu, screen());
		// Only one scene is on the Director's stack, so leaving help left nothing behind the menu.
		assertEquals(1, Probe.scenes());

		tap(HELP_X, HELP_Y);
		assertTrue(screen() instanceof GameHelp);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(menu, screen());
		// The back key on help only leaves help; on the menu it finishes the activity.
		assertFalse(act.isFinishing());
	}

	@Test
	public void backKeyOnTheMenuClosesTheActivity() {
		start();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(act.isFinishing());
	}

	@Test
	public void secondTapOfASwitchRestoresIt() {
		GameMain menu = start();
		tap(SETTING_X, SETTING_Y);
		tap(MUSIC_X, MUSIC_Y);
		tap(MUSIC_X, MUSIC_Y);
		tap(VOL_X, VOL_Y);
		tap(VOL_X, VOL_Y);
		// With false as the default, these pass only if true was stored, so two taps wrote the
		// preference twice.
		assertTrue(PubSoundPool._music && PrefUtil.getBoolPref("music", false));
		assertTrue(PubSoundPool._sound && PrefUtil.getBoolPref("sound", false));
		assertSame(PubTexture2D.make(PubTextureManager.button_music), menu.sMusic.getTexture());
		assertSame(PubTexture2D.make(PubTextureManager.button_vol), menu.sVol.getTexture());
		// the menu music plays again
		assertEquals(R.raw.music_menu, PubSoundPool.curr_play_id);
		assertTrue(PubSoundPool.player.isPlaying());
	}

	@Test
	public void switchesSurviveARestart() {
		start();
		tap(SETTING_X, SETTING_Y);
		tap(MUSIC_X, MUSIC_Y);
		tap(VOL_X, VOL_Y);
		controller.pause().stop().destroy();
		// a new process starts with the flags on
		PubSoundPool._music = PubSoundPool._sound = true;
		GameMain menu = start();
		// The statics were set on just before, so off here must come from the stored preferences.
		assertFalse(PubSoundPool._music || PubSoundPool._sound);
		assertNull(PubSoundPool.player);
		tap(SETTING_X, SETTING_Y);
		assertSame(PubTexture2D.make(PubTextureManager.button_music_close), menu.sMusic.getTexture());
		assertSame(PubTexture2D.make(PubTextureManager.button_vol_close), menu.sVol.getTexture());
	}
}
