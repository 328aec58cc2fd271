/*
 * Static factories build press-feedback buttons as HorizontalGroup instances. The up image shows
 * and the down image is hidden, and a ClickListener swaps them on touch down and back on touch up.
 * make takes ready images and enlarges the down image while pressed. fontImageButton builds images
 * from atlas regions and adds a text image that stays visible in both states.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 特殊按钮
 * 
 */
public class ImageButton extends Group {
	
	public static HorizontalGroup make(final Image upImage,final Image downImage) {
		HorizontalGroup buttonGroup = new HorizontalGroup();
		// The size is set before the one-argument addActor, so its layout places upImage inside a
		// group of exactly that size; downImage is added without layout.
		buttonGroup.setSize(upImage.getWidth(), upImage.getHeight());
		buttonGroup.addActor(upImage);
		buttonGroup.addActor(downImage, true);
		downImage.setVisible(false);
		// A centred origin makes the 1.1 press scale grow evenly around the middle.
		downImage.setOrigin(downImage.getWidth()/2, downImage.getHeight()/2);
		buttonGroup.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				downImage.setVisible(true);
				upImage.setVisible(false);
				downImage.setScale(1.1f);
				// Returning the superclass result keeps ClickListener's press tracking, and
				// scene2d delivers touchUp only to a listener whose touchDown returned true.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				downImage.setVisible(false);
				upImage.setVisible(true);
				downImage.setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		return buttonGroup;
	}
	public static HorizontalGroup fontImageButton(final TextureAtlas.AtlasRegion upregion,final TextureAtlas.AtlasRegion downregion,
			TextureAtlas.AtlasRegion fontRegion, float marginTop) {
		final Image upImage = new Image(upregion);
		final Image downImage = new Image(downregion);
		final Image fontImage = new Image(fontRegion);
		final HorizontalGroup buttonGroup = new HorizontalGroup();
		buttonGroup.setSize(upImage.getWidth(), upImage.getHeight());
		buttonGroup.addActor(upImage);
		buttonGroup.addActor(downImage, true);
		// The text image is centred, then lowered by marginTop because y grows upward: a 200 by 80
		// button with a 100 by 30 text image and marginTop 5 puts it at (50, 20).
		fontImage.setPosition(
				(buttonGroup.getWidth() - fontImage.getWidth()) / 2,
				(buttonGroup.getHeight() - fontImage.getHeight()) / 2
				- marginTop);
		buttonGroup.addActor(fontImage, true);
		downImage.setVisible(false);
		buttonGroup.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				downImage.setVisible(true);
				upImage.setVisible(false);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				downImage.setVisible(false);
				upImage.setVisible(true);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		return buttonGroup;
	}
}
