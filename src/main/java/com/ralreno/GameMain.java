/*
 * Main menu layer that draws a background and four buttons, pulses the start button, and
 * dispatches touches by hit-testing rectangles scaled by fw and fh. Outside the settings dialog, a
 * hit plays a short scale bounce and a click sound, then schedules the matching handler 0.15 s
 * later. createSetting sets isDialog and builds a window whose controls sit in window-local
 * coordinates, so touches are shifted into that space and only toggle sound or music. dialogClose
 * clears the flag and removes the window, returning touches to the menu buttons.
 */
package com.ralreno;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;
import com.ralreno.leeona.R;

public class GameMain extends PubLayer {
	CandyActivity act;
	MyShared mShared;

	WYRect rTitle, rPlay, rInfo, rMain, rAction, rSetting, rHelp, rMusic, rVol,
			rWin;
	Sprite sMusic , sTitle, sVol, sShare, sWin, sHelp, sSetting;
	Animation animsStar;
	Sprite splay;
	boolean isDialog;

	public GameMain(GameManager g) {
		super(g);
		act = g.act;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		initRect();
		initView();
		setTouchEnabled(true);
		setKeyEnabled(true);
		
		PubSoundPool.play(act, R.raw.music_menu);
		// Called directly rather than scheduled, so the dt argument is just a placeholder; splay
		// must already exist, which initView guarantees.
		ElementEffect(0);
	}

	

	public void ElementEffect(float dt) {
		final FadeTo fadeOut = (FadeTo) FadeTo.make(1f, 180, 250).autoRelease();
		final FadeTo fadeIn = (FadeTo)fadeOut.reverse().autoRelease();
		// reverse() yields the opposite fade, so the sequence swings back and forth and
		// RepeatForever keeps the start button pulsing for the life of the sprite.
		final RepeatForever rf = (RepeatForever)RepeatForever.make((Sequence) Sequence.make(fadeOut, fadeIn).autoRelease()).autoRelease();
		splay.runAction(rf);
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The activity is finished, but the event is still passed on to the superclass.
			g.act.finish();
		}
		return super.wyKeyDown(event);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Raw touch coordinates are converted to the GL coordinate space that the WYRect hit areas
		// use.
		WYPoint location = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		buttonClick(location);

		return super.wyTouchesBegan(event);
	}

	public void initRect() {
		if (getWHRatio() > .6) {
		}
		rMain = WYRect.make(0, 0, ws.width, ws.height);
		rPlay = WYRect.make(52.5f * fw, fh * 111, 143f * fw, fh * 68);
		rInfo = WYRect.make(-335 * fw, 144 * fh, 130 * fw, fw * 60);

		rSetting = WYRect.make(57 * fw, fh * 44.5f, fw * 62, fh * 61);
		rHelp = WYRect.make(129.5f * fw, fh * 44.5f, fw * 62, fh * 61);

		rAction = WYRect.make(330 * fw, ws.height - 236 * fw, 100 * fw,
				100 * fw);
	}

	public void initView() {
		of_create_label_sprite(rMain, PubTexture2D.make(PubTextureManager.main_bg));
		splay = of_create_label_sprite(rPlay,
				PubTexture2D.make(PubTextureManager.main_start));
		sShare = of_create_label_sprite(rInfo,
				PubTexture2D.make(PubTextureManager.main_modifiers));
		sSetting = of_create_label_sprite(rSetting,
				PubTexture2D.make(PubTextureManager.main_setting));
		sHelp = of_create_label_sprite(rHelp,
				PubTexture2D.make(PubTextureManager.main_help));
	}

	void buttonClick(WYPoint location) {
		// While the dialog is open, the menu buttons underneath are ignored and only the dialog's
		// own toggles are tested.
		if (isDialog) {
			// dialog controls are positioned relative to the dialog window
			location.x -= rWin.minX();
			// rVol and rMusic are relative to the sWin window, so the point is shifted by the
			// window origin before testing; the passed-in point is changed in place.
			location.y -= rWin.minY();

			if (rVol.containsPoint(location)) {
				buttonDownImitate(sVol);
				final boolean sound = PrefUtil.getBoolPref("sound", true);
				// The preference is flipped and mirrored into PubSoundPool so that later playback
				// checks and the icon chosen next both see the new state.
				PrefUtil.setBoolPref("sound", !sound);
				PubSoundPool._sound = !sound;
				if (PubSoundPool._sound) {
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol));
				} else {
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol_close));
				}
			} else if (rMusic.containsPoint(location)) {
				buttonDownImitate(sMusic);
				final boolean music = PrefUtil.getBoolPref("music", true);
				PrefUtil.setBoolPref("music", !music);
				PubSoundPool._music = !music;
				if (PubSoundPool._music) {
					sMusic.setTexture(PubTexture2D.make(PubTextureManager.button_music));
					// Re-enabling music restarts the menu track at once, and disabling it stops
					// the current track.
					PubSoundPool.play(act, R.raw.music_menu);
				} else {
					sMusic.setTexture(PubTexture2D.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
			}
		} else {
			// The else-if chain acts on at most one button per touch, even where rectangles
			// overlap.
			if (rPlay.containsPoint(location)) {
				buttonDownImitate(splay);
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				// The 0.15 s delay lets the bounce and click start before the handler runs.
				scheduleOnce(new TargetSelector(this, "toMode(float)",
						new Object[] { 0.0f }), .15f);
			} else if (rSetting.containsPoint(location)) {
				buttonDownImitate(sSetting);
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				scheduleOnce(new TargetSelector(this, "createSetting(float)",
						new Object[] { 0.0f }), .15f);
			} else if (rHelp.containsPoint(location)) {
				buttonDownImitate(sHelp);
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				scheduleOnce(new TargetSelector(this, "toHelp(float)",
						new Object[] { 0.0f }), .15f);
			} else if (rInfo.containsPoint(location)) {
				buttonDownImitate(sShare);
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				scheduleOnce(new TargetSelector(this, "toShare(float)",
						new Object[] { 0.0f }), .15f);
			}
		}
	}

	public void buttonDownImitate(Sprite s) {
		// Scaling by 1.2 over 0.1 s and then reversing it brings the sprite back to its original
		// scale after 0.2 s in total.
		final IntervalAction scaleBy = (IntervalAction) ScaleBy.make(0.1f, 1.2f)
				.autoRelease();
		final IntervalAction scaleBack = (IntervalAction) scaleBy.reverse().autoRelease();
		final Sequence seq = (Sequence) Sequence.make(scaleBy, scaleBack).autoRelease();
		s.runAction(seq);
	}



	public void toShare(float dt) {
	}
	
	public void tsGameView(float dt) {
	}
	
	public void toMode(float dt){
		toLayer(dt, 1);
	}
	

	public void toHelp(float dt){
		toLayer(dt, 5);
	}
	
	public void playAnimforRectStar(float dt, float idx) {}

	/**
	 * Returns the angle in whole degrees between the segment and the vertical, in the range 0..90
	 * because both deltas are absolute. For example, (0,0) to (3,4) gives acos(4/5) ≈ 36.87,
	 * rounded to 37; identical points give NaN, which Math.round turns into 0.
	 */
	int getRotation(float x, float y, float xe, float ye) {
		final float ax = Math.abs(x - xe);
		final float ay = Math.abs(y - ye);
		final double az = Math.sqrt(ax * ax + ay * ay);
		return Math.round((float) (180 * (Math.acos(ay / az) / Math.PI)));
	}

	public void createSetting(float dt) {
		// The guard stops a second window from stacking on top of an open one.
		if (isDialog)
			return;

		isDialog = true;

		// rWin is in screen space, while the rectangles below are positions inside sWin.
		rWin = WYRect.make(23.5f * fw, 203 * fh, 433f * fw, 394f * fh);

		WYRect rTitle = WYRect.make(179 * fw, 316f * fh, 75f * fw, 33f * fh);
		rMusic = WYRect.make(250 * fw, 203f * fh, 43f * fw, 43f * fh);
		rVol = WYRect.make(250 * fw, 131f * fh, 43f * fw, 43f * fh);
		WYRect rWord = WYRect.make(76.5f * fw, 140 * fh, 280 * fw, 94 * fh);
		WYRect rClose = WYRect.make(350 * fw, 316 * fh, 41 * fw, 41 * fh);
		WYRect rOk = WYRect.make(149 * fw, 65 * fh, 135 * fw, 41 * fh);

		sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.dialog_bg), 6);

		of_create_label_sprite(sWin, rTitle, PubTexture2D.make(PubTextureManager.setting_title));

		of_create_label_sprite(sWin, rWord,
				 PubTexture2D.make(PubTextureManager.music_word));
		
		Texture2D img;
		// The initial icons reflect the current PubSoundPool flags, so the dialog matches whatever
		// state earlier toggles left.
		if(PubSoundPool._music)
			img = PubTexture2D.make(PubTextureManager.button_music);
		else
			img = PubTexture2D.make(PubTextureManager.button_music_close);
			
		sMusic = of_create_label_sprite(sWin, rMusic, img);

		if(PubSoundPool._sound) 
			img = PubTexture2D.make(PubTextureManager.button_vol);
		else img = PubTexture2D.make(PubTextureManager.button_vol_close);
		sVol = of_create_label_sprite(sWin, rVol, img);

		img = PubTexture2D.make(PubTextureManager.dialog_close);

		of_create_button(sWin, rClose, img, new TargetSelector(this,
				"dialogClose(float)", new Object[] { 0.0f }));

		img = PubTexture2D.make(PubTextureManager.ok_but);

		// The OK button and the close button both route to dialogClose.
		of_create_button(sWin, rOk, img, new TargetSelector(this,
				"dialogClose(float)", new Object[] { 0.0f }));
	}

	public void dialogClose(float dt) {
		// Clearing the flag first sends the next touch back to the menu-button branch.
		isDialog = false;
		removeChild(sWin, true);
	}
}
