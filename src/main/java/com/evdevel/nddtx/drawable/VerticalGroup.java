package com.evdevel.nddtx.drawable;

import static com.evdevel.nddtx.drawable.HorizontalGroup.BOTTOM;
import static com.evdevel.nddtx.drawable.HorizontalGroup.CENTER;
import static com.evdevel.nddtx.drawable.HorizontalGroup.LEFT;
import static com.evdevel.nddtx.drawable.HorizontalGroup.RIGHT;
import static com.evdevel.nddtx.drawable.HorizontalGroup.TOP;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * The vertical twin of HorizontalGroup: lays its children out in one column, top to bottom, with
 * margin between them and horizontal placement chosen by gravity.
 */
public class VerticalGroup extends Group {
	// Gravity takes HorizontalGroup's flags, combined with |: TOP, CENTER or BOTTOM places the
	// column, LEFT, CENTER or RIGHT places each child across. BOTTOM alone behaves like
	// BOTTOM | LEFT, RIGHT alone like TOP | RIGHT, and any combination not listed falls to top-left.
	protected int gravity;
	protected float margin;
	private Drawable background;
	private float offy;
	private boolean wrapcontent;

	public VerticalGroup() {
		gravity = CENTER;
		margin = 5;
		offy = 0;
		wrapcontent = false;
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	/**
	 * Adds without re-laying out, so the child keeps its own position, e.g. as an overlay. The
	 * flag is not read.
	 */
	public void addActor(Actor actor, boolean isnormal) {
		super.addActor(actor);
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
	 * Column height is offy + heights + margins between; offy is a gap above the column when it
	 * sits at the top. An empty group returns early with its size unchanged.
	 */
	public void layout() {
		Array<Actor> actors = getChildren();
		if (actors.size == 0) {
			return;
		}
		float pWidth = getWidth();
		float pHeight = getHeight();
		float maxw = wrapcontent ? 0 : pWidth;
		float preferredHeight = offy;
		for (Actor child : actors) {
			if (child.getWidth() > maxw) {
				maxw = child.getWidth();
			}
			preferredHeight += child.getHeight() + margin;
		}
		preferredHeight -= margin;
		// Without wrapcontent the group only grows to fit and never shrinks; with it, the size is
		// set exactly to the content.
		if (!wrapcontent) {
			pWidth = Math.max(maxw, pWidth);
			pHeight = Math.max(preferredHeight, pHeight);
		} else {
			pWidth = maxw;
			pHeight = preferredHeight;
		}
		// super setters, as the overridden ones call layout() and would recurse.
		super.setWidth(pWidth);
		super.setHeight(pHeight);

		// top: distance from the group's top edge to the first child's top edge.
		float top;
		// across: 0 left, 1 centre, 2 right.
		int across;
		switch (gravity) {
		case BOTTOM:
		case BOTTOM | LEFT:
			top = pHeight - preferredHeight;
			across = 0;
			break;
		case BOTTOM | CENTER:
			top = pHeight - preferredHeight;
			across = 1;
			break;
		case BOTTOM | RIGHT:
			top = pHeight - preferredHeight;
			across = 2;
			break;
		case CENTER | LEFT:
			top = (pHeight - preferredHeight) / 2;
			across = 0;
			break;
		case CENTER:
			top = (pHeight - preferredHeight) / 2;
			across = 1;
			break;
		case CENTER | RIGHT:
			top = (pHeight - preferredHeight) / 2;
			across = 2;
			break;
		case TOP | CENTER:
			top = offy;
			across = 1;
			break;
		case RIGHT:
		case TOP | RIGHT:
			top = offy;
			across = 2;
			break;
		default:
			top = offy;
			across = 0;
			break;
		}
		float y = pHeight - top;
		for (Actor child : actors) {
			y -= child.getHeight();
			child.setY(y);
			child.setX(across * (pWidth - child.getWidth()) / 2);
			y -= margin;
		}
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

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setOffy(float offy) {
		this.offy = offy;
	}

	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}
}
