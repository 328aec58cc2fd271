package org.evdevel.nddtx.editors;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays frame animations cut from one region. Animation 0 plays from the start; an animation
 * loops, calling onActEnd each time it reaches its end. The actor's size is the current frame's.
 */
public class ArcticAction extends Actor {

	/**
	 * One animation: seconds per frame and each frame's x, y, width and height in pixels inside
	 * the region, from its top-left corner.
	 */
	public static class Anim {
		public float duration;
		public int[][] frames;
	}

	private Anim[] anims;
	private TextureRegion region;
	// Percent of the animations' own pace: 150 plays them half again as fast.
	private int speed = 100;
	private int anim;
	private int frame;
	private float time;

	public ArcticAction(Anim[] anims, TextureRegion region) {
		this.anims = anims;
		this.region = region;
		playAction(0);
	}

	/**
	 * Reads an .arc file: UTF-8, one animation a non-empty line, the frame duration in seconds and
	 * then the frames as x,y,w,h, separated by spaces, e.g. "0.1 0,0,128,128 128,0,128,128".
	 */
	public static Anim[] load(String path) {
		List<Anim> list = new ArrayList<Anim>();
		for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
			String[] tokens = line.trim().split("\\s+");
			if (tokens[0].length() == 0) {
				continue;
			}
			Anim a = new Anim();
			a.duration = Float.parseFloat(tokens[0]);
			a.frames = new int[tokens.length - 1][4];
			for (int i = 1; i < tokens.length; i++) {
				String[] values = tokens[i].split(",");
				for (int j = 0; j < 4; j++) {
					a.frames[i - 1][j] = Integer.parseInt(values[j]);
				}
			}
			list.add(a);
		}
		return list.toArray(new Anim[list.size()]);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Starts the given animation from its first frame.
	 */
	public void playAction(int anim) {
		this.anim = anim;
		frame = 0;
		time = 0;
		int[] f = anims[anim].frames[0];
		setSize(f[2], f[3]);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Anim a = anims[anim];
		boolean isEnd = false;
		time += delta * speed / 100;
		while (time >= a.duration) {
			time -= a.duration;
			frame++;
			if (frame == a.frames.length) {
				frame = 0;
				isEnd = true;
			}
		}
		int[] f = a.frames[frame];
		setSize(f[2], f[3]);
		onUpdate(delta, anim, frame, a.frames.length, isEnd);
		if (isEnd) {
			onActEnd(anim, delta);
		}
	}

	/**
	 * Called after each step with the frame now shown; isEnd tells that the animation reached its
	 * end in this step and starts over.
	 */
	protected void onUpdate(float delta, int anim, int frame, int frameSize, boolean isEnd) {
	}

	/**
	 * Called each time the animation reaches its end; it then plays again from its first frame.
	 */
	protected void onActEnd(int anim, float delta) {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		int[] f = anims[anim].frames[frame];
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region.getTexture(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation(), region.getRegionX() + f[0], region.getRegionY() + f[1], f[2], f[3], false, false);
	}
}
