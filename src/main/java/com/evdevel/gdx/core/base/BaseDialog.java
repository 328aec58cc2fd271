/*
 * Full-screen scene2d dialog with an empty title, the Assets.a font and a green-tinted transition
 * texture as background; each constructor ends in init, which clears the content and runs the
 * build hook.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.evdevel.nddtx.assets.Assets;

public class BaseDialog extends Dialog {

	public BaseDialog(Drawable drawable) {
		// build runs inside this constructor, before any subclass fields are assigned.
		super("", new Window.WindowStyle(Assets.a, Color.BLUE,drawable));
		init();
	}
	public BaseDialog() {
		this(getBackgroud(0.6f));
	}
	public BaseDialog(float alfa) {
		this(getBackgroud(alfa));
	}
	public void init(){
		setFillParent(true);
		clear();
		build();
	}
	public void build(){
		
	}
	/**
	 * Tints the transition texture pure green with the given alpha; the no-argument form fixes
	 * alpha at 0.6.
	 */
	public static Drawable getBackgroud(float alfa){
		Sprite sprite = new Sprite(Assets.transition);
		sprite.setColor(new Color(0, 1, 0, alfa));
		sprite.setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_WIDTH);
		return new SpriteDrawable(sprite);
	}
	public static Drawable getBackgroud(){
		Sprite sprite = new Sprite(Assets.transition);
		sprite.setColor(new Color(0, 1, 0, 0.6f));
		sprite.setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_WIDTH);
		return new SpriteDrawable(sprite);
	}
}
