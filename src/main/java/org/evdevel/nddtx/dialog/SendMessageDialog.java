/*
 * Shows a chat window with one friend: a scrolling message list above an input box and send
 * button, plus a close button. Before each showing it asks the server for the message list of the
 * current friend_id with "usermaillist", and the send button checks the text and sends it with
 * "sendmail" to the same friend_id. friend_id therefore has to be set through setFriend_id before
 * show and before sending; it starts at 0.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.gdx.gui.EditView.EditViewStyle;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.ChatUserAdapter;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.MinGanCi;

public class SendMessageDialog extends BaseDialog{
	private int friend_id;
	public SendMessageDialog() {
		VerticalGroup group = new VerticalGroup();
		group.setSize(905, 400);
		NinePatch ninePatch = new NinePatch(HomeAssets.friendAdapterBackground,40,40,35,35);
		group.setBackground(new NinePatchDrawable(ninePatch));
		add(group);
		// listView is a field initializer, run before this body even though it is declared below,
		// so it already exists here; horizontal scrolling is turned off and vertical scrolling
		// kept.
		listView.scrollPane.setScrollingDisabled(true, false);
		HorizontalGroup sendMessageGroup = new HorizontalGroup();
		sendMessageGroup.setBackground(new NinePatchDrawable(new NinePatch(HomeAssets.atlas_home.findRegion("74"),20,20,20,20)));
		sendMessageGroup.setSize(840, 65);
		HorizontalGroup editViewGroup = new HorizontalGroup();
		editViewGroup.setSize(700, 75);

		// The input itself gets no background image; the send bar's nine-patch provides the
		// visible frame.
		EditViewStyle editViewStyle = EditViewStyleRe.getEditViewStyle(null, 1, 1, 1, 1,Color.valueOf("b7590b"));
		editView = new EditView("", editViewStyle, BaseGame.getIntance().keyBoardInterface);
		editView.setSize(690, 60);
		editViewGroup.addActor(editView);

		TextImageButton sendButton = new TextImageButton(1, HomeAssets.sendMessageFont);
		sendButton.setPosition(190, 100);
		sendButton.setName("send");
		// clickListener is likewise initialized before this body runs, so the listener added here
		// is not null.
		sendButton.addListener(clickListener);

		sendMessageGroup.addActor(editViewGroup);
		sendMessageGroup.addActor(sendButton);
		// (905 - 840) / 2 = 32.5 centres the send bar in the group, 10 units above its bottom.
		sendMessageGroup.setPosition((group.getWidth()-sendMessageGroup.getWidth())/2, 10);


		// Places the list 10 units above the send bar: 10 + 65 + 10 = 85.
		listView.setPosition((800-listView.getWidth())/2-15,sendMessageGroup.getY()+sendMessageGroup.getHeight()+10);

		ImageButton shut = new ImageButton(new TextureRegionDrawable(PubAssets.shut[0]),new TextureRegionDrawable(PubAssets.shut[1]));
		// Pins the close button to the group's top-right corner.
		shut.setPosition(group.getWidth()-shut.getWidth(), group.getHeight()-shut.getHeight());
		group.addActor(shut, true);
		shut.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		group.addActor(sendMessageGroup, true);
		group.addActor(listView, true);
	} 
	@Override
	public Dialog show(Stage stage) {
		// The list request goes out before the dialog appears; a JSONException is only printed and
		// the dialog still shows.
		JSONObject obj = new JSONObject();
		try {
			obj.put("friend_id",friend_id);
			Game.getGame().send("usermaillist", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.show(stage);
	}
	public ChatUserAdapter adapter = new ChatUserAdapter();
	public ListView listView = new ListView(700, 280, 10);
	private EditView editView;

	public int getFriend_id() {
		return friend_id;
	}
	public void setFriend_id(int friend_id) {
		this.friend_id = friend_id;
	}
	/**
	 * Attached only to the send button, so it never checks the actor's name.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			int user_id_to = friend_id;
			String message = editView.getText().trim();
			// Text made only of whitespace trims to empty and is rejected; text with sensitive
			// words is cleared without being sent.
			if("".equals(message)){
				BaseGame.getIntance().getListener().showToast("消息不能为空!");
				System.out.println("消息不能为空!");
			}else if(MinGanCi.isMinGan(message)){
				BaseGame.getIntance().getListener().showToast("该条信息含有敏感词,已被屏蔽!");
				editView.setText("");
			}else {
				JSONObject obj = new JSONObject();
				try {
					obj.put("message", message);
					obj.put("user_id_to", user_id_to);
					Game.getGame().send("sendmail", obj);
					// The input is cleared only after send returns, so a JSONException leaves the
					// typed text in place.
					editView.setText("");
					listView.setScrollY(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} 
	};
}
