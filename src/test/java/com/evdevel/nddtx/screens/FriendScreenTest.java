/*
 * Plays the friend screen from Home against second players made through the protocol. The flows
 * are sending mail to a friend and breaking off, searching for and adding friends, and reading,
 * answering and deleting received mail. Each tap that talks to the server is followed by reply
 * with the request name expected. Results are checked through toasts, visible text and the peer's
 * own view, which Peer.call fetches.
 */
package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.TitleBarItem;

import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.dialog.SendMessageDialog;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

import phone.Peer;

public class FriendScreenTest extends SocialCase {

	/**
	 * Opens FriendScreen from Home through button 11.
	 */
	private void friends() {
		tap("11");
		waitScreen("FriendScreen");
	}

	/**
	 * Tab i counts TitleBarItem actors in the order find returns them; the tests use 1 for the
	 * mailbox and 2 for search.
	 */
	private void tab(int i) {
		tap(find(TitleBarItem.class).get(i));
	}

	/**
	 * The dialog's close control is among its ImageButtons, so every one inside it is tapped
	 * before waiting for the dialog to leave.
	 */
	private void closeDialog() {
		SendMessageDialog dialog = shown(SendMessageDialog.class);
		for (ImageButton shut : find(ImageButton.class)) {
			if (shut.isDescendantOf(dialog)) {
				tap(shut);
			}
		}
		left(dialog);
	}

	/** J19: the friend list, a refused and a sent message, the conversation, and 绝交 on both sides. */
	@Test
	public void messageAFriendThenBreakOff() throws Exception {
		home();
		Peer friend = player();
		// The friend adds the player over the protocol, so the list already shows them.
		friend.call("addfriend", "{friend_id:" + myId() + ",position:0}");
		friends();
		see("\"" + friend.name + "\"");

		tap("send");
		reply("usermaillist");
		shown(SendMessageDialog.class);
		tap("send");
		waitFor("toast: 消息不能为空!");
		// 赌博 is one of MinGanCi's words, so this text draws the blocked toast.
		fill("一起去赌博吧");
		tap("send");
		waitFor("toast: 该条信息含有敏感词,已被屏蔽!");
		fill("明天见");
		tap("send");
		reply("sendmail");
		waitFor("toast: 发送成功");
		closeDialog();
		// The friend's own mailbox holds exactly the one accepted message, with the player as
		// author.
		JSONArray mails = (JSONArray) friend.call("maillist", "{}");
		assertEquals(1, mails.size());
		assertEquals("明天见", mails.getJSONObject(0).getString("message"));
		assertEquals(myName(), mails.getJSONObject(0).getString("user_nickname"));

		tap("send");
		reply("usermaillist");
		see("发信人:" + myName() + "\"");
		see("\"明天见\"");
		closeDialog();

		tap("juejiao");
		// The confirm text has two spaces before the name.
		see("您确定与  " + friend.name + " 绝交？");
		shown(MessageDialog.class);
		// Tapping region 152 confirms the break.
		tapRegion("152");
		reply("delfriend");
		waitFor("toast: 已与对方绝交");
		gone(friend.name);
		// The break is seen from the friend's side too, since their friend list is empty.
		assertEquals(0, ((JSONArray) friend.call("friendlist", "{}")).size());
	}

	/** J20: an unknown name finds nobody; 加好友 makes friends both ways and pays the add_friend task once. */
	@Test
	public void searchAndAddFriends() throws Exception {
		home();
		Peer first = player(), second = player();
		friends();
		tab(2);
		phone.waitSeconds(0.5f);
		fill("无此用户");
		tap("search");
		reply("searchlist");
		waitFor("toast: 您搜索的用户不存在！");

		// Balance before the add, so the 200 reward can be checked to be paid only once.
		int mcoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
		fill(first.name);
		tap("search");
		reply("searchlist");
		see("\"" + first.name + "\"");
		tap("addFriend");
		reply("addfriend");
		// The first friend added also finishes the add-friend task, which pays 200 and shows its
		// dialog.
		reply("updateTask");
		see("获得星源:200");
		assertTrue(out().contains("toast: 添加好友成功"));
		assertEquals(mcoin + 200, Singleton.getIntance().getUserInfo().getUser_mcoin());
		// The add button leaves the search result once the friend is added.
		assertFalse(phone.show().contains("name=addFriend"));
		dismiss(TaskFinishedDialog.class);
		assertEquals(myId(), ((JSONArray) first.call("friendlist", "{}")).getJSONObject(0).getInt("user_id"));

		fill(second.name);
		tap("search");
		reply("searchlist");
		tap("addFriend");
		reply("addfriend");
		waitFor("toast: 添加好友成功");
		phone.waitSeconds(1);
		// updateTask appears once in the output, so the second add paid nothing.
		assertEquals(out().indexOf("\"do\":\"updateTask\""), out().lastIndexOf("\"do\":\"updateTask\""));
		assertTrue(find(TaskFinishedDialog.class).isEmpty());
		assertEquals(mcoin + 200, Singleton.getIntance().getUserInfo().getUser_mcoin());
	}

	/** J21: mails to the player with sender and text; 回复 answers the selected one; 删除 down to the last. */
	@Test
	public void readReplyToAndDeleteMail() throws Exception {
		home();
		Peer sender = player();
		sender.call("sendmail", "{message:'第一封',user_id_to:" + myId() + "}");
		sender.call("sendmail", "{message:'第二封',user_id_to:" + myId() + "}");
		friends();
		tab(1);
		reply("maillist");
		see("\"发件人:" + sender.name + "\"");
		see("\"第二封\"");
		// 第二封 shows first, and tapping row 1 opens 第一封.
		assertEquals(2, rows().size);
		tap(rows().get(1));
		see("\"第一封\"");

		tap("sendMail");
		reply("usermaillist");
		shown(SendMessageDialog.class);
		fill("收到");
		tap("send");
		reply("sendmail");
		waitFor("toast: 发送成功");
		closeDialog();
		JSONObject answer = ((JSONArray) sender.call("maillist", "{}")).getJSONObject(0);
		assertEquals("收到", answer.getString("message"));
		// The answer goes to the selected mail's sender and carries the player's id.
		assertEquals(myId(), answer.getInt("user_id"));

		// Deleting removes the selected 第一封, leaving 第二封 as the one row.
		tap("delete");
		reply("deleteMail");
		waitFor("toast: 删除成功");
		see("\"第二封\"");
		assertEquals(1, rows().size);
		assertFalse(phone.show().contains("第一封"));

		tap("delete");
		reply("deleteMail");
		String shown = phone.show();
		// After the last delete, no mail text or sender header is left on screen.
		assertFalse(shown, shown.contains("第二封") || shown.contains("发件人:"));
		assertEquals(0, ((JSONArray) sender.call("usermaillist", "{friend_id:" + myId() + "}")).size());
	}

	/** The mailbox's rows. */
	private SnapshotArray<Actor> rows() {
		// The ListView's scroll pane widget is a Group whose children are the mail rows.
		return ((Group) find(ListView.class).get(0).getScrollPane().getWidget()).getChildren();
	}
}
