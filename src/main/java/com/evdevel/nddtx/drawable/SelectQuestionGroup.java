/*
 * Horizontal strip of question-bank cards built from a JSON array. addMapImage turns entries into
 * QuestionGroup cards, and each card is named by its position in groups. Dragging moves the strip
 * horizontally; releasing snaps it to a multiple of imageWidth and reports the step to
 * HotQuestionScreen.setIndex. Tapping an unlocked, open card highlights it, and saveLastIndexList
 * remembers it so the previous one can be cleared. Each card's join button opens RMTikuScreen. Its
 * unlock button spends bag item 7 and sends "unlocktiku".
 */
package com.evdevel.nddtx.drawable;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.screens.HotQuestionScreen;
import com.evdevel.nddtx.screens.RMTikuScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;

public class SelectQuestionGroup extends Group {
	public HorizontalGroup layout;
	public boolean isyanwu;
	public int tiType;
	public int maxSize;
	public float offx;
	public float imageWidth;
	public float distance;
	/**
	 * The position in this list equals each card's name, which clickListener parses to find the
	 * tapped card.
	 */
	public List<QuestionGroup> groups;

	/**
	 * Built only to measure a card's size for the widths below; it is not added to any group.
	 */
	private QuestionGroup testGroup;

	public SelectQuestionGroup() {
		this.groups = new ArrayList<QuestionGroup>();
		testGroup = new QuestionGroup("ds");
		// Four card widths plus 195 pixels (30 + 60 + 90 + 15) of spacing.
		setSize(testGroup.getWidth() * 4 +30+60+90+15,
				testGroup.getHeight());
		layout = new HorizontalGroup();
		layout.setWrapcontent(true);
		layout.setGravity(HorizontalGroup.CENTER | HorizontalGroup.LEFT);
		layout.setMargin(60);
		layout.addListener(gestureListener);
		addActor(layout);

	}

	public void addMapImage(JSONArray questionArray) {

		// The step per card is the card width plus 60, the same 60 given to setMargin.
		imageWidth = testGroup.getWidth() + 60;
		offx = (getWidth() - testGroup.getWidth()) / 2;
		layout.setOffx(5);
		maxSize = questionArray.length();
		// Only the first four entries become cards, whatever the array length; maxSize still
		// counts all of them (touchUp's snap clamps by the cards made).
		for (int i = 0; i < 4; i++) {
			JSONObject jobj;
			try {
				jobj = questionArray.getJSONObject(i);
				String titleName = jobj.getString("question_name");
				boolean isLock = jobj.getBoolean("isLock");
				// This writes the outer isOpen field, not the card's; the card receives the value
				// through setOpen below.
				isOpen = jobj.getBoolean("isOpen");

				QuestionGroup questionGroup = new QuestionGroup(titleName);
				questionGroup.setLock(isLock);
				// The name is the list size before adding, so names stay contiguous even when an
				// earlier entry was skipped.
				questionGroup.setName("" + groups.size());
				questionGroup.setOpen(isOpen);
				layout.addActor(questionGroup);
				questionGroup.addListener(clickListener);
				groups.add(questionGroup);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Unlocks card i; an index outside groups throws from List.get.
	 */
	public void change(int i) {
		groups.get(i).setLock(false);
	}

	public int index = 0;

	/**
	 * 滑动监听事件。
	 */
	ActorGestureListener gestureListener = new ActorGestureListener() {

		@Override
		public void pan(InputEvent event, float x, float y, float deltaX,
				float deltaY) {
			// Only x follows the finger.
			layout.setX(layout.getX() + deltaX);

		}

		public void touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchDown(event, x, y, pointer, button);

			float tx = layout.getX();
			int index;
			if (tx >= 0) {
				index = 0;
			} else {
				index = (int) ((-tx + imageWidth / 2) / imageWidth);
				if (index > maxSize) {
					index = maxSize;
				}
			}
			tx = -index * imageWidth ;
			
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			float tx = layout.getX();
			int index;
			// A positive offset snaps to 0; otherwise the offset rounds to the nearest step. For
			// example, with imageWidth 260, tx = −400 gives (400 + 130) / 260 = 2. That is capped
			// at groups.size() − 4, floored at 0. With four or fewer cards the strip therefore
			// always returns to 0.
			if (tx >= 0) {
				index = 0;
			} else {
				index = (int) ((-tx + imageWidth / 2) / imageWidth);
				if (index > groups.size() - 4) {
					index = Math.max(groups.size() - 4, 0);
				}
			}
			tx = -index * imageWidth;
			// Animates to the snapped x over 0.4 s with a bounce, keeping y.
			Action moveTo = Actions.moveTo(tx, layout.getY(), 0.4f,
					Interpolation.bounceOut);
			layout.addAction(moveTo);
			HotQuestionScreen.setIndex(index);
			
		}

	};

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// Clips 1.5 pixels in from the left, with the width reduced by 4.7.
		clipBegin(1.5f, 0, getWidth() - 4.7f, getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The field keeps the requested index. The local copy is re-rounded using a step of imageWidth
	 * − 5 and capped at maxSize − 4, the JSON length rather than the card count. For example, with
	 * imageWidth 260, index 3 gives tx = −765, which rounds to 3. With maxSize 6 that caps to 2,
	 * so the move goes to −520. Index 0 or less moves nothing.
	 */
	public void setIndex(int index) {
		this.index = index;
		float tx = -index * (imageWidth - 5) ;
		if (tx >= 0) {

		} else {
			index = (int) ((-tx + imageWidth / 2) / imageWidth);
			if (index > maxSize - 4) {
				index = maxSize - 4;
			}
			tx = -index * imageWidth ;
			Action moveTo = Actions.moveTo(tx, layout.getY(), 0.4f,
					Interpolation.bounceOut);
			layout.addAction(moveTo);
		}

	}

	public List<Integer> saveLastIndexList = new ArrayList<Integer>();

	/**
	 * Card with its framed title area stacked above a join or unlock button. The setters below
	 * only toggle which child images and buttons are visible.
	 */
	class QuestionGroup extends Group {

		private boolean isOpen;

		private Image unSelectImage;
		private Image selectedImage;
		private Label nameLabel;

		private Image lockImage;
		private Image mengban;
		private TextImageButton joinButton;
		private TextImageButton unlockButton;

		// 是否选中
		private boolean isSelected;
		// 是否被锁定
		private boolean isLock;
		// 下标
		private int index;

		public QuestionGroup(String questionName) {
			Group contentGroup = new Group();
			unSelectImage = new Image(HomeAssets.hotFrame_unselect);
			selectedImage = new Image(HomeAssets.hotFrame_selected);
			selectedImage.setVisible(false);
			contentGroup.setSize(unSelectImage.getWidth(),
					unSelectImage.getHeight());
			nameLabel = new Label(questionName, Assets.skin);
			nameLabel.setSize(contentGroup.getWidth(),
					contentGroup.getHeight());
			nameLabel.setWrap(true);
			nameLabel.setAlignment(Align.center);
			lockImage = new Image(HomeAssets.lockImage);
			lockImage.setPosition(
					(contentGroup.getWidth() - lockImage.getWidth()) / 2,
					(contentGroup.getHeight() - lockImage.getHeight()) / 2);

			// Overlay at 70% opacity covering the title area; it is shown for locked or closed
			// cards.
			NinePatch patch = new NinePatch(Assets.transition);
			patch.getColor().a = 0.7f;
			mengban = new Image(patch);
			mengban.setSize(contentGroup.getWidth(), contentGroup.getHeight());
			// 添加到组
			contentGroup.addActor(unSelectImage);
			contentGroup.addActor(selectedImage);
			contentGroup.addActor(nameLabel);
			contentGroup.addActor(lockImage);
			contentGroup.addActor(mengban);

			lockImage.setVisible(false);
			mengban.setVisible(false);

			joinButton = new TextImageButton(1, HomeAssets.joinQuestion);
			joinButton.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The card's name plus 9 picks the bank, so card "0" opens 9.
					Game.getGame().change(
							new RMTikuScreen(Integer.valueOf(getName()) + 9),
							LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
				}
			});

			unlockButton = new TextImageButton(1, HomeAssets.unlockQuestion);
			unlockButton.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// A closed card shows a toast and stops before any confirmation dialog.
					if (!isOpen) {
						Game.getGame().getListener().showToast("暂未开放");
						return;
					}

					MessageDialog messageDialog = MessageDialog
							.make(PubAssets.yes, PubAssets.no,
									"解锁该题库,需花费一个题库钥匙,可以在商店购买");
					messageDialog.show(Game.getGame().getBaseScreen()
							.getGameStage());
					messageDialog.setLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							// Confirming spends one of item 7 and sends the unlock request for the
							// same bank number. The card's lock display is not changed here;
							// change does that.
							BagInfo bagInfo = Singleton.getIntance()
									.getBagInfo();
							if (bagInfo.getItemCount(7) > 0) {
								bagInfo.changeQuantities(7, -1);
								Game.getGame().send("unlocktiku",
										Integer.valueOf(getName()) + 9);
							} else {
								Game.getGame().getListener().showToast("解锁题库需要钥匙，可以在商店购买");
							}
						}
					});

				}
			});
			unlockButton.setVisible(false);

			// The card is as wide as the join button. The title area is raised above the button
			// with a 30-pixel gap.
			setSize(joinButton.getWidth(),
					contentGroup.getHeight() + joinButton.getHeight() + 30);
			contentGroup.setY(joinButton.getHeight() + 30);
			addActor(contentGroup);

			addActor(joinButton);
			addActor(unlockButton);
		}

		public boolean isLock() {
			return isLock;
		}

		public void setLock(boolean isLock) {
			this.isLock = isLock;
			if (isLock) {
				lockImage.setVisible(true);
				mengban.setVisible(true);
				unlockButton.setVisible(true);
				joinButton.setVisible(false);
			} else {
				unlockButton.setVisible(false);
				joinButton.setVisible(true);
				lockImage.setVisible(false);
				mengban.setVisible(false);
			}
		}

		public boolean isSelected() {
			return isSelected;
		}

		/**
		 * A locked card keeps the unselected frame even when selected.
		 */
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
			if (isSelected) {
				if (isLock) {
					unSelectImage.setVisible(true);
					selectedImage.setVisible(false);
				} else {
					unSelectImage.setVisible(false);
					selectedImage.setVisible(true);
				}
			} else {
				unSelectImage.setVisible(true);
				selectedImage.setVisible(false);
			}
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public boolean isOpen() {
			return isOpen;
		}

		/**
		 * Only false has an effect here. Because addMapImage calls setLock first, a closed card's
		 * display overrides the lock display: the label is replaced, the lock icon hidden, and the
		 * overlay and unlock button shown.
		 */
		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
			if (!isOpen) {
				nameLabel.setText("暂未开放");
				unSelectImage.setVisible(true);
				selectedImage.setVisible(false);
				unlockButton.setVisible(true);
				joinButton.setVisible(false);
				lockImage.setVisible(false);
				mengban.setVisible(true);
			}
		}
	}

	/**
	 * Holds the value from the most recently parsed entry.
	 */
	private boolean isOpen;

	SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			System.out.println(event.getListenerActor().getName());
			int clicked = Integer.valueOf(event.getListenerActor().getName());
			if (groups.get(clicked).isLock()) {
				return;
			}
			if (!groups.get(clicked).isOpen) {
				return;
			}
			// The list holds at most the previous selection, which is cleared before the tapped
			// card is highlighted. Tapping the same card again clears it, then reselects it.
			if (saveLastIndexList.size() > 0) {
				groups.get(saveLastIndexList.get(0)).setSelected(false);
				saveLastIndexList.clear();
			}
			saveLastIndexList.add(clicked);
			groups.get(clicked).setSelected(true);
		}
	};
}
