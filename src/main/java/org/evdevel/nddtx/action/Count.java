/*
 * Counts a Label's number from begin to end over the duration. At the same time it eases the font
 * scale from the actor's scale at start to 1. The actor must be a Label.
 */
package org.evdevel.nddtx.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label数字变化
 *
 */
class Count extends TemporalAction {

	private int begin, end, current;

	private float startX, startY, endX, endY;

	public Count(int begin, int end, float duration) {
		super(duration);
		this.begin = begin;
		this.end = end;
		current = begin;
		if (begin == end) {
			endX = 1;
			endY = 1;
		} else if (begin < end) {
			endX = 1;
			endY = 1;
		} else {
			endX = 1;
			endY = 1;
		}
	}

	@Override
	protected void update(float percent) {
		// The int cast truncates toward zero: begin 10, end 0 and percent 0.33 give 10 +
		// (int)(-3.3) = 7.
		current = begin + (int) ((end - begin) * percent);
		((Label) actor).setText("" + current);
		((Label) actor).setFontScale(startX + (endX - startX) * percent,
				startY + (endY - startY) * percent);
	}

	/**
	 * Takes the actor's scale when the action starts and uses it as the starting font scale.
	 */
	@Override
	protected void begin() {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}
}
