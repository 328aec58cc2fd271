/*
 * Plays the xiaocaitiao effect at speed 150 and removes itself when the animation ends.
 */
package org.evdevel.nddtx.effects;

public class Xiaocaitiao extends Effect {

	public Xiaocaitiao() {
		super("xiaocaitiao");
		this.setSpeed(150);
	}
	
	@Override
	protected void onActEnd(int animindex, float delta) {
		remove();
	}
}
