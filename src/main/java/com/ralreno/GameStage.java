/*
 * Runs the level-select map: a vertically scrolling layer holds seven stacked background tiles,
 * one button per row of arrayTile, and a bobbing marker sprite on the current level. A fixed top
 * bar above the map shows star, life and magic counts and a countdown. A tap on a level goes
 * through onButtonClicked, which opens the full-version or open-stage purchase dialog, plays a
 * two-panel story for six levels, or fills in the play dialog and slides it in; the play button
 * spends a life, flies a heart into the dialog and then leaves through heartAnim to another layer
 * via toLayer. The flags isdialog, isLifeDialog, isMagicDialog, isActDialog, isShowStory and
 * disabledTouch record which overlay is up, and the open, close, purchase and back-key paths set
 * and clear them alongside the scroll layer's enabled state and the translucent backdrop. A thread
 * started in the constructor posts label updates to the engine's GL thread every 100 ms until
 * isRun goes false.
 */
package com.ralreno;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralreno.leeona.R;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the scroll callback so that flings can detach and re-attach the marker's particle
 * effect, and ActivityState so that the activity can report pause and resume, which are no-ops
 * here.
 */
public class GameStage extends PubLayer implements INodeVirtualMethods , ScrollableLayer.IScrollableLayerCallback,ActivityState
{	


	/**
	 * Set by LoadData to 15 scaled by window width over 480.
	 */
	float interval;
	int time = 60;
	int cont = 0;
	/**
	 * Volatile because MyThread reads it on its own thread, while ts_Start and the back key clear
	 * it from engine callbacks.
	 */
	volatile boolean isRun = true;
	/**
	 * The scrolling map; jOnEnterTransitionDidFinish removes the old one and builds a new one each
	 * time the scene finishes its entry transition.
	 */
	ScrollableLayer layer;
	private Sprite juese1;
	private Sprite juese2;
	
	private static final String Str_juese2 = null;
	private Sprite sstory_details2;

	private Sprite sstory_details1;

	private Sprite story_bg2;

	private Sprite story_bg1;
	/**
	 * Maps each 1-based level number to its arrayTile row. addGuanKa puts the row array itself, so
	 * the entry and arrayTile share one array, and any change to one shows in the other.
	 */
	Map<Integer,float[]> maps = new HashMap<Integer, float[]>();
	/**
	 * Marker sprite drawn on the current level; move animates it and the fling callbacks manage
	 * its particle child.
	 */
	Sprite play;
	/**
	 * Chosen by showGetFullDialog and read by fullOk: true buys the full version, false opens only
	 * the level in g.stage.
	 */
	boolean isFull;
	/**
	 * True while the play dialog or a story is up; onButtonClicked ignores taps while it is set.
	 */
	boolean isdialog;
	boolean isShowStory;
	/**
	 * Guards addLife and addMagic so that a second tap cannot open another buy dialog on top of
	 * the first one.
	 */
	boolean disabledTouch;
	boolean isMagicDialog;
	boolean isLifeDialog;
	boolean isActDialog;
	WYSize mWySize;
	GameManager g;
	MyShared mShared;



	//当前关卡坐标
	float[] stagePoint;
	int value1;
	//每行关卡数量
	int colcount;
	//每列关卡数量
	int rowcount;
	//所有关卡按钮的矩形区域
	WYRect[][] arrays;




	/**
	 * Design-space centre of each level button, with row i holding level i+1. The x values are in
	 * a 480-wide frame, and the y values climb the 5600-tall map (seven 800-tall tiles) about 50.6
	 * units per level. createStageLayer adds 37 to every y once, so level 1 ends at y 87.
	 */
	float[][] arrayTile = {
			{212,50},//1
			{112,106.2f},//2
			{70,156.8f},//3
			{64,223.4f},//4
			{168,288},//5
			{268,308.6f},//6
			{370,327.2f},//7
			{365,426.8f},//8
			{232,460.4f},//9
			{126,511},//10
			{202,561.6f},//11
			{156,612.2f},//12
			{262,662.8f},//13
			{212,713.4f},//14
			{140,764},//15
			{212,814.6f},//16
			{298,865.2f},//17
			{380,915.8f},//18
			{278,966.4f},//19
			{248,1017},//20
			{126,1067.6f},//21
			{106,1134.2f},//22
			{212,1168.8f},//23
			{192,1219.4f},//24
			{324,1270},//25
			{284,1320.6f},//26
			{396,1371.2f},//27
			{340,1421.8f},//28
			{406,1472.4f},//29
			{340,1523},//30
			{252,1573.6f},//31
			{212,1624.2f},//32
			{242,1674.8f},//33
			{212,1725.4f},//34
			{262,1776},//35
			{222,1826.6f},//36
			{162,1877.2f},//37
			{50,1927.8f},//38
			{50,1978.4f},//39
			{80,2029},//40
			{30,2079.6f},//41
			{112,2130.2f},//42
			{162,2180.8f},//43
			{222,2231.4f},//44
			{340,2282},//45
			{268,2332.6f},//46
			{212,2383.2f},//47
			{142,2433.8f},//48
			{56,2484.4f},//49
			{65,2535},//50
			{58,2585.6f},//51
			{68,2636.2f},//52
			{75,2686.8f},//53
			{85,2737.4f},//54
			{123,2788},//55
			{153,2838.6f},//56
			{233,2889.2f},//57
			{288,2939.8f},//58
			{232,2990.4f},//59
			{182,3041},//60
			{132,3091.6f},//61
			{156,3142.2f},//62
			{146,3192.8f},//63
			{202,3243.4f},//64
			{268,3294},//65
			{288,3344.6f},//66
			{340,3395.2f},//67
			{242,3445.8f},//68
			{156,3496.4f},//69
			{100,3547},//70
			{156,3597.6f},//71
			{192,3648.2f},//72
			{268,3698.8f},//73
			{324,3749.4f},//74
			{380,3800},//75
			{314,3850.6f},//76
			{268,3901.2f},//77
			{212,3951.8f},//78
			{80,3986.4f},//79
			{182,4053},//80
			{278,4103.6f},//81
			{222,4154.2f},//82
			{146,4204.8f},//83
			{70,4255.4f},//84
			{50,4306},//85
			{65,4356.6f},//86
			{80,4407.2f},//87
			{146,4457.8f},//88
			{212,4508.4f},//89
			{352,4527},//90
			{372,4609.6f},//91
			{362,4660.2f},//92
			{296,4710.8f},//93
			{212,4761.4f},//94
			{106,4812},//95
			{126,4862.6f},//96
			{202,4913.2f},//97
			{312,4953.8f},//98
			{372,5014.4f},//99
			{416,5065},//100
			{396,5115.6f},//101
			{376,5166.2f},//102
			{268,5216.8f},//103
			{156,5235.4f},//104
			{80,5318},//105
			{156,5368.6f},//106
			{315,5419.4f},//107
			{382,5470},//108
	};
	/**
	 * Line sprites added by drawLine, kept so that the next call can remove them from the layer
	 * before drawing again.
	 */
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	/**
	 * The (row, col) grid cell of each level button, appended in creation order; drawLine joins
	 * consecutive entries.
	 */
	List<int[]> ptSelect = new ArrayList<int[]>();
	AtlasLabel aTimeM_number;
	AtlasLabel aTimeS_number;
	/**
	 * Resting frame of the play dialog; rHeart is placed relative to it, and refreshPlayData
	 * slides the dialog to its centre.
	 */
	WYRect rdialog_bg;
	WYRect rHeart;
	WYRect rbox;
	WYRect rOptions;
	WYRect rStar;
	WYRect raLife_number;
	WYRect raMagic_number;
	WYRect rastar_number;
	WYRect rMagic_bg;
	WYRect rLife_bg;
	AtlasLabel aStar_number;
	AtlasLabel aLife_number;
	AtlasLabel aMagic_number;

	NinePatchSprite normal;
	NinePatchSprite normal1;
	NinePatchSprite normal2;
	NinePatchSprite normal3;
	NinePatchSprite lock;
	Sprite stimeStep;
	Sprite sFtitle;
	Sprite sFlogo;
	Sprite sPriceInfo;
	Sprite sHeart;	
	Sprite sMagic_add;
	Sprite sLife_add;
	Sprite sStar_add;
	Sprite sdialog;
	Sprite sMagicDialog;
	Sprite sLifeDialog;
	Sprite sTranslucent;
	Label  sOk_context;
	AtlasLabel aPace_value;
	AtlasLabel alevel_value;
	AtlasLabel aTarget_value;
	AtlasLabel aTarget_value1;
	Label aStageInfo;
	Sprite sGetFull;
	Button bplay;
	Button bCancel;
	Button bOk;
	Sprite sTimebg;

	Dialog mDialog;
	float poor;
	Texture2D textPlay;
	
	
	/**
	 * The call order matters. initRect must come first because createElement passes rHeart and
	 * showPlayDialog passes rdialog_bg, and LoadData must come next because createElement reads
	 * counts through mShared.
	 */
	public GameStage(GameManager gameManager)
	{
		super(gameManager);
		System.out.println("GameStage----------");

		g = gameManager;
		g.gameMode = 1;
		this.setKeyEnabled(true);
		this.setTouchEnabled(true);	
		// Registers this layer so that the activity's pause and resume reach act_pause and
		// act_resume.
		g.act.setStateMonitor(this);
		initRect();
		LoadData(g);
		createElement();
		// The timer thread runs until isRun is cleared by ts_Start or by the back key on the bare
		// map.
		MyThread m = new MyThread();
		m.start();
		// Routes the engine's virtual node callbacks such as jOnEnterTransitionDidFinish to this
		// Java object.
		setJavaVirtualMethods(this);
	}


	/**
	 * Rebuilds the map on every entry so that button textures reflect the latest unlock and star
	 * data. When g.isNext is set, the layer is built around level g.stage+1, and 1.3 s later
	 * toNext taps that level. The flag is cleared first, so this happens once per return.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() 
	{
		if(layer != null)
			removeChild(layer, true);
		int level=-1;
		if(g.isNext)
		{
			level=g.stage+1;
		}
		createStageLayer(level);
		
		if(g.isNext)
		{
			g.isNext=false;
			scheduleOnce(new TargetSelector(this, "toNext(float)", new Object[]{0.0f}), 1.3f);

		}
		
		// Counts may have changed while another layer was shown, for example after a life was
		// spent in play.
		if(this.aLife_number!=null){
			refreshNumber();
		}
		
	}
	/**
	 * Runs the same checks as a real tap, so a locked or unbought next level still shows its toast
	 * or purchase dialog.
	 */
	public void toNext(float t)
	{
		this.onButtonClicked(g.stage+1);
	}

	@Override
	public void jOnEnter()
	{

	}

	@Override
	public void jOnExit()
	{

	}

	@Override
	public void jDraw()
	{

	}

	@Override
	public void act_pause()
	{

	}

	@Override
	public void act_resume()
	{

	}


	public void addLife(float t)
	{
		if(!disabledTouch)
		{
			disabledTouch=true;
			showLifeDialog();
		}
	}
	/**
	 * Same guard as addLife; dialogClose, successAdd and the back key clear disabledTouch again.
	 */
	public void addMagic(float t){

		if(!disabledTouch)
		{
			disabledTouch=true;
			showMagicDialog();
		}



	}
	/**
	 * fx is the width ratio to the 480-wide design; on a 720-wide window it is 1.5, which gives
	 * interval 22.5.
	 */
	public void LoadData(GameManager g)
	{
		this.mWySize = Director.getInstance().getWindowSize();
		float fx = mWySize.width / 480.0f;// 图片在该横坐标的位置比例  
		this.g=g;
		this.interval = 15 * fx;
		mShared=MyShared.getShared(Director.getInstance().getContext());

	}


	/**
	 * Stacks seven 480 by 800 design tiles from the bottom up: tile i is centred at
	 * (0.5+i)*800*fh, so tile 0 sits at 400 and tile 6 at 5200, covering 5600 units. Z order -1
	 * keeps them behind the level buttons and the marker.
	 */
	void addTile(ScrollableLayer scroll)
	{
		Sprite bg=null;
		for (int i = 0; i < 7; i++) 
		{
			switch (i) 
			{
			case 0:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg1));
				break;
			case 1:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg2));
				break;
			case 2:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg3));
				break;
			case 3:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg4));
				break;
			case 4:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg5));
				break;
			case 5:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg6));
				break;
			case 6:
				bg=Sprite.make(PubTexture2D.make(PubTextureManager.level_bg7));
				break;
			default:
				break;
			}
			// The switch covers i from 0 to 6, which is the loop's full range, so bg is always set
			// here.
			bg.setContentSize(480*fw, 800*fh);
			bg.setPosition(480*fw/2,(0.5f+i*1)* 800*fh);
			bg.setAutoFit(true);
			bg.autoRelease();
			scroll.addScrollableChild(bg, -1);
		}



	}

	/**
	 * Pulses a node: it scales by 1.5 over 0.2 s, then the reverse action returns it to its
	 * starting scale.
	 */
	@Override
	public void buttonDownImitate(Node node)
	{
		IntervalAction scale = (IntervalAction) ScaleBy.make(0.2f, 1.5f).autoRelease();
		IntervalAction back = (IntervalAction) scale.reverse().autoRelease();
		node.runAction((IntervalAction) Sequence.make(scale, back).autoRelease());
	}

	/**
	 * Builds the fixed HUD over the map, then creates the play and buy dialogs hidden so that
	 * later calls only refill and show them.
	 */
	public void createElement()
	{
		WYRect rbg = WYRect.make(0, 0, ws.width, ws.height);
		WYRect rTop = WYRect.make(0, ws.height - 98*fh, ws.width,
				98*fh);

		rMagic_bg=WYRect.make(20*fw,  ws.height-65*fw, 112*fw, 48*fw);
		WYRect rOptions_bg=WYRect.make(166*fw,  ws.height-60*fw, 142*fw, 46*fw);
		// Its x is the window width minus the options background width (142*fw), and its y matches
		// rMagic_bg; wyTouchesBegan tests both rectangles.
		rLife_bg=WYRect.make(ws.width-rOptions_bg.size.width,  rMagic_bg.minY(), 112*fw, 48*fw);

		// Full-screen dimming backdrop at z 5, shown behind every dialog and story and hidden when
		// they close.
		sTranslucent=of_create_label_sprite(rbg, PubTexture2D.make(PubTextureManager.translucent_bg),5);
		sTranslucent.setVisible(false);

		raLife_number=WYRect.make(55*fw, 758*fh, 64*fw, 24*fw);
		raMagic_number=WYRect.make(370*fw, 758*fh, 64*fw, 24*fw);
		rastar_number=WYRect.make(222*fw, 745*fh, 90*fw, 40*fw);
		WYRect rMyheart=WYRect.make(34*fw, 751*fh, 32*fw, 32*fh);
		WYRect rBomb=WYRect.make(335*fw, 741*fh, 62*fw, 62*fh);
		WYRect rStar_bg=WYRect.make(157*fw, 742*fh, 164*fw, 56*fh);
		WYRect rTime_bg=WYRect.make(28*fw, 690.5f*fh, 88*fw, 27*fh);
		WYRect rTime_M=WYRect.make(28*fw, 5*fh, 8*fw, 14*fh);
		WYRect rTime_S=WYRect.make(53*fw, 5*fh, 8*fw, 14*fh);
		// Heart sprite at z 100, above the dialogs, used by ts_Start and heartAnim; it starts with
		// a blank texture.
		sHeart=of_create_label_sprite(rHeart, PubTexture2D.make("pic_none"),100);
		sTimebg=of_create_label_sprite(rTime_bg, PubTexture2D.make("time_bg"),2);
		// The time labels are children of sTimebg, so their rectangles are measured from its
		// corner.
		aTimeM_number=of_create_atlasLabel(sTimebg, rTime_M, "0", PubTexture2D.make(PubTextureManager.time_number), this.getCharMap4(),2);
		aTimeS_number=of_create_atlasLabel(sTimebg, rTime_S, "0", PubTexture2D.make(PubTextureManager.time_number), this.getCharMap4(),2);
		aTimeM_number.scale(0.8f);
		aTimeS_number.scale(0.8f);
		of_create_label_sprite(rTop, PubTexture2D.make(PubTextureManager.stage_top),2);
		of_create_label_sprite(rMyheart, PubTexture2D.make(PubTextureManager.myheart),2);
		of_create_label_sprite(rBomb, PubTexture2D.make(PubTextureManager.bomb),2).scale(0.8f);
		of_create_label_sprite(rStar_bg, PubTexture2D.make(PubTextureManager.star_gg),2);
		aStar_number=of_create_atlasLabel(this, rastar_number, "0", PubTexture2D.make(PubTextureManager.points_number), this.getCharMap(),10);
		aLife_number=of_create_atlasLabel(this, raLife_number, "0", PubTexture2D.make(PubTextureManager.points_number), this.getCharMap(),10);	
		aMagic_number=of_create_atlasLabel(this, raMagic_number, "0", PubTexture2D.make(PubTextureManager.points_number), this.getCharMap(),10);
		aStar_number.scale(0.6f);
		aLife_number.setScale(0.5f);
		aMagic_number.setScale(0.5f);
		aStar_number.setText(String.format("%d",mShared.getStarTotal()));
		aLife_number.setText(String.format("%d",mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d",mShared.getMagicTotal()));


		// The two add buttons exist only when isOpenPoint reports true for the activity.
		if(mShared.isOpenPoint((Activity) Director.getInstance().getContext())){
			WYRect rBmagic_add=WYRect.make(101*fw, 755*fh, 30*fw, 30*fh);
			WYRect rBlife_add=WYRect.make(414*fw, 755*fh, 30*fw, 30*fh);
			// Each add button sits by the counter it tops up: the one at x 414 is next to the
			// magic count at 370 and calls addMagic, and the one at x 101 is next to the life
			// count at 55 and calls addLife.
			of_create_button(rBlife_add, PubTexture2D.make(PubTextureManager.points_add), new TargetSelector(this, "addMagic(float)",new Object[]{0.0f}));
			of_create_button(rBmagic_add, PubTexture2D.make(PubTextureManager.points_add), new TargetSelector(this, "addLife(float)",new Object[]{0.0f}));

		}

		showPlayDialog();
		createMagicDialog();
		createLifeDialog();


	}
	public void createLifeDialog()
	{
		// Builds the life purchase panel; its OK button runs lifeOk, and its close button passes
		// DIALOG_LIFE to dialogClose.
		sLifeDialog=showBuyDialog();
		WYRect rTitle=WYRect.make(179*fw, 316*fh, 75*fw, 33*fh);
		WYRect ropen_life=WYRect.make(129.5f*fw, 256*fh, 174*fw, 27*fh);
		WYRect rplay_life=WYRect.make(81.5f*fw, 55*fh, 270*fw, 14*fh);
		WYRect rOk=WYRect.make(149*fw, 85*fh, 135*fw, 41*fh);
		WYRect rLife=WYRect.make(80*fw, 155*fh, 86*fw, 86*fh);
		WYRect rLife_name=WYRect.make(rLife.maxX()+10*fw, rLife.minY()+15*fw, 185*fw, 51*fh);
		WYRect rLife_close=WYRect.make(350*fw, 316*fh, 41*fw, 41*fh);
		
		of_create_label_sprite(sLifeDialog, rTitle, PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sLifeDialog, rLife, PubTexture2D.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog, rplay_life, PubTexture2D.make("dialog_price2"));		
		of_create_label_sprite(sLifeDialog,ropen_life, PubTexture2D.make("get_life"));		
		of_create_label_sprite(sLifeDialog,rLife_name, PubTexture2D.make("paylife"));

		of_create_button(sLifeDialog, rOk, PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(this, "lifeOk(float)",new Object[]{0.0f}));
		of_create_button(sLifeDialog, rLife_close, PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)",new Object[]{0.0f,Constant.DIALOG_LIFE}));
		sLifeDialog.setVisible(false);

	}

	//创建购买炸弹窗口
	public void createMagicDialog()
	{
		// Same layout as the life panel, with magic artwork; OK runs magicOk, and close passes
		// DIALOG_MAGIC.
		sMagicDialog=showBuyDialog();
		WYRect rTitle=WYRect.make(179*fw, 316*fh, 75*fw, 33*fh);
		WYRect ropen_stage=WYRect.make(129.5f*fw, 256*fh, 174*fw, 27*fh);
		WYRect rplay_stage=WYRect.make(81.5f*fw, 55*fh, 270*fw, 14*fh);
		WYRect rOk=WYRect.make(149*fw, 85*fh, 135*fw, 41*fh);
		WYRect rStage=WYRect.make(80*fw, 155*fh, 86*fw, 86*fh);
		WYRect rBomb_name=WYRect.make(rStage.maxX()+10*fw, rStage.minY()+15*fw, 185*fw, 51*fw);
		WYRect rBomb_close=WYRect.make(350*fw, 316*fh, 41*fw, 41*fh);

		of_create_label_sprite(sMagicDialog, rTitle, PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog, rStage, PubTexture2D.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog, rplay_stage, PubTexture2D.make("dialog_price3"));		
		of_create_label_sprite(sMagicDialog,ropen_stage, PubTexture2D.make("get_bomb"));		
		of_create_label_sprite(sMagicDialog,rBomb_name, PubTexture2D.make("paybomb"));

		of_create_button(sMagicDialog, rOk, PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(this, "magicOk(float)",new Object[]{0.0f}));
		of_create_button(sMagicDialog, rBomb_close, PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)",new Object[]{0.0f,Constant.DIALOG_MAGIC}));
		sMagicDialog.setVisible(false);


	}
	/**
	 * Locks the map, then spends pay code 002 for 3 with a message for 5 items. spend has an empty
	 * body in this class, so successAdd grants them at once.
	 */
	public void magicOk(float t)
	{
		System.out.println("magicOk-------------");
		layer.setEnabled(false);
		spend("002", Math.abs(-3), g.act.getString(R.string.str_buy_magic, 5, Math.abs(-3)));
		successAdd("002");

	}
	/**
	 * Pay code 003 for 2; the map is already locked by showLifeDialog, and successAdd unlocks it.
	 */
	public void lifeOk(float t)
	{
		spend("003", Math.abs(-2), g.act.getString(R.string.str_buy_life, 5, Math.abs(-2)));
		successAdd("003");
		
	}
	/**
	 * Pay code 001 buys the full version for 4, and 005 opens level g.stage for 2; this path does
	 * not call successAdd itself.
	 */
	public void fullOk(float t)
	{
		if(isFull)
			spend("001", Math.abs(4), g.act.getString(R.string.str_buy_fullversion, 4));
		else
			spend("005", Math.abs(2), g.act.getString(R.string.str_buy_openstage,g.stage,2));
	}

	/**
	 * Builds the map for level, or for g.stage when level is -1. The steps are: make the scrolling
	 * layer, lay out the tiles and 108 buttons, place the marker, scroll to it, and animate its
	 * arrival. The layer is DP(47) taller than the window and shifted DP(37) down, leaving room
	 * for the 37-unit shift of the tile coordinates.
	 */
	public void createStageLayer(int level)
	{		
		layer = ScrollableLayer.make_3( WYColor4B.make(255, 0, 0, 0));
		layer.autoRelease(true);
		layer.setContentSize(this.ws.width, this.ws.height+DP(47.0f));
		layer.setRelativeAnchorPoint(true);
		layer.setPosition(this.ws.width/2, this.ws.height/2-DP(37.0f));
		layer.setVertical(true);
		layer.setCallback(this);
		addChild(layer,1);

		// The tiles move up once: maps holds them from the first layer on.
		if (maps.isEmpty())
			for (int i = 0; i < arrayTile.length; i++) {
				arrayTile[i][1]=arrayTile[i][1]+37;
			}
		colcount = 6;
		// 108 levels over 6 columns gives 18 rows, so arrays holds exactly one rectangle per
		// button.
		rowcount = arrayTile.length/colcount;
		arrays = new WYRect[rowcount][colcount];
		int index=0;

		// Five shared templates, one per button state: the four unlocked textures for 0 to 3
		// stars, plus lock; addGuanKa picks one per level.
		normal = NinePatchSprite.make(PubTexture2D.make("btn_normal"),WYRect.make(0, 0, DP(56), DP(32)));
		normal.setContentSize(56*this.fw, 32*this.fh);
		normal1 = NinePatchSprite.make(PubTexture2D.make("btn_normal1"),WYRect.make(0, 0, DP(56), DP(32)));
		normal1.setContentSize(56*this.fw, 32*this.fh);

		normal2 = NinePatchSprite.make(PubTexture2D.make("btn_normal2"),WYRect.make(0, 0, DP(56), DP(32)));
		normal2.setContentSize(56*this.fw, 32*this.fh);

		normal3 = NinePatchSprite.make(PubTexture2D.make("btn_normal3"),WYRect.make(0, 0, DP(56), DP(32)));
		normal3.setContentSize(56*this.fw, 32*this.fh);

		lock = NinePatchSprite.make(PubTexture2D.make("btn_lock"),WYRect.make(0, 0, DP(56), DP(32)));
		lock.setContentSize(56*this.fw, 32*this.fh);
		//		跑步地图
		addTile(layer);
		for (int r = 0; r < arrayTile.length; r++) 
		{
			addGuanKa(layer, index++);	
		}

		if(level==-1)
			level=g.stage;
		//初始化小人的坐标
		float[] point = maps.get(level);
		play = Sprite.make(PubTexture2D.make(PubTextureManager.sprite_start1));

		// Matches the button offset of DP(10) plus 10 more, and sits 30 units above the button;
		// for level 1 at (212, 87) with fw = fh = 1, that is (222+DP(10), 117).
		float x=point[0]*fw+DP(10.0f)+10.0f;
		float y=point[1]*fh+30.0f*fh;
		if(g.stage==1)
		{

		}
		play.setPosition(x,y);
		play.autoRelease(true);
		layer.addScrollableChild(play);
		MoveBy move = (MoveBy) MoveBy.make(0.5f,0,DP(10.0f)).autoRelease();
		MoveBy moveBy = (MoveBy) move.reverse().autoRelease();
		// Bobs the marker DP(10) up and back every second, forever.
		RepeatForever forever = (RepeatForever) RepeatForever.make((Sequence) Sequence.make(move, moveBy).autoRelease()).autoRelease();
		play.runAction(forever);
		// Scrolls so that the marker's level is in view: the offset is measured down from 5470, so
		// level 1 at y 87 gives (5470-87)*fh = 5383*fh.
		layer.setOffsetY((5470-point[1])*fh);
		layer.setOffsetX(point[0]*fw);

		move(level == -1 ? g.stage: level);
		layer.setScaleY(0.9f);

	}
	
	/**
	 * Slides the marker from level num-1 to num over 1 s, then re-scrolls, snaps it exactly onto
	 * num and attaches the particle effect. Nothing runs when g.stage is 1 or at least 108, which
	 * also keeps maps.get(0) from being read. For num = 5 it starts at (64, 260.4) and ends over
	 * (168, 325) in design units.
	 */
	public void move(int num)
	{
				
		if(g.stage < arrayTile.length && g.stage != 1)
		{
			this.stagePoint=this.maps.get(num);		
			float[] from=maps.get((num-1));

			// The start point lacks the DP(10)+10 and 30*fh offsets used for the end point, so the
			// marker first appears on the previous button's own centre.
			MoveTo moveTo = MoveTo.make(1.0f, from[0]*fw, from[1]*fh, stagePoint[0]*fw+DP(10.0f)+10.0f, stagePoint[1]*fh+30.0f*fh);
			moveTo.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {

				}

				@Override
				public void onStop(int arg0) {
					layer.setOffsetY((5470-stagePoint[1])*fh);
					layer.setOffsetX(stagePoint[0]*fw);
					float[] point = maps.get(num);
					play.setPosition(point[0]*fw+DP(10.0f)+10.0f, point[1]*fh+30.0f*fh);

					QuadParticleSystem mParticleSystem = ParticleLoader
							.load(Assets.getRaw("particle_menu"));
					// A duration of -1 keeps the emitter running until it is removed, which
					// happens when a fling starts.
					mParticleSystem.setDuration(-1);
					mParticleSystem.setPosition(play.getWidth()/2-DP(5.0f)+10, play.getHeight()/2-DP(25.0f)+fh*10);
					mParticleSystem.autoRelease(true);
					mParticleSystem.setTexture(PubTexture2D.make(PubTextureManager.particle_menu));
					mParticleSystem.setScale(0.3f);
					// Z order -10 draws the particles behind the marker sprite.
					play.addChild(mParticleSystem, -10);
				}

				@Override
				public void onStart(int arg0) {
				}
			});
			play.runAction(moveTo);
		}

	}
	/**
	 * Creates the button for level index+1. A locked level gets the lock texture and the second
	 * number font; an unlocked one gets the template for its star count, with anything other than
	 * 0, 1 or 2 stars using the three-star texture. Every button taps into onButtonClicked with
	 * its level.
	 */
	private void addGuanKa(ScrollableLayer scroll,int index)
	{
		Button guanka = null;
		AtlasLabel stageNumber=null;
		WYRect numberRect;
		// The number label's rectangle is measured inside the button.
		numberRect = WYRect.make(28*fw,  15*fh, 10*fw, 10*fw); 
		if(!mShared.getSouLevel(index+1))
		{
			guanka = Button.make(lock,lock, null,null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			stageNumber = of_create_atlasLabel(guanka, numberRect,"0",PubTexture2D.make(PubTextureManager.stage_number2), this.getCharMap2());

		}
		else
		{
			int star=mShared.getLevelStar(index+1);
			System.out.println(">>>>>>>>>>>>>stage:"+(index+1)+"   star:"+star);
			if(star==0)
			{
				guanka = Button.make(normal,
						normal, null,
						null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			}else if(star==1)
			{

				guanka = Button.make(normal1,
						normal1, null,
						null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			}else if(star==2)
			{

				guanka = Button.make(normal2,
						normal2, null,
						null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			}
			else if(star==3)
			{

				guanka = Button.make(normal3,
						normal3, null,
						null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			}
			else
			{

				guanka = Button.make(normal3,
						normal3, null,
						null, new TargetSelector(this,"onButtonClicked(int)",new Object[]{index+1}));
			}
			stageNumber =  of_create_atlasLabel(guanka, numberRect,"0",PubTexture2D.make(PubTextureManager.stage_number1), this.getCharMap2());

		}

		stageNumber.setText(String.format("%d", index+1));
		float[] point = arrayTile[index];	
		// Grid cell of the button: index 13 gives col 13 % 6 = 1 and row (13 / 6) % 18 = 2.
		int col = index % colcount;
		int row = (index / colcount) % rowcount;
		int[] ptOfCol = new int[]{row,col};
		ptSelect.add(ptOfCol);
		this.maps.put((index+1), point);
		guanka.setClickScale(1.1f);		
		// Same x offset of DP(10) as the marker's base, so the two share a horizontal reference.
		guanka.setPosition(point[0]*fw+DP(10.0f), point[1]*fh);
		guanka.autoRelease();
		guanka.addChild(stageNumber);
		scroll.addScrollableChild(guanka);
		// Stored in parent coordinates so that drawLine can compare button centres directly.
		arrays[row][col] = guanka.getBoundingBoxRelativeToParent();



	}

	//在相邻关卡按钮之间画连线
	private void drawLine(ScrollableLayer scroll)
	{
		// Removes the previous lines, then joins each consecutive pair of buttons. The texture
		// depends on the pair index: below 10 uses line1, below 30 line2, below 40 line3, below 60
		// line4, and the rest line5.
		int size = ptSelect.size();
		Iterator<Sprite> it = spXianArray.iterator();
		while (it.hasNext())
		{
			scroll.removeScrollableChild(it.next(), true);
		}
		spXianArray.clear();
		for (int i = 1; i < size; i++)
		{
			int[] from = ptSelect.get(i-1);
			int[] to = ptSelect.get(i);
			WYRect r1 = arrays[from[0]][from[1]];
			WYRect r2 = arrays[to[0]][to[1]];
			Texture2D t = PubTexture2D.make(PubTextureManager.line5);
			if(i<10)
				t = PubTexture2D.make(PubTextureManager.line1);
			else if(i<30)
				t = PubTexture2D.make(PubTextureManager.line2);
			else if(i<40)
				t = PubTexture2D.make(PubTextureManager.line3);
			else if(i<60)
				t = PubTexture2D.make(PubTextureManager.line4);
			Sprite line = Sprite.make(t);
			line.setPosition(r1.midX(), r1.midY());
			// Same height: the line is turned 90 degrees and centred between the two x values.
			// When both centres coincide, none of the branches apply, and the line stays on r1's
			// centre.
			if(r1.midY()==r2.midY() && r1.midX()!=r2.midX())
			{
				line.setRotation(90);
				line.setPosition(r1.midX()/2+r2.midX()/2, line.getPositionY());
			}
			else if(r1.midY()!=r2.midY() && r1.midX()!=r2.midX())
			{
				// Diagonal pairs get 60 degrees when x and y rise or fall together, and -60
				// otherwise. Centres (100,200) and (150,250) give 60 degrees at (125,225).
				if(r1.midX()<r2.midX() && r1.midY()<r2.midY())
					line.setRotation(60);
				else if(r1.midX()<r2.midX() && r1.midY()>r2.midY())
					line.setRotation(-60);
				else if(r1.midX()>r2.midX() && r1.midY()<r2.midY())
					line.setRotation(-60);
				else if(r1.midX()>r2.midX() && r1.midY()>r2.midY())
					line.setRotation(60);
				line.setPosition(r1.midX()/2+r2.midX()/2, r1.midY()/2+r2.midY()/2);
			}
			else if(r1.midX()==r2.midX() && r1.midY()!=r2.midY())
			{
				line.setPosition(line.getPositionX(), r1.midY()/2+r2.midY()/2);
			}
			scroll.addScrollableChild(line, -1);
			line.autoRelease();
			spXianArray.add(line);
		}
	}

	/**
	 * Taps are ignored while the play dialog, a story or the life dialog is up. Above level 3
	 * without the full version, the full-version offer opens for that level. An unlocked level 1,
	 * 4, 12, 24, 48 or 96 plays its story first, any other unlocked level opens the play dialog
	 * directly, and a locked level shows a toast.
	 */
	public void onButtonClicked(int level)
	{

		if(isdialog||isLifeDialog)
			return;
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		MyLog.d("",">>>>>>>>>>>>>>>stage:"+level);

		if(level>3&&!mShared.isFullVersion())
		{
			// Set before the dialog so that the open-stage path in fullOk and successAdd knows
			// which level to unlock.
			g.stage=level;
			showGetFullDialog(true);

		}
		else if(mShared.getSouLevel(level)&&!isdialog)
		{

			if(level==1)
			{
				setStory();
				ShowStory("story_bg", "leon", "leona", "story_details1", "story_details2",level);
			}
			else if(level==4){
				setStory();
				ShowStory("story_bg", "leona", "panxie", "story_details3", "story_details4",level);
			}
			else if(level==12){
				setStory();
				ShowStory("story_bg", "leona", "leon", "story_details5", "story_details6",level);
			}
			else if(level==24){
				setStory();
				ShowStory("story_bg", "shikelang", "leona", "story_details7", "story_details8",level);
			}
			else if(level==48){
				setStory();
				ShowStory("story_bg", "huangji", "leon", "story_details9", "story_details10",level);
			}
			else if(level==96){
				setStory();
				ShowStory("story_bg", "leon", "leona", "story_details11", "story_details12",level);
			}
			else
			{
				isdialog=true;
				g.stage=level;
				// g.initData must run before refreshPlayData, which reads the level's rule from
				// g.rule.
				g.initData();
				refreshPlayData();
				
				
			}
		}
		else if(!mShared.getSouLevel(level))
		{
			if(level<4)
				showToast(g.act, R.string.str_msg_stage_guid_tip2);
			else{
				showToast(g.act, R.string.str_msg_stage_guid_tip2);
			}
		}
		else
		{
			isdialog=true;
			g.stage=level;
			g.initData();
			refreshPlayData();
		}

	}
	/**
	 * Locks the map and shows the backdrop before ShowStory builds its panels; ShowStory's final
	 * step undoes this.
	 */
	public void setStory(){
		layer.setEnabled(false);
		isdialog=true;
		disabledTouch=true;
		isShowStory=true;
		sTranslucent.setVisible(true);


	}


	/**
	 * dialogID arrives through the TargetSelector that the close button was built with; 6 is the
	 * play dialog's id, set in showPlayDialog. An unknown id still clears disabledTouch and hides
	 * the backdrop, but leaves the map locked.
	 */
	public void dialogClose(float t,int dialogID)
	{

		System.out.println("dialogClose--------------");

		disabledTouch=false;
		switch (dialogID) {

		case Constant.DIALOG_MAGIC:
			isMagicDialog=false;
			sMagicDialog.setVisible(false);
			layer.setEnabled(true);
			break;

		case Constant.DIALOG_FULL:
			isActDialog=false;
			sGetFull.setVisible(false);
			layer.setEnabled(true);
			break;
		case 6:
			isdialog=false;
			sdialog.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_LIFE:
			isLifeDialog=false;
			sLifeDialog.setVisible(false);
			layer.setEnabled(true);
			break;

		default:
			break;
		}
		sTranslucent.setVisible(false);



	}



	/**
	 * The current position is taken as the dialog's resting spot, so the dialog should be at rest
	 * when this is called. It is moved one window height up and eases back down with an elastic
	 * bounce over 1 s.
	 */
	public void showLifeDialog()
	{

		isLifeDialog=true;
		layer.setEnabled(false);
		float x=sLifeDialog.getPositionX();
		float y=sLifeDialog.getPositionY();
		sLifeDialog.setPosition(x, ws.height+y);
		sLifeDialog.setVisible(true);
		sTranslucent.setVisible(true);

		MoveTo move = (MoveTo) MoveTo.make(1.0f, x, ws.height+y, x, y).autoRelease();
		sLifeDialog.runAction((EaseElasticOut)EaseElasticOut.make(move).autoRelease());
	}
	/**
	 * Has an empty body here; magicOk and lifeOk follow it with successAdd, and fullOk does not.
	 */
	void spend(String payIndex, int amount,String name) 
	{
	}

	public void showMagicDialog()
	{

		isMagicDialog=true;
		layer.setEnabled(false);
		float x=sMagicDialog.getPositionX();
		float y=sMagicDialog.getPositionY();
		sMagicDialog.setPosition(x, ws.height+y);
		sMagicDialog.setVisible(true);
		sTranslucent.setVisible(true);
		MoveTo move = (MoveTo) MoveTo.make(1.0f, x, ws.height+y, x, y).autoRelease();
		sMagicDialog.runAction((EaseElasticOut)EaseElasticOut.make(move).autoRelease());


	}
	/**
	 * Applies the result for a pay code, closes the matching dialog, unlocks the map and redraws
	 * the counters. Code 005 unlocks g.stage and taps it again, so the play or story flow starts
	 * at once. Code 001 opens the full version and taps g.getCanBeMaxStage().
	 */
	public void successAdd(String payINdex)
	{
		disabledTouch=false;
		if(payINdex.equals("002"))
		{
			sTranslucent.setVisible(false);
			sMagicDialog.setVisible(false);
			// The same setter is called with -1 in ts_Start to spend one life's worth.
			mShared.setMagicTotal(5);
			showToast(g.act, R.string.str_buy_magic_yes,5);
			isMagicDialog=false;
			layer.setEnabled(true);
		}
		else if(payINdex.equals("005"))
		{
			isActDialog=false;
			layer.setEnabled(true);
			sGetFull.setVisible(false);
			showToast(g.act, R.string.str_buy_stage_yes,g.stage);
			mShared.setSouLevel(g.stage);
			onButtonClicked(g.stage);

		}
		else if(payINdex.equals("001"))
		{
			isActDialog=false;
			layer.setEnabled(true);
			sGetFull.setVisible(false);
			mShared.openFullVersion();
			showToast(g.act, R.string.str_buy_fullversion_yes);
			onButtonClicked(g.getCanBeMaxStage());

		}
		else if(payINdex.equals("003"))
		{
			sLifeDialog.setVisible(false);
			sTranslucent.setVisible(false);
			mShared.setLifeTotal(5);
			showToast(g.act, R.string.str_buy_life_yes,5);
			isLifeDialog=false;

			layer.setEnabled(true);
		}
		refreshNumber();


	}

	//创建创建购买全版内购窗口
	public Sprite createGetFullDialog()
	{
		// Built lazily on the first showGetFullDialog call; the title, logo, price and info nodes
		// are kept so that each call can swap them between the full-version and open-stage forms.
		Sprite spDialog=showBuyDialog();


		WYRect rTitle=WYRect.make(179*fw, 316*fh, 75*fw, 33*fh);
		WYRect ropen_stage=WYRect.make(129.5f*fw, 256*fh, 174*fw, 27*fh);
		WYRect rplay_stage=WYRect.make(81.5f*fw, 55*fh, 270*fw, 14*fh);
		WYRect rOk=WYRect.make(149*fw, 85*fh, 135*fw, 41*fh);
		WYRect rStage=WYRect.make(80*fw, 155*fh, 86*fw, 86*fh);
		WYRect rStageInfo=WYRect.make(rStage.maxX()+15*fw, rStage.minY()+5*fw, 260*fw, 80*fw);
		WYRect rBomb_close=WYRect.make(350*fw, 316*fh, 41*fw, 41*fh);

		sFtitle=of_create_label_sprite(spDialog, rTitle, PubTexture2D.make(PubTextureManager.magic_title));
		sFlogo=of_create_label_sprite(spDialog, rStage, PubTexture2D.make(PubTextureManager.dialog_magic));
		sPriceInfo=of_create_label_sprite(spDialog, rplay_stage, PubTexture2D.make("dialog_price2"));	
		of_create_label_sprite(spDialog,ropen_stage, PubTexture2D.make("get_full"));		


		aStageInfo=of_create_label(spDialog,rStageInfo, 12*fw, g.act.getString(R.string.str_buy_fullversion, 4));
		aStageInfo.setColor(WYColor3B.make(252,224,01));

		of_create_button(spDialog, rOk, PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(this, "fullOk(float)",new Object[]{0.0f}));
		
		
		of_create_button(spDialog, rBomb_close, PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)",new Object[]{0.0f,Constant.DIALOG_FULL}));

		return spDialog;


	}

	/**
	 * Sets the mode that fullOk reads, locks the map, fills in the texts for that mode and slides
	 * the dialog in from above like the other buy dialogs.
	 */
	public void showGetFullDialog(boolean isFull)
	{
		disabledTouch=true;
		this.isFull=isFull;
		isActDialog=true;
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		if(sGetFull==null)
			sGetFull=createGetFullDialog();

		if(isFull)
		{
			aStageInfo.setText(g.act.getString(R.string.str_buy_fullversion, 4));
			sFtitle.setTexture(PubTexture2D.make("title_full"));
			sFlogo.setTexture(PubTexture2D.make("dialog_full"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price4"));
		}
		else
		{
			aStageInfo.setText(g.act.getString(R.string.str_buy_openstage,g.stage,2));
			sFtitle.setTexture(PubTexture2D.make("title_stage"));
			sFlogo.setTexture(PubTexture2D.make("dialog_stage"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price2"));

		}


		float x=sGetFull.getPositionX();
		float y=sGetFull.getPositionY();
		sGetFull.setPosition(x, ws.height+y);
		sGetFull.setVisible(true);
		MoveTo move = (MoveTo) MoveTo.make(1.0f, x, ws.height+y, x, y).autoRelease();
		sGetFull.runAction((EaseElasticOut)EaseElasticOut.make(move).autoRelease());
	}
	/**
	 * Digit strip with every glyph 8 by 14 dp, so digit n starts at n*8 dp; '3' starts at 24 dp.
	 */
	public CharMap getCharMap4()
	{
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0, 0, DP(8.0f), DP(14.0f)), '0');
		cm.mapChar(WYRect.make(1 * DP(8.0f),0, DP(8.0f), DP(14.0f)), '1');
		cm.mapChar(WYRect.make(2 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '2');
		cm.mapChar(WYRect.make(3 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '3');
		cm.mapChar(WYRect.make(4 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '4');
		cm.mapChar(WYRect.make(5 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '5');
		cm.mapChar(WYRect.make(6 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '6');
		cm.mapChar(WYRect.make(7 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '7');
		cm.mapChar(WYRect.make(8 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '8');
		cm.mapChar(WYRect.make(9 * DP(8.0f), 0, DP(8.0f), DP(14.0f)), '9');
		return cm;
	}

	/**
	 * Same layout with 25 by 31 dp glyphs, used by the play dialog's values.
	 */
	public CharMap getCharMap3()
	{
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0, 0, DP(25.0f), DP(31.0f)), '0');
		cm.mapChar(WYRect.make(1 * DP(25.0f),0, DP(25.0f), DP(31.0f)), '1');
		cm.mapChar(WYRect.make(2 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '2');
		cm.mapChar(WYRect.make(3 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '3');
		cm.mapChar(WYRect.make(4 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '4');
		cm.mapChar(WYRect.make(5 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '5');
		cm.mapChar(WYRect.make(6 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '6');
		cm.mapChar(WYRect.make(7 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '7');
		cm.mapChar(WYRect.make(8 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '8');
		cm.mapChar(WYRect.make(9 * DP(25.0f), 0, DP(25.0f), DP(31.0f)), '9');
		return cm;
	}

	/**
	 * Same layout with 10 by 13 dp glyphs, used by the level numbers on the buttons.
	 */
	public CharMap getCharMap2()
	{
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0, 0, DP(10.0f), DP(13.0f)), '0');
		cm.mapChar(WYRect.make(1 * DP(10.0f),0, DP(10.0f), DP(13.0f)), '1');
		cm.mapChar(WYRect.make(2 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '2');
		cm.mapChar(WYRect.make(3 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '3');
		cm.mapChar(WYRect.make(4 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '4');
		cm.mapChar(WYRect.make(5 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '5');
		cm.mapChar(WYRect.make(6 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '6');
		cm.mapChar(WYRect.make(7 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '7');
		cm.mapChar(WYRect.make(8 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '8');
		cm.mapChar(WYRect.make(9 * DP(10.0f), 0, DP(10.0f), DP(13.0f)), '9');
		return cm;
	}

	/**
	 * Glyphs of mixed widths at fixed offsets: '1' is 12 dp wide at 20 dp, the other digits 18 dp
	 * wide from 0 dp in 18 dp steps, and ':' is 13 dp wide at 180 dp.
	 */
	CharMap getCharMap1()
	{
		CharMap cm = CharMap.make();
		cm.mapChar(WYRect.make(0, 0, DP(18.0f), DP(22.0f)), '0');
		cm.mapChar(WYRect.make(DP(20.0f), 0, DP(12.0f), DP(22.0f)), '1');
		cm.mapChar(WYRect.make(DP(36.0f), 0, DP(18.0f), DP(22.0f)), '2');
		cm.mapChar(WYRect.make(DP(54.0f), 0, DP(18.0f), DP(22.0f)), '3');
		cm.mapChar(WYRect.make(DP(72.0f), 0, DP(18.0f), DP(22.0f)), '4');
		cm.mapChar(WYRect.make(DP(90.0f), 0, DP(18.0f), DP(22.0f)), '5');
		cm.mapChar(WYRect.make(DP(108.0f), 0, DP(18.0f), DP(22.0f)), '6');
		cm.mapChar(WYRect.make(DP(126.0f), 0, DP(18.0f), DP(22.0f)), '7');
		cm.mapChar(WYRect.make(DP(144.0f), 0, DP(18.0f), DP(22.0f)), '8');
		cm.mapChar(WYRect.make(DP(162.0f), 0, DP(18.0f), DP(22.0f)), '9');
		cm.mapChar(WYRect.make(DP(180.0f), 0, DP(13.0f), DP(22.0f)), ':');
		return cm;
	}


	/**
	 * 30 by 42 dp glyphs at n*30 dp, except '1', which is 16 dp wide and starts at 37 dp; used by
	 * the HUD counters.
	 */
	public CharMap getCharMap()
	{
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0, 0, DP(30.0f), DP(42.0f)), '0');
		cm.mapChar(WYRect.make(1 * DP(37.0f),0, DP(16.0f), DP(42.0f)), '1');
		cm.mapChar(WYRect.make(2 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '2');
		cm.mapChar(WYRect.make(3 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '3');
		cm.mapChar(WYRect.make(4 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '4');
		cm.mapChar(WYRect.make(5 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '5');
		cm.mapChar(WYRect.make(6 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '6');
		cm.mapChar(WYRect.make(7 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '7');
		cm.mapChar(WYRect.make(8 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '8');
		cm.mapChar(WYRect.make(9 * DP(30.0f), 0, DP(30.0f), DP(42.0f)), '9');
		return cm;
	}
	/**
	 * Builds the play dialog once at z 10 above the backdrop. refreshPlayData fills its
	 * step-or-time, level and target labels; play runs ts_Start, and close passes id 6 to
	 * dialogClose.
	 */
	public void showPlayDialog()
	{
		WYRect rLevel_bg=WYRect.make(179*fw, 316*fh, 75*fw, 33*fh);
		WYRect rTarget_bg=WYRect.make(140*fw, 256*fh, 73*fw, 35*fw);
		WYRect rOk=WYRect.make(149*fw, 65*fh, 134*fw, 41*fw);
		WYRect rStep_time=WYRect.make(140*fw, 115*fh, 83*fw, 27*fw);
		WYRect rLevel=WYRect.make(rTarget_bg.maxX(), rTarget_bg.minY(), 90*fw, 40*fw);
		WYRect rTarget=WYRect.make(170*fw, 165*fh, 120*fw, 40*fw);
		WYRect rStep=WYRect.make(240*fw, 110*fh, 44*fw, 40*fw);
		WYRect rBomb_close=WYRect.make(350*fw, 316*fh, 41*fw, 41*fh);
		WYRect rtargetScore_bg=WYRect.make(120*fw, 150*fh, 214*fw, 88*fh);
		WYRect rxuxian=WYRect.make(165*fw, 200*fh, 114*fw, 27*fh);
		
		sdialog=of_create_label_sprite(rdialog_bg, PubTexture2D.make(PubTextureManager.dialog_bg),10);
		of_create_label_sprite(sdialog, rLevel_bg, PubTexture2D.make(PubTextureManager.points_level_bg));
		of_create_label_sprite(sdialog, rTarget_bg, PubTexture2D.make(PubTextureManager.points_target_bg));
		of_create_label_sprite(sdialog, rtargetScore_bg, PubTexture2D.make("xuxian"));
		of_create_label_sprite(sdialog, rxuxian, PubTexture2D.make("targets_score"));
		
		stimeStep=of_create_label_sprite(sdialog, rStep_time, PubTexture2D.make(PubTextureManager.time_demand_bg));


		aPace_value=of_create_atlasLabel(sdialog, rStep,"0",PubTexture2D.make(PubTextureManager.play_number), this.getCharMap3());
		alevel_value=of_create_atlasLabel(sdialog, rLevel,"0",PubTexture2D.make(PubTextureManager.play_number), this.getCharMap3());
		aTarget_value=of_create_atlasLabel(sdialog, rTarget,"0",PubTexture2D.make(PubTextureManager.play_number), this.getCharMap3());
		aTarget_value.setScale(0.6f);
		alevel_value.setScale(0.8f);
		aPace_value.setScale(0.5f);

		Texture2D t= PubTexture2D.make(PubTextureManager.dialog_play);		
		bplay=of_create_button(sdialog, rOk, t, new TargetSelector(this,"ts_Start(float)",new Object[]{0.0f}));
		of_create_button(sdialog, rBomb_close, PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this, "dialogClose(float,int)",new Object[]{0.0f,6}));
		
		sdialog.setVisible(false);

	}

	/**
	 * Fills the play dialog from g.rule and slides it from above the window to the centre of
	 * rdialog_bg. Mode 1 shows the time requirement texture and rule.times; any other mode shows
	 * the steps texture and rule.targetStep.
	 */
	public void refreshPlayData()
	{

		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		sdialog.setPosition(rdialog_bg.midX(), rdialog_bg.maxY()+ws.height);
		Texture2D t=null;

		if(g.getMode() == 1)
			t= PubTexture2D.make(PubTextureManager.time_demand_bg);
		else
			t= PubTexture2D.make(PubTextureManager.steps_demand_bg);

		stimeStep.setTexture(t); 
		aPace_value.setText(String.format("%d", g.getMode() == 1?g.rule.times:g.rule.targetStep));
		alevel_value.setText(String.format("%d", g.rule.stage));
		aTarget_value.setText(String.format("%d", g.rule.targetScore));

		sdialog.setVisible(true);
		disabledTouch=true;
		MoveTo move = (MoveTo) MoveTo.make(1.0f, rdialog_bg.midX(), rdialog_bg.maxY()+ws.height, rdialog_bg.midX(), rdialog_bg.midY()).autoRelease();

		sdialog.runAction((EaseElasticOut)EaseElasticOut.make(move).autoRelease());


	}
	/**
	 * Ticks every 100 ms until isRun is false. Because the flag is checked only after each sleep,
	 * one more update may be posted after it is cleared.
	 */
	class MyThread extends Thread {
		public void run() {

			while (isRun) {
				try {
					Thread.sleep(100);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The labels are nodes: they change on the engine's GL thread.
				Director.getInstance().runOnGLThread(new Runnable() {
					public void run() {
						// With 10 or more lives, the countdown is held at 300 and shown as 00:00.
						if (mShared.getLifeTotal() >= 10) {
							Constant.Time = 300;
							aTimeM_number.setText(String.format("0%d",0));
							aTimeS_number.setText(String.format("0%d", 0));
						} else {
							// Time 125 gives m = 2 and s = 5, shown as "02" and "05".
							int m = (int) Constant.Time / 60;
							int s = (int) Constant.Time % 60;
							aTimeM_number.setText(String.format("0%d",m));
							if(s<10)
								aTimeS_number.setText(String.format("0%d", s));
							else
								aTimeS_number.setText(String.format("%d", s));
						}
						aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
					}
				});

			}
		}
	}

	/**
	 * Plays a ten-frame heart animation, 0.1 s per frame, in rHeart, then hides the dialog and the
	 * heart. When getGameLoad is true, it schedules ts_gamePage (toLayer 2) after 0.05 s;
	 * otherwise it schedules toHelp, which reaches toLayer 7 after a further 0.15 s.
	 */
	public void heartAnim()
	{
		this.sHeart.setContentSize(rHeart.size.width, rHeart.size.height);
		this.sHeart.setPosition(rHeart.midX(), rHeart.midY());
		sHeart.setTexture(PubTexture2D.make("pic_none"));
		Animation animation = getAnimforFrame(10, "heart%d.png",0.1f);

		Animate animate = (Animate) Animate.make(animation).autoRelease();	
		sHeart.runAction(animate);
		animation.setCallback(new Animation.IAnimationCallback() {

			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) 
			{
			}

			@Override
			public void onAnimationEnded(int arg0) 
			{
				sdialog.setVisible(false);
				sHeart.setVisible(false);
				isdialog=false;

				if(mShared.getGameLoad())
				{
					GameStage.this.scheduleOnce(new TargetSelector(GameStage.this, "ts_gamePage(float)", new Object[]{0.0f}), 0.05f);
				}
				else 
				{
					GameStage.this.scheduleOnce(new TargetSelector(GameStage.this, "toHelp(float)", new Object[]{0.0f}), 0.05f);
				}
			}
		});
	}
	public void toHelp(float t)
	{
		this.scheduleOnce(new TargetSelector(this, "toLayer(float, int)", new Object[]{0.0f,7}), 0.15f);
	}

	/**
	 * Shows two dialogue panels, a top one and then a lower one, with character portraits whose
	 * frames depend on the level; levels other than the six in the switch leave both frames null.
	 * Str_juese2 is the parameter here, which hides the static field of the same name. Each call
	 * creates new sprites at z 10, and the sequence only hides them at the end.
	 */
	public void ShowStory(String story_bg,String Str_juese1,String Str_juese2,String story_details1,String story_details2,final int level)
	{
		WYRect rstory_bg1=WYRect.make(51.5f*fw, 504*fw,391*fw , 152*fw );
		WYRect rstory_bg2=WYRect.make(51.5f*fw, 230*fw,391*fw , 152*fw );
		WYRect rjuese1 = null;
		WYRect rjuese2 = null;

		switch (level) 
		{
		case 1:
			rjuese1=WYRect.make(56.5f*fw, 515*fw,100*fw , 91*fw );
			rjuese2=WYRect.make(350.5f*fw, 234*fw,106*fw , 97*fw );
			break;
		case 4:
			rjuese1=WYRect.make(56.5f*fw, 513*fw,106*fw , 97*fw );
			rjuese2=WYRect.make(340.5f*fw, 225*fw,123*fw , 92*fw );

			break;
		case 12:
			rjuese1=WYRect.make(56.5f*fw, 515*fw,106*fw , 97*fw );
			rjuese2=WYRect.make(350.5f*fw, 234*fw,100*fw , 91*fw );

			break;
		case 24:
			rjuese1=WYRect.make(46.5f*fw, 506*fw,86*fw , 122*fw );
			rjuese2=WYRect.make(350.5f*fw, 235*fw,106*fw , 97*fw );

			break;
		case 48:
			rjuese1=WYRect.make(46.5f*fw, 506*fw,94*fw , 87*fw );
			rjuese2=WYRect.make(350.5f*fw, 239*fw,100*fw , 91*fw );
			break;

		case 96:
			rjuese1=WYRect.make(56.5f*fw, 515*fw,100*fw , 91*fw );
			rjuese2=WYRect.make(350.5f*fw, 234*fw,106*fw , 97*fw );	
			break;
		}


		WYRect rstory_details1=WYRect.make(166.5f*fw, 514*fw,286*fw , 116*fw );
		WYRect rstory_details2=WYRect.make(61.5f*fw, 240*fw,286*fw , 116*fw );
		story_bg1 = of_create_label_sprite(rstory_bg1, PubTexture2D.make(story_bg), 10);
		story_bg2 = of_create_label_sprite(rstory_bg2, PubTexture2D.make(story_bg), 10);
		juese1	= of_create_label_sprite(rjuese1, PubTexture2D.make(Str_juese1), 10);
		juese2	= of_create_label_sprite(rjuese2, PubTexture2D.make(Str_juese2), 10);
		sstory_details1 = of_create_label_sprite(rstory_details1, PubTexture2D.make(story_details1), 10);
		sstory_details2 = of_create_label_sprite(rstory_details2, PubTexture2D.make(story_details2), 10);
		story_bg2.setVisible(false);
		juese2.setVisible(false);
		sstory_details2.setVisible(false);	

		// Fades the first text in from 0 to alpha 250 over 1.5 s; its stop callback reveals and
		// fades the second panel the same way.
		FadeTo fTo = (FadeTo) FadeTo.make(1.5f, 0, 250).autoRelease();
		sstory_details1.runAction(fTo);
		fTo.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				story_bg2.setVisible(true);
				juese2.setVisible(true);
				sstory_details2.setVisible(true);	

				FadeTo fTo = (FadeTo) FadeTo.make(1.5f, 0, 250).autoRelease();

				sstory_details2.runAction(fTo);
				fTo.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int arg0, float arg1) {

					}

					@Override
					public void onStop(int arg0) {

						// Waits 2 s off the engine thread so that the last panel stays readable,
						// then tears the story down.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(2000);
									// The story's nodes and the game's state change on the engine's GL thread.
									Director.getInstance().runOnGLThread(new Runnable() {
										public void run() {
											story_bg1.setVisible(false);
											story_bg2.setVisible(false);
											juese1.setVisible(false);
											juese2.setVisible(false);
											sstory_details1.setVisible(false);
											sstory_details2.setVisible(false);
											layer.setEnabled(true);
											disabledTouch=false;
											isShowStory=false;
											// Set true here because refreshPlayData is about to
											// show the play dialog for this level.
											isdialog=true;
											g.stage=level;
											g.initData();
											refreshPlayData();
										}
									});

								} catch (InterruptedException e) {
									e.printStackTrace();
								}


							}
						}).start();

					}

					@Override
					public void onStart(int arg0) {

					}
				});
			}

			@Override
			public void onStart(int arg0) {
			}
		});
	}
	public void ts_gamePage(float t){

		this.toLayer(t, 2);

	}

	/**
	 * With at least one life, it spends one, refreshes the counters and flies the heart from the
	 * life counter to the bottom centre of rHeart in 0.4 s; when the flight ends, the timer thread
	 * stops and heartAnim finishes the exit. With no lives, it swaps the play dialog for the life
	 * purchase dialog, shakes the counter and posts a toast to the activity's UI thread.
	 */
	public void ts_Start(float t)
	{
		PubSoundPool.playAction(PubSoundPool.sound_button_click);

		MoveTo move = (MoveTo) MoveTo.make(0.4f, raLife_number.midX(),  raLife_number.midY(), rHeart.midX(), rHeart.minY()).autoRelease();

		if(mShared.getLifeTotal()>0)
		{
			mShared.setLifeTotal(-1);	
			refreshNumber();
			sTranslucent.setVisible(false);
			sHeart.setPosition(raLife_number.midX(), raLife_number.midY());
			sHeart.setTexture(PubTexture2D.make("heart"));
			sHeart.setContentSize(50*fw, 50*fw);
			sHeart.setVisible(true);
			sHeart.runAction(move);
			move.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					isRun=false;
					heartAnim();

				}

				@Override
				public void onStart(int arg0) {
				}
			});	

		}
		else 
		{
			sdialog.setVisible(false);
			isdialog=false;
			showLifeDialog();
			Shake s = (Shake) Shake.make(0.5f, 5f*fw).autoRelease();
			aLife_number.runAction(s);	
			g.act.runOnUiThread(new Runnable() 
			{	
				@Override
				public void run() 
				{
					showToast(g.act, R.string.str_no_life);
				}
			});
		}
	}
	/**
	 * Re-reads all three counts from MyShared, so any path that changes them ends here.
	 */
	public void refreshNumber()
	{
		aStar_number.setText(String.format("%d",mShared.getStarTotal()));
		aLife_number.setText(String.format("%d",mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d",mShared.getMagicTotal()));

	}
	/**
	 * Back is swallowed while a story plays. Otherwise it hides the backdrop, clears disabledTouch
	 * and closes one overlay in this order: magic, life, full version, then play. With nothing
	 * open, it stops the timer thread and switches to layer 4 after 0.15 s. The event is still
	 * passed to super in every non-story case.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent ev) 
	{		
		if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(isShowStory)
				return true;
			sTranslucent.setVisible(false);
			disabledTouch=false;
			if(this.isMagicDialog)
			{
				isMagicDialog=false;
				sMagicDialog.setVisible(false);
				layer.setEnabled(true);
			}
			else if(isLifeDialog){
				isLifeDialog=false;
				sLifeDialog.setVisible(false);
				layer.setEnabled(true);
			}

			else if(isActDialog){
				isActDialog=false;
				sGetFull.setVisible(false);
				layer.setEnabled(true);
			}

			else if(isdialog)
			{
				isdialog=false;
				sdialog.setVisible(false);
				layer.setEnabled(true);
			}
			else 
			{
				isRun=false;
				scheduleOnce(new TargetSelector(this, "toLayer(float, int)", new Object[]{0.0f,4}), 0.15f);
			}

		}

		return super.wyKeyDown(ev);

	}

	@Override
	public void onStartFling(int start) 
	{
		// The marker's only added children are particle systems, so this removes the effect while
		// the map moves.
		play.removeAllChildren(true);

	}

	@Override
	public void onScrollOffsetChanged(int xx) 
	{
		play.removeAllChildren(true);

	}

	@Override
	public void onEndFling(int end) 
	{
		// Re-attaches the effect once scrolling stops; it sits DP(30) below centre, unlike the
		// DP(25) offset used in move.
		QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets.getRaw("particle_menu"));
		mParticleSystem.setRelativeAnchorPoint(false);
		mParticleSystem.setDuration(-1);
		mParticleSystem.setPosition(play.getWidth()/2-DP(5.0f), play.getHeight()/2-DP(30.0f));
		mParticleSystem.autoRelease(true);
		mParticleSystem.setTexture(PubTexture2D.make(PubTextureManager.particle_menu));
		mParticleSystem.setScale(0.3f);
		play.addChild(mParticleSystem, -10);

	}

	@Override
	public void onScrollableChildNotVisible(int arg0, int arg1) {

	}
	/**
	 * rHeart depends on rdialog_bg, so these rectangles must be built in this order. With fw = fh
	 * = 1, rHeart's corner is at (160.5, 288).
	 */
	public void initRect()
	{
		rbox=WYRect.make(32*fw, 166*fw, 411*fw, 507*fw);
		rOptions=WYRect.make(0*fw, 0*fw, 76*fw, 79*fw);
		rStar=WYRect.make(0*fw, 0*fw, 22*fw, 22*fw);									
		rdialog_bg=WYRect.make(23.5f*fw, 203*fh, 433*fw, 394*fh);
		rHeart=WYRect.make(rdialog_bg.minX()+137*fw, rdialog_bg.minY()+85*fw, 136*fw, 155*fw);
	}
	@Override
	public boolean wyTouchesBegan(MotionEvent event)
	{
		// Converts the screen touch to GL coordinates, with the origin at the bottom-left, to test
		// it against the HUD rectangles; the return value always comes from the superclass.
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		if(mShared.isOpenPoint((Activity) Director.getInstance().getContext()))
		{
			if(rMagic_bg.containsPoint(point)){
			}
			else if(rLife_bg.containsPoint(point))
			{
			}
		}
		return super.wyTouchesBegan(event);


	}


}
