package com.ralreno;

/**
 * Global game settings, plus the key names used for saved data.
 */
public class Constant {
	/** 交换模式 启动 **/
	public static final int EXCHANGEMODE_START = 1;
	/** 交换模式 空闲 **/
	public static final int EXCHANGEMODE_FREE = 2;
	/** 交换模式 道具 **/
	public static final int EXCHANGEMODE_SHARE = 3;
	/** 位置 范围内 **/
	public static final int MOVEDSTATUS_1 = 1;
	/** 位置 范围外 **/
	public static final int MOVEDSTATUS_2 = 2;
	/** 位置 作用范围内 **/
	public static final int MOVEDSTATUS_3 = 3;
	/** 位置 作用范围外 **/
	public static final int MOVEDSTATUS_4 = 4;
	
	/** 板子宽度 **/
	public static final int slWidth = 5;
	/** 板子高度 **/
	public static final int slHSize_One = 6;
	/**
	 * Same value as the fixed fallback in getThreeRowcount.
	 */
	public static final int slHSize_Two = 8;
	/**
	 * Not final, so any code in this class can change it at runtime.
	 */
	private static  int slHSize_Three = 8;
	/** 保存高度 **/
	public static final int BELOWADDMAX_W = 4;
	/** 变数的下限值 **/
	public static final int ONE = 1;
	/** 物品 = 1 魔法结晶**/
	public static final int PROPS_MAGIC = 1;
	/** 物品 = 2 生命元素**/
	public static final int PROPS_LIFE = 2;
	/** 物品-001 获得几颗星星 **/
	public static final String PROPS_TYPE_GETFULL = "001";
	/** 物品-002 魔法结晶 **/
	public static final String PROPS_TYPE_MAGIC = "002";
	/** 物品-003 生命元素 **/
	public static final String PROPS_TYPE_LIFE = "003";
	/** 物品-004 步骤提升 **/
	public static final String PROPS_TYPE_STEP = "004";
	/** 物品-005 开启关卡 **/
	public static final String PROPS_TYPE_ACTSTAGE = "005";
	/** 消耗体力个数，从0开始算 **/
	public static final int life_tmp = -1;
	/** 免费魔法数量 **/
	public static final int Free_MAGIC_NUMBER = 5;
	/** 免费魔法价格 **/
	public static final int Free_MAGIC_PRICE = -3;

	/** 免费生命数量 **/
	public static final int Free_LIFE_NUMBER = 5;
	/** 免费生命价格 **/
	public static final int Free_LIFE_PRICE = -2;
	
	/** 免费满星价格 **/
	public static final int Free_FULL_PRICE = 4;
	/**免费提升步骤的数量**/
	public static final int Free_STEP_NUMBER = 5 ;
	/**免费提升步骤的价格**/
	public static final int FREE_STEP_PRICE  = -3;
	/**免费购买开启关卡价格**/
	public static final int Free_OPENSTAGE_PRICE = 2;
	
	
	/** 暂停对话框**/
	public static final int DIALOG_PAUSE = 1;
	/**通过对话框**/
	public static final int DIALOG_PASS = 2;
	/**失败对话框**/
	public static final int DIALOG_FAILURE = 3;
	/**3星购买对话**/
	public static  int DIALOG_3 = 3;
	/**体力不足购买对话**/
	public static final int DIALOG_LIFE = 4;
	/**步骤不足购买对话**/
	public static final int DIALOG_STEPS = 5;
	/**其他放在道具文字对话**/
	public static final int DIALOG_OTHER = 6;
	/**魔法不足购买对话 **/
	public static final int DIALOG_MAGIC = 7;
	/**达到上限**/
	public static final int DIALOG_FULL = 10;
	/**后台音乐已经打开**/
	public static int MUSIC_1 = 1;
	/**后台音乐已经关闭**/
	public static int MUSIC_2 = 2;

	//体力回复时间计时
	public static float Time = 300;
	
	
	/**
	 * Not final, like the key names below, so any code can reassign it at runtime.
	 */
	public static String SHARED_TABLE = "MHTANGGUO-10";
	
	public static String LOAD = "LOAD";		//是否开始加载
	public static String MUSIC = "MUSIC";
	public static String SOUND = "SOUND";
	public static String GAME_LOAD = "GAME_LOAD"; //1是没有记录，2 已有记录
	public static String GAME_FIRST = "GAME_FIRST";	//是否是老玩家
	public static String GAME_FULL= "GAME_FULL";	//存储星星
	public static String MAGIC_NUMBER= "MAGIC_NUMBER";	//保存魔法数量
	public static String LIFE_NUMBER = "LIFE_NUMBER";	//保存体力数量
	public static String STARS_NUMBER = "STARS_NUMBER";	//保存3星数量
	public static String FREE_NUMBER = "FREE_NUMBER";	//保存免费数量
	public static String MODE_TWO = "MODE_TWO";	//怪物1
	public static String MODE_ONE_STAR = "MODE_ONE_STAR";	//森林星级存储
	public static String MODE_TWO_STAR = "MODE_TWO_STAR";	//沙漠星级存储
	public static String MODE_THREE_STAR = "MODE_THERE_STAR";	//圣地星级存储
	public static String MODE_THREE = "MODE_THERE";		//场景3
	public static String THAER_DATA = "THAER_DATA";		//保存加个100个关卡
	/**
	 * Read together with UPTime in CandyActivity.onStart to credit regen time since the last exit.
	 */
	public static String LAST_TIME= "LAST_TIME";	//最后退出游戏时间
	public static String UPTime = "UPTime";		//体力回复时间
	
	/**
	 * 
	 * @param i stageCount
	 * @return 第三场景的行数
	 */
	public static int getThreeRowcount(int i){
		// Worked example: stage 120 gives (120 - 30 - 40) / 5 = 10 rows. Integer division means
		// 121 to 124 also give 10. Stage 111 gives 41 / 5 = 8, which matches the fixed value
		// below.
		if(i>110){
			//第三关卡的第一个关卡 为110
			return (i-30-40)/5;
		}else{
			return 8;
		}
	}
	
}
