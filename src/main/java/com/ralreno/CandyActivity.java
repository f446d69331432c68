/*
 * Hosts the game in a full-screen WiEngine GL view and keeps a life-recovery countdown across
 * sessions. onSurfaceChanged pushes the loading scene once, and openGameMain later swaps in the
 * main game. onStart credits lives for the time spent away and starts MyThread, which ticks
 * Constant.Time down. onStop stops that thread and saves the remaining time and the exit moment to
 * MyShared.
 */
package com.ralreno;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.io.IOException;

public class CandyActivity extends Activity implements Director.IDirectorLifecycleListener {
	
	protected WYGLSurfaceView mGLView;
	private GameManager g = null;
	ActivityState state;
	private volatile boolean isRun;
	private volatile MyThread myThread;
	public MyShared mShared;

 	private boolean mStarted;
	
	static {
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
        
    }
	@Override

	public void finish() {
		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Assets.init(this);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
     
			mGLView  = new WYGLSurfaceView(this);
			RelativeLayout mRelativeLayout = new RelativeLayout(this);
			mRelativeLayout.addView(mGLView);
			setContentView(mRelativeLayout);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			Director.getInstance().addLifecycleListener(this);
			Director.getInstance().setDisplayFPS(false);
			
			g = new GameManager(this);
			isRun = true;
			mShared = MyShared.getShared(Director.getInstance().getContext());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Director.getInstance().end();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Director.getInstance().pause();
		PubSoundPool.stop();
		if (state != null) {
			state.act_pause();
		}
	

	}
	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
		if (PubSoundPool.curr_play_id != 0) {
			PubSoundPool.play(this, PubSoundPool.curr_play_id);
		}
		if (state != null) {
			state.act_resume();
		}
		
		
	}
	
	protected void onStart() {
		// Constant.Time resumes from the saved countdown minus the seconds spent away, wrapped
		// into the 300-second cycle.
		long currTime = mShared.getCurrTime();
		long lastExitTime = mShared.getLastTime();
		
		//上次退出游戏到进入游戏这段时间走秒数
		int awaySeconds = (int) ((currTime - lastExitTime)/1000);
		//走过的秒数对300取余
		int awayRemainder = (awaySeconds%300);
		//awayRemainder如果大于等于上次记录的体力回复剩余时间，则从300秒中扣除差值，否则用上次的时间减去awayRemainder
		if (awayRemainder >= mShared.getUpTime()){
			// Example: 700 s away leaves a remainder of 100. With 80 saved, the countdown wrapped,
			// giving 300 - (100 - 80) = 280.
			Constant.Time = 300 - (awayRemainder - mShared.getUpTime());
		} else {
			// Example: a remainder of 100 with 150 saved gives 150 - 100 = 50.
			Constant.Time = mShared.getUpTime()-awayRemainder;
		}	
		
		
		// Counts lives earned while away. If the gap reaches the saved countdown, the gap is
		// padded by 300 minus the saved time before dividing by 300.
		long beginTime = System.currentTimeMillis();
		long lastTime = mShared.getLastTime();
		long awayTime = (beginTime - lastTime)/1000;
		
		//确定是否回秒5分钟回一次体力，如果这次登录的时间大于上次退出的时间
		if (awayTime >= mShared.getUpTime()) {
			awayTime += 300 - mShared.getUpTime();
		}
		//这次登录比上次退出多
		int lives = (int)awayTime/300;
		
		// Example: 700 s away with 150 saved pads to 850, giving 850 / 300 = 2 iterations. Each
		// one calls setLifeTotal(1) only while getLifeTotal() is below 10.
		for (int i = 0; i < lives; i++) {
			if (mShared.getLifeTotal() < 10) {
				mShared.setLifeTotal(1);
			}
		}
			
		// The new thread replaces myThread, so an older thread still sleeping fails its myThread
		// == this check and exits.
		isRun = true;
		myThread = new MyThread();
		myThread.start();
		
		super.onStart();
	}
	
	protected void onStop(){
		super.onStop();
		// Ends the one-second countdown loop in MyThread, which onStart starts again.
		isRun = false;
		myThread.interrupt();
		// onStart reads these saved values to compute the time away.
		mShared.setUpTime(Constant.Time);
		mShared.setLastTime(System.currentTimeMillis());

		   
	}
	
	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
	
	}

	@Override
	public void onDirectorScreenCaptured(String filePath) {
		
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		
		Log.d("xltest", "onSurfaceChanged,w=" + width + ",h=" + height + (!mStarted && (isLandscape && width >= height
				|| (!isLandscape && height >= width))));
		
		// Waits until the surface matches the requested orientation; portrait or unspecified needs
		// height >= width. mStarted makes the loading scene push only once.
		if (!mStarted && (isLandscape && width >= height
				|| (!isLandscape && height >= width))) {
			mStarted  = true;
			
			toLayer(0.0f, 0);
		}
		
	}
	/**
	 * duration and index are unused. The loading scene is pushed on top of the current one.
	 */
	public void toLayer(float duration ,int index){
		Scene pScene =  Scene.make();
		pScene.autoRelease(true);
		pScene.addChild(new Loading(g));
		Director.getInstance().pushScene(pScene);
	}
	
	public void openGameMain(float duration ){
		Scene pScene =  Scene.make();
		pScene.autoRelease(true);
		pScene.addChild(new GameMain(g));
		Director.getInstance().replaceScene(pScene);
	}
	

	@Override
	public void onSurfaceCreated() {
	
	}

	@Override
	public void onSurfaceDestroyed() {
		
	}
	
	public void setStateMonitor(ActivityState a){
		this.state = a;
	}
	
	/**
	 * Decrements Constant.Time every second. At zero or below it resets to 300 and calls
	 * setLifeTotal(1) when the total is under 10. An interrupt from onStop cuts the sleep short,
	 * and the loop then sees isRun false.
	 */
	class MyThread extends Thread{
		public void run(){
			while(isRun && myThread == this){
				try {
					Thread.sleep(1000);
					Constant.Time = Constant.Time - 1;
					if (Constant.Time <=0) {
						Constant.Time = 300;
						if (mShared.getLifeTotal()<10) {
							mShared.setLifeTotal(1);
						}
						
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				
			}
			super.run();
		}
	}

}
