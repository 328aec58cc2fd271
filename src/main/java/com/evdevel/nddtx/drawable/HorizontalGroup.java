/*
 * Lays its children out in one left-to-right row separated by margin, sizes itself to fit, and
 * aligns the row inside its bounds according to the gravity bit flags. The one-argument addActor,
 * removeActor, setWidth and setHeight each re-run layout. addActor(actor, boolean) and
 * superRemoveActor change the children without layout. Changes to margin, gravity, offx or
 * wrapcontent take effect only at the next layout. An optional frame image from addFrame lies over
 * the row, is skipped by layout and is toggled by setSelected.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import org.evdevel.nddtx.assets.PubAssets;

public class HorizontalGroup extends Group {
	/**
	 * Gravity values are bit flags combined with |; layout handles only the combinations in its
	 * switch and treats any other value, such as LEFT or BOTTOM alone, as bottom-left.
	 */
	public static final int CENTER = 1;
	public static final int BOTTOM = 16;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;

	protected int gravity;
	protected float margin;
	private Drawable background;
	private float offx;
	private boolean wrapcontent;
	private Image frameImage;

	public HorizontalGroup() {
		gravity = CENTER;
		margin = 5;
		offx = 0;
		wrapcontent = false;
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}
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

	public void superRemoveActor(Actor actor) {
		super.removeActor(actor);
	}

	public void layout() {
		// The frame from addFrame is an overlay, not a member of the row.
		Array<Actor> actors = new Array<Actor>(getChildren());
		actors.removeValue(frameImage, true);
		if (actors.size == 0) {
			return;
		}
		float pWidth = getWidth();
		float pHeight = getHeight();
		// Without wrapcontent the current size is a lower bound, so the group only grows; with it,
		// the size becomes exactly that of the row. For example, offx 0, children 40 and 60 wide,
		// and margin 5 give a preferredWidth of 105.
		float maxh = wrapcontent ? 0 : pHeight;
		float preferredWidth = offx;
		for (Actor child : actors) {
			if (child.getHeight() > maxh) {
				maxh = child.getHeight();
			}
			preferredWidth += child.getWidth() + margin;
		}
		preferredWidth -= margin;
		if (!wrapcontent) {
			pWidth = Math.max(preferredWidth, pWidth);
			pHeight = Math.max(maxh, pHeight);
		} else {
			pWidth = preferredWidth;
			pHeight = maxh;
		}
		// The super setters are used because this class's setWidth and setHeight would call layout
		// again.
		super.setWidth(pWidth);
		super.setHeight(pHeight);

		float x = offx;
		switch (gravity) {
		case RIGHT:
		case BOTTOM | RIGHT:
			// Right and centre alignment overwrite x, so offx only widens the row there: in a
			// 200-wide group, a 105-wide row starts at 95 for right and at 47.5 for centre.
			x = pWidth - preferredWidth;
			for (Actor child : actors) {
				child.setX(x);
				child.setY(0);
				x += child.getWidth() + margin;
			}
			break;
		case BOTTOM | LEFT:
			for (Actor child : actors) {
				child.setX(x);
				child.setY(0);
				x += child.getWidth() + margin;
			}
			break;
		case BOTTOM | CENTER:
			x = (pWidth - preferredWidth) / 2;
			for (Actor child : actors) {
				child.setX(x);
				child.setY(0);
				x += child.getWidth() + margin;
			}
			break;
		case CENTER:
			x = (pWidth - preferredWidth) / 2;
			for (Actor child : actors) {
				child.setX(x);
				child.setY((pHeight - child.getHeight()) / 2);
				x += child.getWidth() + margin;
			}
			break;
		case CENTER | LEFT:
			for (Actor child : actors) {
				child.setX(x);
				child.setY((pHeight - child.getHeight()) / 2);
				x += child.getWidth() + margin;
			}
			break;
		case CENTER | RIGHT:
			x = pWidth - preferredWidth;
			for (Actor child : actors) {
				child.setX(x);
				child.setY((pHeight - child.getHeight()) / 2);
				x += child.getWidth() + margin;
			}
			break;
		case TOP | RIGHT:
			x = pWidth - preferredWidth;
			for (Actor child : actors) {
				child.setX(x);
				child.setY(pHeight - child.getHeight());
				x += child.getWidth() + margin;
			}
			break;
		case TOP | CENTER:
			x = (pWidth - preferredWidth) / 2;
			for (Actor child : actors) {
				child.setX(x);
				child.setY(pHeight - child.getHeight());
				x += child.getWidth() + margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			for (Actor child : actors) {
				child.setX(x);
				child.setY(pHeight - child.getHeight());
				x += child.getWidth() + margin;
			}
			break;
		// Same placement as BOTTOM | LEFT.
		default:
			for (Actor child : actors) {
				child.setX(x);
				child.setY(0);
				x += child.getWidth() + margin;
			}
			break;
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

	/**
	 * The background fills the group's bounds in parent coordinates, tinted by the group color and
	 * parent alpha, and is drawn before the children.
	 */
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
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getMargin() {
		return margin;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setOffx(float offx) {
		this.offx = offx;
	}

	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}
	
	/**
	 * addFrame must run first, since frameImage is only assigned there.
	 */
	public void setSelected(boolean isSelected){
		if(isSelected)
			frameImage.setVisible(true);
		else 	
			frameImage.setVisible(false);
	}
	
	/**
	 * The frame takes the current group size inset 5 px on every side, so call this after sizing;
	 * it is added without layout and starts hidden.
	 */
	public void addFrame(){
		frameImage = new Image(new NinePatch(PubAssets.headframe, 40, 40, 40, 40));
		frameImage.setSize(getWidth()-10, getHeight()-10);
		frameImage.setPosition(5, 5);
		addActor(frameImage, true);
		frameImage.setVisible(false);
	}
}
