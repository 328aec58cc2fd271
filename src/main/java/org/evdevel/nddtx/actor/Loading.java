/*
 * Shows a loading bar. update sets a target percent, and each act frame moves the shown percent
 * one step toward it and lights the matching share of six yellow dots over the base dots. isFinish
 * is set at 100, and making the bar visible restarts it from 0.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.nddtx.assets.Assets;

/**
 * 加载条
 *
 */
public class Loading extends Group {
	private int nowPercent, toPercent;
	private Image // 精灵图片
	// 精灵
			lvzi,
			// 黄点图片
			huangImage[],
			// 陈点图片
			chenImage[];

	public boolean isFinish;

	public Loading() {
		addActor(new Image(Assets.loading_back));
		lvzi = new Image(Assets.loading_lv);
		addActor(lvzi);
		lvzi.setPosition(300, 60);
		chenImage = new Image[7];
		huangImage = new Image[7];
		// Six dot pairs are spaced 80 apart starting at x 200. The yellow dot sits on top and
		// stays hidden until progress reaches it.
		for (int i = 0; i < 6; i++) {
			chenImage[i] = new Image(Assets.loading_chendian);
			huangImage[i] = new Image(Assets.loading_huangdian);
			chenImage[i].setPosition(i * 80 + 200, 20);
			huangImage[i].setPosition(i * 80 + 200, 20);
			huangImage[i].setVisible(false);
			addActor(chenImage[i]);
			addActor(huangImage[i]);
		}
		// Index 6 holds a blank image that is not added to the group. act reaches it only when the
		// shown percent passes 100: 101 to 116 gives i up to 6.
		huangImage[6] = new Image();
		chenImage[6] = new Image();
	}

	/**
	 * 更新百分比
	 * 
	 * @param percent
	 */
	public void update(float percent) {
		// percent is expected from 0 to 1; 0.5 gives a target of 50.
		toPercent = (int) (100 * percent);
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing resets progress and hides every yellow dot; hiding leaves the state as it was.
		if (visible) {
			nowPercent = 0;
			isFinish = false;
			for (int i = 0; i < 6; i++)
				huangImage[i].setVisible(false);
		}
		super.setVisible(visible);
	}

	public Action showAction(Runnable runnable) {
		return Actions.sequence(Actions.alpha(1, 1), Actions.run(runnable));
	}

	// 刷新
	@Override
	public void act(float delta) {
		// While hidden, neither the percent nor the actions advance.
		if (!isVisible())
			return;
		super.act(delta);
		// Progress moves one percent per frame, so going from 0 to 100 takes 100 frames however
		// far the target jumps.
		if (nowPercent != toPercent) {
			if (nowPercent > toPercent)
				nowPercent--;
			else
				nowPercent++;
		}

		// Lights ceil(percent × 6 / 100) dots: 20 gives 1.2, so dots 0 and 1. Dots are never
		// turned off here.
		for (int i = 0; i < nowPercent / 100d * 6; i++) {
			huangImage[i].setVisible(true);
		}

		if (nowPercent == 100)
			isFinish = true;
	}
}
