package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.mina.client.BaseClient;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;

import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

import phone.GameCase;

public class MenuScreenTest extends GameCase {

	@Test
	public void startGameShowsTheSecondRowAndBackHidesIt() {
		assertTrue(phone.show().contains("TextImageButton name=0 "));
		tap("0");
		String shown = phone.show();
		for (String name : new String[] { "10", "11", "12", "13", "14" }) {
			assertTrue(shown, shown.contains("TextImageButton name=" + name + " "));
		}
		assertFalse(shown.contains("TextImageButton name=0 "));
		tap("14");
		assertTrue(phone.show().contains("TextImageButton name=0 "));
	}

	@Test
	public void quickRegisterShowsTheAccountAndOpensHome() {
		tap("0");
		tap("12");
		phone.waitSeconds(2);
		System.out.println(phone.show());
		tapRegion("152");
		waitScreen("HomeScreen");
		phone.waitSeconds(3);
		System.out.println(phone.show());
	}

	@Test
	public void registerOpensHomeWithTheNewAccount() {
		String name = newName(), nick = "昵" + name.substring(6);
		tap("0");
		open("13");
		fill(name, "pw", "pw", nick);
		tap("regist");
		waitScreen("HomeScreen");
		assertTrue(phone.show().contains("\"" + nick + "\""));
		assertEquals(name, Singleton.getIntance().getUserInfo().getUser_loginname());
		assertNotNull(Singleton.getIntance().getTaskInfo());
		assertNotNull(Singleton.getIntance().getBagInfo());
		assertArrayEquals(new String[] { name, "pw" }, (String[]) BaseGame.getIntance().getListener().getInfo());
	}

	@Test
	public void theFormsRefuseBadInputAndTheServerRefusesATakenNameAndAWrongPassword() throws Exception {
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
		fill(taken, "pw", "pv", "昵称");
		tap("regist");
		waitFor("toast: 两次密码不一致！");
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
		waitFor("toast: 未获取您的用户名或密码，请注册！");
		logIn(name, "pw");
		tap("15");
		waitScreen("OptionScreen");
		open("back");
		tapRegion("152");
		waitScreen("MenuScreen");
		tap("0");
		tap("10");
		waitScreen("HomeScreen");
	}

	@Test
	public void aLoginFromASecondGameSendsTheFirstBackToTheMenu() throws Exception {
		String name = account();
		tap("0");
		logIn(name, "pw");
		Other other = new Other();
		assertEquals(0, other.ask("login", "{user_loginname:'" + name + "',user_password:'pw'}").getInt("code"));
		waitFor("toast: 你已在别处登录，请切换账号");
		waitScreen("MenuScreen");
		tap("0");
		logIn(name, "pw");
		other.socket.close();
	}

	@Test
	public void theChangedPasswordIsNeededForTheNextLogIn() throws Exception {
		String name = account();
		tap("0");
		logIn(name, "pw");
		for (Label label : find(Label.class)) {
			if ("用户中心".equals(label.getText().toString())) {
				tap(label);
			}
		}
		phone.waitSeconds(1);
		// a reply that does not come in time (the server held for longer) keeps the saved password
		Field timeout = BaseClient.class.getDeclaredField("timeout"), server = GameCase.class.getDeclaredField("server");
		timeout.setAccessible(true);
		server.setAccessible(true);
		timeout.setLong(Game.getIntance_2().controller, 500);
		fill("zz", "zz");
		synchronized (server.get(null)) {
			tap("login");
			waitFor("toast: 请求超时,请重试");
		}
		assertArrayEquals(new String[] { name, "pw" }, (String[]) BaseGame.getIntance().getListener().getInfo());
		timeout.setLong(Game.getIntance_2().controller, 15000);
		// the spinner fades out
		phone.waitSeconds(1);
		fill("np", "np");
		tap("login");
		waitFor("toast: 密码修改成功!");
		assertArrayEquals(new String[] { name, "np" }, (String[]) BaseGame.getIntance().getListener().getInfo());
		Other other = new Other();
		assertEquals(1, other.ask("login", "{user_loginname:'" + name + "',user_password:'pw'}").getInt("code"));
		assertEquals(0, other.ask("login", "{user_loginname:'" + name + "',user_password:'np'}").getInt("code"));
		other.socket.close();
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
	private static String account() throws Exception {
		String name = newName();
		Other other = new Other();
		other.ask("regist", "{user_loginname:'" + name + "',user_password:'pw',user_nickname:'昵" + name.substring(6)
				+ "',isquickRegist:false}");
		other.ask("updateTeach", "{}");
		other.ask("dayRewards", "{user_mcoin:'10'}");
		other.socket.close();
		return name;
	}

	/** Another game on the server stand-in: one JSON text a line. */
	private static class Other {
		final Socket socket = new Socket("127.0.0.1", Constant.TCP_PORT);
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");

		Other() throws Exception {
		}

		/** Sends the message and returns the param of the reply of that name. */
		JSONObject ask(String name, String param) throws Exception {
			out.write("{\"do\":\"" + name + "\",\"param\":" + param + "}\n");
			out.flush();
			while (true) {
				JSONObject reply = new JSONObject(in.readLine());
				if (reply.getString("do").equals(name)) {
					return reply.getJSONObject("param");
				}
			}
		}
	}
}
