/*
 * Shows a 960 by 40 translucent strip with a white label that scrolls across it; the label stays
 * empty until update sets the welcome text.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.nddtx.assets.Assets;

public class NoticeDrawable extends Group {
	private Rectangle rect;
	private Label move;
	private float x = 0;

	public NoticeDrawable() {
		NinePatch patch = new NinePatch(Assets.transition, new Color(1, 1, 1, .2f));
		DivisionDrawable drawable = new DivisionDrawable(patch, 960, 40);
		setSize(drawable.getWidth(), drawable.getHeight());
		this.addActor(drawable);
		rect = new Rectangle(this.getX(), this.getY(), 960, 40);
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		move = new Label("", style);
		// The label starts just past the right edge and is vertically centred in the 40-high
		// strip.
		move.setPosition(rect.getWidth() + rect.getX(),
				(40 - move.getHeight()) / 2);
		addActor(move);
	}

	@Override
	public void act(float delta) {
		// scroll the text left and wrap it back to the right edge once it has left the area
		if (x < rect.getX() - move.getPrefWidth()) {
			// rect starts at x 0, so a 300-wide text wraps once x falls below -300 and restarts at
			// 960.
			x = rect.getWidth() + rect.getX();
		} else {
			x = move.getX();
		}
		// The label moves 1 unit per act call, so its speed depends on frame rate, not delta.
		x -= 1;
		move.setX(x);
		super.act(delta);
	}

	public void update() {
		move.setText("欢迎来到智闯时光城,希望您在游戏中玩的愉快!");
	}
}
