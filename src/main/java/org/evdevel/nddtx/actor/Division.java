/*
 * Builds a separator table. It is either an empty spacer of a given size, or a table with a
 * region, nine-patch or sprite background whose size comes from its preferred size. It also has an
 * add that can pin a cell to the actor's current size.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * 分割线
 *
 */
public class Division extends Table implements Disposable {
	
	/**
	 * No background is set, so this constructor only reserves space.
	 */
	public Division(float width, float height) {
		setSize(width, height);
	}
	
	public Division(TextureRegion region) {
		init(new TextureRegionDrawable(region));
	}

	public Division(NinePatch ninePatch) {
		init(new NinePatchDrawable(ninePatch));		
	}
	
	public Division(Sprite sprite) {
		init(new SpriteDrawable(sprite));
	}
	
	public void init(Drawable drawable) {
		setBackground(drawable);
		// The preferred size is read after setBackground so that it includes the new background.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}



	@Override
	public void dispose() {
	}
	
	/**
	 * With isFill true, the cell is fixed to the actor's width and height at the time of the call.
	 * A later resize of the actor does not change the cell.
	 */
	public Cell<?> add (Actor actor, boolean isFill) {
		return isFill ? super.add(actor).width(actor.getWidth()).height(actor.getHeight()) : super.add(actor);
	}
}
