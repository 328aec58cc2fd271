package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.server.ServerState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evdevel.nddtx.actor.Playerinfo;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.effects.Dacaitiao;
import org.evdevel.nddtx.effects.Wuya;
import org.evdevel.nddtx.effects.Yun;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.enums.CoreState;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Before;
import org.junit.Test;

import phone.GameCase;

/**
 * Quick game (J12), answering (J13) and items (J14) against the server stand-in's AI players, then CoreScreen's
 * handling of results and of items used on the player, from messages the test hands it. During a fight the game's
 * clock runs eight times faster than real time (fastFrame).
 */
public class QuickBeginScreenTest extends GameCase {
	/** fen (0, 10, 30, 60, 100), jibei (x1..x4) and jiawushi (+50) of FightAssets. */
	private static final List<String> SCORE_IMAGES = Arrays.asList("212", "187", "188", "189", "190", "195", "196", "213", "236", "194");
	private int me;

	private interface Check {
		boolean done();
	}

	@Before
	public void aiPlayersAnswerAtOnce() throws Exception {
		ServerState.aiDelay(0, 200);
	}

	@Test
	public void quickStartNeedsFiveEnergy() {
		player(4, 0);
		tap("1");
		waitFor("toast: 体力不足，快速对战需要5点体力");
		assertTrue(BaseGame.getIntance().curScreen instanceof HomeScreen);
	}

	@Test
	public void quickGameRunsEightQuestionsToTheRankingAndBackHome() {
		player(100, 0);
		QuickBeginScreen s = quickGame();
		for (int t = 0; t < 8; t++) {
			awaitOptions(s, t);
			tap(s.answerButtons[s.answerChar[t] - 'A']);
			awaitResult(s, t);
		}
		assertEquals(4, s.playerinfos.size());
		until("the ranking", new Check() {
			public boolean done() {
				return regions(stage().getRoot()).containsAll(Arrays.asList("197", "198", "199", "200", "201", "133"));
			}
		});
		until("fight_end_all's user info", new Check() {
			public boolean done() {
				UserInfo u = Singleton.getIntance().getUserInfo();
				return u.getUser_win() + u.getUser_lose() == 1;
			}
		});
		List<TaskFinishedDialog> done = find(TaskFinishedDialog.class);
		if (!done.isEmpty()) {
			phone.waitSeconds(1.2f);
			tap(done.get(0));
			phone.waitSeconds(1);
		}
		tapRegion("201");// 一键加好友: the three others are the server's AI players, who have no account
		for (int i = 0; i < 3; i++) {
			waitFor("toast: 该用户不存在");
		}
		tapRegion("133");
		waitScreen("HomeScreen");
		assertEquals("95", HomeScreen.infoGroup.getTiliLabel().getText().toString());
	}

	@Test
	public void answersShowRightWrongAndTimeoutAndScoreAsTheServerDid() throws Exception {
		player(100, 0);
		final QuickBeginScreen s = quickGame();
		for (int t = 0; t < 3; t++) {
			awaitOptions(s, t);
			assertTrue(s.tiLabel.isVisible());
			assertEquals(s.ti[t][0], s.tiLabel.getText().toString());
			for (int i = 0; i < 4; i++) {
				assertEquals((char) ('A' + i) + "." + s.ti[t][i + 1], text(s.answerButtons[i]));
			}
			int before = s.players.get(me).fen;
			char right = s.answerChar[t];
			// the server deals in no id order: the right letter shows dt.db's answer to the question shown
			assertEquals(s.ti[t][0], rightOption(s.ti[t][0]), s.ti[t][right - 'A' + 1]);
			if (t < 2) {
				tap(s.answerButtons[t == 0 ? right - 'A' : (right - 'A' + 1) % 4]);
			}
			awaitResult(s, t);
			int state = s.players.get(me).state, wrong = 0;
			if (t == 0) {
				assertTrue("right, maybe fastest: " + state, state == 1 || state == 3);
			} else {
				assertEquals("wrong, then timed out", t == 1 ? 0 : 2, state);
			}
			for (CoreScreen.Player p : s.players.values()) {
				wrong += p.state == 0 || p.state == 2 ? 1 : 0;
			}
			// HelpDialog's rule: a right answer gains fen x the wrong ones (at least 1), the fastest 50 more
			int gain = t == 0 ? s.fen[t] * Math.max(wrong, 1) + (state == 3 ? 50 : 0) : 0;
			assertEquals(before + gain, s.players.get(me).fen);
			awaitStar(s, me);
		}
		// the results' mask covers 设置 until the next question
		until("the next question", new Check() {
			public boolean done() {
				return !s.transition.isVisible();
			}
		});
		tap(s.shutButton);
		phone.waitSeconds(1);
		tapRegion("133");
		waitScreen("HomeScreen");
	}

	@Test
	public void eachItemWithACountWorksOnceAndAnEmptySlotDoesNothing() {
		player(100, 1, 1, 1, 1, 1, 1, 1);
		final QuickBeginScreen s = quickGame();
		until("question 0", new Check() {
			public boolean done() {
				return s.state == CoreState.FIGHT_BEGIN;
			}
		});
		String nextQuestion = s.ti[1][0];
		// before the options: 打击 and 加雾 on two AI players, 魔术棒 on the next question
		useOn(s, 0, s.playerinfos.get(1));
		tap(s.daojvs[0]);
		phone.waitSeconds(0.6f);
		assertEquals("an empty slot chose no target", Touchable.disabled, s.playerinfos.get(1).getTouchable());
		assertTrue(labels(stage().getRoot()).toString().contains("对" + s.playerinfos.get(1).getNickName().getText() + "使用了"));
		useOn(s, 2, s.playerinfos.get(2));
		tap(s.daojvs[5]);
		phone.waitSeconds(0.5f);
		assertNotEquals(nextQuestion, s.ti[1][0]);
		// with the options: 加速 on the third, 去错 greys two wrong answers, bingo answers right
		awaitOptions(s, 0);
		phone.waitSeconds(1);
		useOn(s, 1, s.playerinfos.get(3));
		tap(s.daojvs[4]);
		phone.frames(2);
		int right = s.answerChar[0] - 'A', greyed = 0;
		for (int i = 0; i < 4; i++) {
			if (s.answerButtons[i].getTouchable() == Touchable.disabled) {
				greyed++;
				assertNotEquals(right, i);
			}
		}
		assertEquals(2, greyed);
		tap(s.daojvs[3]);
		phone.frames(2);
		assertEquals(Color.CYAN, s.answerButtons[right].getColor());
		for (int i = 0; i < 6; i++) {
			assertEquals(0, Singleton.getIntance().getBagInfo().getItemCount(i + 1));
			assertTrue(labels(s.daojvs[i]).contains("0"));
		}
		awaitResult(s, 0);
		assertEquals(s.answerChar[0], s.players.get(me).answer);
		assertTrue(s.players.get(me).state == 1 || s.players.get(me).state == 3);
	}

	/** Results and items of other players as the server would send them, handed to CoreScreen's handlers. */
	@Test
	public void resultsShowEachStateWithItsMultiplierAndItemsHitThePlayer() throws Exception {
		UserInfo u = new UserInfo();
		u.setUser_id(me = 5001);
		u.setUser_isteach(1);
		u.setUser_level(1);
		Singleton.getIntance().setUserInfo(u);
		Singleton.getIntance().setBagInfo(new BagInfo());
		Singleton.getIntance().setTaskInfo(new TaskInfo());
		Game.getGame().change(new QuickBeginScreen(), LoadType.DISS_LOAD, 2, true);
		waitScreen("QuickBeginScreen");
		final QuickBeginScreen s = (QuickBeginScreen) BaseGame.getIntance().curScreen;
		JSONArray tiku = new JSONArray(), player = new JSONArray();
		JSONArray ids = Game.getGame().select("select id, answer from ti order by id limit 8");
		for (int i = 0; i < 8; i++) {
			tiku.add(new JSONObject().put("id", ids.getJSONObject(i).getInt("id")).put("rankAnswer", new JSONArray(Arrays.asList(2, 0, 3, 1)))
					.put("fen", new int[] { 30, 60, 100, 10 }[i % 4]).put("answer", ids.getJSONObject(i).getString("answer")));
		}
		for (int i = 0; i < 4; i++) {
			player.add(new JSONObject().put("user_id", me + i).put("user_nickname", "p" + i).put("user_level", 1).put("user_profession", i));
		}
		s.getTi(tiku);
		s.setPlayerInfo(player);
		s.handleFightBeginOne(0);
		// fastest right with two wrong: x2 and +50 for the player
		awaitOptions(s, 0);
		s.handleResult(0, results("B", 3, 30 * 2 + 50, "A", 0, 0, "", 2, 0, "B", 1, 30 * 2));
		assertRows(s, "209 214", "204 195", "193 196", "209");
		assertScore(s, "188", "196", "194");
		awaitStar(s, me);
		awaitStar(s, me + 3);
		// all right: x1 and the all-right effect
		s.handleFightBegin(1);
		awaitOptions(s, 1);
		s.handleResult(1, results("C", 1, 110 + 60, "C", 3, 60 + 50, "C", 1, 60, "C", 1, 60 + 60));
		assertRows(s, "210", "210 214", "210", "210");
		assertScore(s, "189", "195");
		assertFalse(find(Dacaitiao.class).isEmpty());
		awaitStar(s, me + 1);
		// 打击 and 加雾 cloud the player's board, 加速 runs the answer bar out early: a timeout, all wrong, the crow
		s.handleFightBegin(2);
		awaitOptions(s, 2);
		s.handleFightDaojv("p1", 0);
		s.handleFightDaojv("p2", 2);
		assertEquals(2, find(Yun.class).size());
		s.handleFightDaojv("p3", 1);
		float game = 0;
		while (s.state == CoreState.FTGHT_BEGINANSWER) {
			fastFrame();
			game += Gdx.graphics.getDeltaTime();
		}
		assertTrue("bar ran " + game + " s", game < 4);
		s.handleResult(2, results("", 2, 170, "D", 0, 110, "", 2, 60, "A", 0, 120));
		assertRows(s, "193 195", "207 196", "193 213", "204 236");
		assertScore(s, "212");
		assertFalse(find(Wuya.class).isEmpty());
	}

	// ---- players and fights

	/**
	 * Quick-registers a player who has done the tutorial and today's wheel (skipping the tutorial brings the
	 * wheel, which closes only 11 s after a spin), with that energy, the hot bank unlocked when rmtiku is 1 (魔术棒
	 * needs it) and bag counts of items 1.., and logs in again (继续游戏) to reach Home.
	 */
	private void player(int energy, int rmtiku, int... items) {
		quickAccount(items, "user_energy", energy, "user_rmtiku1", rmtiku);
		me = Singleton.getIntance().getUserInfo().getUser_id();
	}

	private QuickBeginScreen quickGame() {
		tap("1");
		waitScreen("QuickBeginScreen");
		return (QuickBeginScreen) BaseGame.getIntance().curScreen;
	}

	private void awaitOptions(final QuickBeginScreen s, final int t) {
		until("the options of question " + t, new Check() {
			public boolean done() {
				return s.curT == t && s.state == CoreState.FTGHT_BEGINANSWER;
			}
		});
		assertTrue(s.answer.isVisible());
	}

	private void awaitResult(final QuickBeginScreen s, final int t) {
		until("the result of question " + t, new Check() {
			public boolean done() {
				return s.curT == t && s.state == CoreState.FIGHT_END;
			}
		});
	}

	/** Waits until the player's 星源 shows the score of the last result. */
	private void awaitStar(final QuickBeginScreen s, final int user) {
		until("the score of " + user, new Check() {
			public boolean done() {
				return star(s, user).equals(String.valueOf(s.players.get(user).fen));
			}
		});
	}

	private String star(QuickBeginScreen s, int user) {
		return s.playerinfos.get(s.players.get(user).num).getStarLabel().getText().toString();
	}

	/** Uses an item slot on a player: the panels slide out to be chosen, the tap lands on the visible part. */
	private void useOn(QuickBeginScreen s, int slot, Playerinfo target) {
		tap(s.daojvs[slot]);
		phone.waitSeconds(0.6f);
		assertEquals(Touchable.enabled, target.getTouchable());
		Vector2 at = target.localToStageCoordinates(new Vector2(target.getWidth() - 30, target.getHeight() / 2));
		phone.tap(at.x, at.y);
		phone.frames(2);
	}

	/** A fight_result for the players me, me+1.. from (answer, state, fen) triples. */
	private JSONObject results(Object... v) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < v.length; i += 3) {
			String a = (String) v[i];
			r.put(String.valueOf(me + i / 3), new JSONObject().put("answer", a.length() == 0 ? 0 : (int) a.charAt(0)).put("state", v[i + 1])
					.put("fen", v[i + 2]));
		}
		return r;
	}

	/** The result row beside each player (the regions of its images) while the rows show. */
	private void assertRows(final QuickBeginScreen s, String... rows) {
		until("the result rows", new Check() {
			public boolean done() {
				return rows(s).size() == 4;
			}
		});
		List<String> shown = rows(s);
		for (int i = 0; i < 4; i++) {
			assertEquals("row " + i, rows[i], shown.get(i));
		}
	}

	private List<String> rows(QuickBeginScreen s) {
		List<String> shown = new ArrayList<String>();
		for (Playerinfo p : s.playerinfos) {
			for (HorizontalGroup row : find(HorizontalGroup.class)) {
				if (row.getX() == 380 && row.getY() == p.getY()) {
					String r = regions(row).toString();
					shown.add(r.substring(1, r.length() - 1).replace(",", ""));
				}
			}
		}
		return shown;
	}

	/** The images that fly in with the player's score of the question, all of them. */
	private void assertScore(final QuickBeginScreen s, final String... images) {
		until("the score images " + Arrays.toString(images), new Check() {
			public boolean done() {
				List<String> flying = new ArrayList<String>();
				for (Actor a : s.playerinfos.get(0).getParent().getChildren()) {
					if (a instanceof Image) {
						flying.addAll(regions(a));
					}
				}
				flying.retainAll(SCORE_IMAGES);
				return flying.containsAll(Arrays.asList(images)) && flying.size() == images.length;
			}
		});
	}

	// ---- frames and the stage

	/** Runs frames of eight times the real time each until the check holds (60 s real at most). */
	private void until(String what, Check check) {
		long end = System.nanoTime() + 60000000000L;
		while (!check.done()) {
			assertTrue("waited for " + what + " in:\n" + phone.show(), System.nanoTime() < end);
			fastFrame();
		}
	}

	/** A frame in which the game's clock moves eight frames: animations and the answer bar run 8x. */
	private void fastFrame() {
		try {
			Field last = Gdx.graphics.getClass().getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			last.setLong(Gdx.graphics, last.getLong(Gdx.graphics) - 7 * 16666667L);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		phone.frames(1);
	}

	/** Atlas region names of the visible images at and under the actor. */
	private static List<String> regions(Actor actor) {
		List<String> r = new ArrayList<String>();
		if (!actor.isVisible()) {
			return r;
		}
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof AtlasRegion) {
			r.add(((AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				r.addAll(regions(child));
			}
		}
		return r;
	}

	private static List<String> labels(Actor actor) {
		List<String> r = new ArrayList<String>();
		if (actor instanceof Label && actor.isVisible()) {
			r.add(((Label) actor).getText().toString());
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				r.addAll(labels(child));
			}
		}
		return r;
	}

	private static String text(Actor actor) {
		return labels(actor).get(0);
	}
}
