/*
 * Builds a counting action for a Label. Count runs for duration minus 0.2 seconds, then a
 * ScaleToAction with 1, 1 fills the last 0.2, so duration should be at least 0.2.
 */
package org.evdevel.nddtx.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class LabelAction {
	public static Action make(int begin, int end, float duration) {
		return Actions.sequence(new Count(begin, end, duration - 0.2F), new ScaleToAction(1, 1, 0.2F));
	}
}
