/*
 * Runs the quick-match screen. It waits for a match, can walk a first-time user through a
 * tutorial, animates the switch into and between questions, adds end-of-round effects and turns
 * the server's task result into reward rows, a dialog and a task update. loadData picks the path:
 * the tutorial path sets gameState to 1 and waits for the user's choice, while the normal path
 * sends fight_wait, enters WAIT and, when gameState is 2, arms aiTime. render checks aiTime each
 * frame and sends fight_wait_ai once it passes. fightBegin, showDefen and taskfinish work on state
 * shared with CoreScreen such as players, playerinfos, timus and curT.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.TeachGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.effects.Dacaitiao;
import org.evdevel.nddtx.effects.Wuya;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.enums.CoreState;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

/**
 * 快速游戏
 */
public class QuickBeginScreen extends CoreScreen {
	/**
	 * Waiting panel shown before the match; fightBegin(true) slides it 800 down out of view.
	 */
	private Table back;
	/**
	 * Deadline in epoch milliseconds for asking for AI opponents; -1 means no request is pending.
	 * loadData sets it and render clears it when it fires.
	 */
	private long aiTime = -1;
	/**
	 * Kept in a field so the effect added by showDefen can be removed when the next fightBegin
	 * starts.
	 */
	private Dacaitiao dacaiEffect;

	public QuickBeginScreen() {
		// 2 marks a normal quick match; loadData switches it to 1 for the tutorial, which changes
		// both the wait path and what taskfinish shows.
		gameState = 2;
	}

	@Override
	protected void build() {
		back = new Table();
		back.setSize(960, 442);
		back.setBackground(new TextureRegionDrawable(PubAssets.homeFrame));
		back.add(new TextImageButton(4, FightAssets.fight_wait));
		back.setPosition(0, 65);

		// Actors are added in draw order, so the transition and then the shut button end up above
		// the waiting panel.
		gameLayout.addActor(back);

		drawBeijing();
		gameLayout.addActor(transition);
		drawShut();
		gameLayout.addActor(shutButton);

	}

	public void fightBegin(boolean one) {
		// Removes the all-correct effect left from the previous round before anything else moves.
		if (dacaiEffect != null) {
			dacaiEffect.remove();
		}
		for (Player player : players.values()) {
			player.reset();
		}
		// one is true for the first question, where the whole match layout slides in; otherwise
		// only the previous question panels slide away.
		if (one) {
			for (int i = 0; i < playerinfos.size(); i++) {
				// Each player panel slides 425 to the left over one second to make room for the
				// question.
				playerinfos.get(i).addAction(
						Actions.moveBy(-425, 0, 1, Interpolation.circleOut));
			}
			drawTimu(true);
			// Starts the question panel at y 900, off screen, so the 800 drop lands it at y 100;
			// initDonghua runs only after the drop ends.
			timu.setY(900);
			timu.addAction(Actions.sequence(Actions.moveBy(0, -800, 1,
					Interpolation.circle), Actions.run(new Runnable() {

				@Override
				public void run() {
					initDonghua();
				}
			})));
			back.addAction(Actions.moveBy(0, -800, 1, Interpolation.circle));
			gameLayout.addActor(timu);
			drawDaojv();
			// The item bar starts at -600 and rises by 600 to y 0.
			daojvGroup.setY(-600);
			daojvGroup.addAction(Actions.moveBy(0, 600, 1,
					Interpolation.circleOut));
			gameLayout.addActor(daojvGroup);

			// The player panels were added before timu and daojvGroup, so they are raised to draw
			// above them.
			for (int i = 0; i < playerinfos.size(); i++) {
				playerinfos.get(i).toFront();
			}

		} else {

			for (int i = 0; i < playerinfos.size(); i++) {
				playerinfos.get(i).hide();
			}
			transition.setVisible(false);
			shijiantiao.reset();
			// Question panels from curT onward slide 510 out, odd indexes to the left and even
			// ones to the right, so neighbours split apart.
			for (int i = curT; i < timus.length; i++) {
				if (i % 2 == 1) {
					timus[i].addAction(Actions.moveBy(-510, 0, 1,
							Interpolation.circleIn));
				} else {
					timus[i].addAction(Actions.moveBy(510, 0, 1,
							Interpolation.circleIn));
				}

				// chuTi is chained only on the last panel: Actions.after waits for that panel's
				// slide to finish, then one more second passes. If curT is already past the last
				// index the loop runs zero times and chuTi is not scheduled here.
				if (i == timus.length - 1) {
					timus[i].addAction(Actions.after(Actions.sequence(
							Actions.delay(1),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									chuTi();
								}
							}))));
				}
			}
		}
	};

	@Override
	protected void showDefen() {
		// When jibei equals the number of player panels the Wuya effect and sound play; when it is
		// 0 the Dacaitiao effect and all-yes sound play at (400, 350); any other count adds
		// neither. The base behaviour runs in every case.
		if (jibei == playerinfos.size()) {
			Wuya wuya = new Wuya();
			gameLayout.addActor(wuya);

			PubAssets.soundPool.play(PubAssets.wuya_sound);

		} else if (jibei == 0) {
			// Stored in the field, unlike Wuya, so fightBegin can remove it.
			dacaiEffect = new Dacaitiao();
			dacaiEffect.setPosition(400, 350);
			gameLayout.addActor(dacaiEffect);
			PubAssets.soundPool.play(PubAssets.allyes_sound);
		}

		super.showDefen();
	}

	protected void shut() {
		super.shut();
	}

	/**
	 * Checks each task against the result data and collects a dialog row and coin reward for each
	 * one newly completed. It then credits the coins to the stored user and reports the task flags
	 * with updateTask2. A JSONException stops the remaining steps and is only printed.
	 */
	@Override
	protected void taskfinish(JSONObject data) {
		try {
			TaskInfo taskInfo = Singleton.getIntance().getTaskInfo();

			ArrayList<String[]> strings = new ArrayList<String[]>();

			int task_mcoin = 0;

			// Compared before setUserInfo below replaces the stored user, so a level above the
			// stored one counts as a level up; setting level_up to 1 keeps it from paying twice.
			if (taskInfo.level_up == 0
					&& data.getInt("user_level") > Singleton.getIntance()
							.getUserInfo().getUser_level()) {
				taskInfo.setLevel_up(1);
				strings.add(new String[] { taskInfo.getTempTaskName(),
						taskInfo.getTempRewards() });

				task_mcoin += Integer.valueOf(taskInfo.getTempRewards());
			}

			int taskjifen = Tools.getMax(data.getInt("user_mcoin"), 2);

			// A tier counts when taskjifen is at least max_task_jifen, and the stored value
			// becomes tier plus one. Example: stored 2 and tier 2 gives a row and stores 3, so
			// tier 2 is not paid again.
			if (taskjifen > taskInfo.getMax_task_jifen() - 1) {
				strings.add(new String[] { Tools.jifenName[taskjifen],
						Tools.jifenRewards[taskjifen] + "" });

				taskInfo.setMax_task_jifen(taskjifen + 1);

				task_mcoin += Tools.jifenRewards[taskjifen];

			}

			int taskchenghao = Tools.getMax(data.getInt("user_win"), 1);

			if (taskchenghao > taskInfo.getMax_task_win() - 1) {
				// Title rows carry a third, empty field and add no coins.
				strings.add(new String[] { Tools.chenghaoName[taskchenghao],
						Tools.chenghao[taskchenghao], "" });

				taskInfo.setMax_task_win(taskchenghao + 1);

			}

			if (taskInfo.use_item == 0 && taskshiyongdaojv) {
				taskInfo.setUse_item(1);

				strings.add(new String[] { taskInfo.getTempTaskName(),
						taskInfo.getTempRewards() });

				task_mcoin += Integer.valueOf(taskInfo.getTempRewards());
			}

			if (taskInfo.quick_answer == 0 && taskzuikuaidati) {
				taskInfo.setQuick_answer(1);

				strings.add(new String[] { taskInfo.getTempTaskName(),
						taskInfo.getTempRewards() });

				task_mcoin += Integer.valueOf(taskInfo.getTempRewards());
			}

			// Rows are copied into an array for the dialog, which shows only if at least one task
			// finished.
			String[][] conentStrings = new String[strings.size()][];
			for (int i = 0; i < strings.size(); i++) {
				conentStrings[i] = strings.get(i);
			}

			if (conentStrings.length != 0) {
				TaskFinishedDialog dialog = new TaskFinishedDialog(0.7f);

				dialog.setTaskContent(conentStrings);

				dialog.show(getGameStage());
			}

			// Coins are added to the server data before it becomes the new UserInfo, so the local
			// balance already includes the rewards.
			data.put("user_mcoin", data.getInt("user_mcoin") + task_mcoin);

			Singleton.getIntance().setUserInfo(
					(UserInfo) Tools.getObjectByMap(data, UserInfo.class));

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("max_task_jifen", taskInfo.getMax_task_jifen());
			jsonObject.put("max_task_win", taskInfo.getMax_task_win());

			jsonObject.put("use_item", taskInfo.use_item);
			jsonObject.put("quick_answer", taskInfo.quick_answer);
			jsonObject.put("friend_pk", taskInfo.friend_pk);
			jsonObject.put("level_up", taskInfo.level_up);

			// Sends the full set of task flags plus only the coins awarded in this call.
			jsonObject.put("task_mcoin", task_mcoin);

			Game.getGame().send("updateTask2", jsonObject, false);

			// In the tutorial the closing guide keeps only its skip button, drawn with the
			// teach-end image, and it leads back to the home screen.
			if (gameState == 1) {
				final TeachGroup teachGroup = new TeachGroup(
						PubAssets.roleImage[7], "我这个老头子都学会了，小盆友，你也该学会了吧");
				teachGroup.setPosition(100, 150);
				gameLayout.addActor(teachGroup);
				teachGroup.continueButton.setVisible(false);
				teachGroup.skipButton.font
						.setDrawable(new TextureRegionDrawable(
								FightAssets.teachend));
				teachGroup.skipButton.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						teachGroup.remove();

						Game.getGame().change(new HomeScreen(),
								LoadType.DISS_LOAD, Assets.STATED_HOME, true);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadData() {
		int teach = Singleton.getIntance().getUserInfo().getUser_isteach();
		// On the first visit the tutorial is marked done locally and on the server at once, before
		// the user finishes it, and the guided wait runs instead of the normal one.
		if (teach == 0) {
			Singleton.getIntance().getUserInfo().setUser_isteach(1);
			Game.getGame().send("updateTeach");
			HomeScreen.getInstance().setTeach(false);

			gameState = 1;

			final TeachGroup teachGroup = new TeachGroup(PubAssets.roleImage[3],
					"接下来耐心等待玩家加入吧!当小组内满四人之后,游戏就要正式开始了!");
			teachGroup.setPosition(100, 150);
			gameLayout.addActor(teachGroup);
			// Skip leaves for the home screen, and continue asks for the tutorial match with
			// fight_teach_wait. state is not set to WAIT on this path, so render never sends the
			// AI request.
			teachGroup.skipButton.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					teachGroup.remove();
					Game.getGame().change(new HomeScreen(),
							LoadType.DISS_LOAD, Assets.STATED_HOME, true);
				}
			});
			teachGroup.continueButton.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					teachGroup.remove();

					Game.getGame().send("fight_teach_wait",
							new JSONObject(), false);
				}
			});
		} else {

			if (gameState == 2) {
				Game.getGame().send("fight_wait", new JSONObject(), false);

				// Arms the AI request 4 to 10 seconds from now: 4000 ms plus a random 0 to 6000
				// ms.
				aiTime = TimeUtils.millis() + 4000
						+ MathUtils.random(6000);
				state = CoreState.WAIT;
			} else {
				// Any other game state waits without the AI timer.
				Game.getGame().send("fight_wait", new JSONObject(), false);
				state = CoreState.WAIT;
			}
		}

	}

	@Override
	public void render(float delta) {
		if (state == CoreState.WAIT) {
			if (aiTime != -1) {
				if (TimeUtils.millis() > aiTime) {
					// Reset to -1 before sending, so the request goes out once per armed deadline.
					aiTime = -1;
					Game.getGame().send("fight_wait_ai", new JSONObject(),
							false);
				}
			}
		}
		super.render(delta);
	}
}
