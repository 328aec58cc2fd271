/*
 * Vertical picker that scrolls a column of RoleHeadGroup cards inside a clipped window.
 * addMapImage fills the VerticalGroup layout and sets maxSize and the slot pitch imageHeight, so
 * it must run before any drag or setIndex. Dragging moves the layout vertically. Releasing snaps
 * it to a whole slot and passes the chosen slot to RegistDialog.setIndex. setIndex moves to a
 * given slot the same way.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.RegistDialog;

public class RoleSelectedGroup extends Group {
	public VerticalGroup layout;
	public boolean isyanwu;
	public int maxSize;
	public float offx;
	public float imageHeight;
	public float distance;
	public List<RoleHeadGroup> groups;

	public RoleSelectedGroup() {
		this.groups = new ArrayList<RoleHeadGroup>();
		// Tall enough for eight frames plus 35 pixels of spacing.
		setSize(PubAssets.roleFrame.getRegionWidth(), PubAssets.roleFrame.getRegionHeight() * 8 + 35);
		layout = new VerticalGroup();
		layout.setWrapcontent(true);
		layout.setGravity(HorizontalGroup.TOP | HorizontalGroup.CENTER);
		layout.setMargin(5);
		layout.addListener(gestureListener);
		addActor(layout);

	}

	/**
	 * Each card is named by its position. imageHeight, the frame height plus 5, becomes the step
	 * between snap positions.
	 */
	public void addMapImage(List<RoleHeadGroup> imageRegionList) {
		maxSize = imageRegionList.size();
		imageHeight = PubAssets.roleFrame.getRegionHeight() + 5;
		layout.setOffy(-27);
		for (int i = 0; i < imageRegionList.size(); i++) {
			RoleHeadGroup headGroup = imageRegionList.get(i);
			headGroup.setName("" + i);
			layout.addActor(headGroup);
			groups.add(headGroup);
		}
	}

	public int index = 0;

	/**
	 * 滑动监听事件。
	 */
	ActorGestureListener gestureListener = new ActorGestureListener() {

		@Override
		public void pan(InputEvent event, float x, float y, float deltaX,
				float deltaY) {
			// Only y follows the finger; x is left as is.
			layout.setY(layout.getY() + deltaY);
		}

		public void touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchDown(event, x, y, pointer, button);

			float ty = layout.getY();
			int index;
			if (ty <= getHeight()) {
				index = 0;
			} else {
				index = (int) ((ty + imageHeight / 2) / imageHeight);
			}
			ty = index * imageHeight;
			
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			float ty = layout.getY();
			int index;
			// Positions below the group's height snap to slot 0; otherwise the offset rounds to
			// the nearest slot. For example, with a 95-pixel frame the height is 795 and the pitch
			// 100. ty = 830 gives (830 + 50) / 100 = 8. With maxSize 5 that clamps to 4, giving a
			// target of 400.
			if (ty < getHeight()) {
				index = 0;
			} else {
				index = (int) ((ty + imageHeight / 2) / imageHeight);
				if (index > maxSize - 1) {
					index = maxSize - 1;
				}
			}
			System.out.println(index);
			ty = index * imageHeight;
			// Animates to the snapped y over 0.4 s with exp10 easing, keeping x.
			Action moveTo = Actions.moveTo(layout.getX(), ty, 0.4f, Interpolation.exp10);
			layout.addAction(moveTo);
			RegistDialog.setIndex(index);
		}

	};

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// The clip is the group's own rectangle plus 5 pixels on the right, so cards scrolled
		// outside it are hidden.
		clipBegin(0, 0, getWidth() + 5, getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}

	/**
	 * Returns the field last written by setIndex; the gesture snap keeps its own local index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Unlike touchUp, this does not clamp: the target y is index × imageHeight.
	 */
	public void setIndex(int index) {
		this.index = index;
		float ty = index * (imageHeight);
		Action moveTo = Actions.moveTo(layout.getX(), ty, 0.4f, Interpolation.exp10);
		layout.addAction(moveTo);
		RegistDialog.setIndex(index);
	}

	public List<Integer> saveLastIndexList = new ArrayList<Integer>();
}
