package com.evdevel.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.utils.Tools;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server stand-in through real TCP clients on 127.0.0.1, with the questions and prices of dt.db. */
public class GameServerTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = new GameServer(0);
		server.aiMin = 20;
		server.aiMax = 80;
	}

	@After
	public void stop() {
		server.close();
	}

	@Test
	public void registerLoginAndWrongPassword() throws Exception {
		Peer a = new Peer();
		JSONObject r = a.ask("regist", "{user_loginname:'ann',user_password:'pw',user_nickname:'安',user_profession:3,isquickRegist:false}");
		assertEquals(0, r.getInt("code"));
		assertFalse(r.getBoolean("isquickRegist"));
		assertFilled(r.getJSONObject("user"), UserInfo.class);
		assertFilled(r.getJSONObject("task"), TaskInfo.class);
		assertEquals(3, r.getJSONObject("user").getInt("user_profession"));
		assertEquals(1, a.ask("regist", "{user_loginname:'ann',user_password:'x',user_nickname:'b',isquickRegist:false}").getInt("code"));

		JSONObject quick = new Peer().ask("regist", "{isquickRegist:true}");
		assertTrue(quick.getBoolean("isquickRegist"));
		Peer b = new Peer();
		JSONObject login = b.ask("login", "{user_loginname:'" + quick.getString("user_loginname") + "',user_password:'"
				+ quick.getString("user_password") + "'}");
		assertEquals(0, login.getInt("code"));
		assertEquals(quick.getJSONObject("user").getInt("user_id"), login.getJSONObject("user").getInt("user_id"));
		JSONObject wrong = b.ask("login", "{user_loginname:'ann',user_password:'nope'}");
		assertEquals(1, wrong.getInt("code"));
		assertTrue(wrong.getString("info").length() > 0);
	}

	@Test
	public void aSecondLoginSendsTheFirstOffline() throws Exception {
		Peer first = new Peer();
		first.ask("regist", "{user_loginname:'bob',user_password:'pw',user_nickname:'鲍',user_profession:0,isquickRegist:false}");
		assertEquals(0, new Peer().ask("login", "{user_loginname:'bob',user_password:'pw'}").getInt("code"));
		first.await("offline");
		assertEquals(0, first.ask("login", "{user_loginname:'bob',user_password:'pw'}").getInt("code"));
	}

	@Test
	public void scoring() {
		assertArrayEquals(new int[] { 60, 10, 10, 10 }, GameServer.score(10, new boolean[] { true, true, true, true }, 0));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, GameServer.score(100, new boolean[] { false, false, false, false }, -1));
		assertArrayEquals(new int[] { 60, 0, 110, 0 }, GameServer.score(30, new boolean[] { true, false, true, false }, 2));
	}

	/** A quick game against three AI players up to fight_end_all, each result checked against the scoring rules. */
	@Test
	public void quickGameAgainstAi() throws Exception {
		Peer p = new Peer();
		int me = p.ask("regist", "{user_loginname:'cat',user_password:'pw',user_nickname:'猫',user_profession:1,isquickRegist:false}")
				.getJSONObject("user").getInt("user_id");
		p.send("fight_wait", "{}");
		p.send("fight_wait_ai", "{}");
		JSONObject room = (JSONObject) p.await("fight_roominfo");
		assertEquals(4, room.getJSONArray("player").size());
		JSONArray tiku = room.getJSONArray("tiku");
		assertTrue(tiku.size() > 0 && tiku.size() <= 8);
		p.send("fight_ready", "{}");
		int fen = 0;
		for (int t = 0; t < tiku.size(); t++) {
			assertEquals(t, ((Number) p.await(t == 0 ? "fight_begin_one" : "fight_begin")).intValue());
			JSONObject q = tiku.getJSONObject(t);
			if (t > 0)
				assertTrue(q.getInt("id") > tiku.getJSONObject(t - 1).getInt("id"));
			char right = (char) ('A' + q.getJSONArray("rankAnswer").getInt(q.getString("answer").charAt(0) - 'a'));
			char mine = t % 2 == 0 ? right : (char) ('A' + (right - 'A' + 1) % 4);
			p.send("fight_answer", "{answer:'" + mine + "',curT:" + t + "}");
			JSONObject res = (JSONObject) p.await("fight_result");
			assertEquals(t, res.getInt("curT"));
			JSONObject result = res.getJSONObject("result");
			assertEquals(4, result.length());
			int wrong = 0, firsts = 0;
			for (Iterator<?> it = result.keys(); it.hasNext();) {
				int state = result.getJSONObject((String) it.next()).getInt("state");
				wrong += state == 0 || state == 2 ? 1 : 0;
				firsts += state == 3 ? 1 : 0;
			}
			assertTrue(firsts <= 1);
			JSONObject mineRes = result.getJSONObject(String.valueOf(me));
			assertEquals(mine, (char) mineRes.getInt("answer"));
			int state = mineRes.getInt("state");
			assertEquals(mine == right, state == 1 || state == 3);
			if (state == 1 || state == 3)
				fen += q.getInt("fen") * Math.max(wrong, 1) + (state == 3 ? 50 : 0);
			assertEquals(fen, mineRes.getInt("fen"));
			p.send("fight_end", String.valueOf(t));
		}
		JSONObject user = (JSONObject) p.await("fight_end_all");
		assertFilled(user, UserInfo.class);
		assertEquals(fen, user.getInt("user_mcoin"));
		assertEquals(1, user.getInt("user_win") + user.getInt("user_lose"));
		assertEquals(95, user.getInt("user_energy"));
	}

	/** Friend PK: invitation pushed to the invitee, accepted, two players, one winner; the inviter pays 200 星源. */
	@Test
	public void friendPk() throws Exception {
		Peer a = new Peer(), b = new Peer();
		int ida = a.ask("regist", "{user_loginname:'dan',user_password:'pw',user_nickname:'丹',user_profession:1,isquickRegist:false}")
				.getJSONObject("user").getInt("user_id");
		int idb = b.ask("regist", "{user_loginname:'eve',user_password:'pw',user_nickname:'伊',user_profession:2,isquickRegist:false}")
				.getJSONObject("user").getInt("user_id");
		a.ask("addfriend", "{friend_id:" + idb + ",position:0}");
		server.accounts.get("dan").u("user_mcoin", 200);
		assertEquals(idb, ((JSONArray) a.call("pk_friendlist", "{}")).getJSONObject(0).getInt("user_id"));
		a.send("fight_pk_yaoqing", "{PKuser_id:" + idb + ",tiType:8}");
		JSONObject invite = (JSONObject) b.await("fight_pk_yaoqing");
		assertEquals("丹", invite.getString("user_nickname"));
		b.send("fight_pk_tongyi", invite.toString());
		int n = ((JSONObject) a.await("fight_pk_roominfo")).getJSONArray("tiku").size();
		assertEquals(2, ((JSONObject) b.await("fight_pk_roominfo")).getJSONArray("player").size());
		a.send("fight_ready", "{}");
		b.send("fight_ready", "{}");
		int fenA = 0;
		for (int t = 0; t < n; t++) {
			for (Peer p : new Peer[] { a, b }) {
				p.await(t == 0 ? "fight_begin_one" : "fight_begin");
				p.send("fight_answer", "{answer:'" + (p == a ? 'A' : 'B') + "',curT:" + t + "}");
			}
			for (Peer p : new Peer[] { a, b }) {
				JSONObject result = ((JSONObject) p.await("fight_result")).getJSONObject("result");
				int fen = result.getJSONObject(String.valueOf(p == a ? ida : idb)).getInt("fen");
				if (t < 3)
					assertEquals(0, fen);
				if (p == a)
					fenA = fen;
				p.send("fight_end", String.valueOf(t));
			}
		}
		JSONObject ra = (JSONObject) a.await("fight_pk_result"), rb = (JSONObject) b.await("fight_pk_result");
		assertTrue(ra.getBoolean("isWin") != rb.getBoolean("isWin"));
		assertFilled(ra.getJSONObject("userinfo"), UserInfo.class);
		assertEquals(1, ra.getJSONObject("userinfo").getInt("user_win") + ra.getJSONObject("userinfo").getInt("user_lose"));
		assertEquals(ra.getBoolean("isWin") ? fenA : 0, ra.getJSONObject("userinfo").getInt("user_mcoin"));
	}

	/** buyitem at a dt.db price: refused without money, applied with it; a recharge order credits only once paid. */
	@Test
	public void shop() throws Exception {
		int id = 0, price = 0;
		String coin = "mcoin";
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + System.getProperty("server.db", "src/main/assets/dt.db"));
		try {
			ResultSet r = c.createStatement().executeQuery("select id, mcoin, hcoin from item where id < 8 and (mcoin > 0 or hcoin > 0)");
			assertTrue("dt.db sells a bag item", r.next());
			id = r.getInt(1);
			price = r.getInt(2);
			if (price <= 0) {
				coin = "hcoin";
				price = r.getInt(3);
			}
		} finally {
			c.close();
		}
		Peer p = new Peer();
		p.ask("regist", "{user_loginname:'fay',user_password:'pw',user_nickname:'菲',user_profession:1,isquickRegist:false}");
		String buy = "{equip:" + id + ",buy_" + coin + ":" + price + "}";
		JSONObject refused = p.ask("buyitem", buy);
		assertEquals(1, refused.getInt("code"));
		assertTrue(refused.has("info"));
		server.accounts.get("fay").u("user_" + coin, price + 1);
		JSONObject bought = p.ask("buyitem", buy);
		assertEquals(0, bought.getInt("code"));
		assertEquals(id, bought.getInt("item_id"));
		assertEquals(1, bought.getInt("count"));
		assertEquals(1, bought.getInt("user_" + coin));

		String order = (String) p.call("createCpp", "{goods_id:'12',consumecode:'x'}");
		String payok = "{tradeID:'" + order + "',cpp:'',paycode:'1'}";
		assertEquals(1, p.ask("payok", payok).getInt("code"));
		server.markPaid(order);
		assertEquals(0, p.ask("payok", payok).getInt("code"));
		assertEquals(1, p.ask("payok", payok).getInt("code"));
	}

	/** Friends both ways, mail and chat reach a second client. */
	@Test
	public void friendMailAndChatReachTheOtherClient() throws Exception {
		Peer a = new Peer(), b = new Peer();
		a.ask("regist", "{user_loginname:'gus',user_password:'pw',user_nickname:'古斯',user_profession:1,isquickRegist:false}");
		b.ask("regist", "{user_loginname:'hal',user_password:'pw',user_nickname:'哈尔',user_profession:2,isquickRegist:false}");
		JSONObject found = ((JSONArray) a.call("searchlist", "{searchContent:'哈'}")).getJSONObject(0);
		assertEquals(0, found.getInt("isfriend"));
		assertEquals(2, a.ask("addfriend", "{friend_id:" + found.getInt("user_id") + ",position:2}").getInt("position"));
		JSONArray friends = (JSONArray) b.call("friendlist", "{}");
		assertEquals("古斯", friends.getJSONObject(0).getString("user_nickname"));

		a.ask("sendmail", "{message:'你好',user_id_to:" + found.getInt("user_id") + "}");
		JSONObject mail = ((JSONArray) b.call("maillist", "{}")).getJSONObject(0);
		assertEquals("你好", mail.getString("message"));
		assertEquals("古斯", mail.getString("user_nickname"));

		a.send("chat", "{message:'大家好'}");
		JSONObject chat = (JSONObject) b.await("chat");
		assertEquals("大家好", chat.getString("msg"));
		assertEquals("古斯", chat.getString("author"));
		assertNotNull(a.await("chat"));
		assertEquals("大家好", ((JSONArray) b.call("chatHistory", "1")).getJSONObject(0).getString("content"));
	}

	/** Every key is a public field the client's Tools.getObjectByMap fills (it stops at the first unknown key). */
	private static void assertFilled(JSONObject json, Class<?> type) throws Exception {
		Object filled = Tools.getObjectByMap(json, type);
		for (Iterator<?> it = json.keys(); it.hasNext();) {
			String key = (String) it.next();
			assertEquals(key, json.getString(key), String.valueOf(type.getField(key).get(filled)));
		}
	}

	/** A line-JSON client: every line read goes to a queue; "closed" marks the end of the stream. */
	class Peer {
		private final Socket socket = new Socket("127.0.0.1", server.getPort());
		private final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		private final LinkedBlockingQueue<JSONObject> got = new LinkedBlockingQueue<JSONObject>();

		Peer() throws Exception {
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			Thread reader = new Thread() {
				public void run() {
					try {
						for (String line; (line = in.readLine()) != null;)
							got.add(new JSONObject(line));
						got.add(new JSONObject("{do:'closed',param:{}}"));
					} catch (Exception e) {
						// socket closed by the test's end
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
		}

		void send(String name, String param) throws Exception {
			Object p = param.startsWith("{") ? new JSONObject(param) : param.matches("\\d+") ? (Object) Integer.valueOf(param) : param;
			out.write(GameServer.obj("do", name, "param", p).toString() + "\n");
			out.flush();
		}

		/** The param of the next message with this name (others are skipped). */
		Object await(String name) throws Exception {
			while (true) {
				JSONObject m = got.poll(10, TimeUnit.SECONDS);
				assertNotNull("no " + name, m);
				if (m.getString("do").equals(name))
					return m.get("param");
			}
		}

		Object call(String name, String param) throws Exception {
			send(name, param);
			return await(name);
		}

		JSONObject ask(String name, String param) throws Exception {
			return (JSONObject) call(name, param);
		}
	}
}
