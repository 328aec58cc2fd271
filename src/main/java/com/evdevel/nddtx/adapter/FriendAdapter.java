/*
 * Builds one friend list row, with the avatar on the left and the nickname above two buttons on
 * the right. The send button opens a SendMessageDialog for that friend on the adapter's stage. The
 * break-off button carries its friend and row position, and the shared clickListener asks for
 * confirmation in a MessageDialog; choosing the left button sends a "delfriend" message through
 * Game. setStage must be called before any click, because both dialogs show on the stage field.
 */
package com.evdevel.nddtx.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.dialog.SendMessageDialog;
import org.evdevel.nddtx.entity.Friend;

public class FriendAdapter extends Adapter<Friend> {

	/**
	 * One style shared by every row this adapter builds.
	 */
	Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
			Color.valueOf("b7590b"));
	/**
	 * Overwritten on each getView, so it refers to the frame of the most recently built row.
	 */
	public Image frame;

	public Stage stage;
	/**
	 * Replaced on each send click; it holds the last dialog opened.
	 */
	public SendMessageDialog sendMessagedialog;

	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public Actor getView(final int position) {
		final Friend friend = items.get(position);
		// Used as an index into roleImage, so it must lie within that array's bounds.
		int user_profession = friend.getUser_profession();
		String nickName = friend.getUser_nickname();// 昵称

		HorizontalGroup group = new HorizontalGroup();
		group.setSize(400, 125);
		// Nine-patch borders of 40 left and right and 30 top and bottom keep the corners unscaled
		// while the background stretches to 400 by 125.
		group.setBackground(new NinePatchDrawable(new NinePatch(
				HomeAssets.friendAdapterBackground, 40, 40, 30, 30)));

		Group leftGroup = new Group();// 左半部分的组
		// The left 110 keep the avatar, which leaves 290 for the right part.
		leftGroup.setSize(110, group.getHeight());
		Group headGroup = new Group();// 头像
		Image headback = new Image(PubAssets.headback);
		headGroup.setSize(headback.getWidth(), headback.getHeight());
		Image head = new Image(PubAssets.roleImage[user_profession]);
		head.setSize(headGroup.getWidth(), headGroup.getHeight());

		frame = new Image(PubAssets.headframe);
		headGroup.addActor(headback);
		headGroup.addActor(head);
		// Added in draw order: backdrop, then the role image sized to the backdrop, then the frame
		// on top.
		headGroup.addActor(frame);
		headGroup.setPosition(25, 15);
		leftGroup.addActor(headGroup);

		VerticalGroup rightGroup = new VerticalGroup();// 右半部分
		rightGroup.setSize(group.getWidth() - leftGroup.getWidth(),
				group.getHeight());

		// 昵称
		Label nickNameLabel = new Label(nickName, nickNameStyle);
		// The 125 height is split 4/9 to the nickname (about 55.6) and 5/9 to the buttons (about
		// 69.4).
		nickNameLabel.setSize(rightGroup.getWidth(), (group.getHeight() / 9)
				* 4);
		nickNameLabel.setOrigin(nickNameLabel.getWidth() / 2,
				nickNameLabel.getHeight() / 2);
		nickNameLabel.setFontScale(1.3f);
		nickNameLabel.setAlignment(Align.bottom);

		// buttonGroup
		HorizontalGroup buttonGroup = new HorizontalGroup();
		buttonGroup
				.setSize(rightGroup.getWidth(), (group.getHeight() / 9) * 5);
		buttonGroup.setGravity(HorizontalGroup.TOP | HorizontalGroup.CENTER);
		TextImageButton sendMailButton = new TextImageButton(1,
				HomeAssets.sendMail_font);
		sendMailButton.setName("send");
		sendMailButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				sendMessagedialog = new SendMessageDialog();
				// Uses the friend captured for this row, so each row's dialog targets its own
				// friend.
				sendMessagedialog.setFriend_id(friend.getUser_id());
				sendMessagedialog.show(stage);
			}
		});
		
		TextImageButton juejiaoButton = new TextImageButton(1,
				HomeAssets.juejiao_font);
		juejiaoButton.setName("juejiao");
		// The friend and position are stored on the button so that the one shared listener can
		// tell rows apart.
		juejiaoButton.setFriend(friend);
		juejiaoButton.setPosition(position);
		juejiaoButton.addListener(clickListener);

		buttonGroup.addActor(sendMailButton);
		buttonGroup.addActor(juejiaoButton);

		rightGroup.addActor(nickNameLabel);
		rightGroup.addActor(buttonGroup);

		group.addActor(leftGroup);
		group.addActor(rightGroup);
		return group;
	}
	SingleClickListener clickListener=new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// The listener acts only for the actor named "juejiao", the name set in getView.
			if (event.getListenerActor().getName().equals("juejiao")) {
				final TextImageButton button = (TextImageButton) event
						.getListenerActor();
				MessageDialog juejiaoDialog = new MessageDialog(
						PubAssets.yes, PubAssets.no, "您确定与  "
								+ button.getFriend().getUser_nickname()
								+ " 绝交？");
				juejiaoDialog.show(stage);
				juejiaoDialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						JSONObject obj = new JSONObject();
						try {
							// The position sent is the row index the button was built with.
							obj.put("position", button.getPosition());
							obj.put("friendId", button.getFriend().getUser_id());
							// Sent only after the user confirms with the left button; if a put
							// throws, the trace is printed and nothing is sent.
							Game.getGame().send("delfriend", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};
}
