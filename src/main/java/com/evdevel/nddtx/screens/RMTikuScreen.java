/*
 * Runs a practice round over a popular question bank chosen by tiType. loadData asks the server
 * for the entries, and handleRMtiku joins them with the local ti table, shuffles each question's
 * options, records the correct letter and score, then starts the first question. fightBegin
 * advances curT and either animates the layout in or resets the answer buttons. sendAnswer and
 * sendTimeup reveal the correct letter and then call fightBegin(false), until curT reaches the end
 * of answerChar.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;

import java.util.ArrayList;
import java.util.Collections;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.enums.CoreState;

/**
 * 热门题库
 */
public class RMTikuScreen extends CoreScreen {

	/**
	 * Bank type sent with the fight_remengtiku request.
	 */
	private int tiType;

	public RMTikuScreen(int tiType) {
		this.tiType = tiType;
	}

	@Override
	protected void build() {

		drawShut();
		gameLayout.addActor(shutButton);
	};

	@Override
	public void drawDaojv() {
		// Six buttons that share one image, each named by its index and stored in daojvs, which
		// needs at least six slots.
		daojvGroup = new HorizontalGroup();
		for (int i = 0; i < 6; i++) {
			TextImageButton button = new TextImageButton(3,
					FightAssets.yaoqingfriend);
			button.setName(i + "");
			daojvGroup.addActor(button);
			daojvs[i] = button;
		}
		daojvGroup.setPosition(30, 0);
	}

	// 下一题
	public void fightBegin(boolean one) {
		// curT starts at -1, so the first call lands on question 0; reaching answerChar.length
		// ends the round by stopping the timer and hiding the question and buttons.
		curT++;
		if (curT == answerChar.length) {
			shijiantiao.end();
			tiLabel.setVisible(false);

			for (int i = 0; i < answerButtons.length; i++) {
				answerButtons[i].setVisible(false);
			}
			return;
		}
		label.setText(String.valueOf(answerChar[curT]));
		state = CoreState.FIGHT_BEGIN;
		// Later questions reset the timer and the buttons, touch included, before showTi; the
		// first question waits for the panel to drop from y 900 to 100 before showTi.
		if (!one) {
			shijiantiao.reset();
			tiLabel.setVisible(false);
			for (int i = 0; i < answerButtons.length; i++) {
				answerButtons[i].setVisible(false);
				answerButtons[i].unSelect();
				answerButtons[i].setTouchable(Touchable.enabled);
			}
			showTi();
		} else {
			drawTimu(false);
			timu.setY(900);
			timu.addAction(Actions.sequence(Actions.moveBy(0, -800, 1,
					Interpolation.circle), Actions.run(new Runnable() {

				@Override
				public void run() {
					showTi();
				}
			})));
			gameLayout.addActor(timu);
			drawDaojv();
			daojvGroup.setY(-600);
			daojvGroup.addAction(Actions.moveBy(0, 600, 1,
					Interpolation.circleOut));
			gameLayout.addActor(daojvGroup);

		}
	}

	@Override
	protected void shut() {
		// Tells the server to cancel before the base close runs.
		Game.getGame().send("fight_wait_cancel");
		super.shut();
	}

	@Override
	protected void loadData() {
		Game.getGame().send("fight_remengtiku", tiType);
	}

	@Request("fight_remengtiku")
	public void handleRMtiku(@SrcParam JSONArray tikuArray) {
		try {
			String tis = "";
			// The three arrays are sized from the entry count and share tikuArray's indexes.
			fen = new int[tikuArray.size()];
			answerChar = new char[tikuArray.size()];
			ti = new String[tikuArray.size()][5];
			for (int i = 0; i < tikuArray.size(); i++) {
				tis += tikuArray.getJSONObject(i).getInt("id") + ",";
			}

			// Drops the trailing comma; this needs at least one entry, since an empty array makes
			// substring throw.
			tis = tis.substring(0, tis.length() - 1);

			// The rows of tiList come back in id order; each entry of tikuArray takes the row with its id.
			JSONArray tiList = Game.getGame().select(
					"select * from ti where id in (" + tis + ")");

			System.out.println("select * from ti where id in (" + tis + ")");

			// ranklist is a permutation of 0 to 3, reshuffled for each question: option a goes to
			// slot ranklist[0]+1, b to ranklist[1]+1 and so on, with slot 0 holding the question
			// text.
			ArrayList<Integer> ranklist = new ArrayList<Integer>();
			ranklist.add(0);
			ranklist.add(1);
			ranklist.add(2);
			ranklist.add(3);
			for (int j = 0; j < tikuArray.size(); j++) {
				Collections.shuffle(ranklist);
				JSONObject row = tiRow(tiList, tikuArray.getJSONObject(j).getInt("id"), j);
				ti[j][0] = row.getString("timu");
				ti[j][ranklist.get(0) + 1] = row.getString(
						"a");
				ti[j][ranklist.get(1) + 1] = row.getString(
						"b");
				ti[j][ranklist.get(2) + 1] = row.getString(
						"c");
				ti[j][ranklist.get(3) + 1] = row.getString(
						"d");

				String answer = (String) tikuArray.getJSONObject(j).remove(
						"answer");

				// The answer letter maps through the same permutation. Example: ranklist [2, 0, 3,
				// 1] and answer "B" gives b minus 97 = 1 and ranklist[1] = 0, so the letter is
				// 65+0, 'A', and option b was stored in slot 1, the first option.
				answerChar[j] = (char) (65 + (ranklist.get(answer.toLowerCase()
						.charAt(0) - 97)));

				fen[j] = tikuArray.getJSONObject(j).getInt("fen");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// -1 so that fightBegin(true) moves to question 0.
		curT = -1;
		// Holds the correct letter of the current question; fightBegin updates it. It is not on the
		// stage, so the answer shows only after the player answers.
		label = new Label(String.valueOf(answerChar[0]), Assets.skin);
		fightBegin(true);
	}

	@Override
	protected void sendAnswer(char daan) {
		// Stops the timer, then shows the correct-letter mark beside the correct button: one
		// second wait, one second fade in, one second hold, next question, then fade out and
		// removal. Example: answerChar 'C' gives index 2 for both lvabcd and answerButtons.
		shijiantiao.end();
		// 加文字
		Image image = new Image(FightAssets.lvabcd[answerChar[curT] - 65]);

		image.setPosition(answerButtons[answerChar[curT] - 65].getX() + 380,
				answerButtons[answerChar[curT] - 65].getY() + 120);
		image.getColor().a = 0;
		gameLayout.addActor(image);
		image.addAction(Actions.sequence(Actions.delay(1),
				Actions.alpha(1, 1), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {

						fightBegin(false);
					}
				}), Actions.alpha(0, 1, Interpolation.circleOut),
				Actions.removeActor()));
	}

	@Override
	protected void sendTimeup() {
		// 加文字
		Image image = new Image(FightAssets.lvabcd[answerChar[curT] - 65]);

		image.setPosition(answerButtons[answerChar[curT] - 65].getX() + 380,
				answerButtons[answerChar[curT] - 65].getY() + 120);
		image.getColor().a = 0;
		gameLayout.addActor(image);
		image.addAction(Actions.sequence(Actions.delay(1),
				Actions.alpha(1, 1), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {

						fightBegin(false);
					}
				}), Actions.alpha(0, 1, Interpolation.circleOut),
				Actions.removeActor()));
	}
}
