package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.nddtx.core.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.dialog.TurnplateDialog;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.After;
import org.junit.Before;

import phone.GameCase;
import phone.Peer;

/** The social jobs' helpers: a new player at HomeScreen, a second player on a plain TCP client. */
abstract class SocialCase extends GameCase {
	private PrintStream console;

	/** Copies the console into the output waitFor reads, so a test can wait for the client's "rec:" lines. */
	@Before
	public void copyConsole() throws Exception {
		console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			/** Whole lines, so the phone's own printing does not split a character. */
			public synchronized void write(int b) {
				line.write(b);
				if (b == '\n') {
					byte[] text = line.toByteArray();
					bytes.write(text, 0, text.length);
					console.print(new String(text, Charset.forName("UTF-8")));
					line.reset();
				}
			}
		}, true, "UTF-8"));
	}

	@After
	public void restoreConsole() throws Exception {
		System.setOut(console);
	}

	/** Quick-registers a new player, skips the guide and closes the daily wheel: HomeScreen takes input. */
	protected void home() {
		tap("0");
		tap("12");
		reply("regist");
		shown(MessageDialog.class);
		tapRegion("152");
		waitScreen("HomeScreen");
		tapRegion("223");
		reply("updateTeach");
		long end = System.currentTimeMillis() + 20000;
		while (find(TurnplateDialog.class).isEmpty() && System.currentTimeMillis() < end) {
			phone.frames(1);
		}
		TurnplateDialog wheel = find(TurnplateDialog.class).get(0);
		wheel.hide();
		left(wheel);
	}

	protected int myId() {
		return Singleton.getIntance().getUserInfo().getUser_id();
	}

	protected String myName() {
		return Singleton.getIntance().getUserInfo().getUser_nickname();
	}

	/** Waits for the server's reply and for the wait spinner, which hides on it, to go. */
	protected void reply(String name) {
		waitFor("rec:{\"do\":\"" + name + "\"");
		long end = System.currentTimeMillis() + 20000;
		do {
			phone.frames(3);
		} while (!find(LoadingDialog.class).isEmpty() && System.currentTimeMillis() < end);
		assertTrue("the spinner stays after " + name, find(LoadingDialog.class).isEmpty());
	}

	/** Waits for a screen whose loadData asks the server as the screen is made, so the reply may come before the screen or after it. */
	protected void waitScreen(String name, String request) {
		int from = seen;
		waitScreen(name);
		int shown = seen;
		seen = from;
		reply(request);
		seen = Math.max(seen, shown);
	}

	/** Runs frames until the stage shows the text (20 s at most). */
	protected void see(String text) {
		long end = System.currentTimeMillis() + 20000;
		String shown = phone.show();
		while (!shown.contains(text) && System.currentTimeMillis() < end) {
			phone.frames(5);
			shown = phone.show();
		}
		assertTrue("no " + text + " in:\n" + shown, shown.contains(text));
	}

	/** Runs frames until the stage no longer shows the text (20 s at most). */
	protected void gone(String text) {
		long end = System.currentTimeMillis() + 20000;
		while (phone.show().contains(text) && System.currentTimeMillis() < end) {
			phone.frames(5);
		}
		String shown = phone.show();
		assertTrue(text + " still in:\n" + shown, !shown.contains(text));
	}

	/** Waits for a hidden dialog to leave the stage: it fades out first, and till it leaves it takes every touch. */
	protected void left(Actor dialog) {
		long end = System.currentTimeMillis() + 20000;
		while (dialog.getStage() != null && System.currentTimeMillis() < end) {
			phone.frames(1);
		}
		assertTrue(dialog.getStage() == null);
	}

	/** Waits for a dialog to be on the stage with its entrance over: then it takes input. */
	protected <T extends Actor> T shown(Class<T> type) {
		long end = System.currentTimeMillis() + 20000;
		while ((find(type).isEmpty() || find(type).get(0).getActions().size > 0) && System.currentTimeMillis() < end) {
			phone.frames(1);
		}
		assertTrue("no " + type.getSimpleName() + " in:\n" + phone.show(), !find(type).isEmpty());
		return find(type).get(0);
	}

	/** Taps a dialog that closes on a tap until it is gone. */
	protected void dismiss(Class<? extends Actor> type) {
		long end = System.currentTimeMillis() + 20000;
		shown(type);
		while (!find(type).isEmpty() && System.currentTimeMillis() < end) {
			phone.waitSeconds(0.5f);
			if (!find(type).isEmpty()) {
				tap(find(type).get(0));
			}
		}
		assertTrue(find(type).isEmpty());
	}

	/** Another player, registered under a new name (its nickname too), online on its own connection. */
	protected Peer player() throws Exception {
		Peer peer = peer();
		peer.regist(peer.name, 4);
		return peer;
	}
}
