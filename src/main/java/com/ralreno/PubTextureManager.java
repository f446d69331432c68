/*
 * Loads and releases the game's textures in groups tied to screens, and publishes each texture's
 * key in a public static field for other classes to read. Each loader calls make, which has
 * PubTexture2D create and load the texture and then returns the same key string. So the fields
 * hold names that callers such as Sprit pass back to PubTexture2D.make to get the texture. The
 * unLoad methods pass the same key literals to PubTexture2D.unMake, and no unloader clears the
 * fields. Every loader and unloader except preLoad brackets its work with start and finish calls
 * on the optional monitor.
 */
package com.ralreno;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;

public class PubTextureManager {
	/**
	 * Created lazily by get and stays null until the first call.
	 */
	static PubTextureManager instance = null;

	/**
	 * Returns the one shared manager, creating it on first use, so a monitor set on it stays in
	 * place for later loads.
	 */
	public static PubTextureManager get() {
		if (instance == null) {
			instance = new PubTextureManager();
		}
		return instance;
	}
	
//七彩
	public static String[] pictures;
//横炸	
	public static String[] heng_pictures;
//竖炸	
	public static String[] su_pictures;
//石化	
	 public static String[] shi_pictures;
	/**
	 * Backdrop key that Sprit draws behind the petrified, vertical and horizontal item tiles.
	 */
	public static String pic_action;
	//冻
	 public static String textureBingdong;
	 public static  String bingdong;
	 public static String pic_magic;
		//魔术棒使用状态
		public static String magic_use;
		
	public static String super_star;
//标题----------------------------------
		public static  String pass_title;
		public static  String failure_title;
		public static  String pause_title;

//游戏背景---------------------------
		public static  String gameview_bg;//游戏界面背景
		public static  String gameview_top;//游戏界面顶部背景
		public static  String gameview_bottom;//游戏界面底部背景
		public static  String score_bg;//分数板
		public static  String jindu_bg;//进度条背景
		public static String jindu,score_jindu,score_jindu_bg,score_jindu_gg,jindu_gg;
		public static  String steps_bg;//步数内容背景
		public static  String level_title;//关卡标题
		public static  String bg_block,bg_block1;//游戏背景
		public static  String translucent_bg;//半透明背景
		public static  String victory_failed_bg;//胜利失败
		public static  String game_win_bg,game_failure_bg,game_pause_bg,game_fail_1;
		public static  String star_max0, star_max1,star_max2;//分星区域 不重叠
		public static  String prompt_bg,prompt_context;//提示区域 箭头
		public static  String btn_pause;//游戏中暂停按钮
		public static String number2;//数字
		public static  String btn_play2;//提示按钮
		public static  String label_score;
		public static  String top_button;
		public static  String sprite_start1;//关卡中间动态的
		public static  String line1,line2,line3,line4,line5;//关卡线
		public static  String stage_top;//关卡顶部背景
		public static  String level_bg1,level_bg2,level_bg3,level_bg4,level_bg5,level_bg6,level_bg7;//关卡背景
		public static  String tile_start,tile_unfinished;
		public static String points_star_bg,points_star,points_star_not,points_level_bg,points_target_bg;//关卡星星
		public static String steps_demand_bg,time_demand_bg;//目标背景

		
		//粒子
		public static String particle_baozha;//爆炸粒子
		public static String particle_blik;
		public static String particle_texture;//公用图
		public static String particle_light;
		public static String particle_menu;
		
//游戏道具	
		public static  String bomb;//炸弹道具
		public static  String myheart;//生命道具
		
		public static String life_title;//生命道具
		public static String magic_title;//魔术道具
		public static String btn_props_bg,btn_props_heng,btn_props_ice,btn_props_magic,btn_props_shi,btn_props_su,btn_props_time;//道具按钮
	 

//按钮---------------------------------
		public static  String dialog_home;//首页
		public static  String dialog_restart;//重新开始
		public static  String dialog_next;//下一关
		public static  String dialog_continue;//继续游戏
		public static  String dialog_play;//继续
		public static  String dialog_share;//分享
		public static  String game_center;//与朋友们pk
		public static  String help_back;//返回
		public static  String  dialog_close;// 关闭
		
		public static  String ok_but;//确定按钮
		public static  String ok_no_but;//确定按钮
		public static  String cancel_but;//取消按钮
//开始界面--------------------------
		public static String main_bg;//背景图片
		public static String main_start;//开始
		public static String main_modifiers;//音效调节
		public static String main_setting;//关于
		public static String main_help;//帮助
		public static String setting_title,music_word,sound_word;//设置界面标题 音乐 音效
		public static String btn_vol,btn_vol_close,btn_music,btn_music_close,button_vol_close,button_vol,button_music,button_music_close;//音效 关闭 音效 音乐 关闭音乐 音乐
		public static String button_play;
		public static String btn_next;//下一关
		public static String btn_menu;//主菜单
		public static String btn_retry;//重启按钮
		
//帮助界面---------------------------
		public static  String thumb;//导文
		public static  String[] help;//帮助界面
//公共----------------------------
		public static String ready;
		public static String go;
		public static String time_number,points_number,play_number;//数字图
		public static String stage_number1,stage_number2;//游戏数字 
		public static String dialog_bg,dialog_warning_bg;//对话框背景
		
		public static String  effects_add10s;
		public static String points_add;
		public static String star_gg;
		
	public static String steps_title ;//标题字
	public static String steps_tag ;//标题字
	public static String steps_fiv;//步数内容背景
	public static String selectPic,selectSu,selectHeng,selectXie1,selectXie;//高亮 竖 横 撇 捺
	public static String dialog_life,dialog_magic;//生命，魔术道具
    public static String game_effect_1,game_effect_2,game_effect_3,game_effect_pass,game_effect_time;//游戏特效
    public static String dialog_steps;
    public static String light_su,light_heng;
    //新手帮助面板
    public static String guid_panel_bg;

    /**
     * May be null; every loader checks it first. Loaders report start(LOAD)/finish(LOAD) and unloaders
     * start(UNLOAD)/finish(UNLOAD).
     */
    ILoadMonitor monitor;
	

	
	
	/**
	 * Creates the texture for url through PubTexture2D and forces it to load now, then hands back
	 * url itself rather than the texture, which is why every public field here is a String key.
	 */
	String getTexture(String url, boolean mainThread) {
		Texture2D tt = PubTexture2D.make(url);
		tt.loadTexture();
		return url;
	}
	/**
	 * Loads everything the playing screen needs in one pass: tile arrays, item effects, titles,
	 * board backgrounds, particles and progress bars.
	 */
	public void loadGame() {
		if (monitor != null)	monitor.start(ILoadMonitor.LOAD);
		// The tile arrays share one layout: index 0 is pic_none and indices 1 to 5 are blue,
		// green, purple, red and yellow in that order. Sprit indexes them with getPicBaseId, so a
		// piece whose base id is 3 draws the purple variant of its kind.
		pictures=new String[7];
		pictures[0] = make("pic_none");
		pictures[1] = make("pic_blue");
		pictures[2] = make("pic_green");
		pictures[3] = make("pic_purple");
		pictures[4] = make("pic_red");
		pictures[5] = make("pic_yellow");
	
		// The heng, su and shi arrays repeat that layout, so the same base id picks the same
		// colour in each.
		heng_pictures=new String[6];
		heng_pictures[0] = make("pic_none");
		heng_pictures[1] = make("pic_blue_heng");
		heng_pictures[2] = make("pic_green_heng");
		heng_pictures[3] = make("pic_purple_heng");
		heng_pictures[4] = make("pic_red_heng");
		heng_pictures[5] = make("pic_yellow_heng");
		
		
		su_pictures=new String[6];
		su_pictures[0] = make("pic_none");
		su_pictures[1] = make("pic_blue_su");
		su_pictures[2] = make("pic_green_su");
		su_pictures[3] = make("pic_purple_su");
		su_pictures[4] = make("pic_red_su");
		su_pictures[5] = make("pic_yellow_su");
		
		shi_pictures=new String[6];
		shi_pictures[0] = make("pic_none");
		shi_pictures[1] = make("pic_blue_shi");
		shi_pictures[2] = make("pic_green_shi");
		shi_pictures[3] = make("pic_purple_shi");
		shi_pictures[4] = make("pic_red_shi");
		shi_pictures[5] = make("pic_yellow_shi");
		
		pic_action=make("pic_action");
		
		super_star = make("super_star");
		
	    // Field name and key differ here: textureBingdong holds the bingdongbaopo key, while
	    // bingdong holds its own name.
	    textureBingdong = make("bingdongbaopo");
	    bingdong = make("bingdong");
	    pic_magic= make("pic_magic");
		magic_use= make("magic_use");
		
//标题----------------------------------
		pass_title= make("pass_title");
		failure_title= make("failure_title");
		pause_title = make("pause_title");

//游戏背景---------------------------
		gameview_bg = make("gameview_bg");//游戏界面背景
		gameview_top = make("gameview_top");//游戏界面顶部背景
		gameview_bottom = make("gameview_bottom");//游戏界面底部背景
		score_bg = make("score_bg");//分数板
		steps_bg = make("steps_bg");//步数内容背景
		level_title = make("level_title");//关卡标题
		bg_block = make("bg_block");
		bg_block1 = make("bg_block1");
		star_max0= make("star_max0");//分星区域 不重叠
		star_max1= make("star_max1");//分星区域 不重叠
		star_max2= make("star_max2");//分星区域 不重叠
		prompt_bg = make("prompt_bg");//提示文本 箭头
		prompt_context= make("prompt_context");//提示文本 箭头
		btn_pause = make("btn_pause");//暂停按钮
		myheart = make("myheart");//血
		bomb = make("bomb");//炸弹
		btn_play2 = make("btn_play2");//提示按钮
		// Several fields below hold keys that differ from their names, e.g. steps_title holds
		// dialog_steps_title and selectPic holds selectionsss, so unLoadGame releases them by the
		// key, not the field name.
		steps_title = make("dialog_steps_title");
		steps_tag = make("dialog_steps_tag");
		steps_fiv = make("steps_fiv");
		selectPic = make("selectionsss");
		selectSu = make("su");
		selectHeng = make("heng");
		selectXie1 = make("xie1");
		selectXie =make("xie");
		game_effect_1=make("game_effect_1");
		game_effect_2=make("game_effect_2");
		game_effect_3=make("game_effect_3");
		game_effect_pass=make("game_effect_pass");
		game_effect_time=make("game_effect_time");
		
		particle_baozha=make("baozha");
		particle_texture =make("particletexture");
		effects_add10s=make("add10s");
		particle_blik =make("blik_particle");
		
		// light_su holds light2 and light_heng holds light1, and unLoadGame releases both by those
		// keys.
		light_su =make("light2");
		light_heng =make("light1");
		
		jindu=make("jindu");
		jindu_bg=make("jindu_bg");
		ready = make("ready");
		go = make("go");
		dialog_steps = make("dialog_steps");
		
		score_jindu_bg = make("score_jindu_bg");
		score_jindu_gg = make("score_jindu_gg");
		score_jindu = make("score_jindu");
		jindu_gg=make("jindu_gg");
		// finish is reported only after every make above has returned, so a monitor sees the whole
		// group as one unit of work.
		if (monitor != null)monitor.finish(ILoadMonitor.LOAD);
				
	
	}
	/**
	 * Loads the help screen's guide image and pages; unLoadHelp releases the same three keys.
	 */
	public void loadHelp() {
		if (monitor != null)monitor.start(ILoadMonitor.LOAD);
		thumb = make("thumb");//导文
		help = new String[3];
		help[0] =make("help_1");
		help[1] =make("help_2");
		if (monitor != null) monitor.finish(ILoadMonitor.LOAD);
	}
	/**
	 * Loads the start-menu buttons and settings labels; main_bg is not among them because preLoad
	 * sets it.
	 */
	public void loadMain() {
		if (monitor != null)	monitor.start(ILoadMonitor.LOAD);
		main_start = make("main_start");//开始
		main_modifiers = make("main_modifiers");//设置
		main_setting = make("main_setting");//关于
		main_help = make("main_help");//帮助
		setting_title = make("setting_title");//设置界面标题
		music_word= make("music_word");//音乐
		sound_word= make("sound_word");//音效
		if (monitor != null)monitor.finish(ILoadMonitor.LOAD);
			
		
	}
	
/**
 * Only signals start and then finish to the monitor, so a caller waiting on that pair sees it
 * complete at once.
 */
public void loadMain2() {
		if (monitor != null)	monitor.start(ILoadMonitor.LOAD);
		if (monitor != null)monitor.finish(ILoadMonitor.LOAD);	
	}
	/**
	 * Loads the stage-selection screen: path lines, level backgrounds, star and target panels, and
	 * the menu particle.
	 */
	public void loadStage() {
	if (monitor != null)	monitor.start(ILoadMonitor.LOAD);
	sprite_start1= make("sprite_start1");//startflash
	line1=make("line1");
	line2=make("line2");
	line3=make("line3");
	line4=make("line4");
	line5=make("line5");
	stage_top=make("gamestage_top");//关卡顶部背景
	points_star_bg=make("points_star_bg");
	// Reassigns myheart and bomb to the same keys loadGame uses, so these two fields are filled
	// whichever of the two loaders runs.
	myheart = make("myheart");//血
	bomb = make("bomb");//炸弹
	
	level_bg1=make("level_bg1");
	level_bg2=make("level_bg2");
	level_bg3=make("level_bg3");
	level_bg4=make("level_bg4");
	level_bg5=make("level_bg5");
	level_bg6=make("level_bg6");
	level_bg7=make("level_bg7");
	star_gg=make("star_gg");
	
	points_star=make("points_star");
	points_star_not=make("points_star_not");
	
	points_level_bg=make("points_level_bg");
	points_target_bg=make("points_target_bg");
	
	steps_demand_bg=make("steps_demand_bg");
	time_demand_bg=make("time_demand_bg");
	particle_menu =make("particle_menu");//菜单粒子
	
	if (monitor != null)monitor.finish(ILoadMonitor.LOAD);
			
	}
/**
 * Every loader goes through this one call, which always requests a main-thread load and returns
 * the key unchanged.
 */
String make(String url) {
	return getTexture(url,true);
}
/**
 * Loads assets shared across screens: background, number images, dialog frames and buttons, sound
 * toggles. It has no matching unloader and does not notify the monitor.
 */
public void preLoad() {
	main_bg =make( "main_bg");//背景图片
	points_add= make("points_add");//动画
	points_number= make("points_number");
	time_number= make("time_number");
	play_number= make("play_number");
	stage_number1= make("stage_number1");//游戏数字 
	stage_number2= make("stage_number2");//游戏数字 
	dialog_bg = make("dialog_bg");
	dialog_warning_bg = make("warning_bg");
	dialog_home = make("dialog_home");
	dialog_restart = make("dialog_restart");
	dialog_next = make("dialog_next");
	dialog_continue = make("dialog_continue");
	dialog_share = make("dialog_share");
	dialog_play = make("dialog_play");
	help_back =make("help_back");
	dialog_close =make("dialog_close");
	ok_but=make("ok");
	ok_no_but=make("ok_no");
	cancel_but = make("cancel");
	dialog_life = make("dialog_life");
	dialog_magic = make("dialog_magic");
	button_vol= make("button_vol");
	button_vol_close= make("button_vol_close");
	button_music= make("button_music");
	button_music_close= make("button_music_close");
	magic_title =make("magic_title");
	life_title = make("life_title");
	

	victory_failed_bg =make("victory_failed_bg");
	translucent_bg = make("translucent_bg");
	number2 = make("number2");
	// These two are kept as texture objects rather than keys because ZwoptexManager.addZwoptex
	// takes the texture along with the raw resource from Assets.getRaw, and the same names serve
	// as the sheet keys.
	Texture2D bao = PubTexture2D.make("baozha");
	Texture2D heart  = PubTexture2D.make("heart");
	
	ZwoptexManager.addZwoptex("baozha", Assets.getRaw("baozha"),false,bao);
	ZwoptexManager.addZwoptex("heart", Assets.getRaw("heart"),false,heart);
}

/**
 * Replaces the monitor for later loaders and unloaders; passing null turns notifications off,
 * since every call site checks for null.
 */
public void setMonitor(ILoadMonitor monitor) {
	this.monitor = monitor;
}

/**
 * Releases the playing screen's textures by the same literals loadGame used. pic_none is released
 * once per tile array, matching the four times loadGame makes it.
 */
public void unLoadGame() {
	if (monitor != null) monitor.start(ILoadMonitor.UNLOAD);
	unMake("pic_none");
	unMake("pic_blue");
	unMake("pic_green");
	unMake("pic_purple");
	unMake("pic_red");
	unMake("pic_yellow");
	
	unMake("pic_none");
	unMake("pic_blue_heng");
	unMake("pic_green_heng");
	unMake("pic_purple_heng");
	unMake("pic_red_heng");
	unMake("pic_yellow_heng");
	
	unMake("pic_none");
	unMake("pic_blue_su");
	unMake("pic_green_su");
	unMake("pic_purple_su");
	unMake("pic_red_su");
	unMake("pic_yellow_su");
	

	
	unMake("pic_none");
	unMake("pic_blue_shi");
	unMake("pic_green_shi");
	unMake("pic_purple_shi");
	unMake("pic_red_shi");
	unMake("pic_yellow_shi");
	unMake("pic_action");		
	

		unMake("super_star");					
	    unMake("bingdongbaopo");
	    unMake("bingdong");	
	    unMake("pic_magic");
	    unMake("magic_use");		

//标题----------------------------------
		unMake("pass_title");				
		unMake("failure_title");			
		unMake("pause_title");			

//游戏背景---------------------------
		unMake("gameview_bg");					
		unMake("score_bg");					
		unMake("steps_bg");							
		unMake("level_title");	
		unMake("bg_block");					
		unMake("bg_block1");					
		unMake("prompt_bg");	
		unMake("prompt_context");					
		unMake("btn_pause");	
		unMake("btn_play2");							
		unMake("dialog_steps_title") ;
		unMake("dialog_steps_tag") ;
		unMake("steps_fiv");
		unMake("selectionsss");
		unMake("su");
		unMake("heng");
		unMake("xie1");
		unMake("xie");
		unMake("game_effect_1");
		unMake("game_effect_2");
		unMake("game_effect_3");
		unMake("game_effect_pass");
		unMake("game_effect_time");
		
		// Released by key only, so particle_baozha and particle_texture still hold their strings
		// afterwards.
		unMake("baozha");//爆炸粒子
		unMake("particletexture");//公用图
		unMake("add10s");
		unMake("blik_particle");
		
		unMake("light2");
		unMake("light1");
		
		unMake("jindu");
		unMake("jindu_bg");
		
		unMake("ready");
		unMake("go");
		unMake("dialog_steps");

if (monitor != null)monitor.finish(ILoadMonitor.UNLOAD);


}
/**
 * Releases thumb and the two help pages by the keys loadHelp made them with.
 */
public void unLoadHelp() {
	if (monitor != null)monitor.start(ILoadMonitor.UNLOAD);
	unMake("thumb");//导文
	unMake("help_1");
	unMake("help_2");

	if (monitor != null)monitor.finish(ILoadMonitor.UNLOAD);

}
/**
 * Releases the start-menu keys that loadMain made; main_bg from preLoad stays loaded.
 */
public void unLoadMain() {
	if (monitor != null)monitor.start(ILoadMonitor.UNLOAD);
	unMake("main_start");//开始
	unMake("main_modifiers");//设置
	unMake("main_setting");//关于
	unMake("main_help");//帮助
	unMake("setting_title");//设置界面标题
	unMake("music_word");//音乐
	unMake("sound_word");//音效
	
	if (monitor != null)monitor.finish(ILoadMonitor.UNLOAD);
	
}
/**
 * Releases the stage screen's textures; myheart and bomb, which loadStage also made, are not
 * released here.
 */
public void unLoadStage() {
	if (monitor != null)monitor.start(ILoadMonitor.UNLOAD);
	unMake("sprite_start1");//startflash
	unMake("line1");
	unMake("line2");
	unMake("line3");
	unMake("line4");
	unMake("line5");
	unMake("gamestage_top");//关卡顶部背景
	unMake("points_star_bg");
	unMake("points_star");
	unMake("points_star_not");
	unMake("points_level_bg");
	unMake("points_target_bg");
	
	unMake("steps_demand_bg");
	unMake("time_demand_bg");
	unMake("particle_menu");//菜单粒子
	
	if (monitor != null)monitor.finish(ILoadMonitor.UNLOAD);

}
/**
 * Single release path for one key, used by every unloader and open to other classes.
 */
public void unMake(String url) {
	PubTexture2D.unMake(url);
}
}
