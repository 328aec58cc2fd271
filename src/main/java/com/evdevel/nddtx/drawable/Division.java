/*
 * A Table that can carry a background drawable and marks selection through its tint. setSelect
 * tints the table yellow when the flag is true, sets a different color when it is false, and
 * records the flag in isSelect. The region, nine-patch and sprite constructors all go through
 * init. The (w, h) constructor only sets a size.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.tablelayout.Cell;

import org.evdevel.nddtx.assets.Assets;

public class Division extends Table implements Disposable {

	public boolean isSelect;

	public Division() {
		super();
	}

	public Division(float w, float h) {
		this();
		setSize(w, h);
	}

	public void setSelect(boolean isSelect) {
		if (isSelect) {
			setColor(Color.YELLOW);
		} else {
			setColor(new Color(255, 255, 255, 255));
		}
		this.isSelect = isSelect;
	}

	public Division(TextureRegion region) {
		super();
		init(new TextureRegionDrawable(region));
	}

	public Division(NinePatch ninePatch) {
		super();
		init(new NinePatchDrawable(ninePatch));
	}

	public Division(Sprite sprite) {
		super();
		init(new SpriteDrawable(sprite));
	}

	/**
	 * Sizes the table to the background's preferred size before sizing the overlay, so the overlay
	 * image matches the background exactly. Each call adds another overlay image.
	 */
	public void init(Drawable drawable) {
		setBackground(drawable);
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());

		Image image = new Image(Assets.transition);
		// Alpha 0 keeps the overlay invisible while it still covers the whole area.
		image.getColor().a = 0;
		image.setSize(getWidth(), getHeight());
		addActor(image);
	}

	@Override
	public void dispose() {
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * With isFill true, the cell is fixed to the actor's current width and height. Otherwise the
	 * table's default cell sizing applies.
	 */
	public Cell<?> add(Actor actor,boolean isFill){
		return isFill ? super.add(actor).width(actor.getWidth()).height(actor.getHeight()) : super.add(actor);
	}
}
