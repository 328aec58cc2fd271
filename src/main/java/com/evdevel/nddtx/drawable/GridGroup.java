/*
 * A Group that places its children row by row in a fixed number of columns. It re-runs layout on
 * every add, remove, setWidth or setHeight. Each cell is as large as the largest child, and margin
 * separates the cells and the edges. The group grows to fit the grid but never shrinks below its
 * current size. An optional background is painted under the children with the group's tint times
 * the parent alpha.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class GridGroup extends Group {
	protected float margin = 5;
	private Drawable background;

	private int column = 2;

	public GridGroup(int column) {
		super();
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * No re-layout happens here; the new count takes effect on the next add, remove or resize.
	 * setMargin behaves the same way.
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	public GridGroup(TextureRegion bg) {
		super();
		this.background = new TextureRegionDrawable(bg);
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}

	public GridGroup() {
		this(2);
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	@Override
	public boolean removeActor(Actor actor) {
		if (super.removeActor(actor)) {
			layout();
			return true;
		}
		return false;
	}

	/**
	 * Example: 5 children of at most 40 x 30, 2 columns and margin 5 give 3 rows and a 95 x 110
	 * grid.
	 */
	public void layout() {
		Array<Actor> actors = getChildren();
		if (actors.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();

		int row;
		if (actors.size % column == 0) {
			row = actors.size / column;
		} else {
			row = actors.size / column + 1;
		}

		float actorW = 0;
		float actorH = 0;
		for (Actor actor : actors) {
			if (actor.getWidth() > actorW) {
				actorW = actor.getWidth();
			}
			if (actor.getHeight() > actorH) {
				actorH = actor.getHeight();
			}
		}

		float w = actorW * column + margin * (column + 1);
		float h = actorH * row + margin * (row + 1);

		width = Math.max(w, width);
		height = Math.max(h, height);

		// Calls the super setters so that resizing here does not trigger layout again.
		super.setWidth(width);
		super.setHeight(height);

		// Starts one step above the top row. When the group is taller than the grid, height - h
		// keeps the rows at the top. In the example, the rows sit at y 75, 40 and 5.
		float rowY = (height - h) + row * (actorH + margin) + margin;
		for (int i = 0; i < row; i++) {
			rowY -= actorH + margin;
			float y = rowY;
			for (int j = 0; j < column; j++) {
				int index = column * i + j;
				if (index >= actors.size)
					break;
				Actor actor = actors.get(index);
				// In the example, the two columns sit at x 5 and 50.
				float x = margin + j * (actorW + margin);
				actor.setPosition(x, y);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getMargin() {
		return margin;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

}
