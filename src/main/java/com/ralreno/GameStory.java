/*
 * Plays an intro story as one chain of sprite animations, then waits for a touch to move on. The
 * constructor builds the layout rectangles, then the sprites, and hides every piece but the first.
 * Each play method shows its sprite and runs one MoveTo or FadeTo, and that action's onStop starts
 * the next step. The chain runs S1, S2, S3 and S4, then S5 and S6 together, then S6, S8, S7 and
 * S9. After that the container slides away and S10, S11, yang, S12, the yang move, S13, S16, S14,
 * S15 and S17 follow. When S17 finishes, AnimisOver is set and a pulsing prompt appears; from then
 * on a touch calls toLayer(0,1).
 */
package com.ralreno;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

public class GameStory extends PubLayer{

	/**
	 * Layout rectangles as x, y, width and height, scaled by fw and fh; the play methods use their
	 * midX and midY as move targets.
	 */
	WYRect rThisi,rSprit,rSprit1,rSprit2,rSprit3,rSprit4,rSprit5,rSprit6,rSprit7,rSprit8,rSprit9,rSprit10,rSprit11,rSprit12,rSprit13,rSprit14,rSprit15
		,rSprit16,rSprit17,rSprit_yang;
	/**
	 * sprite is the translucent container that holds St1 to St9; all the other sprites are added
	 * straight to this layer.
	 */
	Sprite sprite,St1sprit,St2sprit,St3sprit,St4sprit,St5sprit,St6sprit,St7sprit,St8sprit,St9sprit,St10sprit,St11sprit,St12sprit,St13sprit,St14sprit,St15sprit
	,St16sprit,St17sprit,sprite_yang,SThisi;
	/**
	 * Becomes true only in S17's onStop; until then touches do not leave the story.
	 */
	boolean AnimisOver=false;
	public GameStory(GameManager gm) {
		super(gm);
		setTouchEnabled(true);
		setKeyEnabled(true);
		// Must run before initView, which builds every sprite from these rectangles.
		initRect();
		initView();
	}
	
	public void initRect(){
		rThisi=WYRect.make(138.5f*fw, 50*fh, 203*fw, 29*fh);
		rSprit=WYRect.make(0, 0*fh, ws.width, ws.height);
		rSprit1 = WYRect.make(20*fw, 580*fh, 306*fw, 187*fh);
		rSprit2 = WYRect.make(480*fw, 495*fh, 257*fw, 134*fh);
		rSprit3 = WYRect.make(336*fw, 495*fh, 105*fw, 151*fh);
		rSprit4 = WYRect.make(20*fw, 267*fh, 332*fw, 218*fh);
		rSprit5 = WYRect.make(480*fw, 214*fh, 167*fw, 93*fh);
		// Starts at x = -149 with width 149, so this rectangle lies wholly left of x = 0.
		rSprit6 = WYRect.make(-149*fw, 214*fh, 149*fw, 161*fh);
		rSprit7 = WYRect.make(130*fw, 214*fh, 167*fw, 107*fh);
		rSprit8 = WYRect.make(302*fw, 99*fh, 149*fw, 105*fh);
		// Starts at y = -155 with height 155, so this rectangle lies wholly below y = 0.
		rSprit9 = WYRect.make(10*fw, -155*fh, 133*fw, 155*fh);
		rSprit10 = WYRect.make(10*fw, 555*fh, 162*fw, 106*fh);
		rSprit11 = WYRect.make(480*fw, 555*fh, 324*fw, 152*fh);
		rSprit12 = WYRect.make(152.5f*fw, 314*fh, 185*fw, 185*fh);
		rSprit13 = WYRect.make(10*fw, 409*fh, 230*fw, 136*fh);
		rSprit14 = WYRect.make(250*fw, 409*fh, 218*fw, 136*fh);
		rSprit15 = WYRect.make(10*fw, 265*fh, 230*fw, 134*fh);
		rSprit16 = WYRect.make(250*fw, 265*fh, 219*fw, 134*fh);
		rSprit17 = WYRect.make(17.5f*fw, 20*fh, 445*fw, 228*fh);
		rSprit_yang = WYRect.make(180.5f*fw, 595*fh, 119*fw, 104*fh);
	}
	
	public void initView(){
		sprite = of_create_label_sprite(rSprit, PubTexture2D.make("translucent_bg"),-1);
		// St1 to St9 are children of the container, so they all move with it when playAction
		// slides it away.
		St1sprit = of_create_label_sprite(sprite, rSprit1,PubTexture2D.make("story1"));
		St2sprit = of_create_label_sprite(sprite, rSprit2,PubTexture2D.make("story2"));
		St3sprit = of_create_label_sprite(sprite, rSprit3,PubTexture2D.make("story3"));
		St4sprit = of_create_label_sprite(sprite, rSprit4,PubTexture2D.make("story4"));
		St5sprit = of_create_label_sprite(sprite, rSprit5,PubTexture2D.make("story5"));
		St6sprit = of_create_label_sprite(sprite, rSprit6,PubTexture2D.make("story6"));
		St7sprit = of_create_label_sprite(sprite, rSprit7,PubTexture2D.make("story7"));
		St8sprit = of_create_label_sprite(sprite, rSprit8,PubTexture2D.make("story8"));
		St9sprit = of_create_label_sprite(sprite, rSprit9,PubTexture2D.make("story9"));
		
		// From here on the sprites are attached to the layer itself, so the container's slide
		// leaves them in place.
		St10sprit = of_create_label_sprite(this, rSprit10,PubTexture2D.make("story10"));
		St11sprit = of_create_label_sprite(this, rSprit11,PubTexture2D.make("story11"));
		St12sprit = of_create_label_sprite(this, rSprit12,PubTexture2D.make("story12"));
		St13sprit = of_create_label_sprite(this, rSprit13,PubTexture2D.make("story13"));
		St14sprit = of_create_label_sprite(this, rSprit14,PubTexture2D.make("story14"));
		St15sprit = of_create_label_sprite(this, rSprit15,PubTexture2D.make("story15"));
		St16sprit = of_create_label_sprite(this, rSprit16,PubTexture2D.make("story16"));
		St17sprit = of_create_label_sprite(this, rSprit17,PubTexture2D.make("story17"));
		sprite_yang = of_create_label_sprite(this, rSprit_yang,PubTexture2D.make("yang"));
		SThisi = of_create_label_sprite(this, rThisi, PubTexture2D.make("thisijinru"));
		// Only St1 and the container start out visible; each play method shows its own sprite just
		// before animating it.
		St2sprit.setVisible(false);
		St3sprit.setVisible(false);
		St4sprit.setVisible(false);
		St5sprit.setVisible(false);
		St6sprit.setVisible(false);
		St7sprit.setVisible(false);
		St8sprit.setVisible(false);
		St9sprit.setVisible(false);
		St10sprit.setVisible(false);
		St11sprit.setVisible(false);
		St12sprit.setVisible(false);
		St13sprit.setVisible(false);
		St14sprit.setVisible(false);
		St15sprit.setVisible(false);
		St16sprit.setVisible(false);
		St17sprit.setVisible(false);
		SThisi.setVisible(false);
		sprite_yang.setVisible(false);
		// Starts the chain; every later step is reached only through an onStop callback.
		playS1Action();
	}
	
	public void playS1Action(){
		// Slides St1 in from the left at its rectangle's midY. midX = 20 + 306/2 = 173, so it
		// starts at x = -173*fw with its right edge at -20*fw.
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, -rSprit1.midX(), 673.5f*fh, rSprit1.midX(), 673.5f*fh)
				.autoRelease();
		St1sprit.runAction(mvto);
		// This callback's onStop is the only thing that advances the story past S1.
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS2Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS2Action(){
		// Slides St2 leftward by 349.5*fw at y = 562*fh, which is rSprit2's midY (495 + 134/2).
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, 547*fw, 562*fh, 197.5f*fw, 562*fh)
				.autoRelease();
		St2sprit.setVisible(true);
		St2sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS3Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS3Action(){
		St3sprit.setPosition(800*fh, rSprit3.midY());
		// Drops St3 straight down from y = 800*fh to its midY of 570.5*fh (495 + 151/2), at its
		// midX of 388.5*fw (336 + 105/2).
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, 388.5f*fw, 800*fh, 388.5f*fw, rSprit3.midY())
				.autoRelease();
		St3sprit.setVisible(true);
		St3sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS4Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS4Action(){
		// Fades St4 in, from opacity 0 to 250 over 0.8 s.
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		St4sprit.setVisible(true);
		St4sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// Starts S5 and S6 at the same moment; only S6's callback carries the chain on.
				playS5Action();
				playS6Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playS5Action(){
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, 563.5f*fw, 260.5f*fh, 208.5f*fw, 260.5f*fh)
				.autoRelease();
		St5sprit.setVisible(true);
		St5sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			// Left empty, so S5 is a side branch that ends here.
			@Override
			public void onStop(int arg0) {
				
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS6Action(){
		// Starts at x = -74.5*fw, half of St6's width of 149, so it enters from the left edge and
		// stops at 385.5*fw.
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, -74.5f*fw, 294.5f*fh, 385.5f*fw, 294.5f*fh)
				.autoRelease();
		St6sprit.setVisible(true);
		St6sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// The order goes S6, S8, S7, S9, not numeric order.
				playS8Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS7Action(){
		// A shorter 0.4 s move that lowers St7 by 115*fh at x = 213.5*fw.
		MoveTo mvto = (MoveTo) MoveTo.make(0.4f, 213.5f*fw, 267.5f*fh, 213.5f*fw, 152.5f*fh)
				.autoRelease();
		St7sprit.setVisible(true);
		St7sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS9Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS8Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		St8sprit.setVisible(true);
		St8sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS7Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS9Action(){
		// Raises St9 from y = 0 to 70*fh; its rectangle starts below the bottom edge.
		MoveTo mvto = (MoveTo) MoveTo.make(0.4f, 79.0f*fw, 0*fh, 79.0f*fw, 70*fh)
				.autoRelease();
		St9sprit.setVisible(true);
		St9sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// Ends the first group; next the container slides away.
				playAction();
				
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playAction(){
		// Raises the container by 635*fh over 1.5 s, carrying St1 to St9 with it; St10 onward
		// stays where it is.
		MoveTo mvto = (MoveTo) MoveTo.make(1.5f, 240*fw, 400*fh, 240*fw, 1035*fh)
				.autoRelease();
		sprite.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// The second group starts only after the container has finished moving.
				playS10Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS10Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		St10sprit.setVisible(true);
		St10sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS11Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS11Action(){
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, 480.0f*fw, 631.0f*fh, 309.0f*fw, 631.0f*fh)
				.autoRelease();
		St11sprit.setVisible(true);
		St11sprit.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// S11 must finish sliding before yang fades in.
				playYangAction();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playYangAction(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		sprite_yang.setVisible(true);
		sprite_yang.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
					@Override
					public void onUpdate(int arg0, float arg1) {
						
					}
					
					@Override
					public void onStop(int arg0) {
						// Swaps St11's texture once yang has fully faded in, then goes on to S12.
						St11sprit.setTexture(PubTexture2D.make("story11_nobird"));
						playS12Action();
					}
					
					@Override
					public void onStart(int arg0) {
						
					}
				});
			}
	
	public void playYangMoveAction(){
		// Starts at rSprit_yang's center (180.5 + 119/2 = 240, 595 + 104/2 = 647) and lowers yang
		// by 240.5*fh.
		MoveTo mvto = (MoveTo) MoveTo.make(0.8f, 240.0f*fw, 647.0f*fh, 240.0f*fw, 406.5f*fh)
				.autoRelease();
		sprite_yang.setVisible(true);
		sprite_yang.runAction(mvto);
		mvto.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// The chain goes on only after yang has stopped, with S13.
				playS13Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	

	
	public void playS12Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		St12sprit.setVisible(true);
		St12sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playYangMoveAction();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS13Action(){
		// S13 to S16 each fade in over 0.4 s, half the time of the other fades.
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.4f, 0, 250).autoRelease();
		St13sprit.setVisible(true);
		St13sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// The fades run S13, S16, S14, S15, then S17.
				playS16Action();
				
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
	}
	
	public void playS14Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.4f, 0, 250).autoRelease();
		St14sprit.setVisible(true);
		St14sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS15Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playS15Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.4f, 0, 250).autoRelease();
		St15sprit.setVisible(true);
		St15sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS17Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playS16Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.4f, 0, 250).autoRelease();
		St16sprit.setVisible(true);
		St16sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				playS14Action();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playS17Action(){
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(0.8f, 0, 250).autoRelease();
		St17sprit.setVisible(true);
		St17sprit.runAction(fadeTo1);
		fadeTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
			@Override
			public void onStop(int arg0) {
				// Set before the prompt starts, so touches work from the moment the last fade
				// ends.
				AnimisOver=true;
				playThisi();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
	}
	
	public void playThisi(){
		SThisi.setVisible(true);
		// The prompt fades from 50 to 250 over 1 s. Together with its reverse in a repeating
		// Sequence, it pulses until the layer changes.
		FadeTo fadeTo1 = (FadeTo) FadeTo.make(1.0f, 50, 250).autoRelease();
		FadeTo fadeTo2 = (FadeTo) fadeTo1.reverse().autoRelease();
		RepeatForever forever = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(fadeTo1, fadeTo2)
				.autoRelease())
				.autoRelease();
		SThisi.runAction(forever);
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Before the chain ends, a touch does nothing here but is still passed to the parent.
		if(AnimisOver){
			toLayer(0,1);
		}
		return super.wyTouchesEnded(event);
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		int code = event.getKeyCode();
		switch (code) {
		// Returns true without calling the parent, so Back is consumed while this layer is shown;
		// every other key falls through.
		case KeyEvent.KEYCODE_BACK: {
			return true;
		}
		}
		return super.wyKeyDown(event);
	}

}
