package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evdevel.nddtx.screens.PKScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Friend;
import org.evdevel.nddtx.enums.LoadType;

/**
 * Builds a row for choosing a friend to challenge. It uses the same avatar and nickname layout as
 * FriendAdapter in a 350-wide row, with a single PK button. A click switches the game to a
 * PKScreen for that friend's user_id and passes the adapter's tag cast to Integer, so the tag must
 * hold an Integer or the cast throws.
 */
public class PKFriendAdapter extends Adapter<Friend> {
	Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
			Color.valueOf("b7590b"));
	/**
	 * Reassigned on every getView, so only the last row's frame stays referenced.
	 */
	public Image frame;

	@Override
	public Actor getView(final int position) {
		final Friend friend = items.get(position);
		int user_profession = friend.getUser_profession();
		String nickName = friend.getUser_nickname();// 昵称

		HorizontalGroup group = new HorizontalGroup();
		group.setSize(350, 125);
		// Borders of 40 left and right and 30 top and bottom keep the corners unscaled at 350 by
		// 125.
		group.setBackground(new NinePatchDrawable(new NinePatch(
				HomeAssets.friendAdapterBackground, 40, 40, 30, 30)));

		Group leftGroup = new Group();// 左半部分的组
		// 110 for the avatar leaves 350 - 110 = 240 for the nickname and button.
		leftGroup.setSize(110, group.getHeight());
		Group headGroup = new Group();// 头像
		Image headback = new Image(PubAssets.headback);
		headGroup.setSize(headback.getWidth(), headback.getHeight());
		// The profession is an index into roleImage and must be within its bounds.
		Image head = new Image(PubAssets.roleImage[user_profession]);
		head.setSize(headGroup.getWidth(), headGroup.getHeight());

		frame = new Image(PubAssets.headframe);
		headGroup.addActor(headback);
		headGroup.addActor(head);
		headGroup.addActor(frame);
		headGroup.setPosition(25, 15);
		leftGroup.addActor(headGroup);

		VerticalGroup rightGroup = new VerticalGroup();// 右半部分
		rightGroup.setSize(group.getWidth() - leftGroup.getWidth(),
				group.getHeight());

		// 昵称
		Label nickNameLabel = new Label(nickName, nickNameStyle);
		// 4/9 of 125 (about 55.6) goes to the nickname and the remaining 5/9 (about 69.4) to the
		// button.
		nickNameLabel.setSize(rightGroup.getWidth(), (group.getHeight() / 9)
				* 4);
		nickNameLabel.setOrigin(nickNameLabel.getWidth() / 2,
				nickNameLabel.getHeight() / 2);
		nickNameLabel.setFontScale(1.3f);
		nickNameLabel.setAlignment(Align.bottom);

		// pkGroup
		HorizontalGroup buttonGroup = new HorizontalGroup();
		buttonGroup
				.setSize(rightGroup.getWidth(), (group.getHeight() / 9) * 5);
		buttonGroup.setGravity(HorizontalGroup.TOP | HorizontalGroup.CENTER);
		TextImageButton pKButton = new TextImageButton(1, HomeAssets.PKFont);
		pKButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Uses the friend captured for this row and loads the fight assets with DISS_LOAD
				// while changing screen.
				Game.getGame().change(new PKScreen(friend.user_id, (Integer) PKFriendAdapter.this.getTag() ) , LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
			}
		});

		buttonGroup.addActor(pKButton);

		rightGroup.addActor(nickNameLabel);
		rightGroup.addActor(buttonGroup);
		group.addActor(leftGroup);
		group.addActor(rightGroup);
		return group;
	}
}
