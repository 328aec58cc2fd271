/*
 * Drives the game through Home screen flows with GameCase's tap, fill and frame helpers. Each test
 * checks both the client's Singleton state and the server's ServerState records. quickRegister
 * starts from a new account and login enters one prepared with ServerState.account. until advances
 * frames one at a time for up to 60 s, and tapUntilGone taps a dialog until it leaves. shows,
 * labels and region read what is on screen. The guided-fight test changes the fake players' delay
 * and restores the old values in finally.
 */
package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.drawable.Trunplate;
import com.evdevel.server.ServerState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.evdevel.nddtx.actor.AnswerButton;
import org.evdevel.nddtx.dialog.JiangliDialog;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.dialog.TeachDialog;
import org.evdevel.nddtx.dialog.TurnplateDialog;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.enums.CoreState;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

import phone.GameCase;

/** Home jobs: tutorial, daily wheel, online / login-streak / level rewards, 星源 tier reward, task list. */
public class HomeScreenTest extends GameCase {

	/**
	 * A new account: the skipped tutorial is recorded, and the wheel's prize lands on both client
	 * and server. Neither dialog comes back when Home is re-entered the same day.
	 */
	@Test
	public void skippedTutorialAndDailyWheelShowOnceADay() throws Exception {
		quickRegister();
		until("teach dialog", () -> !find(TeachDialog.class).isEmpty());
		tapRegion("223");// 跳过
		until("wheel after the tutorial", () -> !find(TurnplateDialog.class).isEmpty());
		phone.waitSeconds(1);// its fade-in
		String login = user().getUser_loginname();
		// Skipping still marks the tutorial done on the server.
		assertEquals(1, ServerState.get(login, "user_isteach"));

		tapRegion("27");// the wheel's button
		Trunplate plate = find(Trunplate.class).get(0);
		// The prize row the wheel stopped at: prize[0] names the reward kind, and prize[1] is its
		// amount or, for items, the bag index.
		String[] prize = plate.rewards[plate.turnplateIndex];
		int n = Integer.parseInt(prize[1]);
		until("dayRewards reply", () -> user().getUser_first() == 1);
		phone.waitSeconds(1);
		assertEquals(1, ServerState.get(login, "user_first"));
		if (prize[0].equals("user_mcoin")) {
			// 300 and 500 pass the first 星源 tier, which pays 25 more (updateTask)
			assertEquals(n + (n >= 300 ? 25 : 0), ServerState.get(login, "user_mcoin"));
			assertEquals(ServerState.get(login, "user_mcoin"), user().getUser_mcoin());
			assertTrue(shows("" + user().getUser_mcoin()));
		} else if (prize[0].equals("user_buy_energy")) {
			assertEquals(n, ServerState.get(login, "user_buy_energy"));
			// Energy shows as a base of 100 plus the prize.
			assertEquals(100 + n, user().getUser_final_energy());
			assertTrue(shows("" + (100 + n)));
		} else {
			// n indexes the bag here, so one of that item is held on both sides.
			assertEquals(1, ServerState.bag(login)[n]);
			assertEquals(1, Singleton.getIntance().getBagInfo().getItemCount(n));
		}

		tapUntilGone(TurnplateDialog.class);// closes on a tap 11 s after the spin
		tapUntilGone(TaskFinishedDialog.class);
		tap("15");// 菜单
		waitScreen("OptionScreen");
		tap("back");
		phone.waitSeconds(0.5f);
		tapRegion("152");// 是否返回主菜单: yes
		waitScreen("MenuScreen");
		// Leaving to the menu and continuing re-enters Home, where neither the tutorial nor the
		// wheel may appear again.
		tap("0");
		tap("10");// 继续游戏
		waitScreen("HomeScreen");
		phone.waitSeconds(2);
		assertTrue(find(TeachDialog.class).isEmpty());
		assertTrue(find(TurnplateDialog.class).isEmpty());
	}

	@Test
	public void guideModeQuickStartPlaysTheGuidedFight() throws Exception {
		// the fake players answer last, so the player's right answers are the fastest (争分夺秒)
		int[] delay = ServerState.aiDelay(9000, 9000);
		// aiDelay returned the previous delays, which the finally block restores.
		try {
			quickRegister();
			until("teach dialog", () -> !find(TeachDialog.class).isEmpty());
			tapRegion("222");// 继续
			phone.frames(5);
			tapRegion("222");
			phone.frames(5);
			tap("1");// 快速开始, pointed at by the tutorial
			waitScreen("QuickBeginScreen");
			tapRegion("222");// fight_teach_wait
			final QuickBeginScreen fight = (QuickBeginScreen) BaseGame.getIntance().curScreen;
			for (int q = 0; q < 8; q++) {
				final int t = q;
				// A question is ready when the fight has reached index q, is in its answer state
				// and shows all four buttons.
				until("question " + q, () -> fight.curT == t && fight.state == CoreState.FTGHT_BEGINANSWER
						&& find(AnswerButton.class).size() == 4);
				// answerChar[q] is the right letter; its distance from 'A' indexes the buttons in
				// the order find lists them.
				tap(find(AnswerButton.class).get(fight.answerChar[q] - 'A'));
				// Waits for curT to move on, or for the fight to end after the last question.
				until("result " + q, () -> fight.state == CoreState.FIGHT_END || fight.curT != t);
			}
			assertEquals(4, fight.players.size());// the player and the fake players 1..3
			until("task dialog", () -> !find(TaskFinishedDialog.class).isEmpty());
			assertTrue(shows("争分夺秒"));
			tapUntilGone(TaskFinishedDialog.class);
			tapRegion("243");// the tutorial's end
			waitScreen("HomeScreen");
			until("wheel", () -> !find(TurnplateDialog.class).isEmpty());
			String login = user().getUser_loginname();
			assertEquals(1, ServerState.get(login, "user_isteach"));
			assertEquals(1, ServerState.task(login, "quick_answer"));
			assertEquals(1, Singleton.getIntance().getTaskInfo().getQuick_answer());
		} finally {
			ServerState.aiDelay(delay[0], delay[1]);
		}
	}

	@Test
	public void returningPlayerClaimsRewardsAndSeesTierAndTaskList() throws Exception {
		// Makes a ready account with 1900 星源, level 10, 25 wins and 60 s online.
		String name = ServerState.account(newName(), "user_mcoin", 1900, "user_level", 10, "user_win", 25, "zaixianshijian", 60);
		login(name);
		// 1900 星源 has passed 小试牛刀 (1000): updateTask pays 75
		until("tier reward", () -> !find(TaskFinishedDialog.class).isEmpty());
		assertTrue(shows("小试牛刀"));
		assertTrue(shows("75"));
		tapUntilGone(TaskFinishedDialog.class);
		// 1900 + 75 = 1975.
		assertEquals(1975, user().getUser_mcoin());
		assertTrue(shows("1975"));
		assertEquals(2, Singleton.getIntance().getTaskInfo().getMax_task_jifen());

		// all three are due: 60 s online, a first login today, level 10
		claim("zaixian", 1995);
		// Each claim adds to the last balance. The online reward gives 1975 + 20 = 1995, and the
		// login streak gives + 50 = 2045 and lifts energy to 110. Level 10 gives + 500 = 2545 and
		// one item 7.
		claim("lianxuLogin", 2045);
		assertEquals(110, user().getUser_final_energy());
		claim("upgrade", 2545);
		assertEquals(1, Singleton.getIntance().getBagInfo().getItemCount(7));
		// The server holds the same 2545 balance.
		assertEquals(2545, ServerState.get(name, "user_mcoin"));

		// Once claimed, each button only says when it is next due.
		notDue("zaixian", "分钟后可以领取！");
		notDue("lianxuLogin", "明日登录时可以领取！");
		notDue("upgrade", "20级时可以领取！");

		tap("10");// 任务
		waitScreen("TaskScreen");
		List<String> finished = new ArrayList<String>();
		for (Image image : find(Image.class)) {
			if ("85".equals(region(image))) {// the finished mark
				// The mark's parent's parent is the task row; its first label, found depth first,
				// is the task target.
				finished.add(labels(image.getParent().getParent()).get(0));
			}
		}
		// 25 wins reach two title tiers and 2545 星源 three tiers, though only two were rewarded yet
		assertEquals(5, finished.size());
		String all = finished.toString();
		for (String target : new String[] { "胜利10场", "胜利25场", "星源达到300", "星源达到1000", "星源达到2000" }) {
			assertTrue(all, all.contains(target));
		}
	}

	// ---- driving

	private void quickRegister() {
		// Menu button 0, then 12 and the confirm region 152, reach Home with a new account.
		tap("0");
		tap("12");
		phone.waitSeconds(2);
		tapRegion("152");
		waitScreen("HomeScreen");
	}

	private void login(String name) {
		// Menu button 0, then 11, opens the login form, and fill enters the name and password.
		tap("0");
		tap("11");
		phone.frames(5);
		fill(name, "pw");
		tap("login");
		waitScreen("HomeScreen");
	}

	/** Taps a glowing reward button, then the JiangliDialog, which credits the reward. */
	private void claim(String button, int mcoin) {
		// The expected balance is absolute, so claims must run in order.
		tap(button);
		until(button + " reward", () -> !find(JiangliDialog.class).isEmpty());
		phone.waitSeconds(1.2f);// it grows in for a second
		tapUntilGone(JiangliDialog.class);
		assertEquals(mcoin, user().getUser_mcoin());
		assertTrue(shows("" + mcoin));
	}

	private void notDue(String button, String text) {
		tap(button);
		phone.frames(5);
		assertTrue(button + " says " + text, shows(text));
		// Region 152 closes the notice.
		tapRegion("152");
		phone.waitSeconds(0.5f);
	}

	private void tapUntilGone(Class<? extends Actor> type) {
		// Taps the first shown instance every half second for up to 20 s, then fails if one is
		// still shown.
		long end = System.currentTimeMillis() + 20000;
		while (!find(type).isEmpty() && System.currentTimeMillis() < end) {
			tap(find(type).get(0));
			phone.waitSeconds(0.5f);
		}
		assertTrue(type.getSimpleName() + " still shown", find(type).isEmpty());
	}

	@Override
	protected void until(String what, BooleanSupplier done) {// the guided fight and its dialogs take up to 60 s
		// Steps one frame at a time and checks done once more after the deadline, so a failure
		// prints the screen.
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			phone.frames(1);
		}
		assertTrue("no " + what + " in:\n" + phone.show(), done.getAsBoolean());
	}

	/**
	 * True if any Label contains text as a substring, so "75" also matches "1975".
	 */
	private boolean shows(String text) {
		for (Label label : find(Label.class)) {
			if (label.getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects Label texts depth first, in child order, through nested Groups.
	 */
	private static List<String> labels(Group group) {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label) {
				texts.add(((Label) actor).getText().toString());
			} else if (actor instanceof Group) {
				texts.addAll(labels((Group) actor));
			}
		}
		return texts;
	}

	private static String region(Image image) {
		// The atlas region name of the image's drawable, or null for any other drawable.
		return image.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) image.getDrawable()).getRegion() instanceof AtlasRegion
						? ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name
						: null;
	}

	private static UserInfo user() {
		// The logged-in player's data as the client holds it.
		return Singleton.getIntance().getUserInfo();
	}
}
