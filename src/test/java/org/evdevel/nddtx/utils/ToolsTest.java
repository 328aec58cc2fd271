/*
 * Checks Tools.getObjectByMap building UserInfo and TaskInfo from JSON objects, and
 * Tools.getChenghao picking a title from a count.
 */
package org.evdevel.nddtx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.taglib.json.util.JSONObject;

import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.junit.Test;

public class ToolsTest {

	@Test
	public void fillsEntitiesFromALoginReply() throws Exception {
		// The string "300" must arrive as int 300 and the empty user_level as 0.
		JSONObject reply = new JSONObject("{\"user\":{\"user_id\":7,\"user_nickname\":\"小明\",\"user_mcoin\":\"300\",\"user_level\":\"\",\"from\":\"x\"},"
				+ "\"task\":{\"id\":1,\"user_id\":7,\"max_task_jifen\":2}}");
		UserInfo user = (UserInfo) Tools.getObjectByMap(reply.getJSONObject("user"), UserInfo.class);
		assertEquals(7, user.getUser_id());
		assertEquals("小明", user.getUser_nickname());
		assertEquals(300, user.getUser_mcoin());
		assertEquals(0, user.getUser_level());
		TaskInfo task = (TaskInfo) Tools.getObjectByMap(reply.getJSONObject("task"), TaskInfo.class);
		assertEquals(2, task.getMax_task_jifen());
	}

	@Test
	public void anUnknownKeyStopsTheFill() throws Exception {
		// An object holding only an unknown key leaves the defaults: id 0 and a null nickname.
		UserInfo user = (UserInfo) Tools.getObjectByMap(new JSONObject("{\"nosuch\":1}"), UserInfo.class);
		assertEquals(0, user.getUser_id());
		assertNull(user.getUser_nickname());
	}

	@Test
	public void titlesGoByWins() {
		assertEquals("超级新手", Tools.getChenghao(9));
		// 60 maps to chenghao[2], and 6000 to the last entry, chenghao[11].
		assertEquals(Tools.chenghao[2], Tools.getChenghao(60));
		assertEquals(Tools.chenghao[11], Tools.getChenghao(6000));
	}
}
