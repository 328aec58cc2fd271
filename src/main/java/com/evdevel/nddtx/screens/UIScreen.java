/*
 * Base for menu-style screens: build puts the shared background, a close button and a
 * subclass-supplied title into gameLayout, and close returns to the home screen. Subclasses
 * override build, call super.build first, then add their own content. settingLight adds two
 * swinging lamp images straight to the stage for screens that call it.
 */
package com.evdevel.nddtx.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.GameScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.enums.LoadType;

public abstract class UIScreen extends GameScreen {
	
	@Override
	protected void build() {
		
		//屏幕背景
		gameLayout.setBackground(new TextureRegionDrawable(PubAssets.imageback));
		//屏幕关闭按钮
		drawshut();
		//屏幕的标题
		Image titleImage = setTitle();
		// Every title image is placed at the same fixed point, whatever its size.
		titleImage.setPosition(290, 460);
		gameLayout.addActor(titleImage);
	}

	/**关闭按钮*/
	private void drawshut() {
		// The two drawables are the button's normal and pressed looks.
		ImageButton shut = new ImageButton(new TextureRegionDrawable(PubAssets.shut[0]),
				new TextureRegionDrawable(PubAssets.shut[1]));
		shut.setPosition(720, 470);
		shut.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				UIScreen.this.close();
			}
		});
		gameLayout.addActor(shut);
	}
	/**关闭返回游戏大厅*/
	public void close() {
		// Switches to a new HomeScreen; the close button's listener calls this, so subclasses
		// share this way out.
		Game.getGame().change(new HomeScreen(),
				LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
	}
	@Override
	protected Image setBackgroud() {
		return new Image(PubAssets.back);
	}
	/**设置UI的标题*/
	protected abstract Image setTitle();
	
	/**
	 * Adds two lamps that swing back and forth forever near the top corners of the stage.
	 */
	public void settingLight()
	{
		/** 灯 */
		final int dushu = 10;
		final int dushu2 = 10;
		final float shijian = 2.1f;
		Image rightTopLight = new Image(HomeAssets.atlas_home.findRegion("56"));
		rightTopLight.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().change(new RunkScreen(),
						LoadType.NODISS_NOLOAD, Assets.STATED_HOME, true);
			}
		});
		// Pivot at the image's top-right corner, so the lamp swings from the corner it hangs by.
		rightTopLight.setOrigin(rightTopLight.getWidth(), rightTopLight.getHeight());
		// Rotates to 10 degrees over 2.1 seconds, then to -10 over 2.1 seconds, and repeats, so
		// one full swing takes 4.2 seconds.
		rightTopLight.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(dushu, shijian),
				Actions.sequence(Actions.rotateTo(-dushu2, shijian)))));

		// Placed so 20 pixels stick out past the stage's top-right corner.
		rightTopLight.setPosition(getGameStage().getWidth() - rightTopLight.getWidth() + 20,
				getGameStage().getHeight() - rightTopLight.getHeight() + 20);
		rightTopLight.setTouchable(Touchable.disabled);
		getGameStage().addActor(rightTopLight);
		

		/** 灯 */
		TextureRegion leftTopLightRegion = new TextureRegion(
				HomeAssets.atlas_home.findRegion("56"));
		// The left lamp is a mirrored copy, pivoted at its top-left corner and rotating in the
		// opposite direction, so the two swing as a pair.
		leftTopLightRegion.flip(true, false);
		Image leftTopLight = new Image(leftTopLightRegion);
		leftTopLight.setTouchable(Touchable.disabled);
		leftTopLight.setOrigin(0f, leftTopLight.getHeight());
		leftTopLight.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(-dushu, shijian),
				Actions.sequence(Actions.rotateTo(dushu2, shijian)))));
		// Uses the right lamp's height, which matches because both come from the same region; 20
		// pixels extend past the top-left corner.
		leftTopLight.setPosition(-20, getGameStage().getHeight() - rightTopLight.getHeight() + 20);
		getGameStage().addActor(leftTopLight);
	}
}
