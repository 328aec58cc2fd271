/*
 * Chat room screen: build lays out a framed panel holding a vertically scrolling message list and
 * an input row with a send button. loadData asks the server for history. The two @Request methods
 * carry the names Client.regist collects: "chatHistory" replaces the list and scrolls to the end,
 * and "chat" appends one message. The click listener checks the typed text and sends it under
 * "chat".
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.ChatRoomAdapter;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.List;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.entity.ChatRoom;
import org.evdevel.nddtx.utils.MinGanCi;
import org.evdevel.nddtx.utils.Tools;

public class ChatRoomScreen extends UIScreen{


	private ChatRoomAdapter adapter;
	private ListView listView;
	private EditView editView;

	private List chatRooms;

	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.atlas_home.findRegion("98"));
	}

	@Override
	public void build() {
		super.build();
		/** 初始化adapter **/
		adapter = new ChatRoomAdapter();
		// The list view is created before the panel so the adapter is attached before any history
		// arrives.
		listView = new ListView(800, 280, 10);
		listView.setScrollY(true);
		listView.setAdapter(adapter);
		
		VerticalGroup group = new VerticalGroup();
		group.setSize(905,400);
		NinePatch ninePatch = new NinePatch(HomeAssets.friendAdapterBackground, 40, 40, 35, 35);
		group.setBackground(new NinePatchDrawable(ninePatch));
		
		// Centres the 905-wide panel horizontally and puts it 28 units above the bottom of
		// gameLayout.
		group.setPosition(gameLayout.getWidth()/2-group.getWidth()/2, 28);
		gameLayout.addActor(group);
		
		// Horizontal scrolling is disabled, vertical stays on, so long lines cannot drag the list
		// sideways.
		listView.scrollPane.setScrollingDisabled(true, false);
		
		/** 初始化发送消息的组件 */
		HorizontalGroup sendMessageGroup = new HorizontalGroup();
		sendMessageGroup.setBackground(new NinePatchDrawable(new NinePatch(HomeAssets.atlas_home.findRegion("74"), 20, 20, 20, 20)));
		sendMessageGroup.setSize(840, 65);
		HorizontalGroup editViewGroup = new HorizontalGroup();
		editViewGroup.setSize(700, 75);
		EditView.EditViewStyle editViewStyle = EditViewStyleRe.getEditViewStyle(null, 1, 1, 1, 1, Color.valueOf("b7590b"));
		editView = new EditView("", editViewStyle,BaseGame.getIntance().keyBoardInterface);
		editView.setSize(690, 60);
		editViewGroup.addActor(editView);
		TextImageButton sendButton = new TextImageButton(1, HomeAssets.sendMessageFont);
		sendButton.setPosition(190, 100);
		sendButton.setName("send");
		sendButton.addListener(clickListener);
		
		sendMessageGroup.addActor(editViewGroup);
		sendMessageGroup.addActor(sendButton);
		
		// Centred inside the panel: (905 - 840) / 2 = 32.5, at y = 10.
		sendMessageGroup.setPosition((group.getWidth()-sendMessageGroup.getWidth())/2, 10);
		// The list sits just above the input row: 10 + 65 + 10 = 85. Its x is computed from
		// gameLayout's width and shifted 15 left.
		listView.setPosition((gameLayout.getWidth()-listView.getWidth())/2-15, sendMessageGroup.getY()+sendMessageGroup.getHeight()+10);
		
		group.addActor(sendMessageGroup,true);
		group.addActor(listView,true);
		settingLight();
	}
	
	@Override
	protected void loadData() {
		// History is requested on load; the reply reaches chatHistory below.
		Game.getGame().send("chatHistory", 1);
	}
	/** 接收消息 */
	@Request("chat")
	public void chat(@SrcParam JSONObject obj) {
		try {
			// Incoming messages use the keys "msg", "author" and "time", unlike the "message" key
			// this screen sends. A missing key throws JSONException and the message is dropped.
			String msg = obj.getString("msg");
			String author = obj.getString("author");
			long time = obj.getLong("time");
			ChatRoom chatroom = new ChatRoom();
			chatroom.setContent(msg);//内容
			chatroom.setName(author);//昵称
			chatroom.setTime(time);//时间
			adapter.addItem(chatroom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 发送消息监听器 */
	SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Surrounding whitespace is trimmed first, so input of only spaces counts as empty.
			String message = editView.getText().trim();
			/** 判断消息是否为空 */
			if ("".equals(message)) {
				BaseGame.getIntance().getListener().showToast("消息不能为空!");
				System.out.println("消息不能为空!");
			} else {
				// Text containing a sensitive word is cleared without being sent.
				if (MinGanCi.isMinGan(message)) {
					BaseGame.getIntance().getListener().showToast("该条信息含有敏感词,已被屏蔽!");
					editView.setText("");
				} else {
					JSONObject obj = new JSONObject();
					try {
						obj.put("message", message);
						// The input is cleared only after send returns, so text stays in the box
						// if building the JSON fails.
						Game.getGame().send("chat", obj);
						editView.setText("");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}
	};

	/** 接收历史聊天记录 */
	@Request("chatHistory")
	public void chatHistory(@SrcParam JSONArray array) {
		try {
			// Any failure in conversion or layout is caught and printed, and the old items stay in
			// place.
			chatRooms = (List) Tools.getObjectByList(array, ChatRoom.class);
			adapter.setItems(chatRooms);
			listView.setAdapter(adapter);
			// Layout runs first so getMaxY reflects the new items; scrolling to it then shows the
			// end of the list.
			listView.getScrollPane().layout();
			listView.getScrollPane().setScrollY( listView.getScrollPane().getMaxY());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
