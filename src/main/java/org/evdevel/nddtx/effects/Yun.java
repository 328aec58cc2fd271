/*
 * Plays the yun effect at speed 100; the empty end hook keeps it on stage.
 */
package org.evdevel.nddtx.effects;

public class Yun extends Effect {

	public Yun() {
		super("yun");
		this.setSpeed(100);
	}
	
	@Override
	protected void onActEnd(int animindex, float delta) {
	}
}
