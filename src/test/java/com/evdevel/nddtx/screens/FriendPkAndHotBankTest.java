package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.server.ServerState;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.nddtx.actor.AnswerButton;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

import phone.GameCase;
import phone.Peer;

/** J15 friend PK (the second player is a line-JSON client), J16 hot bank unlock, J17 hot bank practice. */
public class FriendPkAndHotBankTest extends GameCase {
	/** The second player, answered each frame while the test waits. */
	private Peer bot;
	/** The last param of each message the bot got. */
	private final Map<String, Object> last = new HashMap<String, Object>();

	/** The bot invites the game, which accepts; the game answers right, the bot wrong, through the 8 questions. */
	@Test
	public void friendPkAcceptedIsFoughtToItsResult() throws Exception {
		bot = player("{user_mcoin:200}");
		int me = login("{item:1}");
		tap("2");
		waitFor("toast: 星源不足，好友对战需要200星源!");
		bot.send("fight_pk_yaoqing", "{PKuser_id:" + me + ",tiType:8}");
		answerDialog("邀请你一起答题", "152");
		waitScreen("PKScreen");
		String question = "";
		for (int t = 0; t < 8; t++) {
			question = waitQuestion(question);
			tapAnswer(right(t));
		}
		waitRegion("216");
		waitLabel("任务: 好友对战 已完成");
		assertFalse(((JSONObject) last.get("fight_pk_result")).getBoolean("isWin"));
		assertEquals(1, Singleton.getIntance().getUserInfo().getUser_win());
		dismiss();
		phone.tap(480, 270);
		waitScreen("HomeScreen");
	}

	/** No key: the bank stays locked. A locked bank can't be chosen for a PK; refusals either way. */
	@Test
	public void noKeyLockedBankAndRefusals() throws Exception {
		bot = player("{user_mcoin:200}");
		String nick = "对手" + bot.name;
		int me = login("{user_mcoin:200}");
		bot.ask("addfriend", "{friend_id:" + me + ",position:0}");
		tap("0");
		waitScreen("HotQuestionScreen");
		tap(regions("154").get(0));
		answerDialog("解锁该题库", "152");
		waitFor("toast: 解锁题库需要钥匙，可以在商店购买");
		assertEquals(1, regions("137").size());
		phone.waitSeconds(1);
		tapRegion("58");
		waitScreen("HomeScreen");

		tap("2");
		waitScreen("SelectQuestionScreen");
		tap("1");
		synchronized (ServerState.server()) {// a friend list that does not come in time shows as none
			tapRegion("144");
			waitFor("toast: 请求超时,请重试");
			phone.waitSeconds(1.5f);
		}
		waitLabel("你的好友都不在线,或还没有好友");
		phone.waitSeconds(1);
		tapRegion("67");
		phone.waitSeconds(1);
		tapRegion("144");
		waitLabel(nick);
		phone.waitSeconds(1);
		fill("nobody");
		tapRegion("149");
		waitLabel("你的好友都不在线,或还没有好友");
		phone.waitSeconds(1);
		tapRegion("67");
		phone.waitSeconds(1);
		tapRegion("144");
		waitLabel(nick);
		phone.waitSeconds(1);
		tapRegion("145");
		waitScreen("PKScreen");
		waitBot("fight_pk_yaoqing", "\"tiType\":8");
		bot.send("fight_pk_jvjue", "{user_id:" + me + "}");
		waitFor("toast: " + nick + "拒绝了你的邀请");
		waitScreen("HomeScreen");

		bot.send("fight_pk_yaoqing", "{PKuser_id:" + me + ",tiType:8}");
		answerDialog("邀请你一起答题", "153");
		waitBot("fight_pk_jvjue", "拒绝了你的邀请");
	}

	/** The key opens the bank for good (also after Home), and the one-off task pays 800 星源. */
	@Test
	public void hotBankUnlockTakesTheKey() throws Exception {
		login("{item:7}");
		tap("0");
		waitScreen("HotQuestionScreen");
		tap(regions("154").get(0));
		answerDialog("解锁该题库", "152");
		waitLabel("任务: 解锁题库 已完成");
		assertEquals(1, regions("155").size());
		assertEquals(0, Singleton.getIntance().getBagInfo().getItemCount(7));
		assertEquals(800, Singleton.getIntance().getUserInfo().getUser_mcoin());
		dismiss();
		tapRegion("58");
		waitScreen("HomeScreen");
		waitLabel("任务: 初学乍练 已完成"); // 800 星源 reach the first tier
		dismiss();
		tap("0");
		waitScreen("HotQuestionScreen");
		assertEquals(1, regions("155").size());
	}

	/** Every question of bank 9 in turn; after each answer the right letter (by dt.db) shows. */
	@Test
	public void hotBankPracticeShowsEachRightAnswerToTheLast() throws Exception {
		login("{item:7}", "unlocktiku", "9");
		tap("0");
		waitScreen("HotQuestionScreen");
		tapRegion("155");
		waitScreen("RMTikuScreen");
		Connection db = DriverManager.getConnection("jdbc:sqlite:src/main/assets/dt.db");
		try {
			ResultSet count = db.createStatement().executeQuery("select count(*) from ti where type = 9");
			count.next();
			int n = count.getInt(1);
			String question = "";
			for (int i = 0; i < n; i++) {
				question = waitQuestion(question);
				String right = rightOption(question);
				char letter = 0;
				for (AnswerButton b : find(AnswerButton.class))
					if (((Label) b.getChildren().get(0)).getText().toString().equals(b.getC() + "." + right))
						letter = b.getC();
				assertTrue(question, letter != 0);
				for (int k = 0; k < 4; k++)
					assertTrue(regions(String.valueOf(208 + k)).isEmpty());
				for (Label l : find(Label.class))
					assertFalse(l.getText().toString().equals(String.valueOf(letter)));
				tapAnswer(i % 2 == 0 ? letter : (char) ('A' + (letter - 'A' + 1) % 4));
				waitRegion(String.valueOf(208 + letter - 'A'));
			}
		} finally {
			db.close();
		}
		phone.waitSeconds(4);
		assertTrue(find(AnswerButton.class).isEmpty());
		tap(((CoreScreen) BaseGame.getIntance().curScreen).shutButton);
		phone.waitSeconds(1);
		tapRegion("133");
		waitScreen("HomeScreen");
	}

	/** Registers an online second player, nicknamed 对手 and its name, with one day reward. */
	private Peer player(String dayReward) throws Exception {
		Peer p = peer();
		p.regist("对手" + p.name, 2);
		p.call("dayRewards", dayReward);
		return p;
	}

	/**
	 * Makes an account through the protocol, past the guide and with today's reward taken (so Home
	 * opens with no dialog), then logs the game in as it through the login dialog; returns its id.
	 */
	private int login(String dayReward, String... then) throws Exception {
		Peer p = peer();
		p.regist(p.name, 1);
		p.call("updateTeach", "{}");
		p.call("dayRewards", dayReward);
		if (then.length > 0)
			p.call(then[0], then[1]);
		tap("0");
		tap("11");
		phone.waitSeconds(1);
		fill(p.name, "pw");
		tap("login");
		waitScreen("HomeScreen");
		return p.id;
	}

	private void step() throws Exception {
		phone.frames(1);
		if (bot != null)
			pump();
	}

	/** Keeps the last param of each message the bot got and plays its PK: ready on the room, a wrong answer to each question, the end of each result. */
	private void pump() throws Exception {
		for (JSONObject m; (m = bot.poll()) != null;) {
			String name = m.getString("do");
			Object p = m.get("param");
			last.put(name, p);
			if (name.equals("fight_pk_roominfo"))
				bot.send("fight_ready", "{}");
			else if (name.startsWith("fight_begin"))
				bot.send("fight_answer", "{answer:'" + (char) ('A' + (right((Integer) p) - 'A' + 1) % 4) + "',curT:" + p + "}");
			else if (name.equals("fight_result"))
				bot.send("fight_end", String.valueOf(((JSONObject) p).getInt("curT")));
		}
	}

	/** The button that shows the right option of question t of the PK room the bot got. */
	private char right(int t) throws Exception {
		JSONObject q = ((JSONObject) last.get("fight_pk_roominfo")).getJSONArray("tiku").getJSONObject(t);
		return (char) ('A' + q.getJSONArray("rankAnswer").getInt(q.getString("answer").charAt(0) - 'a'));
	}

	private long deadline() {
		return System.currentTimeMillis() + 30000;
	}

	/** Waits for a visible label holding the text. */
	private void waitLabel(String text) throws Exception {
		for (long end = deadline();; step()) {
			for (Label l : find(Label.class))
				if (l.getText().toString().contains(text))
					return;
			assertTrue("no label " + text + " in:\n" + phone.show(), System.currentTimeMillis() < end);
		}
	}

	/** Taps away a task-finished dialog (it takes taps after a second). */
	private void dismiss() {
		phone.waitSeconds(1.5f);
		phone.tap(480, 270);
		phone.waitSeconds(1);
	}

	/** Taps a button (by caption region) of the dialog showing the text, once it takes input. */
	private void answerDialog(String text, String region) throws Exception {
		waitLabel(text);
		phone.waitSeconds(1);
		tapRegion(region);
	}

	/** Waits until the bot's last message of that name holds the text. */
	private void waitBot(String name, String text) throws Exception {
		for (long end = deadline(); !String.valueOf(last.get(name)).contains(text); step())
			assertTrue("bot got " + name + " " + last.get(name), System.currentTimeMillis() < end);
	}

	private void waitRegion(String region) throws Exception {
		for (long end = deadline(); regions(region).isEmpty(); step())
			assertTrue("no region " + region + " in:\n" + phone.show(), System.currentTimeMillis() < end);
	}

	/** Waits until the options of a question other than the one before are shown; returns its text. */
	private String waitQuestion(String before) throws Exception {
		for (long end = deadline();; step()) {
			CoreScreen fight = (CoreScreen) BaseGame.getIntance().curScreen;
			if (find(AnswerButton.class).size() == 4 && !fight.tiLabel.getText().toString().equals(before))
				return fight.tiLabel.getText().toString();
			assertTrue("no question after " + before + " in:\n" + phone.show(), System.currentTimeMillis() < end);
		}
	}

	private void tapAnswer(char letter) {
		for (AnswerButton b : find(AnswerButton.class))
			if (b.getC() == letter)
				tap(b);
	}

	/** The visible images drawn from that atlas region, in drawing order. */
	private List<Image> regions(String region) {
		List<Image> found = new ArrayList<Image>();
		for (Image image : find(Image.class))
			if (image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion() instanceof AtlasRegion
					&& region.equals(((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name))
				found.add(image);
		return found;
	}
}
