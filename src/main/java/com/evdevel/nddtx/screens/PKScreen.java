/*
 * Runs a two-player PK match on top of CoreScreen. The inviting side is built with an opponent id
 * and question type, and loadData sends "fight_pk_yaoqing". The invited side is built with the
 * invitation JSON and sends it back as "fight_pk_tongyi". Server replies arrive at the @Request
 * handlers. A "fight_pk_jvjue" or "fight_pk_titype" reply returns to the home screen.
 * "fight_pk_roominfo" loads questions and players and then sends "fight_ready". "fight_pk_result"
 * shows win or lose, after which taskfinish grants tasks and reports them with "updateTask2".
 * isZhudong, fixed by the chosen constructor, picks the branch in loadData and roominfo.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;

import org.evdevel.nddtx.action.LabelAction;
import org.evdevel.nddtx.actor.Playerinfo;
import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.enums.CoreState;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

/**
 * pk对战
 */
public class PKScreen extends CoreScreen {
	/**
	 * 等待对战时显示的面板
	 */
	private Table back;
	/**
	 * 是否为主动发起方
	 */
	private boolean isZhudong = true;

	/**
	 * 主动邀请
	 * @param PKuser_id
	 * @param tiType
	 */
	public PKScreen(int PKuser_id,int tiType) {
		isZhudong = true;
		this.tiType = tiType;
		this.PKuser_id = PKuser_id;
	}
	
	/**
	 * 被动
	 * @param param
	 */
	public PKScreen(JSONObject param){
		isZhudong = false;
		this.param = param;
	}
	
	// 开始战斗
	@Override
	public void fightBegin(boolean one) {
		// With one true, for the first question, the wait panel slides down 800 and off screen.
		// The question panel drops from y 900 to 100, and questions appear only when that
		// one-second move ends. For later questions, players slide to x -365 and the question
		// widgets are reset before the next one shows.
		state = CoreState.FIGHT_BEGIN;
		if(one){
			for (int i = 0; i < playerinfos.size(); i++) {
				playerinfos.get(i).hide();
			}
			drawTimu(false);
			timu.setY(900);
			timu.addAction(Actions.sequence(Actions.moveBy(0, -800,1,Interpolation.circle),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					showTi();
					// Only items 0 and 2 are re-enabled, and only once a question is on screen.
					daojvs[0].setEnable();
					daojvs[2].setEnable();
				}
			})));
			back.addAction(Actions.moveBy(0, -800,1,Interpolation.circle));
			gameLayout.addActor(timu);
			drawDaojv();
			daojvGroup.setY(-600);
			daojvGroup.addAction(Actions.moveBy(0, 600,1,Interpolation.circleOut));
			gameLayout.addActor(daojvGroup);
			// The players are raised after the question panel and item group are added, since
			// actors added later draw on top of them.
			for (int i = 0; i < playerinfos.size(); i++) {
				playerinfos.get(i).toFront();
			}
			return;
		}
		for (int i = 0; i < playerinfos.size(); i++) {
			playerinfos.get(i).addAction(Actions.moveTo(-365, playerinfos.get(i).getY(),1,Interpolation.circleOut));
		}
		
		transition.setVisible(false);
		shijiantiao.reset();
		tiLabel.setVisible(false);
		// Each answer button is hidden, unselected and made touchable again, so a choice from the
		// previous question does not carry over.
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setVisible(false);
			answerButtons[i].unSelect();
			answerButtons[i].setTouchable(Touchable.enabled);
		}
		showTi();
		daojvs[0].setEnable();
		daojvs[2].setEnable();
	}

	@Override
	protected void taskfinish(JSONObject object) {
		// Compares the fresh user data in object with the stored task flags and adds one row for
		// each newly met task. Coin rewards are summed into task_mcoin, and only task-name rows
		// add coins.
		TaskInfo taskInfo = Singleton.getIntance().getTaskInfo();		
		ArrayList<String[]> strings = new ArrayList<String[]>();		
		int task_mcoin = 0;
		try {
			if(taskInfo.level_up == 0 && object.getInt("user_level") > Singleton.getIntance().getUserInfo().getUser_level()){
				taskInfo.setLevel_up(1);
				String[] string = {taskInfo.getTempTaskName(),taskInfo.getTempRewards()};				
				strings.add(string);
				task_mcoin+=Integer.valueOf(taskInfo.getTempRewards());
			}
		
			// max_task_jifen stores the reached index plus one, so 0 means none reached. For
			// example, with a stored 2 and a new index of 2, 2 > 1 adds a row and stores 3; the
			// same index on the next match adds nothing.
			int index = Tools.getMax(object.getInt("user_mcoin"),2);
			if(index > taskInfo.getMax_task_jifen()-1){
				String[] string = {Tools.jifenName[index],Tools.jifenRewards[index]+""};
				taskInfo.setMax_task_jifen(index+1);				
				strings.add(string);
				task_mcoin+=Tools.jifenRewards[index];
			}			
			
			index = Tools.getMax(object.getInt("user_win"),1);
			if(index > taskInfo.getMax_task_win()-1){
				// Title rows carry three cells and add no coins to task_mcoin.
				String[] string = {Tools.chenghaoName[index],Tools.chenghao[index],""};			
				taskInfo.setMax_task_win(index+1);			
				strings.add(string);				
			}
			
			if(taskInfo.use_item == 0 && taskshiyongdaojv){
				taskInfo.setUse_item(1);
				String[] string = {taskInfo.getTempTaskName(),taskInfo.getTempRewards()};				
				strings.add(string);
				task_mcoin+=Integer.valueOf(taskInfo.getTempRewards());
			}		
			if(taskInfo.quick_answer == 0 && taskzuikuaidati){
				taskInfo.setQuick_answer(1);
				String[] string = {taskInfo.getTempTaskName(),taskInfo.getTempRewards()};				
				strings.add(string);
				task_mcoin+=Integer.valueOf(taskInfo.getTempRewards());
			}		
			// This task is granted on the first finished PK whatever the result.
			if(taskInfo.friend_pk == 0){
				taskInfo.setFriend_pk(1);
				String[] string = {taskInfo.getTempTaskName(),taskInfo.getTempRewards()};
				strings.add(string);				
				task_mcoin+=Integer.valueOf(taskInfo.getTempRewards());
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[][] conentStrings = new String[strings.size()][];
		for(int i = 0;i<strings.size();i++){
			conentStrings[i] = strings.get(i);
		}
		// The dialog appears only when at least one task was newly met.
		if(conentStrings.length!=0){
			TaskFinishedDialog dialog = new TaskFinishedDialog(0.7f);
			dialog.setTaskContent(conentStrings);
			dialog.show(getGameStage());
		}
		Singleton.getIntance().setUserInfo((UserInfo) Tools.getObjectByMap(object, UserInfo.class));
		
		JSONObject data = new JSONObject();
		try {
			data.put("max_task_jifen", taskInfo.getMax_task_jifen());
			data.put("max_task_win", taskInfo.getMax_task_win());
			data.put("use_item", taskInfo.use_item);
			data.put("quick_answer", taskInfo.quick_answer);
			data.put("friend_pk", taskInfo.friend_pk);
			data.put("level_up", taskInfo.level_up);
			data.put("task_mcoin", task_mcoin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All flags and the coin total are sent every time, even when nothing changed and
		// task_mcoin is 0.
		Game.getGame().send("updateTask2",data,false);
		
	}

	@Override
	protected void build() {
		// A wait panel 960 by 442 at y 65 is shown until the match starts, when fightBegin slides
		// it away.
		back = new Table();
		back.setSize(960, 442);
		back.setBackground(new TextureRegionDrawable(PubAssets.homeFrame));
		back.add(new TextImageButton(4, FightAssets.fight_wait));
		back.setPosition(0, 65);
		gameLayout.addActor(back);
		drawBeijing();
		gameLayout.addActor(transition);
		drawShut();
		gameLayout.addActor(shutButton);
	}

	private int PKuser_id;
	private int tiType;
	private JSONObject param;
	 
	@Override
	protected void loadData() {
		if(isZhudong){
			JSONObject data = new JSONObject();
			try {
				data.put("PKuser_id", PKuser_id);
				data.put("tiType", tiType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Game.getGame().send("fight_pk_yaoqing",data,false);
		}else{
			Game.getGame().send("fight_pk_tongyi",param,false);
		}
	}


	@Request("fight_pk_jvjue")
	public void handleFightpkjvjue() {
		BaseGame.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
	}

	@Request("fight_pk_titype")
	public void handleFightpktitype() {
		BaseGame.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
	}
	
	@Override
	@Request("fight_pk_roominfo")
	public void handleRoominfo(@Param("tiku")JSONArray tiku, 
			@Param("player")JSONArray player){
		// Only the inviting side lowers its local coin count, by 200, when the room is set up.
		if(isZhudong)
			Singleton.getIntance().getUserInfo().user_mcoin-=200;
		getTi(tiku);
		setPlayerInfo(player);
		state = CoreState.NOL;
		try {
			// Waits three seconds on the calling thread before telling the server this side is
			// ready.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		Game.getGame().send("fight_ready",new JSONObject(),false);
	}

	@Request("fight_pk_result")
	public void handleResult(@Param("userinfo")final JSONObject userInfo,
			@Param("isWin")final boolean isWin) {
		if (curT == curT) {
			// Stops the timer and shows the transition overlay, which returns to the home screen
			// when clicked.
			state = CoreState.NOL;
			shijiantiao.end();
			transition.setVisible(true);
			transition.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent event, float x, float y) {
					Game.getGame().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
				}
			});
			transition.toFront();
			for (int i = 0; i < playerinfos.size(); i++) {
				final Playerinfo playerinfo = playerinfos.get(i);
				playerinfo.toFront();
				// Only player 0's reveal callback drops the result image from y 600 to 250 over
				// one second. taskfinish runs only after it lands, so rewards are handled once per
				// result.
				if (i == 0)
					playerinfos.get(i).showAll(new Runnable() {

						@Override
						public void run() {
							final Image image = new Image(FightAssets.win);
							image.setTouchable(Touchable.disabled);
							image.setPosition(300, 600);
							image.addAction(Actions.sequence(Actions.moveTo(300, 250, 1, Interpolation.circleIn), Actions.run(new Runnable() {

								@Override
								public void run() {
									taskfinish(userInfo);
								}
							})));
							gameLayout.addActor(image);
							
							// isWin decides the final image and sound, replacing the win drawable
							// the image was created with.
							if (isWin) {
								image.setDrawable(new TextureRegionDrawable(FightAssets.win));
								PubAssets.soundPool.play(PubAssets.win_sound);
				
							} else {
								//当前玩家为失败方
								image.setDrawable(new TextureRegionDrawable(FightAssets.lose));
								PubAssets.soundPool.play(PubAssets.fail_sound);
								// On a loss, the local user's entry gets a LabelAction built from
								// its current star number and 0.
								if(playerinfo.getUser_id() == Singleton.getIntance().getUserInfo().user_id)
									playerinfo.getStarLabel().addAction(LabelAction.make(Integer.valueOf(playerinfo.getStarLabel().getText().toString()), 0, 1));

							}
						}
					});
				else
					playerinfos.get(i).showAll(new Runnable() {
						@Override
						public void run() {
							// Other entries also get the star LabelAction on a loss, but only when
							// they are the local user.
							if (!isWin) {
								if(playerinfo.getUser_id() == Singleton.getIntance().getUserInfo().user_id)
									playerinfo.getStarLabel().addAction(LabelAction.make(Integer.valueOf(playerinfo.getStarLabel().getText().toString()), 0, 1));

							}
						}
					});

			}
		}
	}
}
