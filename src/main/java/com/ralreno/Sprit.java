/*
 * Draws one board tile whose integer piece encodes both a colour and an item type, and rebuilds
 * its texture, overlays and looping actions when that code or its selection state changes. The
 * piece modulo colorcount gives the colour that indexes PubTextureManager's tile arrays, and the
 * band of colorcount the piece falls in picks the item through getDj. setPiece records whether the
 * code changed, and setSelect(false) uses that flag to redraw through addDaoju. setSelect(true)
 * numbers selections with GameManager's shared counter, and the cell size from setBox places every
 * overlay.
 */
package com.ralreno;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprit extends Sprite {
    private int id;
	private int background;
	float boxlength;
	private boolean isSelect;
	private boolean isdie;
	private int piece;
	private int row, col;
	private boolean isRefresh;// 只有刷新时才发生变化
	private int selectIndex;
	/**
	 * Shared by all tiles and replaced by each constructor that takes a GameManager; 10 is used
	 * until then.
	 */
	static int colorcount=10;
	/**
	 * Maps a code to a colour from 1 to colorcount and keeps 0 for the empty piece: with
	 * colorcount 5, code 12 gives 2 and code 10 gives 5 instead of 0.
	 */
	private static int getPicBaseId(int id) {
		int picid =id%colorcount;
		if (id != 0)
			if (picid == 0)
				picid = colorcount;
		return picid;
	}
	protected Sprit(int color) {
		super(color);
		this.autoRelease(true);
	}

	protected Sprit(Texture2D texture) {
		super(texture);
		this.autoRelease(true);
	}

	protected Sprit(Texture2D texture, WYRect rect) {
		super(texture, rect);
		this.autoRelease(true);
	}

	GameManager gameManager;

	Animation aMagic;

	/**
	 * super must run first, so the starting texture is chosen with the colorcount left from before
	 * (10 on the first tile), and only then is colorcount taken from handle.
	 */
	protected Sprit(int color, Texture2D texture, GameManager handle) {
		super(PubTexture2D.make(PubTextureManager.pictures[getPicBaseId(color)]));
		colorcount = handle.colorcount;
		gameManager = handle;
		this.autoRelease(true);
	}
	
	
	/**
	 * Clears previous overlays, then decorates the tile for its item type; the normal type and any
	 * unmatched index add nothing and keep the texture already set.
	 */
	public void addDaoju(){
		this.removeAllChildren(true);
		switch (getDj().getIndex()) {
		case 7:
			// 加时
			Sprite time= Sprite.make(PubTexture2D.make("pic_time"));
			time.setPosition(boxlength/2,boxlength/2);
			time.setScale(0.5f);
			time.autoRelease();
			this.addChild(time);
			break; 
		case 5:
			// 石化
			Sprite shi= Sprite.make(PubTexture2D.make(PubTextureManager.pic_action));
			shi.setPosition(boxlength/2,boxlength/2);
			shi.setContentSize(boxlength,boxlength);
			shi.setAutoFit(true); 
			shi.autoRelease();
			this. addChild(shi, -1);
			
			// The backdrop sits behind the tile (z -1) and grows to 1.2 times and back, one second
			// each way; the tile switches to its petrified colour.
			ScaleBy scaleUp = (ScaleBy) ScaleBy.make(1, 1.2f).autoRelease();
			ScaleBy scaleDown = (ScaleBy) scaleUp.reverse().autoRelease();
			shi.runAction((RepeatForever) RepeatForever.make(
					(Sequence) Sequence.make(scaleUp,
							scaleDown).autoRelease())
					.autoRelease());
			
			this.setTexture(PubTexture2D.make(PubTextureManager.shi_pictures[getPicBaseId()]));
			
			
			break;
		case 3:
			// 竖
			Sprite su= Sprite.make(PubTexture2D.make(PubTextureManager.pic_action));
			su.setPosition(boxlength/2,boxlength/2);
			su.setContentSize(boxlength,boxlength);
			su.setAutoFit(true); 
			su.autoRelease();
			this. addChild(su, -1);
	
			// Spins the backdrop 180 degrees per second forever; case 2 does the same with the
			// horizontal tile set.
			su.runAction((RepeatForever) RepeatForever.make(((RotateBy) RotateBy.make(1,
					180).autoRelease()) )
					.autoRelease());	
			this.setTexture(PubTexture2D.make(PubTextureManager.su_pictures[getPicBaseId()]));
			
			break; 
		case 4:
			// 冰
			Sprite bing= Sprite.make(PubTexture2D.make(PubTextureManager.bingdong));  
			bing.setContentSize(boxlength,boxlength);
			bing.setPosition(boxlength/2,boxlength/2);
			bing.setAutoFit(true); 
			bing.autoRelease();
			this.addChild(bing);
			break; 
		case 2:
			// 横
			Sprite heng= Sprite.make(PubTexture2D.make(PubTextureManager.pic_action));
			heng.setPosition(boxlength/2,boxlength/2);
			heng.setContentSize(boxlength,boxlength);
			heng.setAutoFit(true); 
			heng.autoRelease();
			this. addChild(heng, -1);
	
			heng.runAction((RepeatForever) RepeatForever.make(((RotateBy) RotateBy.make(1,
					180).autoRelease()) )
					.autoRelease());	
			this.setTexture(PubTexture2D.make(PubTextureManager.heng_pictures[getPicBaseId()]));

			
			break;
		case 6:
			// 同色魔术
			if (aMagic == null) {
				aMagic = new Animation(0, 0.08f);
				aMagic.addFrame(0.160f,
						PubTexture2D.make("pic_magic"));
				aMagic.addFrame(0.160f,
						PubTexture2D.make("pic_magic_1"));
				aMagic.addFrame(0.160f,
						PubTexture2D.make("pic_magic_2"));
				aMagic.addFrame(0.160f,
						PubTexture2D.make("pic_magic_3"));
				aMagic.addFrame(0.160f,
						PubTexture2D.make("pic_magic_4"));
				
			}
		
		this.setTexture(PubTexture2D.make(PubTextureManager.pic_magic));
			// This loop runs on the tile itself rather than on an overlay, so removeAllChildren
			// does not remove it.
			this.runAction((RepeatForever) RepeatForever.make(((Animate) Animate.make(aMagic)
					.autoRelease()))
					.autoRelease());

			break; 
		default:
			break;
		}
	
	}
	
	public int getCol() {
		return col;
	}

	/**
	 * Checks the highest band first: with colorcount 5, code 17 is above 15 but not above 20, so
	 * it is ice, and code 15 is su with colour 5.
	 */
	public GameManager.Daoju getDj() {
		if (getPiece()>colorcount*6)
			return GameManager.Daoju.addtime;
		if (getPiece()>colorcount*5)
			return GameManager.Daoju.samecolor;
		if (getPiece()  > colorcount*4) {
			return GameManager.Daoju.shi;
		} else if (getPiece() > colorcount*3) {
			// 冰:4
			return GameManager.Daoju.ice;
		} else if (getPiece()  > colorcount*2) {
			// 竖:3
			return GameManager.Daoju.su;
		} else if (getPiece()  >colorcount*1) {
			// 横：2
			return GameManager.Daoju.heng;
		} else {
			return GameManager.Daoju.normal;
		}
	}
	public int getId() {
		return id;
	}

	int getIndex() {
		return this.selectIndex;
	}

	public int getPicBaseId() {
			int picid =piece%colorcount;
			if (piece != 0)
				if (picid  == 0)
					picid = colorcount;
			return picid;
	}
	public int getPiece() {
		return piece;
	}
	public int getRow() {
		return row;
	}
	/**
	 * A tile counts as dead when flagged or when its piece is 0.
	 */
	public boolean isDie() {
		return isdie||piece==0;
	}

	public boolean isMagic() {
		return getDj() == GameManager.Daoju.samecolor;
	}
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Stores the new code through setPiece, so a change is flagged for the next redraw.
	 */
	public void randomBirthPic() {
		setPiece(gameManager.produceElement());
	}

	void resetIndex() {
		this.selectIndex = 0;
	}
	public void setBackground(int background) {
		this.background = background;
	}
	public void setBox(float boxlength) {
		this.boxlength = boxlength;
	}
	

	public void setCol(int col) {
		this.col = col;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * isRefresh is set only when the code actually changes, so setting the same code twice does
	 * not force a redraw, and a code of 0 marks the tile dead.
	 */
	public void setPiece(int piece) {
		if (this.piece!= piece) {
			isRefresh = true;
		} else {
			isRefresh = false;
		}
		this.piece= piece;
		if (piece != 0) {
			isdie = false;
		} else {
			isdie = true;
		}

	}
	
	public void setRow(int row) {
		this.row = row;
	}
	public void setSelect(boolean isSelect) {
	
		// Selecting bumps the shared counter and stores its value, so selectIndex gives the order
		// tiles were picked, then adds a highlight above the tile and a looping scale pulse up to
		// 1.1.
		if (isSelect) {
			GameManager.selectCount++;
			
			this.updateIndex();
			
			
			Sprite dc= Sprite.make(PubTexture2D.make(PubTextureManager.selectPic)); 
			dc.setPosition(boxlength/2,boxlength/2);
			dc.setContentSize(boxlength,boxlength);
			dc.setAutoFit(true); 
			dc.autoRelease();
		    this.addChild(dc,1);
		 
		    
		    ScaleTo scaleUp = (ScaleTo) ScaleTo.make(0.5f, 1, 1.1f).autoRelease();
			ScaleTo scaleDown = (ScaleTo) scaleUp.reverse().autoRelease();
			this.runAction((RepeatForever) RepeatForever.make(
			 (Sequence) Sequence.make(scaleUp,
					scaleDown).autoRelease())
			.autoRelease());
		} else {
			// Deselecting redraws from scratch when the code changed since setPiece, or when the
			// tile was selected before; otherwise the current look is kept.
			if (isRefresh) {

				 this.cleanup();
				 this.removeAllChildren(true);
				this.setTexture(PubTexture2D
						.make(PubTextureManager.pictures[getPicBaseId()]));
				this.addDaoju();
				isRefresh = false;
			} else {
				if (this.isSelect != isSelect) {

					 this.cleanup();
					 this.removeAllChildren(true);
					this.setTexture(PubTexture2D
							.make(PubTextureManager.pictures[getPicBaseId()]));
				 
					this.addDaoju();
				}
			}

		}
		// Stored last, because the branch above compares the new value with the old one.
		this.isSelect = isSelect;
	}

	/**
	 * Formats the cell as column then row, e.g. col 3 and row 5 give "3,5".
	 */
	public String toXy() {
		return "" + this.col + "," + this.row;
	}

	/**
	 * Copies the shared counter without incrementing it.
	 */
	void updateIndex() {
		this.selectIndex = GameManager.selectCount;

	}
}
