/*
 * Flies the wuya effect from x 0 to x 1000 at height 400 over three seconds, then removes it,
 * leaving fading copies behind.
 */
package org.evdevel.nddtx.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Wuya extends Effect {
	
	
	public Wuya(){
		super("wuya");
		this.setPosition(0, 400);
		addAction(Actions.sequence(Actions.moveTo(1000, getY(), 3),Actions.removeActor()));
	}
	
	private float t = 0f;
	//渐逝
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,int framsize, boolean isEnd) {
		
		t += delta;
		// Every 0.2 s a copy playing animation 1 appears 50 px behind, waits 0.5 s, fades for 0.5
		// s and removes itself.
		if(t>=0.2f){
			t = 0f;
			Effect e = new Effect("wuya");
			e.playAction(1);
			e.addAction(Actions.delay(0.5f, Actions.sequence(Actions.alpha(0,0.5f),Actions.removeActor())));
			e.setPosition(getX()-50, getY());
			// Copies join the parent so they don't move with this actor.
			if(getParent()!=null)
				getParent().addActor(e);
		}
	}
	
	

}
