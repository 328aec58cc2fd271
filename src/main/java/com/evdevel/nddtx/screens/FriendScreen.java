/*
 * Runs a three-tab social screen: a friend grid, a mailbox with a mail list and a reading pane,
 * and a user search. build creates the title bar first and then the three panels, each placed to
 * the right of the bar, with all but the friend panel hidden. changeTitleBarItem toggles which
 * panels are visible and asks the server for friend or mail data. Server replies arrive through
 * the @Request-annotated methods, which parse JSON into entity lists and hand them to adapters for
 * the grid and list views. The fields userId, mailId, mailIndex and isEmpty link the mailbox
 * handlers: they record which mail is shown and whether any exist, and the click listener reads
 * them to reply to or delete that mail.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.FriendAdapter;
import com.evdevel.nddtx.adapter.MailAdapter;
import com.evdevel.nddtx.adapter.SearchFriendAdapter;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.GridView;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.TitleBar;
import com.evdevel.nddtx.drawable.TitleBarItem;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.SendMessageDialog;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.entity.ChatUser;
import org.evdevel.nddtx.entity.Friend;
import org.evdevel.nddtx.entity.Mail;
import org.evdevel.nddtx.entity.SearchFriend;
import org.evdevel.nddtx.utils.Singleton;

public class FriendScreen extends UIScreen implements TitleBar.TitleBarListener {

	/**
	 * Tab strip on the left; its x and width fix the x of every content panel.
	 */
	private TitleBar bar;
	private GridView gridView;
	private HorizontalGroup friendGroup, leftGroup;
	private EditView editView;
	private TextImageButton searchButton, sendMail, delMail;
	/**
	 * One nine-patch with 40-pixel borders, shared by the friend, mailbox and search panel
	 * backgrounds.
	 */
	private NinePatch ninePatch;
	private Label infoLabel;
	/**
	 * Sender of the mail shown in the reading pane; the reply dialog is opened for this user.
	 */
	private int userId;
	/**
	 * mailId is the server id of the shown mail, sent with deleteMail; mailIndex is its position
	 * in mails, removed when the delete reply arrives.
	 */
	private int mailId, mailIndex;
	private List<Mail> mails;
	/**
	 * Set when a mail list or delete reply leaves no mails; while it is true the reply and delete
	 * buttons do nothing.
	 */
	private boolean isEmpty;
	/**
	 * Items in the order they were added to the bar, so index 0 is the first tab, which loadData
	 * selects.
	 */
	private List<TitleBarItem> titleBarItems = new ArrayList<TitleBarItem>();

	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.atlas_home.findRegion("100"));
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	protected void build() {
		super.build();
		mails = new ArrayList<Mail>();
		ninePatch = new NinePatch(PubAssets.hvbb, 40, 40, 40, 40);
		bar = new TitleBar(true);
		for (int i = 0; i < HomeAssets.titleBarItemButton_Friend.length; i++) {
			TitleBarItem titleBarItem = new TitleBarItem(HomeAssets.titleBarItemButton_Friend[i], -8, 10, HomeAssets.titleBarBackground_vertical[0], HomeAssets.titleBarBackground_vertical[1]);
			bar.addTitleBarItem(titleBarItem, i, true, -10);
			titleBarItems.add(titleBarItem);
		}
		// The bar's x is its own width plus 45, and it is set before any content panel reads it.
		bar.setPosition(bar.getWidth() + 45, 225);
		gameLayout.addActor(bar);
		bar.setTitleBarListener(this);

		// These must run after the bar is positioned, since each panel's x is bar.getX() +
		// bar.getWidth() + 33.
		friends();
		mailBox();
		searchFriend();
		settingLight();
	}

	// 好友列表
	public void friends() {

		friendGroup = new HorizontalGroup();
		friendGroup.setSize(855, 412);
		friendGroup.setBackground(new NinePatchDrawable(ninePatch));

		// The adapter is created here but not attached; friendlist and delfriend attach it to
		// gridView once data arrives.
		adapter = new FriendAdapter();
		adapter.setStage(getGameStage());
		// The grid is 10 pixels smaller than its 855 by 412 panel in width and 12 smaller in
		// height.
		gridView = new GridView(845, 400, 10);
		friendGroup.addActor(gridView);

		friendGroup.setPosition(bar.getX() + bar.getWidth() + 33, 25);
		gameLayout.addActor(friendGroup);

	}

	/**
	 * 
	 * 邮箱信箱相关
	 */
	private ListView mailListView;
	private VerticalGroup rightGroup;
	private MailAdapter mailAdapter;
	private Label senderLabel;

	public void mailBox() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
		leftGroup = new HorizontalGroup();
		leftGroup.setSize(425, 412);
		leftGroup.setPosition(bar.getX() + bar.getWidth() + 33, 25);
		leftGroup.setBackground(new NinePatchDrawable(ninePatch));

		// The list is 20 pixels smaller than its panel in both dimensions: 405 by 392.
		mailListView = new ListView(leftGroup.getWidth() - 20, leftGroup.getHeight() - 20, 5);
		mailAdapter = new MailAdapter();

		// 右侧邮箱部分
		rightGroup = new VerticalGroup();
		rightGroup.setSize(450, 412);
		// The right panel starts where the left one ends, so the two together span 875 pixels.
		rightGroup.setPosition(leftGroup.getX() + leftGroup.getWidth(), leftGroup.getY());
		rightGroup.setBackground(new NinePatchDrawable(ninePatch));

		// 显示发件人的名字
		HorizontalGroup top = new HorizontalGroup();
		top.setSize(rightGroup.getWidth() - 15, 65);
		top.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 40, 40, 40, 40)));

		senderLabel = new Label("", labelStyle);
		senderLabel.setSize(top.getWidth() - 100f, top.getHeight());
		// 左对齐、垂直居中
		senderLabel.setAlignment(Align.center | Align.left);
		top.addActor(senderLabel);

		// 邮箱中部分，发件人的谈话内容
		HorizontalGroup infoGroup = new HorizontalGroup();
		infoGroup.setSize(top.getWidth(), 266);
		infoGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 80, 80, 80, 80)));
		infoLabel = new Label("", labelStyle);
		infoLabel.setSize(391, 218);
		infoLabel.setWrap(true);
		// 左上对齐
		infoLabel.setAlignment(Align.top | Align.left);
		ScrollPane pane = new ScrollPane(infoLabel);
		pane.setSize(infoLabel.getWidth(), infoLabel.getHeight());
		pane.setPosition(25, 20);
		infoGroup.addActor(pane, true);

		HorizontalGroup buttonGroup = new HorizontalGroup();

		sendMail = new TextImageButton(1, HomeAssets.replyFont);
		// These names must match the strings the click listener compares.
		sendMail.setName("sendMail");
		sendMail.addListener(clickListener);

		delMail = new TextImageButton(1, PubAssets.delete_font);
		delMail.setName("delete");
		delMail.addListener(clickListener);

		buttonGroup.setSize(top.getWidth() - 50, buttonGroup.getHeight());
		buttonGroup.setMargin(150);
		buttonGroup.addActor(sendMail);
		buttonGroup.addActor(delMail);

		rightGroup.addActor(top);
		rightGroup.addActor(infoGroup);
		rightGroup.addActor(buttonGroup);
		gameLayout.addActor(leftGroup);
		gameLayout.addActor(rightGroup);

		// Mailbox panels start hidden; choosing tab 1 in changeTitleBarItem shows them.
		leftGroup.setVisible(false);
		rightGroup.setVisible(false);
		mailListView.setFixed(true);
		leftGroup.addActor(mailListView);
	}

	/**
	 * 
	 * 查找好友相关
	 */
	private List<SearchFriend> searchFriends = new ArrayList<SearchFriend>();
	private SearchFriendAdapter searchFriendAdapter;
	private List<Friend> friends = new ArrayList<Friend>();
	private HorizontalGroup listGroup;
	private ListView searchFriendListView;

	public void searchFriend() {
		listGroup = new HorizontalGroup();
		listGroup.setSize(855, 412);
		listGroup.setBackground(new NinePatchDrawable(ninePatch));

		HorizontalGroup topGroup = new HorizontalGroup();
		topGroup.setSize(listGroup.getWidth() - 150, 65);
		EditView.EditViewStyle style = EditViewStyleRe.getEditViewStyle(PubAssets.chatRoomContentBackground, 40, 40, 40, 40, Color.valueOf("b25000"));
		editView = new EditView("", style, Game.getGame().keyBoardInterface);
		editView.setSize(555, 65);
		searchButton = new TextImageButton(1, HomeAssets.searchFont);
		topGroup.addActor(editView);
		topGroup.addActor(searchButton);

		searchButton.setName("search");
		searchButton.addListener(clickListener);

		searchFriendAdapter = new SearchFriendAdapter();
		// 这里放搜到的好友
		searchFriendListView = new ListView(900, 280, 10);
		searchFriendListView.setPosition(0, 25);
		listGroup.addActor(searchFriendListView, true);
		listGroup.setPosition(bar.getX() + bar.getWidth() + 33, 25);

		// y = 25 + 280 + 15 = 320, so the search bar sits just above the result list.
		topGroup.setPosition(120, searchFriendListView.getY() + searchFriendListView.getHeight() + 15);
		listGroup.addActor(topGroup, true);

		gameLayout.addActor(listGroup);
		listGroup.setVisible(false);
	}

	@Override
	protected void loadData() {
		// Selecting the first tab shows the friend panel and requests the friend list.
		changeTitleBarItem(titleBarItems.get(0));
	}

	/**
	 * Last tab chosen; usermaillist reads it to decide which dialog receives the conversation.
	 */
	private Integer titleBarIndex;

	@Override
	public void changeTitleBarItem(Actor actor) {
		// The actor's name is parsed as the tab number; a non-numeric name throws
		// NumberFormatException, and a number outside 0 to 2 matches no case and leaves visibility
		// unchanged.
		titleBarIndex = Integer.valueOf(actor.getName());
		switch (titleBarIndex) {
		case 0:// 好友
			friendGroup.setVisible(true);
			listGroup.setVisible(false);
			leftGroup.setVisible(false);
			rightGroup.setVisible(false);
			// The reply is handled by friendlist.
			Game.getGame().send("friendlist");
			break;
		case 1:// 邮箱
			friendGroup.setVisible(false);
			listGroup.setVisible(false);
			leftGroup.setVisible(true);
			rightGroup.setVisible(true);
			// The reply is handled by maillist.
			Game.getGame().send("maillist");
			break;
		case 2:// 查找好友
			friendGroup.setVisible(false);
			listGroup.setVisible(true);
			leftGroup.setVisible(false);
			rightGroup.setVisible(false);
			// The search tab sends nothing on its own; the request goes out when the search button
			// is clicked.
			break;
		}
	}

	// 点击事件
	SingleClickListener clickListener = new SingleClickListener() {

		// Shared by the reply, delete and search buttons, and it tells them apart by the actor
		// names set in mailBox and searchFriend.
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			System.out.println(event.getListenerActor().getName());
			try {
				if (event.getListenerActor().getName().equals("sendMail")) {// 回复邮箱

					// Reply and delete act on userId and mailId of the mail on display, which are
					// valid only while the last mail list was not empty.
					if (!isEmpty) {
						sendMessageDialog = new SendMessageDialog();
						sendMessageDialog.setFriend_id(userId);
						sendMessageDialog.show(getGameStage());
					}

				} else if (event.getListenerActor().getName().equals("delete")) { // 删除邮箱

					if (!isEmpty) {
						JSONObject obj = new JSONObject();
						// mailId comes from maillist, the list selection callback or deleteMail;
						// the server reply is handled by deleteMail.
						obj.put("mailid", mailId);
						Game.getGame().send("deleteMail", obj);
					}
				} else if (event.getListenerActor().getName().equals("search")) {// 查找好友
					// Trimming makes whitespace-only input count as empty.
					String user = editView.getText().trim();
					if (user.equals("")) {
						BaseGame.getIntance().getListener().showToast("您搜索的内容不能为空!");
					} else {
						// The visible results are cleared before the request, and searchlist fills
						// them when the reply arrives.
						searchFriendAdapter.clear();
						JSONObject obj = new JSONObject();
						obj.put("searchContent", user);
						Game.getGame().send("searchlist", obj);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 接收服务端数据
	@Request("searchlist")
	public void searchlist(@SrcParam JSONArray dataArray) {
		// An entry that fails to parse is printed and skipped; the others are appended to
		// searchFriends, whose indexes addfriend later uses as positions.
		if (dataArray.size() > 0) {
			for (int j = 0; j < dataArray.size(); j++) {
				try {
					JSONObject obj = dataArray.getJSONObject(j);
					SearchFriend searchFriend = new SearchFriend();
					searchFriend.setIsfriend(obj.getInt("isfriend"));
					searchFriend.setUser_level(obj.getInt("user_level"));
					searchFriend.setUser_nickname(obj.getString("user_nickname"));
					searchFriend.setUser_profession(obj.getInt("user_profession"));
					searchFriend.setUser_win(obj.getInt("user_win"));
					searchFriend.setUser_id(obj.getInt("user_id"));
					searchFriends.add(searchFriend);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			searchFriendAdapter.setItems(searchFriends);
			searchFriendListView.setAdapter(searchFriendAdapter);
		} else {
			// An empty reply empties the adapter and reattaches it, so the list shows no rows
			// before the toast.
			searchFriendAdapter.clear();
			searchFriendListView.setAdapter(searchFriendAdapter);
			BaseGame.getIntance().getListener().showToast("您搜索的用户不存在！");
			System.out.println("您搜索的用户不存在！");
		}
	}

	// 获取邮箱列表
	@Request("maillist")
	public void maillist(@SrcParam JSONArray dataArray) {

		// mails is refilled on each reply, so indexes from the selection callback refer to this
		// list.
		mails.clear();
		if (dataArray.size() > 0) {
			isEmpty = false;
			for (int i = 0; i < dataArray.size(); i++) {

				try {
					JSONObject object = dataArray.getJSONObject(i);
					Mail mail = new Mail();
					mail.setMessage(object.getString("message"));
					mail.setTime(object.getString("time"));
					mail.setUser_id(object.getInt("user_id"));
					mail.setId(object.getInt("id"));
					mail.setUser_nickname(object.getString("user_nickname"));
					mails.add(mail);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The first mail is shown by default: with mails A and B, A's sender and text appear
			// and mailId is A's id until B is clicked.
			senderLabel.setText("发件人:" + mails.get(0).getUser_nickname());
			userId = mails.get(0).getUser_id();
			mailId = mails.get(0).getId();
			// 当前显示的是第一封邮件
			mailIndex = 0;
			infoLabel.setText(mails.get(0).getMessage());
			mailAdapter.setItems(mails);
			// The selection callback keeps mailIndex, userId and mailId on the clicked mail, so
			// deleteMail and the reply button work on that mail.
			mailListView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
				@Override
				public void click(int index) {
					mailIndex = index;
					Mail mail = mails.get(index);
					senderLabel.setText("发件人:" + mail.getUser_nickname());
					infoLabel.setText(mail.getMessage());
					userId = mails.get(index).getUser_id();
					mailId = mails.get(index).getId();

				}
			});
			mailListView.setAdapter(mailAdapter);
		} else {
			// With no mails the adapter is emptied, and the flag blocks reply and delete.
			isEmpty = true;
			mailAdapter.clear();
			mailListView.setAdapter(mailAdapter);
		}

	}

	// 添加好友信息
	@Request("addfriend")
	public void addfriend(@SrcParam JSONObject obj) {
		try {
			// If the add-friend task is still 0, it is reported to the server with the cached
			// reward, and the answer comes back in updateTask.
			int add_friend = Singleton.getIntance().getTaskInfo().getAdd_friend();
			if (add_friend == 0) { // 加好友
				JSONObject object = new JSONObject();
				Singleton.getIntance().getTaskInfo().setAdd_friend(1);
				System.out.println(Singleton.getIntance().getTaskInfo().getTempRewards());
				// The reward is held as a string and parsed here; for example "50" becomes 50 in
				// the rewards field.
				int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
				Singleton.getIntance().getTaskInfo().setAdd_friend(0);
				object.put("add_friend", 1);
				object.put("rewards", tempRewards);
				Game.getGame().send("updateTask", object);
			}
			// 检索
			int position = obj.getInt("position");
			searchFriends.get(position).setIsfriend(1);
			searchFriendAdapter.setItems(searchFriends);
			searchFriendListView.setAdapter(searchFriendAdapter);
			// 提示信息
			String info = obj.getString("info");
			System.out.println(info);
			BaseGame.getIntance().getListener().showToast(info);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除好友信息
	@Request("delfriend")
	public void delfriend(@SrcParam JSONObject obj) {
		try {
			// position indexes friends, and remove(int) drops the entry at that index: position 2
			// in [A, B, C, D] leaves [A, B, D].
			int position = obj.getInt("position");
			friends.remove(position);

			adapter.setItems(friends);
			gridView.setAdapter(adapter);
			// 提示信息
			String info = obj.getString("info");
			System.out.println(info);
			BaseGame.getIntance().getListener().showToast(info);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 任务完成时领取奖励协议
	@Request("updateTask")
	public void updateTask(@SrcParam JSONObject obj) {
		try {
			int code = obj.getInt("code");
			// Only a success code for the add-friend task does anything: it marks the task done,
			// shows the dialog with the task name and reward, and credits the reward, so 100 coins
			// plus a reward of "20" gives 120.
			if (code == Constant.SUCCESS) {
				if (obj.has("add_friend")) { // 加好友
					TaskFinishedDialog dialog = new TaskFinishedDialog(0.9f);
					Singleton.getIntance().getTaskInfo().setAdd_friend(1);
					dialog.setTaskContent(new String[][] { { Singleton.getIntance().getTaskInfo().getTempTaskName(), Singleton.getIntance().getTaskInfo().getTempRewards() } });
					dialog.show(getGameStage());
					int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
					Singleton.getIntance().getUserInfo().setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin() + tempRewards);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除邮件信息
	@Request("deleteMail")
	public void deleteMail(@SrcParam JSONObject obj) {
		try {
			// With more than one mail, the selected one (mailIndex) is removed and the view falls
			// back to the first mail.
			if (mails.size() > 1) {
				isEmpty = false;
				// Example: with mails [A, B, C] and B selected (mailIndex 1), the list becomes [A,
				// C] and A is shown.
				mails.remove(mailIndex);
				mailAdapter.setItems(mails);
				mailListView.setAdapter(mailAdapter);
				mailListView.getIndexs().clear();
				senderLabel.setText("发件人:" + mails.get(0).getUser_nickname());
				userId = mails.get(0).getUser_id();
				mailId = mails.get(0).getId();
				// 删除后显示第一封邮件
				mailIndex = 0;
				infoLabel.setText(mails.get(0).getMessage());

				String info = obj.getString("info");
				System.out.println(info);
				BaseGame.getIntance().getListener().showToast(info);
			} else {
				// With one mail or none, the deleted mail was the last, so the list and both
				// labels are cleared and reply and delete are disabled; no info toast is shown on
				// this path.
				isEmpty = true;
				mailAdapter.clear();
				mailListView.setAdapter(mailAdapter);
				senderLabel.setText("");
				infoLabel.setText("");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter of the friend grid; when the friends tab is active, usermaillist fills its
	 * sendMessagedialog.
	 */
	private FriendAdapter adapter;
	/**
	 * Reply dialog created by the sendMail button; usermaillist fills it when a tab other than
	 * friends is active.
	 */
	private SendMessageDialog sendMessageDialog;

	@Request("friendlist")
	public void friendlist(@SrcParam JSONArray array) {
		System.out.println(array.length());
		try {
			// An empty array leaves the previous friends and grid unchanged. A JSONException on
			// any entry ends the loop, so friends keeps only the entries parsed so far and the
			// grid is not reattached.
			if (array.length() > 0) {
				friends.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					System.out.println(obj.toString());
					Friend friend = new Friend();
					friend.setUser_nickname(obj.getString("user_nickname"));
					friend.setUser_profession(obj.getInt("user_profession"));
					friend.setUser_id(obj.getInt("user_id"));
					friends.add(friend);
				}

				adapter.setItems(friends);
				gridView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reused for each conversation reply and cleared before it is refilled.
	 */
	private List<ChatUser> messages = new ArrayList<ChatUser>();

	@Request("usermaillist")
	public void usermaillist(@SrcParam JSONArray array) {
		System.out.println(array.length());
		try {
			if (array.length() > 0) {
				// Tab 0 means the conversation was opened from the friend grid, so the adapter's
				// dialog is filled; otherwise the reply dialog created by the sendMail button is
				// filled.
				if (titleBarIndex == 0) {
					messages.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						System.out.println(obj.toString());
						ChatUser message = new ChatUser();
						message.setContent(obj.getString("message"));
						// Each entry gets the current user's nickname as its name.
						message.setName(Singleton.getIntance().getUserInfo().getUser_nickname());
						message.setTime1(obj.getString("time"));
						messages.add(message);
					}

					adapter.sendMessagedialog.adapter.setItems(messages);
					adapter.sendMessagedialog.listView.setAdapter(adapter.sendMessagedialog.adapter);
					// Layout runs first so that getMaxY reflects the new items; scrolling to it
					// shows the end of the list.
					adapter.sendMessagedialog.listView.getScrollPane().layout();
					adapter.sendMessagedialog.listView.getScrollPane().setScrollY(adapter.sendMessagedialog.listView.getScrollPane().getMaxY());
				} else {
					messages.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						System.out.println(obj.toString());
						ChatUser message = new ChatUser();
						message.setContent(obj.getString("message"));
						message.setName(Singleton.getIntance().getUserInfo().getUser_nickname());
						message.setTime1(obj.getString("time"));
						messages.add(message);
					}

					sendMessageDialog.adapter.setItems(messages);
					sendMessageDialog.listView.setAdapter(sendMessageDialog.adapter);
					sendMessageDialog.listView.getScrollPane().layout();
					sendMessageDialog.listView.getScrollPane().setScrollY(sendMessageDialog.listView.getScrollPane().getMaxY());
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
