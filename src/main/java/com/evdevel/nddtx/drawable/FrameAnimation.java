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
	private float elapsed = 0;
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

		// Resetting elapsed to 0 drops any leftover time, so each frame lasts slightly longer than
		// delay.
		elapsed += delta;
		if (elapsed > delay) {
			elapsed = 0;
			index++;
			if (index >= drawables.length) {
				index = 0;
			}
			this.setDrawable(drawables[index]);
		}
	}

	/**
	 * Frames start..end inclusive, named by applying format to each number: 268..275 gives 8
	 * frames. end < start returns null.
	 */
	public static FrameAnimation make(int start, int end, String format,
			TextureAtlas textureAtlas) {
		int count = end - start + 1;
		if(count>0){
			Drawable[] frames = new Drawable[count];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = new TextureRegionDrawable(textureAtlas.findRegion(String.format(format, start + i)));
			}
			return new FrameAnimation(frames);
		}
		return null;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}
}
