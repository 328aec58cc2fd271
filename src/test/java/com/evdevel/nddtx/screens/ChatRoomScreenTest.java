package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import org.junit.Test;

import phone.Peer;

public class ChatRoomScreenTest extends SocialCase {

	/** J22: the history, a line sent to everyone in the room with author and time, a line received, refused lines. */
	@Test
	public void talkInTheRoom() throws Exception {
		home();
		Peer other = player();
		other.call("chat", "{message:'有人吗'}");
		tap("12");
		waitScreen("ChatRoomScreen", "chatHistory");
		see(other.name + "说:\"");
		see("\"有人吗\"");

		tap("send");
		waitFor("toast: 消息不能为空!");
		fill("去死吧");
		tap("send");
		waitFor("toast: 该条信息含有敏感词,已被屏蔽!");
		fill("我在");
		tap("send");
		JSONObject line = (JSONObject) other.await("chat");
		assertEquals("我在", line.getString("msg"));
		assertEquals(myName(), line.getString("author"));
		see(myName() + "说:\"");
		see("\"我在\"");

		other.send("chat", "{message:'欢迎'}");
		see("\"欢迎\"");
		// the player's own line comes back once, by the push to everyone
		assertEquals(1, phone.show().split("我在").length - 1);
	}
}
