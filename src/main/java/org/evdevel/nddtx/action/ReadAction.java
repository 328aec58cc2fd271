/*
 * Reveals a Label's existing text one character at a time. begin captures the full text and its
 * length, update shows a leading part sized by percent, and end restores the whole string.
 */
package org.evdevel.nddtx.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 *	文字逐渐显示 
 *
 */
public class ReadAction extends TemporalAction{
	public String text;
	public float count = 10f;
	public ReadAction(float duration, Interpolation interpolation) {
		super(duration, interpolation);
	}
	
	@Override
	protected void begin() {
		text = ((Label) actor).getText().toString();
		count = text.length();
	}
	
	/**
	 * With 10 characters and percent 0.55, (int) 5.5 shows the first 5 characters.
	 */
	@Override
	protected void update(float percent) {
		((Label) actor).setText(text.subSequence(0, (int)(count * percent)));
	}
	
	@Override
	protected void end() {
		((Label) actor).setText(text);
	}
}
