package com.ralreno;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ralreno.leeona.R;
import com.wiyun.engine.utils.PrefUtil;

/**
 * Effects through SoundPool, looping music through MediaPlayer, both from res/raw.
 */
public class PubSoundPool {
	public static boolean _sound = true, _music = true;
	/** The music last asked for, replayed on resume; 0 none. */
	public static int curr_play_id;
	public static int sound_button_click, sound_gamewin, sound_gamefail, sound_gamepass,
			sound_land1, sound_land2, sound_land3, sound_land4, sound_clear, sound_clear_same,
			sound_addtime, sound_movedown, sound_ready, sound_time_tension;
	static SoundPool pool;
	static MediaPlayer player;

	public static void preLoad(Context context) {
		_sound = PrefUtil.getBoolPref("sound", true);
		_music = PrefUtil.getBoolPref("music", true);
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		sound_button_click = pool.load(context, R.raw.button_click, 1);
		sound_gamewin = pool.load(context, R.raw.gamewin, 1);
		sound_gamefail = pool.load(context, R.raw.gamefail, 1);
		sound_gamepass = pool.load(context, R.raw.gamepass, 1);
		sound_land1 = pool.load(context, R.raw.land1, 1);
		sound_land2 = pool.load(context, R.raw.land2, 1);
		sound_land3 = pool.load(context, R.raw.land3, 1);
		sound_land4 = pool.load(context, R.raw.land4, 1);
		sound_clear = pool.load(context, R.raw.clear, 1);
		sound_clear_same = pool.load(context, R.raw.clear_same, 1);
		sound_addtime = pool.load(context, R.raw.addtime, 1);
		sound_movedown = pool.load(context, R.raw.movedown, 1);
		sound_ready = pool.load(context, R.raw.ready, 1);
		sound_time_tension = pool.load(context, R.raw.time_tension, 1);
	}

	/** An effect loaded by preLoad, when sound is on. */
	public static void playAction(int soundId) {
		if (_sound)
			pool.play(soundId, 1, 1, 0, 0, 1);
	}

	/** Music: stops the current one and loops resId, when music is on. */
	public static void play(Context context, int resId) {
		curr_play_id = resId;
		stop();
		if (!_music)
			return;
		player = MediaPlayer.create(context, resId);
		// create gives null when the file cannot be prepared
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	public static void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
