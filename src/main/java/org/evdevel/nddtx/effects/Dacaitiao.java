/*
 * Plays the dacaitiao effect at speed 150, then removes itself.
 */
package org.evdevel.nddtx.effects;

public class Dacaitiao extends Effect {

	public Dacaitiao() {
		super("dacaitiao");
		this.setSpeed(150);
	}
	
	@Override
	protected void onActEnd(int animindex, float delta) {
		remove();
	}

}
