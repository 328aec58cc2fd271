package org.evdevel.nddtx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.drawable.NoticeDrawable;
import com.evdevel.ycsgc.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;

import phone.GameCase;

/** J27 settings, J28 help/about/exit, the pause dialog and J29 the notice ticker, driven through the phone. */
public class SettingsTest extends GameCase {

	private static float volume() {
		return BaseGame.getIntance().getVolume();
	}

	private static float effect() {
		return BaseGame.getIntance().getEffect();
	}

	/** Taps the topmost visible label with that text (a text button's caption). */
	private void tapText(String text) {
		Label top = null;
		for (Label label : find(Label.class)) {
			if (text.contentEquals(label.getText())) {
				top = label;
			}
		}
		assertTrue("no " + text + " in:\n" + phone.show(), top != null);
		tap(top);
	}

	private boolean shown(String text) {
		for (Label label : find(Label.class)) {
			if (label.getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Plays the win sound as the game does; true if the phone's sound pool played it. */
	private boolean winSoundPlays() throws Exception {
		Field field = activity.getClass().getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity));
		pool.clearPlayed();
		PubAssets.soundPool.play(PubAssets.win_sound);
		return pool.wasResourcePlayed(R.raw.win_sound);
	}

	/** Taps a button that opens a dialog, then lets the dialog lay out (it does so on the frame after). */
	private void open(String name) {
		tap(name);
		phone.frames(2);
	}

	/** Runs frames until an image of that atlas region shows (20 s at most), then lets it lay out. */
	private void waitRegion(String region) {
		for (int i = 0; i < 1200 && !phone.show().contains("region=" + region + "\n"); i++) {
			phone.frames(1);
		}
		phone.frames(2);
	}

	/** Quick register, marked past the guide and today's wheel so Home shows no dialog over it. */
	private void home() {
		tap("0");
		tap("12");
		waitRegion("152");
		Singleton.getIntance().getUserInfo().setUser_isteach(1);
		Singleton.getIntance().getUserInfo().setUser_first(1);
		tapRegion("152");
		waitScreen("HomeScreen");
	}

	@Test
	public void menuSettingsSwitchMusicAndEffects() throws Exception {
		open("5");
		tap("1");
		tap("3");
		assertEquals(0f, volume(), 0);
		assertEquals(0f, BaseGame.getIntance().curMusic.getVolume(), 0);
		assertEquals(0f, effect(), 0);
		assertFalse(winSoundPlays());
		tap("0");
		tap("2");
		assertEquals(1f, BaseGame.getIntance().curMusic.getVolume(), 0);
		assertEquals(1f, effect(), 0);
		assertTrue(winSoundPlays());
	}

	@Test
	public void homeMenuOpensSettingsAndTheNoticeScrolls() {
		home();
		Label notice = (Label) find(NoticeDrawable.class).get(0).getChildren().peek();
		float x = notice.getX();
		phone.waitSeconds(0.5f);
		assertTrue(notice.getText().length() > 0);
		assertTrue(notice.getX() < x - 10);
		tap("15");
		waitScreen("OptionScreen");
		open("set");
		tap("1");
		assertEquals(0f, volume(), 0);
	}

	@Test
	public void fightSettingsSwitchAllSoundOffAndOn() {
		tap("0");
		tap("12");
		waitRegion("152");
		tapRegion("152");
		waitScreen("HomeScreen");
		for (int i = 0; i < 5 && phone.show().contains("region=222\n"); i++) {
			tapRegion("222");
		}
		tap("1");
		waitScreen("QuickBeginScreen");
		tapRegion("221");
		phone.frames(2);
		tapRegion(PubAssets.voice_open.name);
		assertEquals(0f, volume(), 0);
		assertEquals(0f, effect(), 0);
		tapRegion(PubAssets.voice_shut.name);
		assertEquals(1f, volume(), 0);
		assertEquals(1f, effect(), 0);
	}

	@Test
	public void helpAndAboutShowTheirTexts() {
		open("3");
		assertTrue(shown("得分规则"));
		tapRegion("58");
		phone.waitSeconds(0.5f);
		open("4");
		assertTrue(shown("客服电话"));
	}

	@Test
	public void exitAndBackAskFirstAndOnlyConfirmEnds() {
		int pid = android.os.Process.myPid();
		open("6");
		tapText("取消");
		phone.waitSeconds(0.5f);
		assertFalse(shown("确定退出游戏?"));
		assertFalse(ShadowProcess.wasKilled(pid) || activity.isFinishing());
		phone.back();
		phone.frames(2);
		tapText("确定");
		assertTrue(ShadowProcess.wasKilled(pid));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Does what Android's onPause and onResume lead to on the GL thread (AndroidGraphics.pause sets these flags
	 * and waits for the GL thread, which does not exist here; resume sets running and resume), frame by frame.
	 */
	private void pauseAndResume() throws Exception {
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		for (String flag : new String[] { "running", "pause" }) {
			Field field = AndroidGraphics.class.getDeclaredField(flag);
			field.setAccessible(true);
			field.setBoolean(graphics, flag.equals("pause"));
		}
		phone.frames(1);
		Method resume = AndroidGraphics.class.getDeclaredMethod("resume");
		resume.setAccessible(true);
		resume.invoke(graphics);
		phone.frames(2);
	}

	@Test
	public void pauseMutesUntilTappedThenRestoresTheSettings() throws Exception {
		open("5");
		tap("3");
		tapRegion("58");
		pauseAndResume();
		assertTrue(activity.dialog.isShowing());
		assertTrue(Singleton.getIntance().isPause());
		assertEquals(0f, volume(), 0);
		activity.dialog.findViewById(R.id.next_imgbtn).performClick();
		assertFalse(activity.dialog.isShowing());
		assertFalse(Singleton.getIntance().isPause());
		assertEquals(1f, BaseGame.getIntance().curMusic.getVolume(), 0);
		assertEquals(0f, effect(), 0);
	}
}
