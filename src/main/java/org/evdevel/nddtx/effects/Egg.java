/*
 * Plays the egg effect at speed 100; its empty end hook leaves it on stage.
 */
package org.evdevel.nddtx.effects;

public class Egg extends Effect {

	public Egg() {
		super("egg");
		this.setSpeed(100);
	}
	
	@Override
	protected void onActEnd(int animindex, float delta) {
	}
}
