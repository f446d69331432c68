/*
 * Runs one level of a link-and-clear puzzle: it builds the board, HUD and dialogs, turns a drag
 * into a chain of neighbouring matching pieces, and then clears, scores and refills that chain. A
 * press goes to down(), each drag step to move() and calculation(), which extend or back up the
 * chain and draw connectors with setLine(). Lifting the finger, or closing the chain onto an
 * earlier cell, calls clear(). clear() marks cells through getClearSelect(), scores them, writes
 * empties into g.screen and schedules updateData() to animate falls and refill. The disabledTouch
 * flag is the lock shared by input, dialogs and the countdown in updateTime(), and gameEnd() picks
 * a pass, failure or buy-moves dialog.
 */
package com.ralreno;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ralreno.leeona.R;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ActivityState so the constructor can register this view with g.act.setStateMonitor.
 * Most delayed work below runs through scheduleOnce and TargetSelector, which name their target
 * methods by strings such as "updateData(float)". Renaming one of those methods or changing its
 * parameters therefore breaks the callback without any compile error.
 */
public class GameView extends PubLayer implements ActivityState{
	
	/**
	 * Frame sizes in sprite-sheet textures. ITEM_WIDTH and ITEM_HEIGHT feed frameAt, and the Boli
	 * pair feeds frameAtBoLi for the three-frame freeze animation; the constructor passes all four
	 * through DP before use.
	 */
	private static float ITEM_HEIGHT = 96;
	private static float ITEM_WIDTH = 96;//确定每个单元的宽
	private static float ITEM_WIDTHBoli = 150;
	private static float ITEM_HEIGHTBoli = 141;
	ProgressTimer tStarProgress;
	ProgressTimer tScoreProgress;
	ProgressTimer tProgress;
	Label sOk_context,acontext;
	Button bOk;
	Sprite sWarning,sJindu_gg,sScore,sScore_jindu,sLevel_title,sStore_title;
	Sprite sPrompt,sPrompt_context;
	Sprite sBg,sBg_top,sBg_bottom,sLifeDialog,sMagicDialog;
	Sprite sMagic_add,sBomb,sMagic_use,sLife_add;
	Sprite sWin,sPig,sPigAnim,sPanda,sPandaAnim,sStarfox,sStarfoxAnim,sBird,sBirdAnim;
	Sprite sRabbit,sRabbitAnim,sWarn_title,sTranslucent;
	Sprite sEffect1,sEffect2,sEffect3,sEffect_pass,sEffect_time;
	Sprite sEffectStar1,sEffectStar2,sEffectStar3;
	Sprite sStep_bg,sVol,sMusic,sState,sMyheart,sScore_jindu_bg,sScore_jindu_gg,sExit_Replay_ok;
	Sprite sStar1,sStar2,sStar3;
	/**
	 * No-op callback shared by the cached animsStar and animBingdong animations.
	 */
	Animation.IAnimationCallback aCallback = new Animation.IAnimationCallback() {
		
		@Override
		public void onAnimationFrameChanged(int frameCur, int frameTotal) {
			
		}
		
		@Override
		public void onAnimationEnded(int animationID) {
			
		}
	};
	/**
	 * star1 to star3 make each in-game star animation in showAddScore fire only once per attempt,
	 * and resetData clears them. isSwitch comes from mShared.isOpenPoint; when false it hides the
	 * two plus buttons and buttonclick ignores them.
	 */
	boolean star1,star2,star3,isSwitch;
	Animation animsLight,animsPass,animsFailure,animsPause,animsStar,animBingdong;//各种动画
	WYRect rPig,rPanda,rStarfox,rBird,rRabbit,rMyheart,rBomb,rProgress,rMagic_add,rStar;
	WYRect rLife_add,rMagic_use,rState,rEffect,rEffectStar;//精灵的矢形框
	WYRect rGameRect,rBg,rBg_top,rBirdAnim,rRabbitAnim;
	WYRect rBg_bottom,rWarning,rScore_jindu_bg,rScore_jindu_gg,rStep_bg,rPrompt;
	WYRect rPigAnim,rStep,rPandaAnim,rLevel_bg,rScore_bg,rStarfoxAnim,rWin;
	WYRect rMusic,rVol,rStar1,rStar2,rStar3,rJindu_gg,rLife_bg,rMagic_bg,rScore_jindu;
	AtlasLabel currentScoreLabel,targetScoreLabel,stageLabel,aMagic_number,aStep;//步数文字
	AtlasLabel failure_score,pass_score,aLife_number,sLabelStage;
	/**
	 * Connector sprites between chained cells, kept in drag order. calculation pops the last one
	 * when the player backs up a cell, and clear() and toReplay remove them all.
	 */
	List<Sprite> SelectLine = new ArrayList<Sprite>();
	/**
	 * Board sprites indexed [row][col]. The constructor replaces this initial 8x8 array with one
	 * sized g.rowcount by g.colcount before initBody fills it, so every loop is bounded by those
	 * counts.
	 */
	Sprit arrays[][] = new Sprit[8][8];// 主要小球的内核,用于记录该单元的数据
	float bottom = 55;
	float top_Gap = 0;
	/**
	 * startSprit is the cell pressed in down(). tmpSprit is the current tail of the drag chain:
	 * calculation compares each newly entered cell against it and then advances it. clear() sets
	 * tmpSprit to null once a chain is committed.
	 */
	private Sprit startSprit;
	private Sprit tmpSprit;
	/**
	 * getClearSelect sets isContainDaoju when a row, column or cross item is cleared. clear() then
	 * plays the animal animation chosen by picid and resets both fields.
	 */
	boolean isContainDaoju = false;
	/**
	 * disabledTouch is the lock shared by touch handling and the timer; it is set while a clear
	 * animates or while a dialog or the pause panel is open. unlock turns true the first time
	 * g.rule.targetScore is reached, so the pass effect plays once. isMagic_use means the next
	 * board press spends a magic.
	 */
	boolean disabledTouch,isPause,isOpen,gameOver,unlock,isMagic_use;// 是否加锁
	MyShared mShared;
	/**
	 * Elapsed time, in units where g.times*1000 is the full limit. updateTime adds 100 per 0.1 s
	 * tick and awardTime takes 10000 off.
	 */
	float currTime = 0;
	/**
	 * Records which warning is open: 1 means return home and any other value means replay.
	 * warningOk reads it.
	 */
	int action;
	int picid;
	/**
	 * Per-cell marks in the int grids of clear, magic1 and getClearSelect. state_die empties the
	 * cell: g.screen becomes 0 and the cell is refilled. state_un_ice keeps the piece but writes
	 * its base id back into g.screen. 0 leaves the cell alone.
	 */
	final int state_die=-2,state_un_ice=-1;//特殊道具标记清除
	GameManager g;
	/**
	 * The grid cell last entered by move(), stored as [col, row] and recorded before the bounds
	 * check.
	 */
	int[] pos0 = new int[2];//滑动两个点坐标初始值
	int[] pos1 = new int[2];//滑动两个点坐标终点值
	/**
	 * Coordinate strings of the selected cells, rebuilt by calculationSelect and emptied by
	 * printLine.
	 */
	List<String> ptSelect = new ArrayList<String>();
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	/**
	 * Counter behind get_tag; the first tag it hands out is 10001.
	 */
	int ii_tag_last=10000;
	Context context;
	PubParticleManager pm;
	ParticleSystem pmagicUse;
	/**
	 * Setup order matters here. The rectangles come first because initView places sprites in them,
	 * and the HUD labels must exist before resetNumberShow runs. arrays is resized to the grid
	 * before initBody fills it. g.boxlength is 480f/g.colcount*fw, so 8 columns give 60*fw. The
	 * timer is built here but only scheduled by startTime, and touch is turned on by the intro
	 * animation that runs one second later.
	 */
	public GameView(GameManager g) {
		super(g);
		this.g = g;
		g.act.setStateMonitor(this);
		g.boxlength=480f/g.colcount*fw;
		ITEM_HEIGHT=DP(ITEM_HEIGHT);
		ITEM_WIDTH=ITEM_HEIGHT;
		ITEM_WIDTHBoli=DP(ITEM_WIDTHBoli);
		ITEM_HEIGHTBoli=DP(ITEM_HEIGHTBoli);
		bottom=DP(bottom);
		context=Director.getInstance().getContext();
		mShared=MyShared.getShared(context);
		pm=new PubParticleManager(this,0);
		// isSwitch gates the two plus buttons in createMandatory and buttonclick.
		isSwitch=mShared.isOpenPoint((Activity) context);//积分开关true积分功能实现
		initRect();
		initView();
		// Calls updateTime every 0.1 s once startTime schedules it. cancelTime unschedules this
		// same Timer object, so both methods must keep working on this one field.
		mTimer=new Timer(new TargetSelector(this, "updateTime(float)", new Object[] { 0 }), 0.1f);
		arrays = new Sprit[g.rowcount][g.colcount];
		initBody();
		// Key events feed wyKeyDown, which pauses the game on the back key.
		setKeyPriority(getKeyPriority()+10000);
		setKeyEnabled(true);
		resetNumberShow();
		// Time mode opens with the ready/go animation and step mode with the sliding prompt. Both
		// start one second after construction and turn touch on when they finish.
		if(g.isTimeMode){
			scheduleOnce(new TargetSelector(this, "readyGo(float)", new Object[] { 0 }), 1.0f);	
		}else{
			// 形成提示面板
			scheduleOnce(new TargetSelector(this, "stepStar(float)", new Object[] { 0 }), 1.0f);
		}
	}
	Timer mTimer;
	/**
	 * Breaks the ice on a piece. It plays the bomb5 particle at (x, y), which is removed
	 * automatically when it finishes, and shakes the piece sprite for one second. The piece stays
	 * on the board because its callers have just restored it to its base id.
	 */
	private void AddSpriteBingBaoPo(Sprite stars,float x,float y){
		QuadParticleSystem qps=ParticleLoader.load(Assets.getRaw("bomb5"));
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(x,y);
		qps.setStartColorVariance(0.9686f, 0.2078f, 0.4941f, 0.70f, 0.00f, 0.00f, 0.10f, 0.10f);
		qps.setEndColorVariance(0.9686f, 0.2078f, 0.4941f, 0.70f, 0.00f, 0.00f, 0.10f, 0.10f);
		qps.setTexture(PubTexture2D.make(PubTextureManager.particle_texture));
		addChild(qps,3);
		stars.runAction((Shake) Shake.make(1.0f, 5).autoRelease());
	}
	private void AddSpriteTimer(float x,float y){
		// Takes ten seconds off the clock first. Then it flies a +10s sprite to the current end of
		// the time bar and bursts particles there when the sprite lands.
		awardTime();
		Sprite mSpr=Sprite.make(PubTexture2D.make(PubTextureManager.effects_add10s));
		mSpr.autoRelease();
		mSpr.setPosition(x, y);
		// The target x is the filled part of the bar. With percentage 50 and a bar 300 wide, to =
		// 50*3 + 5*fw = 150 + 5*fw. The onStop callback recomputes the same x when the flight
		// ends.
		float to=tProgress.getPercentage()*(rProgress.size.width/100)+10*fw/2;
		MoveTo mvto=(MoveTo) MoveTo.make(1.0f,x,y,to, rProgress.midY()).autoRelease();
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onStop(int arg0) {
				QuadParticleSystem qps=ParticleLoader.load(Assets.getRaw("award3_follow"));
				qps.setTexture(PubTexture2D.make(PubTextureManager.particle_blik));
				qps.setPosition(tProgress.getPercentage()*(rProgress.size.width/100)+10*fw/2, rProgress.midY());
				qps.setAutoRemoveOnFinish(true);
				qps.autoRelease(true);
				addChild(qps, 5);				
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
		});
		mSpr.runAction(mvto);
		// A fresh tag lets removeByTime delete the sprite at 1.2 s, just after the 1 s flight
		// ends.
		int tag=get_tag();
		addChild(mSpr,30,tag);
		removeByTime(1.2f, tag);
	}
	private void AddSpriteXing(float x,float y){
		playAnimforRectStar(x,y);
	}
	private void addStep() {
		// Gives five more moves by adding 5 to currentStep; a negative counter is set to 0
		// instead.
		if (g.currentStep >= 0) {
			g.currentStep += 5;
		} else {
			g.currentStep = 0;
		}
	}
	private void awardTime() {
		// Only elapsed times in (10000, 60000] are reduced by ten seconds. For example, 25000
		// becomes 15000, while 8000 and 70000 both become 0.
		if (currTime <= 60000 && currTime > 10000) {
			currTime -= 10000;
		} else {
			currTime = 0;
		}
	}
	private void failureAnimforRectStar(float x,float y){
	}
	/**
	 * Returns the rectangle of frame (x, y) in a grid of ITEM_WIDTH by ITEM_HEIGHT frames;
	 * frameAt(2,1) starts at (2*ITEM_WIDTH, ITEM_HEIGHT).
	 */
	private WYRect frameAt(int x,int y){
		return WYRect.make(x*ITEM_WIDTH, y*ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	}
	/**
	 * Works like frameAt on the 150 by 141 grid; playAnimBingdong takes columns 0 to 2 of row 0.
	 */
	private WYRect frameAtBoLi(int x,int y){
		return WYRect.make(x*ITEM_WIDTHBoli, y*ITEM_HEIGHTBoli, ITEM_WIDTHBoli, ITEM_HEIGHTBoli);
	}
	private void passAnimforRectStar(float x,float y){
	}
	private void pauseAnimforRectStar(float x,float y){
	}
	/**
	 * 消除爆炸动画
	 */
	private void playAnimforRectStar(float x,float y){
		// Plays the 13-frame baozha explosion at (x, y) on a throwaway sprite at z 20. The
		// Animation is built once and cached in animsStar, so its name keeps the pointer of the
		// first sprite that used it. removeByTimeSprite is called with 1.0 s for each new sprite's
		// pointer.
		Sprite sprites=Sprite.make(PubTexture2D.make(PubTextureManager.particle_baozha), WYRect.make(0, 0, 0, 0));
		sprites.setPosition(x, y);
		sprites.autoRelease();
		addChild(sprites, 20);
		if (animsStar == null) {
			animsStar=getAnimforFrame(13, "baozha_%d.png", 0.04f);
			animsStar.setName(String.valueOf(sprites.getPointer()));
			animsStar.setCallback(aCallback);
		}
		removeByTimeSprite(1.0f, sprites.getPointer());
		sprites.runAction((Animate) Animate.make(animsStar).autoRelease());
	}
	private boolean selected(Sprit s,int col,int row){
		// True when s sits at the given column and row.
		return col==s.getCol() && row==s.getRow();
	}
	/**
	 * 加分,判断星级
	 */
	private void showAddScore(Sprit sprit,GameManager.Daoju daoju,int counts){
		// Ice pieces score nothing; clear() and magic1 only strip their ice.
		if(daoju==GameManager.Daoju.ice){
			return;
		}
		int score;
		// Points per piece depend on counts, the total number of cells emptied in this move. Two
		// pieces give -10 each, 3-4 give 10, 5-9 give 20, 10-14 give 50, and 15 or more give 100.
		// A 6-piece clear therefore adds 6 * 20 = 120.
		if(counts<3){
			score=-10;
		}else if(counts<5){
			score=10;
		}else if(counts<10){
			score=20;
		}else if(counts<15){
			score=50;
		}else{
			score=100;
		}
		// animCountScore gathers this move's points for the rolling counter in ts_showScore.
		// currentScore and maxScore change at once.
		g.animCountScore+=score;
		g.currentScore+=score;
		if(g.maxScore<g.currentScore){
			g.maxScore=g.currentScore;
		}
		// The first time the score crosses g.rule.targetScore, the stage is passed once. unlock
		// stays true until gameEnd resets it.
		if(!unlock && g.currentScore>=g.rule.targetScore){
			showPassCurStage();
		}
		String str;
		// Negative scores already carry their minus sign, so only positive ones get a '+'. Both
		// signs have glyphs in getCharMap1.
		if(score<=0){
			str=""+score;
		}else{
			str="+"+score;
		}
		AtlasLabel label=AtlasLabel.make(str, PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		label.autoRelease();
		if(score!=100){
			label.setScale(0.6f);
		}else{
			label.setScale(0.5f);
		}
		WYRect rect=sprit.getBoundingBoxRelativeToParent();
		label.setPosition(rect.midX(), rect.midY());
		// The label floats up DP(100) over one second and is removed by its tag at the same
		// moment.
		label.runAction((MoveBy) MoveBy.make(1.0f, 0, DP(100)).autoRelease());
		int tag=get_tag();
		addChild(label,30,tag);
		removeByTime(1.0f, tag);
		// One second later, ts_showScoreAdded redraws the remaining-moves label.
		scheduleOnce(new TargetSelector(this, "ts_showScoreAdded(float)", new Object[] { 0.0f }), 1.0f);
		// Star animations fire only once the score reaches g.targetScore. Grade 2 starts star
		// index 2, guarded by star3; grade 3 starts star index 3, guarded by star2; star index 1
		// starts once unlock is set. The delays of 0.1, 0.6 and 1.1 s spread them out when several
		// fire in the same clear.
		if(g.currentScore>=g.targetScore){
			if(!star3 && g.getGrade()==2){
				star3=true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[] { 0,2 }), 0.6f);
			}
			if(!star2 && g.getGrade()==3){
				star2=true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[] { 0,3 }), 1.1f);
			}
			if(unlock && !star1){
				star1=true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[] { 0,1 }), 0.1f);
			}
		}
	}
	/**
	 * Picks the praise banner from the clear size. 15 or more shows effect 3, 10-14 shows effect
	 * 2, 6-9 shows effect 1, and 5 or fewer shows nothing.
	 */
	private void showEffect(int counts){
		if(counts>=15){
			playEffect(3, 3);
		}else if(counts>=10){
			playEffect(2, 3);
		}else if(counts>5){
			playEffect(1, 3);
		}
	}
	private void showMinusStep(){
		// Each clear in step mode uses one move. When currentStep reaches targetStep the game
		// ends, so with targetStep 20 that happens on the 20th clear. Time mode never counts
		// moves.
		if(!g.isTimeMode){
			g.currentStep++;
			if(g.currentStep-g.targetStep>=0){
				gameEnd();
			}
		}
	}
	private void showPassCurStage(){
		// Marks the stage passed with one star through g.passStage(1). It also plays the pass
		// banner, which playEffect moves away and hides with sequence 4.
		unlock=true;
		g.passStage(1);
		playEffect(11, 4);
	}
	/*
	 * 横向特效
	 */
	void addHeng(float y){
		// Draws a horizontal beam across the board at height y, centred on the board rectangle;
		// getClearSelect uses it for row items.
		QuadParticleSystem qps=ParticleLoader.load(Assets.getRaw("shizi6"));
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(rGameRect.midX(), y);
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(qps,3);
	}
	/**
	 * Variant that also rotates the beam and scales it so its width matches width relative to this
	 * layer's width.
	 */
	void addHeng(float y,float rotation,float width){
		QuadParticleSystem qps=ParticleLoader.load(Assets.getRaw("shizi6"));
		qps.setScale(width/getWidth());
		qps.setAutoRemoveOnFinish(true);
		qps.setRotation(rotation);
		qps.autoRelease(true);
		qps.setPosition(rGameRect.midX(), y);
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(qps,3);
	}
	public void addLife(float delta){
		// Locks the board and slides the life purchase dialog in; dialogClose or successAdd unlock
		// it.
		disabledTouch=true;
		showLifeDialog();
	}
	public void addMagic(float delta){
		disabledTouch=true;
		showMagicDialog();
	}
	/*
	 * 十字特效
	 */
	void addShi(float x,float y){
		// Cross effect: a horizontal beam at y plus a vertical beam at x.
		addHeng(y);
		addSu(x);
	}
	/*
	 * 纵向特效
	 */
	void addSu(float x){
		// Draws a vertical beam at x, centred vertically on the board.
		QuadParticleSystem qps=ParticleLoader.load(Assets.getRaw("shizi5"));
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(x, rGameRect.midY());
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_su));
		addChild(qps,3);
	}
	/**
	 * 补充空位并从上方落下
	 */
	public void added(){
		// Refills every cell whose g.screen value is 0 with a new random piece, writes that piece
		// back into g.screen, and drops it into place. newYindex counts the refills made so far in
		// each column, so new pieces in the same column start stacked above the board.
		HashMap<Integer, Integer> newYindex=new HashMap<Integer, Integer>();
		for (int i = 0; i < g.colcount; i++) {
			newYindex.put(i, 0);
		}
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if(g.screen[i][j]==0){
					Sprit s=arrays[i][j];
					s.randomBirthPic();
					s.setSelect(false);
					g.screen[i][j]=s.getPiece();
					newYindex.put(j, newYindex.get(j)+1);
					float x=s.getPositionX();
					float toy=s.getPositionY();
					// Start height is the top row's absolute y plus k box lengths, where k is this
					// piece's refill number in its column. With two empty cells at the top of a
					// column, the lower one starts one box above the top row and the upper one two
					// boxes above. Each then slides to its own cell in 0.25 s.
					float createy=arrays[g.rowcount-1][0].getAbsolutePosition().y+newYindex.get(j)*g.boxlength;
					s.setPosition(x, createy);
					MoveTo mvto=(MoveTo) MoveTo.make(0.25f, x, createy, x, toy).autoRelease();
					s.runAction(mvto);
				}
			}
		}
		// The landing sound plays 0.15 s in, before the 0.25 s drop ends.
		scheduleOnce(new TargetSelector(this, "playDown(float)", new Object[] { 0 }), 0.15f);
	}
	/**
	 * Refill variant that starts each new piece m boxes above its cell. m is g.rowcount minus the
	 * number of g.downs entries whose index 3 equals the column, and it is raised to 1 when it
	 * would be 0 so the piece still falls. For example, 8 rows with 5 entries for the column give
	 * a 3-box drop over 0.3 s.
	 */
	public void added0(){
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if(g.screen[i][j]==0){
					Sprit s=arrays[i][j];
					s.randomBirthPic();
					s.setSelect(false);
					g.screen[i][j]=s.getPiece();
					int downCount=0;
					Iterator<int[]> it=g.downs.iterator();
					while(it.hasNext()){
						if(j==it.next()[3]){
							downCount++;
						}
					}
					int m=g.rowcount-downCount;
					float x=s.getPositionX();
					float y=s.getPositionY();
					float size=g.boxlength;
					if(m==0){
						m=1;
					}
					MoveTo mvto=(MoveTo) MoveTo.make(0.3f, x, m*size+y, x, y).autoRelease();
					s.runAction(mvto);
				}
			}
		}
		scheduleOnce(new TargetSelector(this, "playDown(float)", new Object[] { 0 }), 0.15f);
	}
	/**
	 * True when s is one of the eight cells around tmpSprit, diagonals included. tmpSprit must not
	 * be null here; calculation ensures that before calling.
	 */
	boolean adjacentLink(Sprit s) {
		return (tmpSprit.getRow() == s.getRow() && ((tmpSprit.getCol() == s
				.getCol() - 1) || (tmpSprit.getCol() == s.getCol() + 1)))
				|| (tmpSprit.getCol() == s.getCol() && ((tmpSprit.getRow() == s
						.getRow() - 1) || (tmpSprit.getRow() == s.getRow() + 1)))
				|| ((tmpSprit.getRow() == s.getRow() - 1) && ((tmpSprit
						.getCol() == s.getCol() - 1) || (tmpSprit.getCol() == s
						.getCol() + 1)))
				|| ((tmpSprit.getRow() == s.getRow() + 1) && ((tmpSprit
						.getCol() == s.getCol() - 1) || (tmpSprit.getCol() == s
						.getCol() + 1)));
	}
	/*
	 * 按钮点击效果
	 */
	public void buttonDownImitate(Sprite sp){
		// Button press feedback: the sprite grows to 1.2 times its size in 0.1 s and then
		// reverses, 0.2 s in all.
		float durt=.1f;
		IntervalAction scaleby1=(IntervalAction) ScaleBy.make(durt,1.2f).autoRelease();
		IntervalAction scaleBack=(IntervalAction) scaleby1.reverse().autoRelease();
		IntervalAction se=(IntervalAction) Sequence.make(scaleby1, scaleBack).autoRelease();
		sp.runAction(se);
	}
	/**
	 * Handles HUD and pause-panel buttons on every touch, before wyTouchesBegan checks the board
	 * lock. The pause and plus buttons need disabledTouch to be false. The magic-use button is
	 * checked even while locked, and the sound toggles are checked only while isPause is set.
	 */
	void buttonclick(WYPoint point) {//暂停选择
		if(!disabledTouch && rState.containsPoint(point)){
			//暂停
			buttonDownImitate(sState);
			if(isPause){
				resume();
			}else{
				pause();
			}
		}else if(!disabledTouch && rMagic_add.containsPoint(point)){
			if(isSwitch){
				buttonDownImitate(sMagic_add);
				addLife(0);
			}
		}else if(!disabledTouch && rLife_add.containsPoint(point)){
			if(isSwitch){
				buttonDownImitate(sLife_add);
				addMagic(0);
			}
		}else if(rMagic_use.containsPoint(point)){
			buttonDownImitate(sMagic_use);
			if(mShared.getMagicTotal()<=0){
				addMagic(0);
				showToast(g.act,R.string.str_no_magic);
			}else{
				if(!isMagic_use){
					isMagic_use=true;
					showMagicUse();
				}else{
					isMagic_use=false;
					removeChild(pmagicUse, true);
				}
			}
		}else if(isPause){ 
			// rVol and rMusic were made relative to the pause panel sWin, so the touch is moved
			// into panel coordinates by subtracting rWin's origin.
			WYPoint p=WYPoint.make(point.x-rWin.minX(), point.y-rWin.minY());
			if(rVol.containsPoint(p)){
				buttonDownImitate(sVol);
				// Flips the stored preference, then reads it back into PubSoundPool so the sound
				// flag and the button texture match what was saved.
				PrefUtil.setBoolPref("sound", !PrefUtil.getBoolPref( "sound", true ));
				PubSoundPool._sound=PrefUtil.getBoolPref( "sound", true );
				if(PubSoundPool._sound){
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol));
				}else{
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol_close));
				}
			}else if(rMusic.containsPoint(p)){
				buttonDownImitate(sMusic);
				PrefUtil.setBoolPref("music", !PrefUtil.getBoolPref("music", true));
				PubSoundPool._music=PrefUtil.getBoolPref("music", true);
				if(PubSoundPool._music){
					sMusic.setTexture(PubTexture2D.make(PubTextureManager.button_music));
					PubSoundPool.play(g.act, R.raw.music_game);
				}else{
					sMusic.setTexture(PubTexture2D.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
			}
		}
	}
	/*
	 * 购买5个步数
	 */
	public void buyStepOK(float delta){
		// spend only logs the request, so successAdd grants the five moves directly.
		int count=Math.abs(-3);
		spend("004",count,"增加5个移动步数需要50积分.");
		successAdd("004");
	}
	/**
	 * 计算交换
	 * 
	 * @param sprit
	 *            触点SPRITE
	 */
	void calculation(Sprit sprit) {
		// 判断偏移量(横向或纵向)
		if (tmpSprit == null) {
			// A move with no chain yet starts the chain at the entered cell.
			tmpSprit = sprit;
		}
		// entryX and entryY are the column and row offsets from the tail. Entering the same cell
		// just marks it selected. A different cell joins only if it matches the tail's base
		// picture or either cell is magic, and it is one of the tail's eight neighbours. Entering
		// the previous cell backs up one step, and entering any other selected cell commits the
		// chain through clear(). An unselected cell is selected and linked.
		float entryX = sprit.getCol() - tmpSprit.getCol();// 横向
		float entryY = sprit.getRow() - tmpSprit.getRow();// 纵向
		if (entryX == 0 && entryY == 0) {
			if (!tmpSprit.isSelect()) {
				// 判断起始点是否相同的图片
				tmpSprit.setSelect(true);
			}
		} else {
			if (tmpSprit.getPicBaseId() == sprit.getPicBaseId() || tmpSprit.isMagic()|| sprit.isMagic()) {
				// 同种相邻
				if (adjacentLink(sprit)) {
					// 标志为去除状态
					if (sprit.isSelect()) {
						// Backing up: if the entered cell is the second-to-last of the chain, the
						// tail is unselected and its connector removed. The tail then moves back
						// to the entered cell at the end of the method.
						Sprit tt = getPreSprit();
						if (tt.getRow() == sprit.getRow()&& tt.getCol() == sprit.getCol()) {
							tmpSprit.setSelect(false);
							int xycount=SelectLine.size();
							removeChild(SelectLine.get(xycount-1), true);
							SelectLine.remove(xycount-1);
						} else {
							// 清除
							clear();
						}
					} else {
						sprit.setSelect(true);
						setLine(true,tmpSprit.getCol(), tmpSprit.getRow(),
								sprit.getCol(), sprit.getRow());
					}
					// clear() above may have set tmpSprit to null, so it is restored before the
					// magic checks read it.
					if(tmpSprit==null)tmpSprit=sprit;
					// Two magic pieces in a row leave the tail where it is. A magic tail commits
					// the chain at once, and so does stepping onto a magic piece while at least
					// one cell is selected. Otherwise the entered cell becomes the new tail.
					if(sprit.isMagic() &&tmpSprit.isMagic() ){
						
					}else{
						if (tmpSprit.isMagic()) {
							clear();
						} else if (sprit.isMagic() && getSelectCount() >= 1) {
							clear();
						} else {
							tmpSprit = sprit;
						}
					}
					
				}
			}
		}
	}
	/*
	 * 画选线
	 */
	public void setLine(boolean isLine,int currentX,int currentY,int tmpX,int tmpY){
		// Draws the connector from the tail cell (currentX, currentY) to the new cell (tmpX,
		// tmpY); calculation passes two different neighbours. Horizontal and vertical pieces sit
		// on the shared edge, and diagonal ones on the shared corner. From (2,3) to (3,3) this
		// gives x = 3 * boxlength and y = rGameRect.minY() + 3.5 * boxlength. Diagonals of the
		// same slope share selectXie or selectXie1.
		Sprite spr=null;
		float x=0;
		float y=0;
		if(currentX < tmpX && currentY == tmpY){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectHeng));
			x=currentX*g.boxlength+g.boxlength;
			y=rGameRect.minY()+currentY*g.boxlength+g.boxlength/2;
		}else if(currentX > tmpX &&  currentY == tmpY){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectHeng));
			x=(currentX-1)*g.boxlength+g.boxlength;
			y=rGameRect.minY()+currentY*g.boxlength+g.boxlength/2;
		}else if(currentY < tmpY && currentX == tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectSu));
			x=currentX*g.boxlength+g.boxlength/2;
			y=rGameRect.minY()+currentY*g.boxlength+g.boxlength;
		}else if(currentY > tmpY && currentX == tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectSu));
			x=currentX*g.boxlength+g.boxlength/2;
			y=rGameRect.minY()+(currentY-1)*g.boxlength+g.boxlength;
		}else if(currentY < tmpY && currentX < tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectXie));
			x=currentX*g.boxlength+g.boxlength;
			y=rGameRect.minY()+currentY*g.boxlength+g.boxlength;
		}else if(currentY < tmpY && currentX > tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectXie1));
			x=(currentX-1)*g.boxlength+g.boxlength;
			y=rGameRect.minY()+currentY*g.boxlength+g.boxlength;
		}else if(currentY > tmpY && currentX < tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectXie1));
			x=currentX*g.boxlength+g.boxlength;
			y=rGameRect.minY()+(currentY-1)*g.boxlength+g.boxlength;
		}else if(currentY > tmpY && currentX > tmpX){
			spr=Sprite.make(PubTexture2D.make(PubTextureManager.selectXie));
			x=(currentX-1)*g.boxlength+g.boxlength;
			y=rGameRect.minY()+(currentY-1)*g.boxlength+g.boxlength;
		}
		spr.autoRelease();
		spr.setPosition(x, y);
		spr.setContentSize(g.boxlength, g.boxlength);
		spr.setAutoFit(true);
		SelectLine.add(spr);
		// z 3 draws connectors above the background tiles at z 2 and below the pieces at z 4.
		addChild(spr,3);
	}
	void calculationSelect() {
		// Rebuilds ptSelect from the selected cells in the order DataCompare sorts them, and
		// stores the count in sold.
		ptSelect.clear();
		List<Sprit> mList = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (arrays[i][j].isSelect()) {
					mList.add(arrays[i][j]);
				}
			}
		}
		Collections.sort(mList, new DataCompare());
		for (int i = 0; i < mList.size(); i++) {
			String xy = mList.get(i).toXy();
			ptSelect.add(xy);
		}
		int m = ptSelect.size();
		if (m != sold) {
			sold = m;
		}
		for (int i = 0; i < ptSelect.size(); i++) {
		}

	}/** 取消计时 */
	public void cancelTime(boolean istimemode) {
		// Stops the countdown only in time mode and when passed true; cancelTime(false) does
		// nothing.
		if (!g.isTimeMode || !istimemode) {
			return;
		}else{
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  canceltime");
			Scheduler.getInstance().unschedule(mTimer);
		}	
	}
	/**
	 * 检查清除
	 * 
	 * @param daoju
	 *            道具
	 * @param i_tmp_row
	 *            行
	 * @param i_tmp_col
	 *            列
	 */
	void checkClear(Set<Sprit> selects, int[][] marks, GameManager.Daoju daoju, int i_tmp_row,
			int i_tmp_col) {			
		// Marks one cell: enum ordinal 4 gets state_un_ice and every other value gets state_die.
		switch (daoju.ordinal()) {		
		case 4:
			marks[i_tmp_row][i_tmp_col] = state_un_ice;
			break;
		default:
			marks[i_tmp_row][i_tmp_col] = state_die;
			break;
		}
	}
	/**
	 * sold holds the last selection count from calculationSelect.
	 */
	int sold, snew;// 用于检测数组长度
	/** Debug: logs the board. */
	private void showFree() {
		// Logs the whole g.screen grid; clear() calls it between steps.
		MyLog.d("", ">>>>>>>>>screen:" + java.util.Arrays.deepToString(g.screen));
	}
	/**
	 * 清除
	 */
	public void clear() {// 从源数组中去除已标记相同的小图标,刷新数组
		// Commits the current chain. It removes the connectors, counts the selected live cells and
		// the magic ones among them, and cancels the chain when fewer than two are selected or
		// more than one is magic. Otherwise it locks the board and lets getClearSelect mark every
		// affected cell, since items can widen the area. It then scores and animates each affected
		// piece, writes the marks into g.screen, uses a move, and runs updateData 0.5 s later to
		// slide and refill.
		showFree();
		printLine();
		int xycount=SelectLine.size();
		for(int i=0;i<xycount;i++){
			removeChild(SelectLine.get(i), true);
		}
		SelectLine.clear();
		int changeCount = 0;//筛选框个数
		int magicCount = 0;//特殊道具
		int[][] marks = new int[g.rowcount][g.colcount];
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprite = arrays[i][j];
				if (sprite.isSelect() && !sprite.isDie()) {
					changeCount += 1;
					if (sprite.isMagic()) {
						magicCount += 1;
					}
					marks[i][j] = state_die;
				}
			}
		}
		// A single cell, or a chain with two magics, is not a valid chain. Every marked cell is
		// unselected and every cell's index is reset; the lock is left as it was.
		if (changeCount < 2 || magicCount > 1) {
			// 不满足连消条件,取消选中
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (marks[i][j] == state_die) {
						arrays[i][j].setSelect(false);
					}
					arrays[i][j].resetIndex();
				}
			}
			g.selectCount=0;
		} else {
			// 连消开始！
			tmpSprit = null;
			closeTouch(0);
			int[][] i_a_tmp = new int[g.rowcount][g.colcount];
			Set<Sprit> clear_orign = new HashSet<Sprit>();
			Set<Sprit> time_sprit = new HashSet<Sprit>();
			i_a_tmp = getClearSelect(clear_orign, time_sprit);
			// counts is the number of cells emptied, item effects included, and it drives both the
			// banner and the per-piece score; ice cells are not counted.
			int counts = 0;
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (i_a_tmp[i][j] == state_die) {
						counts++;
					}
				}
			}			
			showEffect(counts);			
			showFree();
			Iterator<Sprit> it = clear_orign.iterator();
			// The rolling score starts from the current total and animCountScore restarts at 0;
			// showAddScore then adds each piece's points to it.
			g.animCountScore=0;
			g.animScore=g.currentScore;
			while (it.hasNext()) {
				Sprit mdata = it.next();				
				// 加分
				showAddScore(mdata, mdata.getDj(), counts);// 加分,判断星级
				// The item type decides the effect. Type 7 adds time and empties the cell; type 4
				// only breaks the ice and keeps the piece. Types 1, 2, 3, 5 and 6 empty the cell
				// with an explosion. Other values get no effect but are still scored.
				int dj=mdata.getDj().getIndex();
				WYRect rect=mdata.getBoundingBoxRelativeToParent();
				switch (dj) {
				case 7://加时间道具
					AddSpriteTimer(rect.midX(), rect.midY());
					mdata.setPiece(0);
					mdata.setSelect(false);
					AddSpriteXing(rect.midX(), rect.midY());
					break;
				case 4://冰道具
					mdata.setPiece(mdata.getPicBaseId());
					mdata.setSelect(false);
					AddSpriteBingBaoPo(mdata, rect.midX(), rect.midY());
					break;
				case 1:case 2:case 3:case 5:case 6:
					mdata.setPiece(0);
					mdata.setSelect(false);
					AddSpriteXing(rect.midX(), rect.midY());
					break;
				default:
					break;
				}	
			}
			showFree();
			// Starts the ten-step rolling score for this clear.
			ts_showScore(0);
			// Turns marks into board values: state_die cells become 0 and are refilled, and
			// state_un_ice cells get their base id back without ice.
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (i_a_tmp[i][j] == state_die) {
						g.screen[i][j] = 0;
					} else if (i_a_tmp[i][j] == state_un_ice) {
						g.screen[i][j] = arrays[i][j].getPicBaseId();
					}
				}
			}
			showMinusStep();
			showFree();
			// g.calculateClearDown runs before updateData, which reads g.downs to animate pieces
			// falling into the emptied cells.
			g.calculateClearDown();
			TargetSelector targetc=new TargetSelector(this, "updateData(float)", new Object[] { 0 });
			scheduleOnce(targetc, .5f);
			Log.e("", "picid:"+picid+" isContainDaoju:"+isContainDaoju);
			// picid holds the base id of one sprite from getClearSelect. When an item cleared a
			// row, column or cross, ids 1 to 5 pick the matching animal animation.
			if(isContainDaoju){//判断消除那种道具。来区分动画
				switch (picid) {
				case 1:
					playPigAnim();
					break;
				case 2:
					playStarfoxAnim();
					break;
				case 3:
					playPandaAnim();
					break;
				case 4:
					playBirdAnim();
					break;
				case 5:
					playRabbitAnim();
					break;
				default:
					break;
				}
				isContainDaoju=false;
				picid=0;
			}			
			// In step mode, when exactly five moves remain and g.isLevelNext() is false, the
			// five-moves warning slides in after 0.5 s.
			if(!g.isTimeMode){
				if(g.targetStep- g.currentStep==5 && !g.isLevelNext()){
					TargetSelector targetd=new TargetSelector(this, "showStepsPanel(float)", new Object[] { 0.0f });
					scheduleOnce(targetd, .5f);
				}
			}
		}
	}
	/*
	 * 小猪动画
	 */
	public void playPigAnim(){
		// Plays the pig's 10 frames at 0.16 s each on the overlay sprite while the static pig is
		// dimmed to alpha 76 of 255. The end callback hides the overlay and restores full alpha.
		// The other animal methods below follow the same pattern.
		sPigAnim.setVisible(true);
		sPig.setAlpha(76);
		Animation animation=new Animation(0, 0.08f);
		for(int i=1;i<=10;i++){
			animation.addFrame(0.16f, PubTexture2D.make("pig"+i));
		}
		sPigAnim.runAction(Animate.make(animation));
		animation.setCallback(new Animation.IAnimationCallback() {
			
			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
				
			}
			
			@Override
			public void onAnimationEnded(int arg0) {
				sPigAnim.setVisible(false);
				sPig.setAlpha(255);
			}
		});
	}
	/*
	 * 熊猫动画
	 */
	public void playPandaAnim(){
		sPandaAnim.setVisible(true);
		sPanda.setAlpha(76);
		Animation animation=new Animation(0, 0.08f);
		for(int i=1;i<=10;i++){
			animation.addFrame(0.16f, PubTexture2D.make("panda"+i));
		}
		sPandaAnim.runAction(Animate.make(animation));
		animation.setCallback(new Animation.IAnimationCallback() {
			
			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
				
			}
			
			@Override
			public void onAnimationEnded(int arg0) {
				sPandaAnim.setVisible(false);
				sPanda.setAlpha(255);
			}
		});
	}
	/*
	 * 狐狸动画
	 */
	public void playStarfoxAnim(){
		sStarfoxAnim.setVisible(true);
		sStarfox.setAlpha(76);
		Animation animation=new Animation(0, 0.08f);
		for(int i=1;i<=10;i++){
			animation.addFrame(0.16f, PubTexture2D.make("starfox"+i));
		}
		sStarfoxAnim.runAction(Animate.make(animation));
		animation.setCallback(new Animation.IAnimationCallback() {
			
			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
				
			}
			
			@Override
			public void onAnimationEnded(int arg0) {
				sStarfoxAnim.setVisible(false);
				sStarfox.setAlpha(255);
			}
		});
	}
	/*
	 * 小鸟动画
	 */
	public void playBirdAnim(){
		sBirdAnim.setVisible(true);
		sBird.setAlpha(76);
		Animation animation=new Animation(0, 0.08f);
		for(int i=1;i<=10;i++){
			animation.addFrame(0.16f, PubTexture2D.make("bird"+i));
		}
		sBirdAnim.runAction(Animate.make(animation));
		animation.setCallback(new Animation.IAnimationCallback() {
			
			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
				
			}
			
			@Override
			public void onAnimationEnded(int arg0) {
				sBirdAnim.setVisible(false);
				sBird.setAlpha(255);
			}
		});
	}
	/*
	 * 兔子动画
	 */
	public void playRabbitAnim(){
		// The rabbit has eight frames where the other animals have ten.
		sRabbitAnim.setVisible(true);
		sRabbit.setAlpha(76);
		Animation animation=new Animation(0, 0.08f);
		for(int i=1;i<=8;i++){
			animation.addFrame(0.16f, PubTexture2D.make("rabbit"+i));
		}
		sRabbitAnim.runAction(Animate.make(animation));
		animation.setCallback(new Animation.IAnimationCallback() {
			
			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
				
			}
			
			@Override
			public void onAnimationEnded(int arg0) {
				sRabbitAnim.setVisible(false);
				sRabbit.setAlpha(255);
			}
		});
	}
	/**
	 * closeTouch and openTouch take a delta so that scheduleOnce can call them.
	 */
	public void closeTouch(float delta){
		disabledTouch=true;
	}
	/**
	 * 创建背景
	 */
	public void createBg(){
		// Background pieces go at z -3, behind everything else.
		sBg=of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.gameview_bg), -3);
		sBg_top=of_create_label_sprite(rBg_top,PubTexture2D.make(PubTextureManager.gameview_top), -3);
		sBg_bottom=of_create_label_sprite(rBg_bottom,PubTexture2D.make(PubTextureManager.gameview_bottom), -3);
	}
	/**
	 * Builds the failure dialog and replaces sWin and sTranslucent. All its buttons and labels are
	 * children of sWin, so their rectangles are relative to it. gameEnd removes any earlier sWin
	 * first. Home passes id 2, which costs no life, and replay passes 3.
	 */
	void createFailure() {
		// 失败框
		rWin = WYRect.make(44*fw, 127f*fh, 392f*fw, 546f*fh);
		WYRect rect_title = WYRect.make(40*fw, 400f*fh, 277f*fw, 143f*fw);
		WYRect rect_home = WYRect.make(120*fw, 110f*fh,72f*fw, 42f*fh);
		WYRect rect_replay = WYRect.make(230f*fw, rect_home.minY(), 72f*fw, 42f*fh);
		WYRect rect_close = WYRect.make(320f*fw, 446f*fh, 32.8f*fw, 32.8f*fh);
		WYRect rect_score=WYRect.make(156*fw, 228*fh, 120*fw, 30*fw);
		WYRect rect_score_number=WYRect.make(210*fw, 335*fh, 90*fw, 40*fw);
		WYRect rect_failure_level=WYRect.make(220*fw, 162*fh, 104*fw, 104*fh);
		sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.victory_failed_bg),6);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.translucent_bg),5);
		of_create_label_sprite(sWin,rect_title, PubTexture2D.make(PubTextureManager.failure_title));
		AtlasLabel label=of_create_atlasLabel(sWin, rect_score_number, String.format("%d", g.stage), PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		label.setScale(0.8f);
		//分数
		failure_score = of_create_atlasLabel(sWin, rect_score, "0", PubTexture2D.make(PubTextureManager.points_number),getCharMap());
		failure_score.setScale(0.6f);
		failure_score.setText(String.format("%d", g.currentScore));
		//文字
		of_create_button(sWin, rect_home,PubTexture2D.make(PubTextureManager.dialog_home), new TargetSelector(this, "toHome(float,int)", new Object[] { 0 ,2}));
		of_create_label_sprite(sWin,rect_failure_level, PubTexture2D.make("failure_level"));//挑战失败文字
		of_create_button(sWin, rect_replay,PubTexture2D.make(PubTextureManager.dialog_restart), new TargetSelector(this, "toReplay(float,int)", new Object[] { 0,3 }));
		of_create_button(sWin, rect_close,PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)", new Object[] { 0.f ,Constant.DIALOG_FAILURE}));
	}
	/**
	 * Builds the pass dialog like createFailure, plus three stars and a next button. The stars are
	 * greyed when gameEnd starts the slide-in and are lit one by one in showParticle.
	 */
	void createPass(){
		// 胜利框
		rWin = WYRect.make(44*fw, 127f*fh, 392f*fw, 546f*fh);
		WYRect rect_title = WYRect.make(1*fw, 311f*fh, 390f*fw, 345f*fh);
		WYRect rect_home = WYRect.make(80*fw, 110f*fh, 72f*fw, 42f*fh);
		WYRect rect_replay = WYRect.make(165*fw, rect_home.minY(), 72f*fw, 42f*fh);
		WYRect rect_next = WYRect.make(250*fw, rect_home.minY(), 72f*fw, 42f*fh);
		WYRect rect_close = WYRect.make(320f*fw, 446f*fh, 32.8f*fw, 32.8f*fh);
		WYRect rect_score=WYRect.make(156*fw, 228*fh, 120*fw, 30*fw);
		WYRect rect_score_number=WYRect.make(210*fw, 335*fh, 90*fw, 40*fw);
		WYRect rect_pass_level=WYRect.make(220*fw, 162*fh, 104*fw, 104*fh);
		rStar1=WYRect.make(70*fw, 421*fh, 80*fw, 80*fh);
		rStar2=WYRect.make(148*fw, 431*fh, 96*fw, 93*fh);
		rStar3=WYRect.make(242*fw, 421*fh, 80*fw, 80*fh);
		sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.victory_failed_bg),6);
		sTranslucent=of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.translucent_bg),5);
		of_create_label_sprite(sWin,rect_title, PubTexture2D.make(PubTextureManager.pass_title));
		sStar1=of_create_label_sprite(sWin,rStar1, PubTexture2D.make(PubTextureManager.star_max0));
		sStar2=of_create_label_sprite(sWin,rStar2, PubTexture2D.make(PubTextureManager.star_max1));
		sStar3=of_create_label_sprite(sWin,rStar3, PubTexture2D.make(PubTextureManager.star_max2));
		AtlasLabel label=of_create_atlasLabel(sWin,rect_score_number, String.format("%d", g.stage),PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		label.setScale(0.8f);
		//分数
		pass_score = of_create_atlasLabel(sWin,rect_score, "0", PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		pass_score.setScale(0.6f);
		pass_score.setText(String.format("%d", g.currentScore));
		of_create_button(sWin, rect_home,PubTexture2D.make(PubTextureManager.dialog_home), new TargetSelector(this, "toHome(float,int)", new Object[] { 0 ,2}));
		of_create_label_sprite(sWin,rect_pass_level, PubTexture2D.make("pass_level"));
		of_create_button(sWin, rect_replay,PubTexture2D.make(PubTextureManager.dialog_restart), new TargetSelector(this, "toReplay(float,int)", new Object[] { 0,3}));
		of_create_button(sWin, rect_next,PubTexture2D.make(PubTextureManager.dialog_next), new TargetSelector(this, "toNext(float)", new Object[] {0}));
		of_create_button(sWin, rect_close,PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)", new Object[] {0.f,Constant.DIALOG_PASS }));
	}
	/**
	 * Builds the pause panel. rMusic and rVol are relative to sWin, and buttonclick matches them
	 * after subtracting rWin's origin. Home and replay go through showWarningDialog with 1 and 2.
	 */
	void createPause(){
		// 暂停框
		rWin = WYRect.make(23.5f*fw, 203f*fh, 433f*fw, 394f*fh);
		WYRect rect_caidan=WYRect.make(66*fw, 70f*fh, 72f*fw, 42f*fh);
		WYRect rect_replay=WYRect.make(180.5f*fw, rect_caidan.minY(), 72f*fw, 42f*fh);
		WYRect rect_continue=WYRect.make(297*fw, rect_caidan.minY(), 72f*fw, 42f*fh);
		WYRect rect_close = WYRect.make(350f*fw, 316f*fh,41f*fw, 41f*fh);
		WYRect rect_game_pause=WYRect.make(148.5f*fw, 256f*fh, 136f*fw, 31f*fh);
		WYRect rect_music_sound=WYRect.make(140*fw, 140f*fh,74f*fw, 87f*fh);
		rMusic=WYRect.make(250f*fw, 193f*fh, 43f*fw, 43f*fh);
		rVol=WYRect.make(250f*fw, 141f*fh, 43f*fw, 43f*fh);
		WYRect rect_title = WYRect.make(179f*fw, 316f*fh, 75f*fw, 33f*fh);
		sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.dialog_bg),6);
		//标题
		of_create_label_sprite(sWin,rect_title, PubTexture2D.make(PubTextureManager.pause_title));//暂停标题
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.translucent_bg),5);
		//文字
		of_create_label_sprite(sWin,rect_game_pause, PubTexture2D.make("game_pause"));
		of_create_label_sprite(sWin,rect_music_sound, PubTexture2D.make("music_sound"));
		//音乐主题
		sMusic=of_create_label_sprite(sWin,rMusic, PubTexture2D.make((PubSoundPool._music ? PubTextureManager.button_music : PubTextureManager.button_music_close)));
		sVol=of_create_label_sprite(sWin,rVol, PubTexture2D.make((PubSoundPool._sound ? PubTextureManager.button_vol : PubTextureManager.button_vol_close)));
		//功能按钮
		of_create_button(sWin, rect_caidan,PubTexture2D.make(PubTextureManager.dialog_home), new TargetSelector(this, "showWarningDialog(float,int)", new Object[] { 0.f,1 }));
		of_create_button(sWin, rect_replay,PubTexture2D.make(PubTextureManager.dialog_restart), new TargetSelector(this, "showWarningDialog(float,int)", new Object[] {0.f,2 }));
		of_create_button(sWin, rect_continue,PubTexture2D.make(PubTextureManager.dialog_continue), new TargetSelector(this, "toResume(float)", new Object[] {0.f}));
		of_create_button(sWin, rect_close,PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)", new Object[] {0.f,Constant.DIALOG_PAUSE }));
	}
	/*
	 * 返回按钮警示框
	 */
	public void createWarningDialog(){
		// Built once in createMandatory and kept hidden. showWarningDialog swaps its two textures
		// for exit or replay and slides it in.
		rWarning = WYRect.make(24.5f*fw, 252f*fh,431f*fw, 296f*fh);
		WYRect rect_dengdai=WYRect.make(70f*fw, 135f*fh,291f*fw, 58f*fh);
		WYRect rect_ok=WYRect.make(75*fw, 78f*fh, 108f*fw, 33f*fh);
		WYRect rect_cancel=WYRect.make(250*fw, 78f*fh, 108f*fw, 33f*fh);
		WYRect rect_exit=WYRect.make(162*fw, 224f*fh, 115f*fw, 32f*fh);
		sWarning = of_create_label_sprite(rWarning, PubTexture2D.make(PubTextureManager.dialog_warning_bg),6);
		sExit_Replay_ok=of_create_label_sprite(sWarning,rect_dengdai, PubTexture2D.make("exit_ok"));
		sWarn_title=of_create_label_sprite(sWarning,rect_exit, PubTexture2D.make("exit1"));
		of_create_button(sWarning, rect_ok,PubTexture2D.make(PubTextureManager.ok_but),new TargetSelector(this, "warningOk(float)", new Object[] { 0.0f }));
		of_create_button(sWarning, rect_cancel,PubTexture2D.make(PubTextureManager.cancel_but), new TargetSelector(this, "warningCancel(float)", new Object[] { 0.0f }));
		sWarning.setVisible(false);
	}
	/*
	 * 生命框
	 */
	public void createLifeDialog(){
		// Built once and kept hidden. showLifeDialog slides it in over a new translucent layer,
		// and dialogClose or successAdd hide it.
		sLifeDialog=showBuyDialog();
		WYRect rect_close=WYRect.make(350f*fw, 316f*fh, 41f*fw, 41f*fh);
		WYRect rect_get_life=WYRect.make(129.5f*fw, 256f*fh, 174f*fw, 27f*fh);
		WYRect rect_life_title = WYRect.make(179f*fw, 316f*fh, 75f*fw, 33f*fh);
		WYRect rect_life_hint=WYRect.make(81.5f*fw, 55f*fh, 270f*fw, 14f*fh);
		WYRect rect_ok=WYRect.make(149f*fw, 85f*fh, 135f*fw, 41f*fh);
		WYRect rect_life_add=WYRect.make(80f*fw, 155f*fh, 86f*fw, 86f*fh);
		WYRect rect_price=WYRect.make(rect_life_add.maxX()+10*fw, rect_life_add.minY()+15*fw, 185*fw,51f*fw);
		of_create_label_sprite(sLifeDialog, rect_life_title, PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sLifeDialog, rect_life_add, PubTexture2D.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog, rect_life_hint, PubTexture2D.make("dialog_price2"));
		of_create_label_sprite(sLifeDialog, rect_price, PubTexture2D.make("paylife"));
		of_create_label_sprite(sLifeDialog, rect_get_life, PubTexture2D.make("get_life"));//获得x颗道具
		of_create_button(sLifeDialog, rect_ok,PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(this, "lifeOk(float)", new Object[] { 0.0f }));
		of_create_button(sLifeDialog, rect_close,PubTexture2D.make(PubTextureManager.dialog_close),new TargetSelector(this, "dialogClose(float,int)", new Object[] {0.f,Constant.DIALOG_LIFE }));
		sLifeDialog.setVisible(false);
	}
	/*
	 * 魔法框
	 */
	public void createMagicDialog(){
		// Same layout as the life dialog, with magicOk as the OK target.
		sMagicDialog=showBuyDialog();
		WYRect rect_close=WYRect.make(350f*fw, 316f*fh, 41f*fw, 41f*fh);
		WYRect rect_get_magic=WYRect.make(129.5f*fw, 256f*fh, 174f*fw, 27f*fh);
		WYRect rect_title = WYRect.make(179f*fw, 316f*fh, 75f*fw, 33f*fh);
		WYRect rect_number_hint=WYRect.make(81.5f*fw, 55f*fh, 270f*fw, 14f*fh);
		WYRect rect_ok=WYRect.make(149f*fw, 85f*fh, 135f*fw, 41f*fh);
		WYRect rect_magic_add=WYRect.make(80f*fw, 155f*fh, 86f*fw, 86f*fh);
		WYRect rect_price=WYRect.make(rect_magic_add.maxX()+10*fw, rect_magic_add.minY()+15*fw, 185*fw, 51f*fw);
		of_create_label_sprite(sMagicDialog, rect_title, PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog, rect_magic_add, PubTexture2D.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog, rect_number_hint, PubTexture2D.make("dialog_price3"));
		of_create_label_sprite(sMagicDialog, rect_price, PubTexture2D.make("paybomb"));
		of_create_label_sprite(sMagicDialog, rect_get_magic, PubTexture2D.make("get_bomb"));//获得x颗道具
		of_create_button(sMagicDialog, rect_ok,PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(this, "magicOk(float)", new Object[] { 0.0f}));
		of_create_button(sMagicDialog, rect_close,PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)", new Object[] {0.f,Constant.DIALOG_MAGIC }));
		sMagicDialog.setVisible(false);
	}
	/*
	 * 创建必须精灵包含底部按钮
	 */
	public void createMandatory(){
		// Builds the HUD that lasts for the whole level: counters, score bar, pause button, animal
		// sprites with hidden animation overlays, and the life, magic and warning dialogs.
		// refreshNumber, resetScore and resetNumberShow use the labels made here, so this must run
		// before them.
		rScore_jindu_bg=WYRect.make(322f*fw, 715f*fh, 18f*fw, 80f*fh);
		rScore_jindu_gg=WYRect.make(322f*fw, 715f*fh, 18f*fw, 80f*fh);
		rMyheart=WYRect.make(20f*fw,755f*fh, 32f*fw, 32f*fh);//小心心
		rBomb=WYRect.make(107f*fw,708f*fh, 62f*fw, 62f*fh);
		rStar=WYRect.make(350f*fw, 720f*fh,19f*fw,76f*fh);
		rMagic_add=WYRect.make(85f*fw,757f*fh, 30f*fw, 30f*fh);
		rLife_add=WYRect.make(50f*fw,722f*fh, 33f*fw, 32f*fh);
		
		WYRect rect_number_mysper=WYRect.make(40f*fw,761f*fh,64f*fw, 20f*fh);
		WYRect rect_number_bomb=WYRect.make(70f*fw, 727f*fh, 64f*fw, 20f*fh);
		rMagic_use=WYRect.make(107f*fw,708f*fh, 48f*fw, 48f*fw);
		WYRect rect_number_current_score=WYRect.make(190f*fw, 740f*fh,100f*fw, 20f*fw);
		WYRect rect_number_target_score=WYRect.make(220f*fw, 765f*fh, 100f*fw, 20f*fw);
		WYRect rect_number_level=WYRect.make(220f*fw, 715f*fh, 60f*fw, 20f*fw);
		of_create_label_sprite(rStar , PubTexture2D.make("label_star"));
		of_create_label_sprite(rScore_jindu_bg , PubTexture2D.make("score_jindu_bg"));
		sMagic_use=of_create_label_sprite(rMagic_use,PubTexture2D.make(PubTextureManager.magic_use));
		sMagic_use.setVisible(false);
		sMagic_add=of_create_label_sprite(rMagic_add,PubTexture2D.make(PubTextureManager.points_add));
		sLife_add=of_create_label_sprite(rLife_add,PubTexture2D.make(PubTextureManager.points_add));
		// Without points, the plus buttons stay hidden.
		if(!isSwitch){
			sMagic_add.setVisible(false);
			sLife_add.setVisible(false);
		}
		aLife_number=of_create_atlasLabel(this, rect_number_mysper, "0", PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		aMagic_number=of_create_atlasLabel(this, rect_number_bomb, "0",PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		aMagic_number.setScale(0.5f);
		aLife_number.setScale(0.5f);
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
		currentScoreLabel=of_create_atlasLabel(this, rect_number_current_score, "0", PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		targetScoreLabel=of_create_atlasLabel(this, rect_number_target_score, String.format("%d", g.targetScore),PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		stageLabel=of_create_atlasLabel(this, rect_number_level,String.format("%d", g.stage),PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		stageLabel.setScale(0.5f);
		currentScoreLabel.setScale(0.6f);
		targetScoreLabel.setScale(0.5f);
		currentScoreLabel.setText(String.format("%d", g.currentScore));
		sMyheart=of_create_label_sprite(rMyheart,PubTexture2D.make(PubTextureManager.myheart));	
		sBomb=of_create_label_sprite(rBomb,PubTexture2D.make(PubTextureManager.bomb));
		sBomb.scale(.8f);
		sState=of_create_label_sprite(rState, PubTexture2D.make(PubTextureManager.btn_pause));
		sScore_jindu_gg=of_create_label_sprite(rScore_jindu_gg,PubTexture2D.make(PubTextureManager.score_jindu_gg),2);
		sPig=of_create_label_sprite(rPig,PubTexture2D.make("pig"));
		sPanda=of_create_label_sprite(rPanda,PubTexture2D.make("panda"));
		sStarfox=of_create_label_sprite(rStarfox,PubTexture2D.make("starfox"));
		sBird=of_create_label_sprite(rBird,PubTexture2D.make("bird"));
		sRabbit=of_create_label_sprite(rRabbit,PubTexture2D.make("rabbit"));
		sPigAnim=of_create_label_sprite(rPigAnim,PubTexture2D.make("pig1"));
		sPandaAnim=of_create_label_sprite(rPandaAnim,PubTexture2D.make("panda1"));
		sStarfoxAnim=of_create_label_sprite(rStarfoxAnim,PubTexture2D.make("starfox1"));
		sBirdAnim=of_create_label_sprite(rBirdAnim,PubTexture2D.make("bird1"));
		sRabbitAnim=of_create_label_sprite(rRabbitAnim,PubTexture2D.make("rabbit1"));
		sPigAnim.setVisible(false);
		sPandaAnim.setVisible(false);
		sStarfoxAnim.setVisible(false);
		sBirdAnim.setVisible(false);
		sRabbitAnim.setVisible(false);
		createLifeDialog();
		createMagicDialog();
		createWarningDialog();
	}
	/**
	 * 购买步数对话框
	 */
	void createStepsDialog(){
		// Built into sWin each time gameEnd needs it. The close button goes through dialogClose,
		// which sets gameOver so the next gameEnd shows the failure dialog. The OK button calls
		// buyStepOK.
		rWin = WYRect.make(23.5f * fw, 203f * fh, 433f * fw, 394f * fh);
		WYRect rect_title = WYRect.make(179f * fw, 316f * fh, 75f * fw,
				33f * fh);
		WYRect rect_number_hint = WYRect.make(81.5f * fw, 55f * fh, 270f * fw,
				14f * fh);
		WYRect rect_ok = WYRect.make(149f * fw, 85f * fh, 135f * fw, 41f * fh);
		WYRect rect_flash = WYRect.make(80f * fw, 155f * fh, 86f * fw, 86f * fh);
		WYRect rect_get_steps = WYRect.make(129.5f * fw, 256f * fh, 174f * fw, 27f * fh);
		WYRect rect_price = WYRect.make(rect_flash.maxX()+15*fw, rect_flash.minY()+15*fw, 185*fw,51f*fw);
		WYRect rect_close = WYRect.make(350f * fw, 316f * fh, 41f * fw, 41f * fh);
		sTranslucent = of_create_label_sprite(rBg,PubTexture2D.make(PubTextureManager.translucent_bg), 5);
		sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.dialog_bg), 6);
		// 标题
		of_create_label_sprite(sWin, rect_title, PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sWin, rect_flash, PubTexture2D.make(PubTextureManager.dialog_steps));
		// 文字
		of_create_label_sprite(sWin,rect_number_hint , PubTexture2D.make("dialog_price3"));
		// 增加5个步数
		of_create_label_sprite(sWin,rect_get_steps , PubTexture2D.make("get_bu"));
		of_create_label_sprite(sWin,rect_price , PubTexture2D.make("paysteps"));
		of_create_button(sWin, rect_close, PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)",new Object[] { 0.f, Constant.DIALOG_STEPS }));
		of_create_button(sWin, rect_ok,
				PubTexture2D.make(PubTextureManager.ok_but),
				new TargetSelector(this, "buyStepOK(float)",new Object[] { 0.0f }));
		
}
	public void createPrompt(){
		// Banner sprites for playEffect; they all share rEffect and stay hidden until a sequence
		// shows them.
		sEffect1=of_create_label_sprite(rEffect,PubTexture2D.make(PubTextureManager.game_effect_1),5);
		sEffect2=of_create_label_sprite(rEffect,PubTexture2D.make(PubTextureManager.game_effect_2),5);
		sEffect3=of_create_label_sprite(rEffect,PubTexture2D.make(PubTextureManager.game_effect_3),5);
		sEffect_pass = of_create_label_sprite(rEffect, PubTexture2D.make(PubTextureManager.game_effect_pass),5);
		sEffect_time=of_create_label_sprite(rEffect,PubTexture2D.make(PubTextureManager.game_effect_time),5);
		sEffect1.setVisible(false);
		sEffect2.setVisible(false);
		sEffect3.setVisible(false);
		sEffect_pass.setVisible(false);
		sEffect_time.setVisible(false);
	}
	/*
	 * 关闭对话框
	 */
	public void dialogClose(float f,int dialogID){
		// Closes one dialog by id, releasing the board lock first. Pause resumes play, and pass
		// and failure leave the level; failure passes 2, so no life is lost. Life and magic hide
		// their dialog and call startTime(false), which schedules nothing. Steps sets gameOver and
		// reruns gameEnd, which then shows the failure dialog.
		disabledTouch=false;
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		switch (dialogID) {
		case Constant.DIALOG_PAUSE://暂停框
			resume();
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			break;
		case Constant.DIALOG_PASS://过关框
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_FAILURE://失败框
			lifeReduction(2);
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_LIFE://生命框
			startTime(false);
			sLifeDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		case Constant.DIALOG_STEPS://步数框
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			gameOver=true;
			gameEnd();
			break;
		case Constant.DIALOG_MAGIC://魔法框
			startTime(false);
			sMagicDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		default:
			break;
		}
	}
	public void down(WYPoint wp) {
		// Maps a board press to a cell with col = x / boxlength and row = (y - rGameRect.minY()) /
		// boxlength. With boxlength 60 and minY 150, the point (130, 275) gives col 2 and row 2.
		// That cell becomes selected and becomes the chain tail.
		if (!rGameRect.containsPoint(wp)) {
			return;
		}
		int i_col_no = (int) (wp.x / (g.boxlength));
		int i_row_no = (int) ((wp.y - rGameRect.minY()) / (g.boxlength));
		if (i_col_no < 0 || i_col_no >= g.rowcount 
				|| i_row_no < 0 || i_row_no >= g.colcount) {
			return;
		}
		startSprit = arrays[i_row_no][i_col_no];
		startSprit.setSelect(true);
		// The scan finds the same cell again and sets tmpSprit, replacing any tail left over from
		// a chain that clear() rejected.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (selected(sprit, i_col_no, i_row_no)) {
					tmpSprit = sprit;
				}
			}
		}
		// An armed magic is used on this press: the board locks and magic1 clears every piece of
		// the pressed type.
		if(isMagic_use){
			disabledTouch=true;
			magic1(i_row_no, i_col_no);
			isMagic_use=false;
			removeChild(pmagicUse, true);
		}
	}
	/*
	 * 暂停按钮退出游戏
	 */
	public void exit(){
		// Stops the timer before toLayer leaves this layer.
		cancelTime(true);
		toLayer(0, 3);
	}
	/**
	 * 游戏结束
	 */
	public void gameEnd() {
		// Stops the clock, drops any armed magic and locks the board. A score of at least
		// g.getTargetScore() saves the stars and shows the pass dialog. Otherwise time mode, or a
		// set gameOver, shows the failure dialog, while step mode first offers extra moves. Either
		// dialog drops in from above over 1 s with an elastic ease, and unlock is reset for the
		// next attempt.
		cancelTime(true);
		if(isMagic_use){
			removeChild(pmagicUse, true);
		}
		disabledTouch = true;// 加锁
		if (g.currentScore>=g.getTargetScore()) {
			//胜利
			PubSoundPool.playAction(PubSoundPool.sound_gamewin);
			// Any previous dialog and its translucent layer are removed before the new ones
			// replace the fields.
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			saveData();
			createPass();
			sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);
			passAnimforRectStar(28f*fw,rWin.size.height-45*fw);
			MoveTo to=(MoveTo) MoveTo.make(1.0f, rWin.midX(),rWin.maxY()+ws.height, rWin.midX(), rWin.midY()).autoRelease();
			to.setCallback(new Action.Callback() {
				
				@Override
				public void onStop(int arg0) {
					disabledTouch = true;// 加锁
					showOptResult();
				}
				
				@Override
				public void onStart(int arg0) {
					// The stars start grey in onStart, and showOptResult lights the earned ones
					// once the panel lands.
					sStar1.setColor(WYColor3B.make(99, 89, 89));
					sStar2.setColor(WYColor3B.make(99, 89, 89));
					sStar3.setColor(WYColor3B.make(99, 89, 89));
				}
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
			});
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
			unlock = false;
		} else {
			PubSoundPool.playAction(PubSoundPool.sound_gamefail);
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			if (g.isTimeMode || gameOver) {
				createFailure();
			} else {
				createStepsDialog();
			}
			sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);
			failureAnimforRectStar(28f*fw,rWin.size.height-45*fw);
			MoveTo to=(MoveTo) MoveTo.make(1.0f, rWin.midX(),rWin.maxY()+ws.height, rWin.midX(), rWin.midY()).autoRelease();
			to.setCallback(new Action.Callback() {
				
				@Override
				public void onStop(int arg0) {
					disabledTouch = true;// 加锁
				}
				
				@Override
				public void onStart(int arg0) {
					
				}
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
			});
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
			unlock = false;
		}
	}
	
	/**
	 * Glyph map for the points_number texture. Digit k sits at k * DP(30) and is DP(30) wide and
	 * DP(42) high, except '1', which starts at DP(37) and is DP(16) wide.
	 */
	public CharMap getCharMap(){
		CharMap charMap=CharMap.make();
	    charMap.autoRelease();
	    int w=30;//字符宽
	    int h=42;//字符高
	    
	    charMap.mapChar(WYRect.make(0, 0, DP(w), DP(h)), '0');//参数(裁减区域，字符匹配)区域为相应图片数字部分匹配相应字符
	    charMap.mapChar(WYRect.make(1*DP(w+7), 0, DP(16), DP(h)), '1');
	    charMap.mapChar(WYRect.make(2*DP(w), 0, DP(w), DP(h)), '2');
	    charMap.mapChar(WYRect.make(3*DP(w), 0, DP(w), DP(h)), '3');
	    charMap.mapChar(WYRect.make(4*DP(w), 0, DP(w), DP(h)), '4');
	    charMap.mapChar(WYRect.make(5*DP(w), 0, DP(w), DP(h)), '5');
	    charMap.mapChar(WYRect.make(6*DP(w), 0, DP(w), DP(h)), '6');
	    charMap.mapChar(WYRect.make(7*DP(w), 0, DP(w), DP(h)), '7'); 
	    charMap.mapChar(WYRect.make(8*DP(w), 0, DP(w), DP(h)), '8');
	    charMap.mapChar(WYRect.make(9*DP(w), 0, DP(w), DP(h)), '9');
		return charMap;	
	}
	CharMap getCharMap1(){
		// Glyph map for number2 with 18 by 22 cells. Digits sit at DP(k*18); ':' is at DP(180) and
		// 13 wide, '+' is at DP(193) and '-' at DP(211). The sign glyphs let showAddScore draw
		// labels such as '+20' and '-10'.
		CharMap charMap=CharMap.make();
	    charMap.autoRelease();
	    int w=18;
	    int h=22;
	    charMap.mapChar(WYRect.make(0, 0, DP(w), DP(h)), '0');//参数(裁减区域，字符匹配)区域为相应图片数字部分匹配相应字符
	    charMap.mapChar(WYRect.make(DP(w+2), 0, DP(12), DP(h)), '1');
	    charMap.mapChar(WYRect.make(DP(2*w), 0, DP(w), DP(h)), '2');
	    charMap.mapChar(WYRect.make(DP(3*w), 0, DP(w), DP(h)), '3');
	    charMap.mapChar(WYRect.make(DP(4*w), 0, DP(w), DP(h)), '4');
	    charMap.mapChar(WYRect.make(DP(5*w), 0, DP(w), DP(h)), '5');
	    charMap.mapChar(WYRect.make(DP(6*w), 0, DP(w), DP(h)), '6');
	    charMap.mapChar(WYRect.make(DP(7*w), 0, DP(w), DP(h)), '7'); 
	    charMap.mapChar(WYRect.make(DP(8*w), 0, DP(w), DP(h)), '8');
	    charMap.mapChar(WYRect.make(DP(9*w), 0, DP(w), DP(h)), '9');
	    charMap.mapChar(WYRect.make(DP(10*w), 0, DP(w-5), DP(h)), ':');
	    charMap.mapChar(WYRect.make(DP(10*w+w-5), 0, DP(w), DP(h)), '+');
	    charMap.mapChar(WYRect.make(DP(11*w+w-5), 0, DP(w), DP(h)), '-');
	    return charMap;	
	}
	/**
	 * Collects the selected live cells into selects and returns a mark grid covering everything
	 * they clear. baseId ends as the picture of the last non-magic selected cell in row-major
	 * order, and a type-6 item clears that picture. Items widen the set: type 2 a whole row, 3 a
	 * whole column, 5 both, and 6 every cell of baseId. In each case ice cells get state_un_ice
	 * instead of state_die. Cells pulled in are added to selects so the caller scores them too.
	 */
	int[][] getClearSelect(Set<Sprit> selects, Set<Sprit> timeSprites) {
		int[][] selected = new int[g.rowcount][g.colcount];
		int baseId = 0;
		for (int i_thisline = 0; i_thisline < g.rowcount; i_thisline++) {
			for (int j_thisline = 0; j_thisline < g.colcount; j_thisline++) {// 确定相同图片的单元将被连上
				Sprit sprit = arrays[i_thisline][j_thisline];
				if (sprit.isSelect() && !sprit.isDie()&& !selects.contains(sprit)) {
					selects.add(sprit);
					if (!sprit.isMagic()) {
						baseId = sprit.getPicBaseId();
					}
				}
			}
		}
		// The loop walks a copy because the item cases add to selects while it iterates.
		Set<Sprit> selectTmp = new HashSet<Sprit>(selects);
		boolean b = false;
		Iterator<Sprit> it = selectTmp.iterator();
		while (it.hasNext()) {
			Sprit sprite = it.next();
			// picid takes the base id of each non-type-6 sprite in turn, so it ends with whichever
			// one the HashSet yields last.
			if(sprite.getDj().getIndex()!=6){
				picid = sprite.getPicBaseId();
			} 
			int col = sprite.getCol();
			int row = sprite.getRow();
			switch (sprite.getDj().getIndex()) {
			case 1:
				selected[row][col] = state_die;// 标志清空
				break;
			case 2:// 整行消除
				isContainDaoju=true;
				PubSoundPool.playAction(PubSoundPool.sound_land2);
				for (int m_col = 0; m_col < g.colcount; m_col++) {
					switch (arrays[row][m_col].getDj().getIndex()) {
					case 4:
						selected[row][m_col] = state_un_ice;
						break;
					default:
						selected[row][m_col] = state_die;
						break;
					}
					selects.add(arrays[row][m_col]);
				}
				addHeng(sprite.getPositionY());
				break;
			case 3:// 整列消除
				isContainDaoju=true;
				PubSoundPool.playAction(PubSoundPool.sound_land3);
				for (int m_row = 0; m_row < g.rowcount; m_row++) {
					switch (arrays[m_row][col].getDj().getIndex()) {
					case 4:
						selected[m_row][col] = state_un_ice;
						break;
					default:
						selected[m_row][col] = state_die;
						break;
					}
					selects.add(arrays[m_row][col]);
				}
				addSu(sprite.getPositionX());
				break;
			case 6:// 同色消除
				PubSoundPool.playAction(PubSoundPool.sound_clear_same);
				int pid = baseId;
				for (int m_row = 0; m_row < g.rowcount; m_row++) {
					for (int n_col = 0; n_col < g.colcount; n_col++) {
						if (pid == arrays[m_row][n_col].getPicBaseId()
								&& !arrays[m_row][n_col].isMagic()) {
							switch (arrays[m_row][n_col].getDj().getIndex()) {
							case 4:
								selected[m_row][n_col] = state_un_ice;
								break;
							default:
								selected[m_row][n_col] = state_die;
								break;
							}
							selects.add(arrays[m_row][n_col]);
						}
					}
				}
				selected[row][col] = state_die;// 标志清空
				break;
			case 4:// 冰
				b = true;
				PubSoundPool.playAction(PubSoundPool.sound_clear);
				selected[row][col] = state_un_ice;
				break;
			case 5:// 十字消除
				isContainDaoju=true;
				PubSoundPool.playAction(PubSoundPool.sound_land4);
				for (int m_col = 0; m_col < g.colcount; m_col++) {
					switch (arrays[row][m_col].getDj().getIndex()) {
					case 4:
						selected[row][m_col] = state_un_ice;
						break;
					default:
						selected[row][m_col] = state_die;
						break;
					}
					selects.add(arrays[row][m_col]);
				}
				for (int m_row = 0; m_row < g.rowcount; m_row++) {
					switch (arrays[m_row][col].getDj().getIndex()) {
					case 4:
						selected[m_row][col] = state_un_ice;
						break;
					default:
						selected[m_row][col] = state_die;
						break;
					}
					selects.add(arrays[m_row][col]);
				}
				addShi(sprite.getPositionX(),sprite.getPositionY());
				break;
			case 7:// 加时间
				PubSoundPool.playAction(PubSoundPool.sound_addtime);
				timeSprites.add(arrays[row][col]);	
				selected[row][col] = state_die;// 标志清空
				break;
			default:
				break;
			}
			
		}
		// The plain clear sound plays when ice was hit or when no item widened the set.
		if (b == true || selectTmp.size() == selects.size()) {
			// 播放普通消除音效
			PubSoundPool.playAction(PubSoundPool.sound_land1);
		}
		return selected;
	}
	/**
	 * 获取两点的直线距离
	 * 
	 * @param startX
	 * @param startY
	 * @param entryX
	 * @param entryY
	 * @return
	 */
	float getLength(float startX, float startY, float entryX, float entryY) {
		// Euclidean distance: (0,0) to (3,4) gives 5.
		return (float) (Math.sqrt((float) Math.pow(Math.abs((entryX - startX)), 2) + (float) Math.pow(Math.abs(entryY - startY), 2)));
	}
	/**
	 * Counts the sprites in xy whose column equals row_no and whose row is below col_no.
	 */
	int getMoveRowCount(List<Sprit> xy, int row_no, int col_no) {
		int i = 0;
		Iterator<Sprit> it=xy.iterator();
		while(it.hasNext()){
			Sprit temp=it.next();
			if (row_no == temp.getCol() && col_no > temp.getRow()) {
				i++;
			}
		}
		return i;
	}
	/**
	 * The keys are int arrays, which HashMap compares by identity. The match is therefore found by
	 * scanning the entries and comparing both elements, and 1 is returned when none matches.
	 */
	int getMoveSize(Map<int[], Integer> move, int[] xy) {
		Iterator<Map.Entry<int[], Integer>> it=move.entrySet().iterator();
		int count = 1;
		while(it.hasNext()){
			Map.Entry<int[], Integer> me=it.next();
			int[] xy_move=me.getKey();
			if(xy[0]==xy_move[0] && xy[1]==xy_move[1]){
				count=me.getValue();
			}
		}
		return count;
	}
	/**
	 * Returns the second-to-last selected cell in DataCompare order, or tmpSprit when at most one
	 * cell is selected. calculation uses it to tell a step back from a closed loop.
	 */
	Sprit getPreSprit() {
		List<Sprit> mList = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (arrays[i][j].isSelect()) {
					mList.add(arrays[i][j]);
				}
			}
		}
		Collections.sort(mList, new DataCompare());
		Sprit sprit;
		if (mList.size() <= 1) {
			sprit = tmpSprit;
		} else {
			sprit = mList.get(mList.size() - 2);
		}
		return sprit;
	}
	/**
	 * 获得两点角度
	 * 
	 * @param entryX
	 * @param entryY
	 * @param startX
	 * @param startY
	 * @return
	 */
	int getRotation(float entryX, float entryY, float startX, float startY) {
		// Angle in whole degrees between the segment and the vertical axis. dx 3 and dy 4 give
		// acos(4/5), about 36.87, rounded to 37. Because both sides are absolute values, the
		// result lies between 0 and 90.
		float a = Math.abs(entryX - startX);
		float b = Math.abs(entryY - startY);
		double c = Math.sqrt(a * a + b * b);
		double result = Math.acos(b / c);
		int fangxiang = Math.round((float) (180 * (result / Math.PI)));
		return fangxiang;
	}
	/**
	 * Counts the cells that are selected and not dead.
	 */
	int getSelectCount() {
		int result = 0;
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (sprit.isSelect()&& !sprit.isDie()) {
					result += 1;
				}
			}
		}
		return result;
	}
	
	@Override
	public int get_tag() {
		// Tags count up from 10001 and wrap back to 10000 on reaching Integer.MAX_VALUE.
		ii_tag_last++;
		if (ii_tag_last >= Integer.MAX_VALUE) {
			ii_tag_last = 10000;
		}
		return ii_tag_last;
	}
	// 初始化
	public void initBody() {
		// Creates one background tile and one Sprit per cell, centred at x = (j + 0.5) * boxlength
		// and y = rGameRect.minY() + (i + 0.5) * boxlength, so row 0 is the bottom row. changeBg
		// flips once per cell and is not reset per row, so tiles alternate in scan order. An odd
		// column count gives a checkerboard; an even one repeats the same pattern in every row.
		boolean changeBg=false;
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				float x = j * g.boxlength+ g.boxlength / 2;
				// 单元格y值
				float y = rGameRect.minY()+ i * g.boxlength + g.boxlength / 2;
				Sprite sprite;
				if(changeBg){
					if(changeBg){
						changeBg=false;
					}else{
						changeBg=true;
					}
					sprite=Sprite.make(PubTexture2D.make(PubTextureManager.bg_block));
					sprite.autoRelease();
					sprite.setPosition(x, y);
					sprite.setContentSize(g.boxlength, g.boxlength);
					sprite.setAutoFit(true);
				}else{
					if(changeBg){
						changeBg=false;
					}else{
						changeBg=true;
					}
					sprite=Sprite.make(PubTexture2D.make(PubTextureManager.bg_block1));
					sprite.autoRelease();
					sprite.setPosition(x, y);
					sprite.setContentSize(g.boxlength, g.boxlength);
					sprite.setAutoFit(true);
				}
				
				Sprit object = new Sprit(g.screen[i][j],null, g);
				object.autoRelease(true);
				object.setId(i+j);
				object.setBackground(0);
				object.setRow(i);
				object.setCol(j);
				object.setPiece(g.screen[i][j]);
				object.setBox(g.boxlength);
				object.setContentSize(g.boxlength, g.boxlength);
				object.setPosition(x,y);			
				object.setAutoFit(true);
				object.setSelect(false);
				// Tiles go at z 2 and pieces at z 4, which leaves z 3 for connectors and beams.
				addChild(sprite,2);
				addChild(object,4);
				arrays[i][j] = object;
			}
		}
	}
	
	public void initRect(){
		// Lays out the board and HUD rectangles; the board is a ws.width square. When getWHRatio()
		// is at least 0.72, or at least 0.62, the board and time bar move. The rectangles after
		// the branch are built from rProgress, so it must be final before them.
		rGameRect=WYRect.make(0, 150f*fw, ws.width, ws.width);//游戏精灵框大小
		rBg=WYRect.make(0, 0, ws.width, ws.height);//游戏背景图大小
		rBg_top=WYRect.make(0f, 699f*fh, ws.width, 101f*fh);//游戏背景上
		rBg_bottom=WYRect.make(0f,0f*fh, ws.width, 92f*fh);//游戏背景下
		//进度框
		rProgress=WYRect.make(89f*fw, 643f*fh, 301f*fw, 60f*fh);
		//提示框
		rPrompt=WYRect.make(26f*fw, 420f*fh, 428f*fw, 161f*fh);
		rPig=WYRect.make(33.5f*fw, 58.5f*fh, 53f*fw, 49f*fh);
		rPanda=WYRect.make(115.5f*fw, 65*fh, 70f*fw, 52f*fh);
		rStarfox=WYRect.make(213.5f*fw, 74.5f*fh, 64f*fw, 58f*fh);
		rBird=WYRect.make(312.5f*fw, 65f*fh, 59f*fw, 54f*fh);
		rRabbit=WYRect.make(397f*fw, 50.5f*fh, 50f*fw, 72f*fh);
		rPigAnim=WYRect.make(4f*fw, 14.5f*fh, 128f*fw, 121f*fh);
		rPandaAnim=WYRect.make(54.5f*fw, 37f*fh, 197f*fw, 164f*fh);
		rStarfoxAnim=WYRect.make(163.5f*fw, 39.5f*fh, 167f*fw, 203f*fh);
		rBirdAnim=WYRect.make(279f*fw, 46f*fh, 118f*fw, 104f*fh);
		rRabbitAnim=WYRect.make(382f*fw, 38f*fh, 90f*fw, 90f*fh);
		if(getWHRatio()>=0.72f){
			top_Gap = 20*fw;
			rGameRect = WYRect.make(0, 10*fw, ws.width, ws.width);
			rProgress=WYRect.make((ws.width-327*fw)*0.5f, ws.height-170f*fw, 327f*fw, 21f*fw);
		}else if(getWHRatio()>=0.62f){
			top_Gap = 24*fw;
			rGameRect = WYRect.make(0, 76*fw-top_Gap, ws.width, ws.width);
			rProgress=WYRect.make((ws.width-327*fw)*0.5f, ws.height-170f*fw, 327*fw, 21f*fw);
		}
		rScore_bg=WYRect.make(32f*fw, rProgress.maxY()+10*fw, 194f*fw, 76f*fw);
		rStep_bg=WYRect.make(239f*fw, rProgress.maxY()+10*fw,150f*fw,36f*fw);
		rStep=WYRect.make(220f*fw, 20*fh,40f*fw, 20*fw);
		rLevel_bg=WYRect.make(252f*fw,rStep_bg.maxY()+10*fw, 130f*fw,35f*fw);
		rState=WYRect.make(433f*fw, 743f*fh, 25f*fw, 29f*fh);//暂停
		rEffect=WYRect.make(0,0.7f*ws.height,ws.width,126f*fw);//提示特效框
		rEffectStar=WYRect.make(0.4f*ws.width, 0.3f*ws.height, 120*fw, 120f*fw);
	}
	public void initView() {// 初始化控件
		
		// Builds the background, banners and HUD, then the star and score progress bars. Time mode
		// adds the time bar; step mode adds the moves label and the hidden prompt panel that
		// stepStar slides in.
		createBg();
		createPrompt();
		createMandatory();
		sEffectStar1=of_create_label_sprite(rEffectStar, PubTexture2D.make(PubTextureManager.super_star),5);
		sEffectStar2=of_create_label_sprite(rEffectStar, PubTexture2D.make(PubTextureManager.super_star),5);
		sEffectStar3=of_create_label_sprite(rEffectStar, PubTexture2D.make(PubTextureManager.super_star),5);
		sEffectStar1.setVisible(false);
		sEffectStar2.setVisible(false);
		sEffectStar3.setVisible(false);
		tStarProgress=ProgressTimer.make(PubTexture2D.make("label_star2"));
		tStarProgress.autoRelease();
		tStarProgress.setPosition(rStar.midX(), rStar.midY());
		tStarProgress.setContentSize(rStar.size.width, rStar.size.height);
		tStarProgress.setStyle(6);
		tStarProgress.setPercentage(100);
		tStarProgress.setAnchorX(0.5f);
		addChild(tStarProgress,1);
		tScoreProgress=ProgressTimer.make(PubTexture2D.make("score_jindu"));
		tScoreProgress.autoRelease();
		tScoreProgress.setPosition(rScore_jindu_bg.midX(),rScore_jindu_bg.midY());
		tScoreProgress.setContentSize(rScore_jindu_bg.size.width,rScore_jindu_bg.size.height);
		tScoreProgress.setStyle(5);
		tScoreProgress.setPercentage(0);
		tScoreProgress.setAnchorX(0.5f);
		addChild(tScoreProgress,1);
		if (g.isTimeMode) {
			Sprite sprite=of_create_label_sprite(rProgress, PubTexture2D.make(PubTextureManager.jindu_bg));
			sprite.setPosition(rProgress.midX(), rProgress.midY());
			sprite.setAnchorX(0.5f);
			// 计时进度条
			tProgress=ProgressTimer.make(PubTexture2D.make(PubTextureManager.jindu));
			tProgress.autoRelease();
			tProgress.setPosition(rProgress.midX(), rProgress.midY());
			tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
			tProgress.setStyle(3);
			tProgress.setPercentage(100);
			tProgress.setAnchorX(0.5f);
			addChild(tProgress,1);
			sJindu_gg=of_create_label_sprite(rProgress, PubTexture2D.make(PubTextureManager.jindu_gg), 2);
		} else {
			// 步数
			aStep=of_create_atlasLabel(this, rStep, String.format("%d", g.targetStep), PubTexture2D.make(PubTextureManager.number2),getCharMap1());
			aStep.setScale(0.8f);
			// 形成提示面板
			sPrompt = of_create_label_sprite(rPrompt,PubTexture2D.make(PubTextureManager.prompt_bg), 5);
			WYRect prompt_context = WYRect.make(120*fw, 63f*fh,187f*fw, 55f*fh);
			sPrompt_context = of_create_label_sprite(sPrompt,prompt_context, PubTexture2D.make(PubTextureManager.prompt_context));
			sPrompt.setVisible(false);
		}
	}
	// 判断是否达到最高三星
	public void isMaxGrade() {
		// Ends the level early once grade 3 is reached while currentStep has not passed
		// targetStep.
		if (g.targetStep- g.currentStep>=0&& g.getGrade() >= 3) {
			gameEnd();
		}
	}
	/** 购买*5生命 */
	public void lifeOk(float delta){
		// spend only logs the request, so successAdd grants the five lives directly.
		int count=Math.abs(-2);
		spend("003",count,g.act.getString(R.string.str_buy_life, 5,Math.abs(-2)));
		successAdd("003");
	}
	public void lifeReduction(int id){
		// id 2 leaves lives unchanged, and any other id costs one life. setLifeTotal takes a
		// change, as the -1 here and the 5 in successAdd show.
		if(id!=2){
			mShared.setLifeTotal(-1);//生命减1
			refreshNumber();
		}
	}
	/**
	 * 魔法一消
	 */
	void magic1(int i_row_no, int i_col_no) {
		// Clears every piece whose base picture matches the pressed cell, and counts as one move.
		// It spends one magic and marks those cells state_die. It then scores and animates each
		// one as clear() does, writes zeros into g.screen, and runs updateData after 0.5 s.
		g.animCountScore=0;
		g.animScore=g.currentScore;//初始化计算分数
		if (mShared.getMagicTotal() > 0) {
			mShared.setMagicTotal(-1);
			refreshNumber();
			removeChild(pmagicUse, true);
			int id=arrays[i_row_no][i_col_no].getPicBaseId();
			int[][] i_a_tmp=new int[g.rowcount][g.colcount];
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount;j++) {
					if(arrays[i][j].getPicBaseId()==id){
						i_a_tmp[i][j]=state_die;
					}
				}
			}
			closeTouch(0);
			Set<Sprit> clear_orign = new HashSet<Sprit>();
			for (int i_thisline = 0; i_thisline < g.rowcount; i_thisline++) {
				for (int j_thisline = 0; j_thisline < g.colcount; j_thisline++) {
					Sprit sprite = arrays[i_thisline][j_thisline];
					if (i_a_tmp[i_thisline][j_thisline] == state_die
							&& !clear_orign.contains(sprite)) {
						clear_orign.add(sprite);
					}
				}
			}
			int counts = 0;
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount;j++) {
					if(i_a_tmp[i][j]==state_die){
						counts++;
					}
				}
			}	
			showEffect(counts);
			Iterator<Sprit> it = clear_orign.iterator();
			while (it.hasNext()) {
				Sprit mdata = it.next();				
				// 加分
				showAddScore(mdata, mdata.getDj(), counts);// 加分,判断星级
				int dj=mdata.getDj().getIndex();
				WYRect rect=mdata.getBoundingBoxRelativeToParent();
				switch (dj) {
				case 7://加时间道具
					AddSpriteTimer(rect.midX(), rect.midY());
					mdata.setPiece(0);
					mdata.setSelect(false);
					AddSpriteXing(rect.midX(), rect.midY());
					break;
				case 4://冰道具
					mdata.setPiece(mdata.getPicBaseId());
					mdata.setSelect(false);
					AddSpriteBingBaoPo(mdata, rect.midX(), rect.midY());
					break;
				case 1:case 2:case 3:case 5:case 6:
					mdata.setPiece(0);
					mdata.setSelect(false);
					AddSpriteXing(rect.midX(), rect.midY());
					break;
				default:
					break;
				}
			}
			ts_showScore(0);
			showMinusStep(); 
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (i_a_tmp[i][j] == state_die) {
						g.screen[i][j] = 0;
					} else if (i_a_tmp[i][j] == state_un_ice) {
						g.screen[i][j] = arrays[i][j].getPicBaseId();
					}
				}
			}
			isMagic_use = false;			
			g.calculateClearDown();
			TargetSelector targeta=new TargetSelector(this, "updateData(float)", new Object[] { 0 });
			scheduleOnce(targeta, .5f);
			if(!g.isTimeMode){
				if(g.targetStep- g.currentStep==5 && !g.isLevelNext()){
					TargetSelector targetb=new TargetSelector(this, "showStepsPanel(float)", new Object[] { 0.0f });
					scheduleOnce(targetb, .5f);
				}
			}
		} else {
			// With no magic left, the armed mode is dropped. The purchase dialog opens when points
			// are on; otherwise a toast on the UI thread shows and unlocks the board.
			isMagic_use = false;
			arrays[i_row_no][i_col_no].setSelect(false);
			if(mShared.isOpenPoint((Activity) context)){
				showMagicDialog();
			}else{
				g.act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, "魔法使用完成", Toast.LENGTH_LONG).show();
						disabledTouch = false;// 解锁
					}
				});
			}
			
		}
	}
	/**
	 * 购买*5魔法
	 */
	public void magicOk(float delta){
		// spend only logs the request, so successAdd grants the five magics directly.
		int count=Math.abs(-3);
		spend("002",count,g.act.getString(R.string.str_buy_magic, 5,Math.abs(-3)));
		successAdd("002");
	}
	/*
	 * 触碰移动
	 */
	public void move(WYPoint wp) {
		// Drag handler: maps the point to a cell the same way down() does and passes the matching
		// sprite to calculation. Points off the board do nothing.
		if (!rGameRect.containsPoint(wp)) {
			return;
		}
		int i_col_no = (int) (wp.x / g.boxlength);
		int i_row_no = (int) ((wp.y - rGameRect.minY())/ g.boxlength);
		pos0[0]= i_col_no;
		pos0[1]= i_row_no;		
		if (i_col_no < 0 || i_col_no >= g.rowcount || i_row_no < 0|| i_row_no >= g.colcount) {
			// 当点取透明或border上时不作处理.
			return;
		}
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (selected(sprit, i_col_no, i_row_no)) {
					calculation(sprit);
				}	
			}
		}
	}
	public void openTouch(float delta){// 解锁
		disabledTouch = false;
	}
	/*
	 * 暂停
	 */
	void pause(){
		// Swaps the pause icon, locks the board and shows the panel; resume reverses the first two
		// steps.
		sState.setTexture(PubTexture2D.make(PubTextureManager.btn_play2));
		isPause=true;
		disabledTouch=true;
		showPausePanel();
	}
	/**
	 * 播放动画
	 */
	public void playAnimBingdong(float x,float y) {
		// Plays the three-frame freeze animation from textureBingdong; the Animation is built once
		// and cached in animBingdong.
		Sprite sprites = Sprite.make(PubTexture2D.make(PubTextureManager.textureBingdong), WYRect.make(0, 0, 0, 0));
		sprites.setPosition(x, y);
		sprites.autoRelease();
		addChild(sprites, 20);
		if (animBingdong == null) {
			animBingdong = new Animation(0,0.07f);
			animBingdong.addFrame(0.07f,new WYRect[] {frameAtBoLi(0,0),frameAtBoLi(1,0),frameAtBoLi(2,0)});
			animBingdong.setName(String.valueOf(sprites.getPointer()));
			animBingdong.setCallback(aCallback);
			animBingdong.autoRelease();
		}
		sprites.runAction((Animate) Animate.make(animBingdong).autoRelease());	
	}
	/** 下落音效 */
	public void playDown(float delta){
		PubSoundPool.playAction(PubSoundPool.sound_movedown);
	}
	/*
	 * 动画提示效果
	 */
	public void playEffect(int i,int airNum) {
		// Plays banner i (1-3 praise, 4 time, 11 pass with its sound) with sequence airNum.
		// Sequences 1 and 2 show it for 2 s. Sequence 3 pulses its scale and fades over 0.7 s.
		// Sequence 4 pulses, moves sEffect_pass up and right, and hides it. Callers pair 11 with 4
		// and 1-3 with 3, so effect is set whenever sequences 3 and 4 run it.
		Sprite effect=null;
		FiniteTimeAction show_effect=(FiniteTimeAction) Show.make().autoRelease();
		FiniteTimeAction hide_effect=(FiniteTimeAction) Hide.make().autoRelease();
		FiniteTimeAction finiteTimeAction=null;
		switch (i) {
		case 1:
			effect=sEffect1;
			break;
		case 2:
			effect=sEffect2;
			break;
		case 3:
			effect=sEffect3;
			break;
		case 4:
			effect=sEffect_time;
			break;
		case 11://过关特效
			effect=sEffect_pass;
			PubSoundPool.playAction(PubSoundPool.sound_gamepass);
			break;
		default:
			break;
		}
		FiniteTimeAction delay=(FiniteTimeAction) DelayTime.make(2f).autoRelease();
		float fScaleBig=1.8f;
		float fScale=1.2f;
		float fScaleSmall=0.8f;
		float finds=0.2f;
		float findsBig=0.5f;
		float fTime=0.7f;
		switch (airNum) {
		case 1:case 2:
			finiteTimeAction=(FiniteTimeAction) Sequence.make(show_effect,delay,hide_effect).autoRelease();
			if(effect!=null){
				effect.setAutoFit(true);
				effect.setAlpha(255);
				effect.runAction(finiteTimeAction);
			}	
			break;
		case 4:case 3:			
			ScaleTo scaleto=ScaleTo.make(finds,fScaleBig,fScaleSmall);
			ScaleTo scale1=ScaleTo.make(finds,fScaleSmall,fScale);
			IntervalAction scale2=scale1.reverse();
			ScaleTo scale3=ScaleTo.make(finds,fScaleSmall,fScale);
			ScaleTo scale4=ScaleTo.make(findsBig,fScale,fScaleSmall);
			if(airNum==4){
				sEffect_pass.setPosition(rEffect.midX(), 0.5f*ws.height);
				MoveTo mvto_piff=(MoveTo) MoveTo.make(1.0f,rEffect.midX(),rEffect.midY(), 1.5f*rEffect.midX(), 2.5f*rEffect.midY()).autoRelease();
				finiteTimeAction=(FiniteTimeAction) Sequence.make(show_effect,scaleto,scale1,scale2,scale3,scale4,mvto_piff,hide_effect).autoRelease();
			}else{
				FadeOut fadeOut=FadeOut.make(fTime);
				finiteTimeAction=(FiniteTimeAction) Sequence.make(show_effect,scaleto,scale1,scale2,scale3,scale4,fadeOut,hide_effect).autoRelease();	
			}				
			effect.runAction(finiteTimeAction);
			break;
		default:
			break;
		}		  	
	}
	void printLine() {
		// Empties ptSelect and removes the spXianArray sprites.
		ptSelect.clear();
		Iterator<Sprite> it=spXianArray.iterator();
		while(it.hasNext()){
			Sprite temp=it.next();
			removeChild(temp, true);
		}
		spXianArray.clear();
	}
	
	/**
	 * Alternative intro. It shows a text prompt with the time or move limit and the target score,
	 * holds it for 3 s, slides it off to the left, and enables touch when done.
	 */
	public void ready(float flag) {
		// 显示提示框
		Sprite sprite=Sprite.make(PubTexture2D.make(PubTextureManager.ready));
		sprite.autoRelease();
		sprite.setPosition(0.5f*ws.width, 0.5f*ws.height);
		WYRect rect=WYRect.make(0.2f*sprite.getWidth(), 0.3f*sprite.getHeight(), 100*fw, 30*fw);
		String str="";
		if(g.times>0){
			str=g.act.getString(R.string.str_msg_ready_1, g.times,g.getTargetScore());
		}else{
			str=g.act.getString(R.string.str_msg_ready_2, g.targetStep,g.getTargetScore());
		}
		of_create_label(sprite, rect, str);
		addChild(sprite,5);//准备动画
		FiniteTimeAction check1=(FiniteTimeAction) ScaleTo.make(0.2f, 0.3f, 1.0f, 3, 1).autoRelease();
		check1.setCallback(new Action.Callback() {			
			@Override
			public void onUpdate(int arg0, float arg1) {					
			}			
			@Override
			public void onStop(int arg0) {
			}		
			@Override
			public void onStart(int arg0) {
			}
		});
		DelayTime delay=(DelayTime) DelayTime.make(3.0f).autoRelease();
		MoveTo mvto=(MoveTo) MoveTo.make(0.5f, 0.5f*ws.width, 0.5f*ws.height, -0.5f*ws.height, 0.5f*ws.height).autoRelease();
		Sequence sequence=(Sequence) Sequence.make(check1,delay,mvto).autoRelease();
		sequence.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				GameView.this.setTouchEnabled(true);//开启触碰事件
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		sprite.runAction(sequence);
	}
	/*
	 * ready go 开场动画
	 */
	public void readyGo(float flag) {
		// 显示提示框
		Sprite ready=Sprite.make(PubTexture2D.make(PubTextureManager.ready));
		// Intro chain: 'ready' grows from 0 to full size in 0.7 s and is removed, then 'go' grows
		// in 0.5 s and is removed. Only then does the timer start in time mode, the music play,
		// and touch turn on.
		ready.autoRelease();
		ready.setPosition(0.5f*ws.width, 0.5f*ws.height);
		addChild(ready,5);
		ready.setScale(0.0f);
		FiniteTimeAction check1=(FiniteTimeAction) ScaleTo.make(0.7f, 0, 1).autoRelease();
		check1.setCallback(new Action.Callback() {			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				
				removeChild(Action.from(arg0).getTarget(), true);
				Sprite go=Sprite.make(PubTexture2D.make(PubTextureManager.go));
				go.autoRelease();
				go.setPosition(0.5f*ws.width, 0.5f*ws.height);
				addChild(go,5);
				go.setScale(0.0f);
				FiniteTimeAction actionGO=(FiniteTimeAction) ScaleTo.make(0.5f, 0, 1).autoRelease();
				actionGO.setCallback(new Action.Callback() {
					
					@Override
					public void onUpdate(int arg0, float arg1) {
						
					}
					
					@Override
					public void onStop(int arg0) {
						removeChild(Action.from(arg0).getTarget(), true);
						if(g.isTimeMode){
							startTime(true);
						}
						PubSoundPool.play(g.act, R.raw.music_game);// 背景音乐
						setTouchEnabled(true);//开启触碰事件
					}
					
					@Override
					public void onStart(int arg0) {
						
					}
				});
				go.runAction(actionGO);
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		ready.runAction(check1);
		PubSoundPool.playAction(PubSoundPool.sound_ready);
	}
	/*
	 * 更新刷新生命个数
	 */
	public void refreshNumber(){
		// Shows mShared's magic and life totals in the HUD.
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
	}
	/*
	 * 自定义操作时间,并销毁操作对象
	 */
	@Override
	public void removeByTime(float f,int tag){
		// Removes the child with this tag after f seconds through ts_removeChildByTag.
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)", new Object[] { 0,tag }), f);
	}
	/**
	 * 清除当前GameView中得数据
	 */
	void resetData(){
		// Restarts the level in place. It clears the score, moves, time and star flags, calls
		// g.initData, and then reloads every piece from g.screen. resetNumberShow runs after
		// g.initData, so the labels show the new values.
		gameOver=false;
		currTime = 0;
		g.currentScore = 0;
		g.currentStep = 0;
		currentScoreLabel.setText(String.format("%d", g.currentScore));
		tScoreProgress.setPercentage(0);
		tStarProgress.setPercentage(100);
		star1 = false;
		star2 = false;
		star3 = false;
		g.initData();
		if(g.isTimeMode){
			tProgress.setPercentage(100);
		}
		resetNumberShow();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit object = arrays[i][j];
				object.setRow(i);
				object.setCol(j);
				object.setPiece(g.screen[i][j]);
				object.setSelect(false);
			}
		}
		
	}
	/**
	 * 重置显示
	 */
	public void resetNumberShow(){
		// Updates the target and stage labels. In step mode the moves label hops 10*fw over 0.2 s
		// and shows targetStep - currentStep when it lands.
		targetScoreLabel.setText(String.format("%d", g.targetScore));
		stageLabel.setText(String.format("%d", g.stage));
		if (!g.isTimeMode) {
			JumpBy jumpby=(JumpBy) JumpBy.make(0.2f, 0, 0, 10*fw, 1).autoRelease();
			aStep.runAction(jumpby);
			jumpby.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
				
				@Override
				public void onStop(int arg0) {
					aStep.setText(String.format("%d", g.targetStep-g.currentStep));
				}
				
				@Override
				public void onStart(int arg0) {
					
				}
			});
		}
	}
	/*
	 * 重置分数
	 */
	public void resetScore(float delta,int allScore){
		// One step of the rolling score. It adds allScore to animScore and sets the bar to
		// animScore / targetScore * 100, clamped to 0..100. With a target of 1000, an animScore of
		// 250 fills 25 percent.
		g.animScore+=allScore;
		currentScoreLabel.setText(String.format("%d",g.animScore));
		if(g.animScore<=0){
			tScoreProgress.setPercentage(0);
		}else if(g.animScore>=g.targetScore){
			tScoreProgress.setPercentage(100);
		}else{
			tScoreProgress.setPercentage(g.animScore/(float)g.targetScore*100);
		}
	}
	/*
	 * 恢复
	 */
	void resume(){
		// Restores the pause icon and unlocks the board; callers remove the panel themselves.
		sState.setTexture(PubTexture2D.make(PubTextureManager.btn_pause));
		isPause=false;
		disabledTouch=false;
	}
	/** 保存每关评星结果 */
	public void saveData(){//保存得星级别
		// Saves only improvements. With 1 star stored and 3 earned, the stage's stars become 3 and
		// 2 is added to the total and to the mode total. Stages 1-30 count toward mode one, 31-70
		// toward mode two, and higher stages toward mode three. Finishing stage 30 or 70 unlocks
		// the next mode.
		int currNum = mShared.getLevelStar(g.stage);//得到本地最高评星数
		int awardNum = g.getGrade();//获得当前评星数
		int num1=30;
		int num2=num1+40;
		if (awardNum > currNum) {
			mShared.setLevelStar(g.stage, awardNum);
			mShared.setStarTotal(awardNum - currNum);
			if (g.stage <= num1) {
				mShared.setMode_One_Star(awardNum - currNum);
			} else if (g.stage > num1 && g.stage <= num2) {
				mShared.setMode_Two_Star(awardNum - currNum);
			} else {
				mShared.setMode_Three_Star(awardNum - currNum);
			}
		}
		if (g.stage ==num1&& ! mShared.getMode_Two()) { // 开启模块2
			mShared.setMode_Two();
		} else if (g.stage ==num2&& ! mShared.getMode_Three()) { // 开启模块3
			mShared.setMode_Three();
		}
	}
	public void show(float delta){
		// Plays the explosion over every cell of the middle row, row g.rowcount / 2.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				WYRect rect=arrays[i][j].getBoundingBoxRelativeToParent();
				if(i==g.rowcount/2){
					AddSpriteXing(rect.midX(), rect.midY());
				}
			}
		}
	}
	/*
	 * 显示生命框
	 */
	public void showLifeDialog(){
		// Adds a new translucent layer each time, which dialogClose removes. The dialog drops from
		// one screen height above its built position over 1 s.
		sTranslucent=of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.translucent_bg), 5);
		float fx=sLifeDialog.getPositionX();
		float fy=sLifeDialog.getPositionY();
		sLifeDialog.setPosition(fx, ws.height+fy);
		sLifeDialog.setVisible(true);
		MoveTo to=(MoveTo) MoveTo.make(1.0f, fx,ws.height+fy, fx, fy).autoRelease();
		sLifeDialog.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
	}
	/*
	 * 显示魔法框
	 */
	public void showMagicDialog(){
		// Same as showLifeDialog, for the magic dialog.
		sTranslucent=of_create_label_sprite(rBg, PubTexture2D.make(PubTextureManager.translucent_bg), 5);
		float fx=sMagicDialog.getPositionX();
		float fy=sMagicDialog.getPositionY();
		sMagicDialog.setPosition(fx, ws.height+fy);
		sMagicDialog.setVisible(true);
		MoveTo to=(MoveTo) MoveTo.make(1.0f, fx,ws.height+fy, fx, fy).autoRelease();
		sMagicDialog.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
	}
	/**
	 * Shows the particle that marks magic as armed; down, buttonclick, magic1 and gameEnd remove
	 * it.
	 */
	public void showMagicUse(){
		pmagicUse=pm.particleLoad(rMagic_use.midX(),rMagic_use.midY(),Assets.getRaw("magic"));
	}
	/**
	 * 显示过关星级
	 */
	public void showOptResult() {
		// Lights stars 1, 2 and 3 at 0.5, 1.5 and 2.0 s for grades of at least 1, 2 and 3, then
		// records the grade with g.passStage.
		if (g.getGrade() >= 1) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[] { 0,rStar1.midX(),rStar1.midY(),1 }), 0.5f);
		}
		if (g.getGrade() >= 2) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[] { 0,rStar2.midX(),rStar2.midY(),2 }), 1.5f);
		}
		if (g.getGrade() >= 3) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[] { 0,rStar3.midX(),rStar3.midY(),3 }), 2.0f);
		}
		g.passStage(g.getGrade());
	}
	/**
	 * In-game star flight under an exponential ease. A star sprite grows, flies from rEffectStar
	 * to the HUD star bar, hides, returns unseen and shrinks back. When it arrives, showParticle2
	 * updates the bar. Star 3 also spins 180 degrees, and its flight takes 0.5 s instead of 1 s.
	 */
	public void showOptResult2(float delta,int star){
		Show show=(Show) Show.make().autoRelease();
		Hide hide=(Hide) Hide.make().autoRelease();
		//第一颗星
		if(star==1){		
			MoveTo mvto1=(MoveTo) MoveTo.make(1.0f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
			mvto1.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
				
				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[] { 0,rStar.midX(),rStar.midY(),1 }), 0.1f);
				}
				
				@Override
				public void onStart(int arg0) {
					
				}
			});			
			ScaleTo big=(ScaleTo) ScaleTo.make(3f, 1.0f, 3.0f).autoRelease();
			ScaleTo small=(ScaleTo) big.reverse().autoRelease();
			MoveTo mvto2=(MoveTo) mvto1.reverse().autoRelease();
			Sequence sequence1=(Sequence) Sequence.make(show,big,mvto1,hide,mvto2,small,hide).autoRelease();
			sEffectStar1.runAction((EaseExponentialOut) EaseExponentialOut.make(sequence1).autoRelease());
		}
		//第二颗星
		if(star==2){
			MoveTo mvto=(MoveTo) MoveTo.make(1.0f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
			mvto.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
				
				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[] { 0,rStar.midX(),rStar.midY(),2 }), 0.3f);
				}
				
				@Override
				public void onStart(int arg0) {
					
				}
			});			
			ScaleTo big=(ScaleTo) ScaleTo.make(2.5f, 1.0f, 3.0f).autoRelease();
			ScaleTo small=(ScaleTo) big.reverse().autoRelease();
			MoveTo back=(MoveTo) mvto.reverse().autoRelease();
			Sequence sequence1=(Sequence) Sequence.make(show,big,mvto,hide,back,small,hide).autoRelease();
			sEffectStar2.runAction((EaseExponentialOut) EaseExponentialOut.make(sequence1).autoRelease());
		}
		//第三颗星
		if(star==3){
			MoveTo mvto1=(MoveTo) MoveTo.make(0.5f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
			mvto1.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}
				
				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[] { 0,rStar.midX(),rStar.midY(),3 }), 0.5f);
				}
				
				@Override
				public void onStart(int arg0) {
					
				}
			});			
			ScaleTo big=(ScaleTo) ScaleTo.make(1.8f, 1.0f, 3.0f).autoRelease();
			ScaleTo small=(ScaleTo) big.reverse().autoRelease();
			MoveTo back=(MoveTo) mvto1.reverse().autoRelease();
			RotateBy rb=(RotateBy) RotateBy.make(3.0f, 180).autoRelease();
			Sequence sequence1=(Sequence) Sequence.make(show,big,rb,mvto1,hide,back,small,hide).autoRelease();
			sEffectStar3.runAction((EaseExponentialOut) EaseExponentialOut.make(sequence1).autoRelease());
		}
	}
	public void showParticle(float flag,float fx,float fy,int i){
		// Bursts particles on the pass panel at the star and turns the star from grey back to
		// white.
		sWin.addChild(of_get_particle_explosion(1, WYPoint.make(fx, fy)));
		if(i==1){
			sStar1.setColor(WYColor3B.make(255, 255, 255));
		}else if(i==2){
			sStar2.setColor(WYColor3B.make(255, 255, 255));
		}else if(i==3){
			sStar3.setColor(WYColor3B.make(255, 255, 255));
		}
	}
	public void showParticle2(float flag,float fx,float fy,int i){
		// Shrinks the HUD star bar to 60, 30 or 0 percent for stars 1, 2 and 3.
		addChild(of_get_particle_explosion(1, WYPoint.make(fx, fy)), 5);
		if(i==1){
			tStarProgress.setPercentage(60);
		}else if(i==2){
			tStarProgress.setPercentage(30);
		}else if(i==3){
			tStarProgress.setPercentage(0);
		}
	}
	/*
	 * 暂停弹框
	 */
	void showPausePanel(){
		// Removes any earlier dialog, builds a new pause panel and drops it in from above over 1
		// s.
		if (sWin != null) {
			removeChild(sTranslucent, true);
			removeChild(sWin, true);
			sWin=null;
		}
		createPause();
		sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);
		pauseAnimforRectStar(28f*fw,rWin.size.height-45*fw);
		MoveTo to=(MoveTo) MoveTo.make(1.0f, rWin.midX(),rWin.maxY()+ws.height, rWin.midX(), rWin.midY()).autoRelease();
		sWin.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
	}
	/**
	 * 显示剩余5步的提示框
	 * 
	 * @param delta
	 */
	public void showStepsPanel(float delta) {
		// Reuses the prompt panel with the five-moves texture.
		sPrompt_context.setTexture(PubTexture2D.make(PubTextureManager.steps_fiv));
		stepStar(0);
	}
	/*
	 * 返回按钮警告框
	 */
	public void showWarningDialog(float f,int i) {
		// Hides the pause panel and drops the warning in. i is kept in action for warningOk: 1
		// means home and any other value means replay.
		action=i;
		if(i==1){
			sExit_Replay_ok.setTexture(PubTexture2D.make("exit_ok"));
			sWarn_title.setTexture(PubTexture2D.make("exit1"));
		}else{
			sExit_Replay_ok.setTexture(PubTexture2D.make("replay_ok"));
			sWarn_title.setTexture(PubTexture2D.make("replay1"));
		}
		sWin.setVisible(false);
		float fx=sWarning.getPositionX();
		float fy=sWarning.getPositionY();
		sWarning.setPosition(fx, fy+ws.height);
		sWarning.setVisible(true);
		MoveTo to=(MoveTo) MoveTo.make(1.0f, fx,fy+ws.height, fx, fy).autoRelease();
		sWarning.runAction((EaseElasticOut) EaseElasticOut.make(to).autoRelease());
	}
	/**
	 * Only logs the pay code and message; each buyer method calls successAdd itself right after.
	 */
	void spend(String actionCode,int fee,String msg){
		MyLog.d("", ">>>>>>>>>actionCode:"+actionCode+"   msg:"+msg);
	}
	/** 开启计时 */
	public void startTime(boolean isTimeMode) {
		// Schedules mTimer only in time mode and only when passed true; startTime(false) from
		// dialogClose schedules nothing.
		if (!g.isTimeMode || !isTimeMode) {
			return;
		}else{
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  starttime");
			Scheduler.getInstance().schedule(mTimer);
		}
	}
	/**
	 * 提示语移动
	 */
	public void  stepStar(float delta){
		// Slides the prompt panel in from off the left edge over 0.5 s, holds it for 1.5 s, hides
		// it, and then enables touch.
		Show show_all=(Show) Show.make().autoRelease();
		sPrompt.setPosition(-rPrompt.size.width, rPrompt.midY());
		MoveTo mvto=(MoveTo) MoveTo.make(.5f, -rPrompt.size.width, rPrompt.midY(), rPrompt.midX(), rPrompt.midY()).autoRelease();
		DelayTime delay=(DelayTime) DelayTime.make(1.5f).autoRelease();
		Hide hide=(Hide) Hide.make().autoRelease();
		Sequence sequence=(Sequence) Sequence.make(mvto, delay,hide).autoRelease();
		sPrompt.runAction(show_all);//显示
		sPrompt.runAction(sequence);//动画
		sequence.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				GameView.this.setTouchEnabled(true);
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	/** 增加成功*/
	public void successAdd(String payCode) {
		// Applies a purchase by pay code. "004" removes the steps dialog, gives back five moves
		// and sets the label to 5; "002" adds five magics; "003" adds five lives. Every code then
		// unlocks the board and hides the translucent layer. For example, targetStep 20 with
		// currentStep 20 becomes currentStep 15, leaving 5 moves.
		if(payCode.equals("004")){
			removeChild(sWin, true);
			aStep.setText(String.format("%d", 5));//调整步数
			g.currentStep-=5;
			showToast(g.act, R.string.str_buy_step_yes,5);
		}else if(payCode.equals("002")){//魔法
			sMagicDialog.setVisible(false);
			mShared.setMagicTotal(5);//增加5个魔法
			showToast(g.act, R.string.str_buy_magic_yes,5);
		}else if(payCode.equals("003")){//生命
			sLifeDialog.setVisible(false);
			mShared.setLifeTotal(5);//增加5个生命
			showToast(g.act, R.string.str_buy_life_yes,5);
		}
		disabledTouch=false;
		sTranslucent.setVisible(false);
		refreshNumber();
	}
	/**
	 * 返回主界面
	 */
	public void toHome(float f,int id) {// 返回主界面
		// Leaves for the home layer, costing a life unless id is 2.
		lifeReduction(id);
		exit();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}
	/**
	 * 下一关
	 */
	public void toNext(float delta) {// 下一关
		// Sets g.isNext and then leaves the layer.
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		g.isNext = true;
		exit();
	}
	/**
	 * 重试游戏
	 */
	public void toReplay(float f,int j) {// 重试游戏
		// Replay needs at least one life. It costs one life unless j is 2, and j equal to 1 also
		// resumes from pause. The board and counters are reset, and mTimer is unscheduled before
		// it is scheduled again. Leftover connectors and the dialog are then removed. With no
		// lives left, a toast shows and the level exits.
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		if (mShared.getLifeTotal() > 0) {
			lifeReduction(j);
			disabledTouch = false;
			if(j==1){
				resume();
			}		
			resetData();
			cancelTime(true);// 取消计时
			startTime(true);// 开启计时
			int xycount=SelectLine.size();
			for(int i=0;i<xycount;i++){
				removeChild(SelectLine.get(i), true);
			}
			SelectLine.clear();
			sTranslucent.setVisible(false);
			removeChild(sWin, true);
		} else {
			g.act.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showToast(g.act, R.string.str_no_life);
					exit();// 退出
				}
			});
		}
	}
	/*
	 * 恢复游戏
	 */
	public void toResume(float delta) {//返回
		// Hides the panel rather than removing it; showPausePanel removes it the next time it
		// runs.
		sTranslucent.setVisible(false);
		sWin.setVisible(false);
		disabledTouch=false;
		resume();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}
	public void toShare(float f){
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}
	/**
	 * Target method that removeByTime schedules by name.
	 */
	@Override
	public void ts_removeChildByTag(float delta,int tag){
		removeChild(tag, true);
	}
	public void ts_showScore(float delta) {
		// Spreads the last clear's points over ten resetScore calls scheduled at 0, 0.1, ..., 0.9
		// s. Each call adds animCountScore / 10 in integer division, so 150 becomes ten steps of
		// 15. The scheduling loop runs on a new thread.
		new Thread(){		
				public void run() {
					int timeTotal=10;
					for(int i=0;i<timeTotal;i++){
						scheduleOnce(new TargetSelector(GameView.this, "resetScore(float,int)", new Object[] { 0.0f,g.animCountScore/timeTotal}), i*1.0f/timeTotal);
					}
				}	
		}.start();
	}
	/*
	 * 刷新分数
	 */
	public void ts_showScoreAdded(float delta){
		// Called one second after each score to refresh the labels.
		resetNumberShow();
	}
	/** 重置数据 */
	public void updateData(float delta) {
		// Animates the pieces that fell. Each g.downs entry holds a source row and column at
		// indexes 0 and 1 and a destination at 2 and 3. It is keyed by the destination as
		// "row_col", and index 0 minus index 2 is stored as xx. For example, entry (5, 2, 3, 2)
		// becomes key "3_2" with xx 2. Every sprite is reloaded from g.screen and unselected, each
		// destination sprite slides from the source cell to its own cell in 0.25 s, added()
		// refills the top, and touch unlocks after 0.3 s.
		Set<String> set = new HashSet<String>();
		Map<String, Integer> move = new HashMap<String, Integer>();
		Map<String, int[]> move_position = new HashMap<String, int[]>();
		Iterator<int[]> it = g.downs.iterator();
		while (it.hasNext()) {
			int[] move_data=it.next();
			int x = move_data[0]-move_data[2];//up-down
			set.add(move_data[2]+"_"+move_data[3]);
			int[] xy = new int[2];
			xy[0] = move_data[0];
			xy[1] = move_data[1];
			move_position.put(move_data[2]+"_"+move_data[3], xy);
			move.put(move_data[2]+"_"+move_data[3], x);
		}
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit s=arrays[i][j];
				s.setPiece(g.screen[i][j]);
				s.setSelect(false);
				s.resetIndex();
				String rowcol=i+"_"+j;
				
				if (set.contains(rowcol)) {
					int xx = move.get(rowcol);
					int[] xy0 = move_position.get(rowcol);
					float x=s.getPositionX();
					float y=s.getPositionY()+ xx*g.boxlength;
					
					WYPoint wyp0=arrays[xy0[0]][xy0[1]].getAbsolutePosition();
					WYPoint wyp1=arrays[i][j].getAbsolutePosition();
					s.setPosition(x, y);
					s.runAction((MoveTo) MoveTo.make(0.25f, wyp0.x, wyp0.y, wyp1.x, wyp1.y).autoRelease());
				}
			}
		}
		added();
		g.selectCount=0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)", new Object[] { 0 }), 0.3f);
	}
	/** 重置数据*/
	public void updateData1(float f){
		// Same as updateData, but drives each move straight from g.downs over 0.3 s and unlocks
		// after 0.4 s.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit s=arrays[i][j];
				s.setPiece(g.screen[i][j]);
				s.setSelect(false);
				s.resetIndex();
			}
		}
		for(int i=0;i<g.downs.size();i++){
			int[] xys=g.downs.get(i);
			WYPoint wyp0=arrays[xys[0]][xys[1]].getAbsolutePosition();
			WYPoint wyp1=arrays[xys[2]][xys[3]].getAbsolutePosition();
			float x=wyp1.x;
			float y=wyp1.y;
			FiniteTimeAction mvto=(FiniteTimeAction) MoveTo.make(0.3f, wyp0.x, wyp0.y, x, y).autoRelease();
			arrays[xys[2]][xys[3]].setPosition(x, y);
			arrays[xys[2]][xys[3]].runAction(mvto);
		}
		added();
		g.selectCount=0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)", new Object[] { 0 }), 0.4f);
	}
	/*
	 * 时间走动连消计时
	 */
	public void updateTime(float delta) {
		// Countdown tick every 0.1 s. It runs only in time mode and while the board is unlocked,
		// so dialogs and clears pause the clock. The limit is 90% of g.times*1000. For g.times 30,
		// the level ends at 27000, the tension sound plays from 25000, and the bar shows 96 -
		// currTime / 300, which is 46 at 15000.
		if (g.isTimeMode) {
			if(!disabledTouch){
				currTime += 100;
				if (currTime < g.times*1000*0.9) {
					float ff=currTime/(g.times*10);
					tProgress.setPercentage(96-ff);
					
					if (currTime >= (g.times-5)*1000) {
						PubSoundPool.playAction(PubSoundPool.sound_time_tension);
					}
				} else {
					gameEnd();
				}
			}					
		}
	}
	/**
	 * Returns to the pause panel.
	 */
	public void warningCancel(float f){
		sWarning.setVisible(false);
		sWin.setVisible(true);
	}
	public void warningOk(float f){
		// Confirms the warning. Action 1 goes home with id 2, so no life is lost; otherwise it
		// resumes and replays with j 3, which costs a life.
		sWin.setVisible(true);
		if(action==1){
			toHome(0,2);
		}else{
			resume();
			toReplay(0,3);
		}
		sWarning.setVisible(false);
	}
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:// 返回键暂停游戏
			if(!disabledTouch){
				if(!isPause)
					pause();
			}		
			return true;
		default:
			return super.wyKeyDown(event);
		}
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent me) {// 触碰量为一点时生效
		WYPoint wp = Director.getInstance().convertToGL(me.getX(), me.getY());
		buttonclick(wp);
		if(disabledTouch){
			return false;
		}
		down(wp);
		return true;
	}
	@Override
	public boolean wyTouchesEnded(MotionEvent me) {
		if(disabledTouch){
			return false;
		}
		clear();
		super.wyTouchesEnded(me);
		return true;
	}
	@Override
	public boolean wyTouchesMoved(MotionEvent me) {
		if(disabledTouch){
			return false;
		}
		WYPoint wp = Director.getInstance().convertToGL(me.getX(), me.getY());
		move(wp);
		super.wyTouchesMoved(me);
		return true;
	}
	@Override
	public void act_pause() {
		
	}
	@Override
	public void act_resume() {
		
	}
}
