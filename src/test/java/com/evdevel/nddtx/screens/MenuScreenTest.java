/*
 * Drives the menu through the phone, reading the stage dump from phone.show() and then checking
 * the result in three places: the client's Singleton, the account array saved by the game's
 * listener, and a second session from peer() that queries the server directly. The helper
 * account() has another game make an account with password pw. Its nickname is "昵" plus the name
 * from index 6 on, and logIn() expects exactly that nickname and "10" on Home. Most tests tap "0"
 * first, because the buttons named 10 to 14 only show after it.
 */
package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.server.ServerState;

import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

import phone.GameCase;
import phone.Peer;

public class MenuScreenTest extends GameCase {

	@Test
	public void startGameShowsTheSecondRowAndBackHidesIt() {
		// The trailing space stops a match on a longer button name that starts with the same
		// characters.
		assertTrue(phone.show().contains("TextImageButton name=0 "));
		tap("0");
		String shown = phone.show();
		for (String name : new String[] { "10", "11", "12", "13", "14" }) {
			// Passing the dump as the message prints the whole stage when a button is missing.
			assertTrue(shown, shown.contains("TextImageButton name=" + name + " "));
		}
		assertFalse(shown.contains("TextImageButton name=0 "));
		tap("14");
		assertTrue(phone.show().contains("TextImageButton name=0 "));
	}

	@Test
	public void quickRegisterShowsTheAccountAndOpensHome() throws Exception {
		tap("0");
		tap("12");
		phone.waitSeconds(2);
		String[] account = null;
		for (Label label : find(Label.class)) {
			// The label reads "用户名:" + name + "\n密码:" + password. substring(4) drops the
			// four-character prefix and the split leaves {name, password}, e.g. "用户名:ab\n密码:cd"
			// gives {"ab", "cd"}. If several labels match, the last one wins.
			if (label.getText().toString().startsWith("用户名:")) {
				account = label.getText().toString().substring(4).split("\n密码:");
			}
		}
		assertNotNull(phone.show(), account);
		// The account the dialog shows must equal the pair the listener saved.
		assertArrayEquals(account, (String[]) BaseGame.getIntance().getListener().getInfo());
		tapRegion("152");
		waitScreen("HomeScreen");
		// the server made the account that its reply carried
		assertEquals(0, peer().ask("login", "{user_loginname:'" + account[0] + "',user_password:'" + account[1] + "'}").getInt("code"));
	}

	@Test
	public void registerOpensHomeWithTheNewAccount() {
		// newName() must return at least six characters, or substring(6) throws.
		String name = newName(), nick = "昵" + name.substring(6);
		tap("0");
		open("13");
		// The fields fill in order: login name, password, repeated password, nickname. The
		// mismatch case below relies on that order.
		fill(name, "pw", "pw", nick);
		tap("regist");
		waitScreen("HomeScreen");
		assertTrue(phone.show().contains("\"" + nick + "\""));
		// Registering leaves the user, task and bag info set on the client.
		assertEquals(name, Singleton.getIntance().getUserInfo().getUser_loginname());
		assertNotNull(Singleton.getIntance().getTaskInfo());
		assertNotNull(Singleton.getIntance().getBagInfo());
		assertArrayEquals(new String[] { name, "pw" }, (String[]) BaseGame.getIntance().getListener().getInfo());
	}

	@Test
	public void theFormsRefuseBadInputAndTheServerRefusesATakenNameAndAWrongPassword() throws Exception {
		// The taken name exists on the server before the register form opens.
		String taken = account();
		tap("0");
		open("13");
		tap("regist");
		waitFor("toast: 登录名不能为空!");
		fill("一二三四五六");
		tap("regist");
		waitFor("toast: 登录名不能超过10个字符!");
		fill("去死");
		tap("regist");
		waitFor("toast: 用户名不能含有敏感词!");
		// Only the repeated password differs here (pw against pv).
		fill(taken, "pw", "pv", "昵称");
		tap("regist");
		waitFor("toast: 两次密码不一致！");
		// Now the form is valid, so the refusal comes from the server because the name exists.
		fill(taken, "pw", "pw", "昵称");
		tap("regist");
		waitFor("toast: 该用户名已被注册");
		phone.waitSeconds(1);
		open("11");
		tap("login");
		waitFor("toast: 用户名不能为空!");
		fill(taken);
		tap("login");
		waitFor("toast: 密码不能为空!");
		fill(taken, "bad");
		tap("login");
		waitFor("toast: 用户名或密码错误");
	}

	@Test
	public void continueAsksToRegisterThenLogsInWithTheSavedAccountAfterTheMenuLogsOut() throws Exception {
		String name = account();
		tap("0");
		tap("10");
		// Nothing is saved yet on a fresh game, so this button asks for registration instead of
		// logging in.
		waitFor("toast: 未获取您的用户名或密码，请注册！");
		logIn(name, "pw");
		tap("15");
		waitScreen("OptionScreen");
		open("back");
		tapRegion("152");
		waitScreen("MenuScreen");
		// The saved account survives the log-out, so "10" now reaches Home directly.
		tap("0");
		tap("10");
		waitScreen("HomeScreen");
	}

	@Test
	public void aLoginFromASecondGameSendsTheFirstBackToTheMenu() throws Exception {
		String name = account();
		tap("0");
		logIn(name, "pw");
		Peer other = peer();
		// Code 0 means the second login succeeded, which pushes the first game out.
		assertEquals(0, other.ask("login", "{user_loginname:'" + name + "',user_password:'pw'}").getInt("code"));
		waitFor("toast: 你已在别处登录，请切换账号");
		waitScreen("MenuScreen");
		// the other game changes the password: 继续游戏 with the saved one fails, and the log-in saves the new one
		other.call("changePWD", "{user_password:'np'}");
		tap("0");
		tap("10");
		waitFor("toast: 用户名或密码错误");
		phone.waitSeconds(1);// the spinner's fade-out
		logIn(name, "np");
		// The failed attempt with the old password did not block saving the new one.
		assertArrayEquals(new String[] { name, "np" }, (String[]) BaseGame.getIntance().getListener().getInfo());
	}

	@Test
	public void theChangedPasswordIsNeededForTheNextLogIn() throws Exception {
		String name = account();
		tap("0");
		logIn(name, "pw");
		for (Label label : find(Label.class)) {
			// Every label with this text is tapped.
			if ("用户中心".equals(label.getText().toString())) {
				tap(label);
			}
		}
		phone.waitSeconds(1);
		// a reply that does not come in time (the server is held) keeps the saved password; the spinner tells so
		fill("zz", "zz");
		// Holding the server object's monitor stalls its reply until the client gives up and shows
		// the timeout toast.
		synchronized (ServerState.server()) {
			tap("login");
			waitFor("toast: 请求超时,请重试");
			// the post's own wait ends
			phone.waitSeconds(1.5f);
		}
		// The timed-out change left the saved password as it was.
		assertArrayEquals(new String[] { name, "pw" }, (String[]) BaseGame.getIntance().getListener().getInfo());
		fill("np", "np");
		tap("login");
		waitFor("toast: 密码修改成功!");
		assertArrayEquals(new String[] { name, "np" }, (String[]) BaseGame.getIntance().getListener().getInfo());
		Peer other = peer();
		// Code 1 for the old password, code 0 for the new one.
		assertEquals(1, other.ask("login", "{user_loginname:'" + name + "',user_password:'pw'}").getInt("code"));
		assertEquals(0, other.ask("login", "{user_loginname:'" + name + "',user_password:'np'}").getInt("code"));
	}

	/** Taps a button that opens a dialog and waits for its fade-in. */
	private void open(String name) {
		tap(name);
		phone.waitSeconds(1);
	}

	/** Logs in through the menu's LoginDialog; Home shows the account's nickname and 星源. */
	private void logIn(String name, String password) {
		open("11");
		fill(name, password);
		tap("login");
		waitScreen("HomeScreen");
		String shown = phone.show();
		assertTrue(shown, shown.contains("\"昵" + name.substring(6) + "\"") && shown.contains("\"10\""));
	}

	/** An account made by another game: password pw, guide skipped, the day's wheel taken (10 星源). */
	private String account() throws Exception {
		Peer other = peer();
		// The nickname follows the same "昵" + name-from-index-6 form that logIn() checks on Home.
		other.regist("昵" + other.name.substring(6), 0);
		other.ask("updateTeach", "{}");
		other.ask("dayRewards", "{user_mcoin:'10'}");
		return other.name;
	}
}
