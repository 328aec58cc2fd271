/*
 * Runs under Robolectric: the dt.db asset is opened through AssetsDatabaseManager and
 * AndroidSqlite, and each select comes back as a JSONArray of JSONObject rows whose column values
 * read as strings. The tests check the question, item and task tables against the row sets and
 * orders that Tools and TaskInfo expect.
 */
package com.evdevel.nddtx.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.sqlite.android.AssetsDatabaseManager;

import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.utils.Tools;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidSqliteTest {

	private AndroidSqlite db;

	@Before
	public void openShippedDatabase() throws Exception {
		// Opening and closing the asset first fails setup with an IOException if dt.db is not
		// among the application's assets.
		RuntimeEnvironment.getApplication().getAssets().open("dt.db").close();
		// The manager gets the Robolectric application before AndroidSqlite opens the database by
		// name.
		AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
		db = new AndroidSqlite("dt.db");
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	@Test
	public void questionsOfAFightComeBackByIdList() throws Exception {
		JSONArray ti = db.select("select * from ti where id in (1,2,3)");
		assertEquals(3, ti.length());
		JSONObject first = ti.getJSONObject(0);
		assertEquals("1", first.getString("id"));
		// The answer column holds the name of another column, whose value is the right option's
		// text; GameCase.rightOption reads it the same way.
		assertEquals("12个", first.getString(first.getString("answer")));
		assertEquals(1, db.select("select * from ti where id = 2").length());
		// Asking twice for the same name must give the same database instance.
		assertSame(AssetsDatabaseManager.getManager().getDatabase("dt.db"),
				AssetsDatabaseManager.getManager().getDatabase("dt.db"));
	}

	@Test
	public void shopAndBagListsHoldTheirItems() throws Exception {
		// ids joins ids with no separator, so "1234567" means rows 1 to 7 in that order.
		assertEquals("1234567", ids(db.select("select * from item where hcoin!=-1 and id<8")));
		assertEquals("1235", ids(db.select("select * from item where mcoin!=-1")));
		assertEquals("18", ids(db.select("select * from item where  id =18")));
		// The query starts with a tab, so leading whitespace must not break select.
		JSONArray packs = db.select("	select * from item where  id>11 and id<=17");
		assertEquals("121314151617", ids(packs));
		assertEquals("20枚金币", packs.getJSONObject(0).getString("name"));
		assertEquals("-1", packs.getJSONObject(0).getString("img"));
		JSONArray bag = db.select("select * from item where id<10");
		assertEquals("1234567", ids(bag));
		assertEquals("107", bag.getJSONObject(6).getString("img"));
	}

	@Test
	public void tasksComeInTheOrderTaskScreenReads() throws Exception {
		JSONArray tasks = db.select("select * from task ");
		// 31 rows are 12 of type 1, then 11 of type 2, then 8 one-off tasks checked below.
		assertEquals(31, tasks.length());
		for (int i = 0; i < 12; i++) {
			assertEquals(1, tasks.getJSONObject(i).getInt("type"));
			assertEquals(Tools.chenghao[i], tasks.getJSONObject(i).getString("taskRewards"));
		}
		for (int i = 0; i < 11; i++) {
			assertEquals(2, tasks.getJSONObject(12 + i).getInt("type"));
			assertEquals(Tools.jifenRewards[i], tasks.getJSONObject(12 + i).getInt("taskRewards"));
		}
		// each one-off task pays what TaskInfo sends in updateTask for its flag
		TaskInfo info = new TaskInfo();
		for (int i = 23; i < 31; i++) {
			JSONObject task = tasks.getJSONObject(i);
			assertEquals(i + 1, task.getInt("id"));
			// The setter is found as "set" plus Tools.initcap of taskTarget, taking an int; a
			// target with no such setter throws and fails the test.
			TaskInfo.class.getMethod("set" + Tools.initcap(task.getString("taskTarget")), int.class).invoke(info, 1);
			assertEquals(info.getTempRewards(), task.getString("taskRewards"));
		}
	}

	/**
	 * With no separator, ids 1 and 23 read the same as 12 and 3, which these checks never mix.
	 */
	private static String ids(JSONArray rows) throws Exception {
		String s = "";
		for (int i = 0; i < rows.length(); i++) {
			s += rows.getJSONObject(i).getString("id");
		}
		return s;
	}
}
