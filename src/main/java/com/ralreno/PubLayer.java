/*
 * Shared base for the game's screens: it keeps the GameManager, the window size and scale factors
 * from the 480x800 design, and builds sprites, buttons and labels that are centred on design rects
 * and added to a parent. toLayer switches screens by unloading and loading texture groups through
 * PubTextureManager, then replacing or pushing a new scene that holds the new layer. Timed
 * removals go through one-shot scheduled callbacks that carry a tag or a node pointer.
 */
package com.ralreno;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

/**
 * Base of every screen: window scale, node helpers and the screen switch.
 */
public class PubLayer extends Layer {
	GameManager g;
	/** Window size; fw and fh scale the 480x800 design to it. */
	WYSize ws;
	float fw, fh;
	/**
	 * Tags from get_tag start above this value, so the first one handed out is 10001.
	 */
	int lastTag = 10000;

	public PubLayer(GameManager g) {
		this.g = g;
		ws = Director.getInstance().getWindowSize();
		// With a 480x800 window both factors are 1; at 960x1600 both are 2, so design coordinates
		// multiplied by fw and fh land in the same place on any window.
		fw = ws.width / 480;
		fh = ws.height / 800;
	}

	/** Density-independent pixels to pixels. */
	public float DP(float dp) {
		// Multiplies by the display density: at density 2, 10 dp gives 20 pixels.
		return dp * Director.getInstance().getContext().getResources().getDisplayMetrics().density;
	}

	public float getWHRatio() {
		return ws.width / ws.height;
	}

	/**
	 * 1 story the first time, else stage map; 2 and 8 board; 3 stage map; 4 main menu; 5 help
	 * pushed over the menu; 6 back from it; 7 help before the first game.
	 */
	public void toLayer(float dt, int index) {
		PubTextureManager tm = PubTextureManager.get();
		Layer layer;
		boolean push = false;
		switch (index) {
		case 1:
			// The menu's textures are freed before either the story or the stage map is built.
			tm.unLoadMain();
			MyShared shared = MyShared.getShared(Director.getInstance().getContext());
			// The flag is saved before the story is shown, so only the first call of case 1 ever
			// reaches GameStory.
			if (!shared.getGameFirst()) {
				shared.setGameFirst();
				layer = new GameStory(g);
			} else {
				tm.loadStage();
				layer = new GameStage(g);
			}
			break;
		case 2:
		case 8:
			// Both the stage and the help groups are freed, whichever screen led here, and the
			// game group is loaded before GameView is built.
			tm.unLoadStage();
			tm.unLoadHelp();
			tm.loadGame();
			layer = new GameView(g);
			break;
		case 3:
			tm.unLoadGame();
			tm.loadStage();
			layer = new GameStage(g);
			break;
		case 4:
			tm.unLoadStage();
			tm.loadMain();
			layer = new GameMain(g);
			break;
		case 5:
			tm.loadHelp();
			// Help over the menu is pushed, so case 6 can pop back to the menu scene below without
			// rebuilding it.
			layer = new GameHelp(g, true);
			push = true;
			break;
		case 6:
			// Pops the pushed help scene and frees its textures; no new scene is made.
			Director.getInstance().popScene();
			tm.unLoadHelp();
			return;
		case 7:
			tm.unLoadStage();
			tm.loadHelp();
			layer = new GameHelp(g, false);
			break;
		// Any other index changes nothing.
		default:
			return;
		}
		Scene scene = Scene.make();
		scene.autoRelease(true);
		scene.addChild(layer);
		// Only case 5 pushes; every other case replaces the running scene, which drops the old
		// layer.
		if (push) {
			Director.getInstance().pushScene(scene);
		} else {
			Director.getInstance().replaceScene(scene);
		}
	}

	public Sprite of_create_label_sprite(WYRect r, Texture2D t) {
		return of_create_label_sprite(this, r, t, 0);
	}

	public Sprite of_create_label_sprite(WYRect r, Texture2D t, int z) {
		return of_create_label_sprite(this, r, t, z);
	}

	public Sprite of_create_label_sprite(Node parent, WYRect r, Texture2D t) {
		return of_create_label_sprite(parent, r, t, 0);
	}

	/** A sprite filling r, added to parent. */
	public Sprite of_create_label_sprite(Node parent, WYRect r, Texture2D t, int z) {
		Sprite s = Sprite.make(t);
		s.setContentSize(r.size.width, r.size.height);
		// The texture is stretched to the rect's size, and the sprite is placed by its centre, so
		// r's midpoint, not its corner, fixes where it shows.
		s.setAutoFit(true);
		s.setPosition(r.midX(), r.midY());
		s.autoRelease();
		parent.addChild(s, z);
		return s;
	}

	public Button of_create_button(WYRect r, Texture2D t, TargetSelector sel) {
		return of_create_button(this, r, t, sel);
	}

	public Button of_create_button(Node parent, WYRect r, Texture2D t, TargetSelector sel) {
		Sprite s = Sprite.make(t);
		s.setContentSize(r.size.width, r.size.height);
		s.setAutoFit(true);
		s.autoRelease();
		// The button has only a normal-state sprite; the selector runs when it is clicked.
		Button b = Button.make(s, null, null, null, sel);
		b.setPosition(r.midX(), r.midY());
		b.autoRelease();
		parent.addChild(b);
		return b;
	}

	public AtlasLabel of_create_atlasLabel(Node parent, WYRect r, String text, Texture2D t, CharMap map) {
		return of_create_atlasLabel(parent, r, text, t, map, 0);
	}

	public AtlasLabel of_create_atlasLabel(Node parent, WYRect r, String text, Texture2D t, CharMap map, int z) {
		AtlasLabel l = AtlasLabel.make(text, t, map);
		l.setPosition(r.midX(), r.midY());
		l.autoRelease();
		parent.addChild(l, z);
		return l;
	}

	public Label of_create_label(Node parent, WYRect r, String text) {
		// The default font size scales with the width factor: 12 on a 480-pixel-wide window.
		return of_create_label(parent, r, 12 * fw, text);
	}

	public Label of_create_label(Node parent, WYRect r, float size, String text) {
		Label l = Label.make(text, size);
		l.setPosition(r.midX(), r.midY());
		l.autoRelease();
		parent.addChild(l);
		return l;
	}

	/** The empty window of a purchase prompt, added to the layer; callers fill it. */
	public Sprite showBuyDialog() {
		// The design rect 23.5,203 sized 433x394 is centred at 240,400, the middle of the 480x800
		// design; z 6 draws it above children added at a lower z.
		return of_create_label_sprite(WYRect.make(23.5f * fw, 203 * fh, 433 * fw, 394 * fh),
				PubTexture2D.make(PubTextureManager.dialog_bg), 6);
	}

	public void showToast(final Activity act, int id, Object... args) {
		final String text = act.getString(id, args);
		// The text is formatted on the calling thread, and the toast is posted to the UI thread so
		// callers on any thread can show it.
		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Frames 1 to count of the loaded sheets, named by format. */
	public Animation getAnimforFrame(int count, String format, float delay) {
		WYRect[] frames = new WYRect[count];
		for (int i = 0; i < count; i++) {
			// With a format such as "f%d.png" and a count of 3, the frames f1.png, f2.png and
			// f3.png are looked up in the sheets already loaded into ZwoptexManager.
			frames[i] = ZwoptexManager.getFrameRect(String.format(format, i + 1));
		}
		Animation a = new Animation(0, delay);
		// Every frame gets the same delay.
		a.addFrame(delay, frames);
		return a;
	}

	public QuadParticleSystem of_get_particle_explosion(int type, WYPoint p) {
		// Loads the bomb5 particle data and swaps in the shared particle texture; the system
		// removes itself when it finishes, and the caller must add it to a node.
		QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("bomb5"));
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(p.x, p.y);
		qps.setTexture(PubTexture2D.make(PubTextureManager.particle_texture));
		return qps;
	}

	public void buttonDownImitate(Node node) {
		// Shrinks the node to 90 percent over 0.1 s, then plays the reversed action to restore it,
		// giving a press effect.
		IntervalAction down = (IntervalAction) ScaleBy.make(0.1f, 0.9f).autoRelease();
		IntervalAction back = (IntervalAction) down.reverse().autoRelease();
		node.runAction((IntervalAction) Sequence.make(down, back).autoRelease());
	}

	public int get_tag() {
		// Pre-increment, so each call returns a new tag one above the last.
		return ++lastTag;
	}

	/** Removes the child tagged tag after f seconds. */
	public void removeByTime(float f, int tag) {
		// The tag travels in the selector's argument array, so ts_removeChildByTag receives it
		// when the one-shot timer fires after f seconds.
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)", new Object[] { 0f, tag }), f);
	}

	public void ts_removeChildByTag(float delta, int tag) {
		removeChild(tag, true);
	}

	/** Removes the node with this pointer after f seconds. */
	public void removeByTimeSprite(float f, int pointer) {
		scheduleOnce(new TargetSelector(this, "ts_removeSprite(float,int)", new Object[] { 0f, pointer }), f);
	}

	public void ts_removeSprite(float delta, int pointer) {
		// Node.from turns the native pointer back into a node, which is then removed and cleaned
		// up.
		removeChild(Node.from(pointer), true);
	}
}
