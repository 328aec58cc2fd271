package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 帧动画
 */
public class FrameAnimation extends Image {
	private Drawable[] drawables;

	private int index = 0;
	private float t = 0;
	private float delay = 0.25f;

	/**
	 * At least one drawable is required; the first one is shown right away.
	 */
	public FrameAnimation(Drawable... drawables) {
		super(drawables[0]);
		this.drawables = drawables;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Resetting t to 0 drops any leftover time, so each frame lasts slightly longer than
		// delay.
		t += delta;
		if (t > delay) {
			t = 0;
			index++;
			if (index >= drawables.length) {
				index = 0;
			}
			this.setDrawable(drawables[index]);
		}
	}

	/**
	 * Frames start..end inclusive, named by formatting n with each number: 268..275 gives 8
	 * frames. end < start returns null.
	 */
	public static FrameAnimation make(int start, int end, String n,
			TextureAtlas textureAtlas) {
		int l = end - start + 1;
		if(l>0){
			Drawable[] ds = new Drawable[l];
			for (int i = 0; i < ds.length; i++) {
				ds[i] = new TextureRegionDrawable(textureAtlas.findRegion(String.format(n, start + i)));
			}
			return new FrameAnimation(ds);
		}
		return null;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}
}
