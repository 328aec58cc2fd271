/*
 * Runs a countdown bar in which two bar images slide left inside a clipped area. The first slides
 * for 12 seconds and the second for 3, then a callback runs. jiasu shortens what is left of the
 * first stage, end freezes the bar, and reset puts it back to full.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import org.evdevel.nddtx.assets.FightAssets;

/**
 * 时间条
 *
 */
public class ShijianTiao extends Group{
	private Image image,image1;
	public ShijianTiao(){
		setSize(649, 89);
		
		Image back = new Image(FightAssets.shijianback);
		image = new Image(FightAssets.shijiantiao[0]);
		image.setPosition(11, 27);
		image1 = new Image(FightAssets.shijiantiao[1]);
		image1.setPosition(11, 27);
		
		addActor(back);
		addActor(image);
		addActor(image1);
		
		// widgetAreaBounds already exists here because field initializers run before the
		// constructor body, even when they are declared below it.
		widgetAreaBounds.set(20, 0, 637, 89);
		image1.setVisible(false);
	}
	
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();


	/**
	 * Clips children to widgetAreaBounds (x 20, width 637, full height) so the bar disappears as
	 * it slides past the left edge. If pushScissors returns false, the children are not drawn.
	 */
	@Override
	protected void drawChildren (SpriteBatch batch, float parentAlpha) {
		 getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public void begin(final Runnable runnable){
		// Any running timer is cleared first, so two sequences do not move the bars at once.
		reset();
		
		// The first stage moves 480 left over 12 s, from x 11 to -469. image1 then takes over at
		// the same x and moves 120 more over 3 s to -589 before the runnable, 15 s in all.
		image.addAction(Actions.sequence(
				Actions.moveBy(-480, 0, 12f),
				
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						image.setVisible(false);
						image1.setX(image.getX());
						image1.setVisible(true);
						
						image1.addAction(Actions.sequence(Actions.moveBy(-120, 0, 3),Actions.run(runnable)));
					}
				})));
		
	
		
	}
	
	public void end(){
		// Clearing the actions also drops the pending runnable, so the callback does not fire
		// after end.
		image.clearActions();
		image1.clearActions();
	}
	
	public void reset(){
		end();
		image1.setVisible(false);
		image.setX(11);
		image.setVisible(true);
	}
	
	public void jiasu(final Runnable runnable){
		// Works only during the first stage. Once image1 is showing, the call does nothing and the
		// runnable from begin still fires.
		if(image.isVisible()){
			end();
			// Uses the same end points as begin, -469 then -589, but reaches them in 1 s and then
			// 2 s.
			image.addAction(Actions.sequence(
					Actions.moveTo(-469, 27, 1f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							image.setVisible(false);
							image1.setX(image.getX());
							image1.setVisible(true);
							
							image1.addAction(Actions.sequence(Actions.moveTo(-589, 27, 2f),Actions.run(runnable)));
						}
					})));
		}
	}
}
