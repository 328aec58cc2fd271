/*
 * Stacks a back image, a centred front image and a hidden score image in one group sized to the
 * back region. showFen flips the group vertically to swap the front for the score and back again,
 * then runs a callback. moveToTop raises the group, moves and scales it in two steps, then runs
 * its callback.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.nddtx.assets.FightAssets;

/**
 * 组合Image
 *
 */
public class DoubleImage extends Group {

	public Image  back, front, fen;

	public DoubleImage(TextureRegion back, TextureRegion front) {
		this.back = new Image(back);
		this.front = new Image(front);
		fen = new Image(FightAssets.fenshus[0]);
		setSize(back.getRegionWidth(), back.getRegionHeight());
		this.front.setPosition((getWidth() - front.getRegionWidth()) / 2,	(getHeight() - front.getRegionHeight()) / 2);
		// The score image is centred using the size of the first score frame.
		fen.setPosition((getWidth() - fen.getWidth()) / 2, (getHeight() - fen.getHeight()) / 2);

		fen.setVisible(false);
		addActor(this.back);
		addActor(this.front);
		addActor(fen);
	}

	public void showFen(Runnable runnable, int fenshuo) {
	
		// The score picks a frame in steps of 30: scores 0 to 29 use fenshus[0], and 75 uses
		// fenshus[2]. fenshuo/30 must stay inside the array.
		fen.setDrawable(new TextureRegionDrawable(FightAssets.fenshus[fenshuo/30]));
		// Scaling Y to 0 and back to 1 makes each swap look like a flip. The whole sequence takes
		// 1 + 4 × 0.5 + 1 = 4 seconds before the runnable runs.
		addAction(
			Actions.sequence(
					Actions.delay(1f),
					Actions.scaleTo(1F, 0F, 0.5f,
							Interpolation.circleIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The images are swapped while the Y scale is 0, so the change is
							// hidden mid-flip.
							front.setVisible(false);
							fen.setVisible(true);
						}
					}),
					Actions.scaleTo(1F, 1F, 0.5f,
							Interpolation.circleOut),
					Actions.scaleTo(1F, 0F, 0.5f,
							Interpolation.circleIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							fen.setVisible(false);
							front.setVisible(true);
						}
					}),
					Actions.scaleTo(1F, 1F, 0.5f,
							Interpolation.circleOut), Actions.delay(1f),Actions.run(runnable)));
	}

	public void moveToTop(Runnable runnable) {
		// The group is drawn above its sibling actors during the move.
		toFront();
		// For the first second it moves to (180, 180) while growing to 1.35. The back then
		// switches to the big button, and the group moves to (-55, 315) while shrinking to 0.7 in
		// 0.8 s. The runnable runs about 3 seconds after the call.
		addAction(Actions.sequence(
				Actions.parallel(				
				Actions.moveTo(180, 180, 1,	Interpolation.circleOut),
				Actions.scaleTo(1.35f, 1.35f, 1, Interpolation.circleOut)
				),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						back.setDrawable(new TextureRegionDrawable(FightAssets.bigbutton));
					}
				}),
				Actions.parallel(				
						Actions.moveTo(-55, 315, 1,	Interpolation.circleOut),
						Actions.scaleTo(0.7f, .7f, 0.8f, Interpolation.circleOut)
						),Actions.delay(1),Actions.run(runnable)));
	}

}
