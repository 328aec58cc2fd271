/*
 * Moves a Label's font scale from its value when the action starts to the target X and Y over the
 * duration.
 */
package org.evdevel.nddtx.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label字体缩放到给定大小
 *
 */
class ScaleToAction extends TemporalAction {

	private float startX, startY, endX, endY;

	/**
	 * The actor it runs on must be a Label, or begin and update throw ClassCastException.
	 */
	public ScaleToAction(float scaleX, float scaleY, float duration) {
		super(duration);
		endX = scaleX;
		endY = scaleY;
	}

	@Override
	protected void begin() {
		// Starts from the label's font scale as read when the action starts.
		startX = ((Label) actor).getFontScaleX();
		startY = ((Label) actor).getFontScaleY();
	}

	/**
	 * TemporalAction passes the interpolated progress from 0 to 1; with a start of 1, an end of 2
	 * and a percent of 0.5, the scale is 1.5.
	 */
	@Override
	protected void update(float percent) {
		((Label) actor).setFontScale(startX + (endX - startX) * percent,
				startY + (endY - startY) * percent);
	}
}
