/*
 * Shows a loading screen with a progress bar and a marker that rides along its end. When the entry
 * transition ends, the loading work runs on a Director thread. That thread schedules a timer
 * calling UpProgress every 0.01 s and installs a monitor whose finish sets isLoaded. Then it
 * preloads sounds, shared data and textures. UpProgress stops the timer and schedules the main
 * screen only when both isLoaded and 100 ticks are reached.
 */
package com.ralreno;

import android.content.Context;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

public class Loading extends PubLayer implements INodeVirtualMethods {
  /**
   * isLoaded is volatile because the monitor callback writes it while the timer's UpProgress reads
   * it.
   */
  Sprite aSprite;volatile boolean isLoaded;Timer tick;WYRect rProgress,rAction;ProgressTimer tProgress; Animation animsLoad;CandyActivity act;
  int progress=0;
	public Loading(GameManager pgm) {
		super(pgm);
		act = pgm.act;
		// Routes the jOnEnter, jDraw, jOnExit and jOnEnterTransitionDidFinish callbacks to this
		// object.
		setJavaVirtualMethods(this);
		setKeyEnabled(true);
		
		ZwoptexManager.addZwoptex("anims", Assets.getRaw("anims"),false,PubTexture2D.make("anims"));

		of_create_label_sprite(WYRect.make(0, 0, ws.width, ws.height), PubTexture2D.make("start_bg"));
		
		rProgress=WYRect.make((ws.width-445*fw)*0.5f, 377.5f*fw, 445*fw, 43*fw);
		rAction=WYRect.make(198*fw, 225*fw, 68*fw, 78*fw);
		
		Sprite sp1 = of_create_label_sprite(
				WYRect.make((ws.width-445*fw)*0.5f, 200*fw, 445*fw, 43*fw),
				PubTexture2D.make("loading_bar_bg"));
		// Moved onto the bar's midY, so both bar backgrounds sit under the progress timer.
		sp1.setPosition(ws.width/2,rProgress.midY());
		sp1.setAnchorX(0.5f);
		Sprite sp2 = of_create_label_sprite(rProgress,PubTexture2D.make("loading_bar2"));
		sp2.setPosition(ws.width/2,rProgress.midY());
		sp2.setAnchorX(0.5f);
		
		tProgress = ProgressTimer.make(PubTexture2D.make("loading_bar"));
		tProgress.setPosition(ws.width/2,rProgress.midY());
		tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
		tProgress.setStyle(3);
		tProgress.setPercentage(0.0f);
		tProgress.setAnchorX(0.5f);
		addChild(tProgress,1);
		
		autoRelease(true);
		
		// Places the marker at rAction's center; UpProgress then moves it along the bar.
		loadAnimforRectStar(rAction.midX(),rAction.midY());
	}
	
	private void loadAnimforRectStar(float posx,float posy){
		aSprite=Sprite.make(PubTexture2D.make("pic_none"));
		aSprite.setContentSize(68*fw, 78*fw);
		aSprite.setPosition(posx, posy);
		aSprite.autoRelease();
		aSprite.setAutoFit(true);
		addChild(aSprite,20);
	}
	
	/**
	 * The argument is ignored: each tick adds 1 to progress. At one tick per 0.01 s the bar needs at
	 * least 100 ticks, about 1 s, even if loading ends sooner.
	 */
	public void  UpProgress(float process){
		progress++;
		tProgress.setPercentage(progress);
		// The marker follows the bar's end. With width 445*fw and progress 50, x = minX + 222.5*fw.
		aSprite.setPosition(rProgress.minX()+rProgress.size.width/100*progress, rAction.midY());
		if (isLoaded) {
			if (progress>=100) {
				// open the main screen on the GL thread once loading is done, and tick no more
				Scheduler.getInstance().unschedule(tick);
				scheduleOnce(new TargetSelector(act,"openGameMain(float)",
						new Object[] { 0 }));
			}
		}
	}
	
	public void startLoad(){
		
		Director.getInstance().runThread(new Runnable() {
			
			@Override
			public void run() {
				Context mContext = Director.getInstance().getContext();
				// The timer is created inside the thread; UpProgress later unschedules this same
				// field.
				tick = new Timer(new TargetSelector(Loading.this,"UpProgress(float)",
						new Object[] { 0.0f }), 0.01F);
				Scheduler.getInstance().schedule(tick);
				// Installed before any loading call, so the finish signal has a receiver.
				PubTextureManager.get().setMonitor(new ILoadMonitor() {
					  public void start(int msg) { }
					  public void finish(int msg) {
					    isLoaded = true;
					  }
					});
				PubSoundPool.preLoad(mContext);
				MyShared.getShared(mContext).Load(mContext);
				PubTextureManager.get().preLoad();
				PubTextureManager.get().loadMain();					
			}
		});
	}

  public void jOnEnter() {
  }

  public void jDraw() {
  }

  public void jOnExit() {
  }

  public void jOnEnterTransitionDidFinish() {
	  // Loading starts only after the entry transition, not in the constructor.
	  startLoad();
  }
}
