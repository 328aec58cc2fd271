/*
 * A Group that paints a main drawable, then a nine-patch border, then its children. A
 * DivisionDrawableStyle supplies the border and enlarges the group by offx and offy beyond the
 * requested content size. draw then insets the main drawable so the border surrounds it. Without a
 * style, the main drawable fills the whole group and no border is drawn.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DivisionDrawable extends Group {

	public static class DivisionDrawableStyle {
		/**
		 * offx and offy are added to the group's width and height. draw shrinks the main drawable
		 * by the same amounts.
		 */
		public float offx, offy;
		public NinePatch border;

		public DivisionDrawableStyle(NinePatch border, float offx, float offy) {
			super();
			this.border = border;
			this.offx = offx;
			this.offy = offy;
		}

	}

	private Drawable drawable;
	private Drawable ninePatchDrawable;
	private DivisionDrawableStyle style;

	/**
	 * All other constructors chain through this one. With a style, w=100, h=50, offx=10 and offy=6
	 * give a 110 x 56 group. The main drawable stays null here until a chaining constructor
	 * assigns it.
	 */
	public DivisionDrawable(float w, float h, DivisionDrawableStyle style) {
		super();
		this.style = style;
		if (style != null) {
			ninePatchDrawable = new NinePatchDrawable(style.border);
			this.setSize(style.offx + w, style.offy + h);
		} else {
			this.setSize(w, h);
		}
	}

	public DivisionDrawable(NinePatch ninePatch, float w, float h) {
		this(ninePatch, w, h, null);
	}

	public DivisionDrawable(NinePatch ninePatch, float w, float h,
			DivisionDrawableStyle style) {
		this(w, h, style);
		this.drawable = new NinePatchDrawable(ninePatch);
	}

	public DivisionDrawable(TextureRegion region) {
		this(region, null);
	}

	public DivisionDrawable(TextureRegion region,
			DivisionDrawableStyle style) {
		// The region's pixel size becomes the content size, so a style grows the group beyond it.
		this(region.getRegionWidth(), region.getRegionHeight(), style);
		this.drawable = new TextureRegionDrawable(region);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Without a style the main drawable fills the whole group; with one it is inset by the
		// style's offsets.
		if (style == null) {
			if (drawable != null) {
				drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
			}
		} else {
			if (drawable != null) {
				drawable.draw(batch, getX() + style.offx / 2, getY()
						+ style.offx / 2, getWidth() - style.offx,
						getHeight() - style.offy);
			}
		}
		// Painted after the main drawable so the border covers its edges.
		if (ninePatchDrawable != null) {
			ninePatchDrawable
					.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
