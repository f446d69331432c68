/*
 * Shows a two-page swipeable help screen and, on the second page, one action button chosen by
 * isMain. With isMain false, the play button pulses, and ts_play calls setGameLoad and moves on
 * through toLayer. With isMain true, the back button appears and ts_back calls toLayer. The back
 * key is swallowed when isMain is false.
 */
package com.ralreno;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class GameHelp extends PubLayer implements PageControl.IPageControlCallback {
	PageControl pc;
	Sprite[] sHelp;
	Button sPlay;
	Button sBack;
	Activity act;

	boolean isMain;
	MyShared mShared = null;
	public GameHelp(GameManager g,boolean isMain) {
		super(g);
		super.setKeyEnabled(true);
		this.isMain = isMain;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		createElement();
	}

	public void createElement() {
		// Centres a 134-by-41 button horizontally, 80 units up, scaled by fw and fh. Play and back
		// share this rect, and only one of them is ever shown per instance.
		WYRect rplay = WYRect.make(ws.width / 2 - 134 * fw / 2, 80 * fh, 134 * fw, 41 * fh);
		// Height is scaled by fw as well, so the pages keep the 480x800 aspect ratio.
		WYRect mRect = WYRect.make(0 * fw, 0 * fw, 480 * fw, 800 * fw);

		pc = PageControl.make();

		sHelp = new Sprite[2];
		sHelp[0] = Sprite.make(PubTexture2D.make(PubTextureManager.help[0]));
		sHelp[1] = Sprite.make(PubTexture2D.make(PubTextureManager.help[1]));

		Sprite bg = sHelp[1];
		Texture2D tex_play = PubTexture2D.make(PubTextureManager.dialog_play);
		Texture2D tex_back = PubTexture2D.make(PubTextureManager.help_back);
		
		sPlay = of_create_button(bg, rplay, tex_play, new TargetSelector(this,
				"ts_play(float)", new Object[] { 0f }));
		sPlay.setVisible(false);
		sBack = of_create_button(bg, rplay, tex_back, new TargetSelector(this,
				"ts_back(float)", new Object[] { 0f }));
		sBack.setVisible(false);

		
		// Each page is 480 * fw wide and 800 * fw + 80 tall.
		sHelp[0].setContentSize(mRect.size.width, mRect.size.height + 80);
		sHelp[1].setContentSize(mRect.size.width, mRect.size.height + 80);

		sHelp[0].setPosition((this.ws.width / 2), (this.ws.height / 2));
		sHelp[1].setPosition(mRect.minX(), mRect.minY());
		
		sHelp[0].setAutoFit(true);
		sHelp[1].setAutoFit(true);
		sHelp[0].autoRelease();
		sHelp[1].autoRelease();

		pc.autoRelease(true);
		pc.setCallback(this);
		pc.setPageSpacing(20 * fw);
		// Offsets the control so the 800 * fw pages sit vertically centred in the window, then 30
		// * fw lower.
		pc.setPosition(0, ((this.ws.height - 800 * fw) / 2) - 30f * fw);
		pc.addPage(sHelp[0]);
		pc.addPage(sHelp[1]);
		pc.setInitialPage(0);

		addChild(pc);

	}

	@Override
	public void onPageChanged(int oldPage, int newPage) {
		// A one-second FadeTo between opacities 120 and 250, followed by its reverse, repeats
		// forever so the play button pulses. A new loop is built each time the second page is
		// reached.
		if(newPage == 1){
			if(!isMain){
				sPlay.setVisible(true);
				FadeTo fadeto1 = (FadeTo)FadeTo.make(1f, 120, 250).autoRelease();
				FadeTo fadeto2 = (FadeTo)fadeto1.reverse().autoRelease();
				RepeatForever rf = (RepeatForever)RepeatForever.make((Sequence)Sequence.make(fadeto1, fadeto2).autoRelease() ).autoRelease();
				sPlay.runAction(rf);
			}else{
				sBack.setVisible(true);
			}
		}else{
			sPlay.cleanup();
			sPlay.setVisible(false);
			
			sBack.cleanup();
			sBack.setVisible(false);
		}
		
		
	}

	@Override
	public void onPageClicked(int arg0, int arg1) {

	}

	@Override
	public void onPagePositionChanged(int arg0, int arg1, float arg2) {

	}
	public void toGameView(float f){
		toLayer(0, 8);
	}
	
	public void ts_play(float f){
		// With isMain true, this pops the current scene instead of loading the game.
		if(!isMain){
			mShared.setGameLoad();
			toGameView(0);
		}else{
			
			Director.getInstance().popScene();
		}
	}
	
	public void ts_back(float f){
		toLayer(0, 6);
	}
	

	/* 监听返回键 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		// Back is consumed with no action when isMain is false. Otherwise toLayer(0, 6) runs and
		// the event still passes on to PubLayer's handler.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(!isMain){
				return true;
			}else{
				toLayer(0f, 6);
			}
		}

		return super.wyKeyDown(event);
	}
}
