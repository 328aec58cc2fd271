/*
 * Draws an answer choice as a 341 by 58 table whose left-aligned label is prefixed with the option
 * letter. A pointer-0 click runs the runnable set through setClickRunnable, and selection is shown
 * by tinting the table.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * 答案选项
 *
 */
public class AnswerButton extends Table {

	/**
	 * The letter is read each time setText builds the label text.
	 */
	private char c;//选项是ABCD中的哪一个
	private Label label;
	private Runnable clickRunnable;

	public char getC() {
		return c;
	}

	public void setC(char c) {
		this.c = c;
	}

	public AnswerButton(char c) {
		setBackground(new TextureRegionDrawable(FightAssets.daaiback[0]));
		setSize(341, 58);
		left();
		label = new Label("", PubAssets.heiStyle);
		label.setFontScale(1.2f);
		add(label).padLeft(50f);
		this.c = c;
		setTouchable(Touchable.enabled);
		// Clicks before setClickRunnable do nothing, because the runnable is still null.
		addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if (clickRunnable != null)
					clickRunnable.run();
			}
		});
	}

	public Runnable getClickRunnable() {
		return clickRunnable;
	}

	public void setClickRunnable(Runnable clickRunnable) {
		this.clickRunnable = clickRunnable;
	}

	/**
	 * Uses the letter held at call time, so 'B' and "x" give "B.x". Changing c later does not
	 * relabel the button until setText runs again.
	 */
	public void setText(String content) {
		label.setText(c + "." + content);
	}

	/**
	 * Tints the table with the given color; unSelect puts the tint back to white.
	 */
	public void setSelect(Color color) {
		setColor(color);
	}

	public void unSelect() {
		setColor(Color.WHITE);
	}
}
