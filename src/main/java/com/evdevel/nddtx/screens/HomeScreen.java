/*
 * Runs the home screen: it builds a notice strip, a user panel with build buttons, a bottom button
 * row, four swinging corner lights and a user-centre button, and it handles the server replies
 * annotated with @Request. Data is kept in the Singleton user, task and bag info. Replies and load
 * steps update that data and then rewrite the infoGroup labels. The flags isTeach,
 * canShowTurnplate and canShowTaskFinished carry state across frames: loadData, setTeach and
 * updateTask set them, and render consumes them to open the turnplate and task-finished dialogs,
 * only after user_isteach is no longer 0. A threshold check on mcoin against max_task_jifen,
 * repeated in loadData, show and dayRewards, sends updateTask, whose reply raises the stored
 * threshold.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.GameScreen;
import com.evdevel.nddtx.drawable.HomeUserInfoGroup;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.NoticeDrawable;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.ChangePWDDialog;
import org.evdevel.nddtx.dialog.JiangliDialog;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.dialog.TeachDialog;
import org.evdevel.nddtx.dialog.TurnplateDialog;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class HomeScreen extends GameScreen {

	public static HomeScreen instance;// 主界面单例
	/**
	 * Static and assigned only in build; loadData, show, updateTask, dayRewards and the reward
	 * handlers write its labels, so any of them running before build would hit a
	 * NullPointerException.
	 */
	public static HomeUserInfoGroup infoGroup;
	private NoticeDrawable noticeDrawable;// 滚动公告背景
	private ChangePWDDialog changePWD;// 修改密码对话框
	/**
	 * While true, the shared click listener answers only button 1, and infoGroup is told the guide
	 * is active.
	 */
	public boolean isTeach;// 是否处于引导中
	/**
	 * Armed by loadData or setTeach(false); render opens turnplatedialog once and clears it.
	 */
	private boolean canShowTurnplate;// 是否可以显示转盘
	/**
	 * Set only by a successful updateTask reply; render consumes it once turnplatedialog is no
	 * longer showing.
	 */
	private boolean canShowTaskFinished;// 是否可以显示任务完成
	private TurnplateDialog turnplatedialog;// 转盘对话框

	public static HomeScreen getInstance() {
		return instance;
	}

	public HomeScreen() {
		// A later construction replaces this reference, so getInstance returns the most recently
		// built screen.
		instance = this;
	}

	@Override
	protected void loadData() {
		// noticeDrawable and infoGroup are created in build, so this relies on build having run
		// first.
		noticeDrawable.update();// 刷新滚动公告背景
		// 刷新用户信息(钻石、星源、体力)
		infoGroup.getCoinLabel().setText(Singleton.getIntance().getUserInfo().getUser_hcoin() + "");
		infoGroup.getXinyuanLabel().setText(Singleton.getIntance().getUserInfo().getUser_mcoin() + "");
		infoGroup.getTiliLabel().setText(Singleton.getIntance().getUserInfo().getUser_final_energy() + "");

		// A value of 0 starts the guide; any other value goes on to the daily turnplate and task
		// threshold checks.
		int isTeach = Singleton.getIntance().getUserInfo().getUser_isteach();// 是否老用户
		if (isTeach == 0) {// 引导相关
			this.isTeach = true;
			TeachDialog dialog = new TeachDialog();// 引导对话框
			dialog.show(getGameStage());
			infoGroup.setTeach(true);
		} else {// 进行中的任务相关
			int first = Singleton.getIntance().getUserInfo().getUser_first();// 每日转盘
			if (first == 0) {
				// Only arms the flag; render opens the dialog on a later frame, and only while
				// user_isteach is not 0.
				canShowTurnplate = true;
			} else {
				int mcoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
				int max_task_jifen = Singleton.getIntance().getTaskInfo().getMax_task_jifen();
				// The request goes out only when getMax(mcoin, 2) is at least max_task_jifen: with
				// max_task_jifen 3, a result of 3 sends rewards jifenRewards[3] and max_task_jifen
				// 4, while 2 sends nothing. The result indexes jifenRewards directly, so it must
				// stay inside that array.
				if (Tools.getMax(mcoin, 2) > max_task_jifen - 1) {
					int index = Tools.getMax(mcoin, 2);
					JSONObject obj = new JSONObject();
					try {
						obj.put("rewards", Tools.jifenRewards[index]);
						obj.put("max_task_jifen", index + 1);
						// The reply goes to updateTask, the handler annotated with this same
						// request name, which credits the reward and stores the raised threshold.
						Game.getGame().send("updateTask", obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected Image setBackgroud() {// 背景
		return new Image(PubAssets.back);
	}

	@Override
	protected void build() {// 界面构建
		changePWD = new ChangePWDDialog();// 修改密码对话框
		turnplatedialog = new TurnplateDialog();
		gameLayout.addActor(noticeDrawable = new NoticeDrawable());
		// The notice strip sits on the top edge, and the user panel below is placed directly under
		// it using the notice height.
		noticeDrawable.setPosition(0, gameLayout.getHeight() - noticeDrawable.getHeight());// 顶部位置

		// 页头相关
		VerticalGroup userInfoGroup = new VerticalGroup();// 垂直滚动页
		userInfoGroup.setSize(PubAssets.homeFrame.getRegionWidth(), PubAssets.homeFrame.getRegionHeight());
		userInfoGroup.setPosition(0, gameLayout.getHeight() - noticeDrawable.getHeight() - userInfoGroup.getHeight());
		userInfoGroup.setBackground(new TextureRegionDrawable(PubAssets.homeFrame));

		infoGroup = new HomeUserInfoGroup();// 主界面用户信息面板
		userInfoGroup.addActor(infoGroup);
		
		// 建设相关
		HorizontalGroup buttonGroup = new HorizontalGroup();// 水平滚动页
		buttonGroup.setSize(850, PubAssets.button2[0].getRegionHeight());
		buttonGroup.setMargin(50);
		// Build buttons are named 0, 1, 2 and so on; the shared listener parses the name back into
		// an int to pick the action.
		for (int i = 0; i < HomeAssets.buildFont.length; i++) {
			TextImageButton lightButton = new TextImageButton(2, HomeAssets.buildFont[i]);
			lightButton.setName("" + i);
			lightButton.addListener(singleClickListener);
			buttonGroup.addActor(lightButton);
		}
		userInfoGroup.addActor(buttonGroup);

		// 底部相关
		HorizontalGroup bottomButtonGroup = new HorizontalGroup();// 水平滚动页
		bottomButtonGroup.setSize(825, PubAssets.button1[0].getRegionHeight());
		bottomButtonGroup.setMargin(20);
		bottomButtonGroup.setPosition(65, 0);
		// Bottom buttons are named from 10 up, and bottomFonts[i - 10] maps back to the array
		// index; with six fonts the names are 10 to 15. These names stay apart from the build
		// buttons as long as buildFont has fewer than ten entries.
		for (int i = 10; i < HomeAssets.bottomFonts.length + 10; i++) {
			TextImageButton bottomButton = new TextImageButton(1, HomeAssets.bottomFonts[i - 10]);
			bottomButton.setName("" + i);
			bottomButton.addListener(singleClickListener);
			bottomButtonGroup.addActor(bottomButton);
		}

		gameLayout.addActor(userInfoGroup);
		gameLayout.addActor(bottomButtonGroup);

		// The lights are added to the stage itself, not to gameLayout.
		settingLight();// 设置闪光效果

		// This button has no numeric name and its own listener, so the shared listener's
		// Integer.valueOf never sees it.
		TextImageButton button = new TextImageButton(1, "用户中心", true);
		button.setPosition(570, 390);
		gameLayout.addActor(button);
		button.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {// 点击事件
				changePWD.show(getGameStage());
			}
		});
	}

	/**
	 * 设置闪光
	 */
	public void settingLight() {
		// Four copies of atlas region 56 sit 20 px past each stage corner, flipped to mirror one
		// another. Each swings forever to one angle and back over 2.1 s per leg, pivoting on the
		// image corner nearest its stage corner.
		int dushu = 10;
		int dushu2 = 10;
		float shijian = 2.1f;
		Image rightTopLight = new Image(HomeAssets.atlas_home.findRegion("56"));// 右上
		rightTopLight.setOrigin(rightTopLight.getWidth(), rightTopLight.getHeight());
		rightTopLight.addAction(Actions.forever(
				Actions.sequence(Actions.rotateTo(dushu, shijian), Actions.sequence(Actions.rotateTo(-dushu2, shijian)))));
		rightTopLight.setPosition(getGameStage().getWidth() - rightTopLight.getWidth() + 20,
				getGameStage().getHeight() - rightTopLight.getHeight() + 20);
		// With touch disabled the light cannot take clicks meant for actors beneath it.
		rightTopLight.setTouchable(Touchable.disabled);
		getGameStage().addActor(rightTopLight);

		TextureRegion leftTopLightRegion = new TextureRegion(HomeAssets.atlas_home.findRegion("56"));// 左上
		// The flip is applied to a new TextureRegion copy, so the atlas region that the right-top
		// image uses stays unflipped.
		leftTopLightRegion.flip(true, false);
		Image leftTopLight = new Image(leftTopLightRegion);
		leftTopLight.setTouchable(Touchable.disabled);
		leftTopLight.setOrigin(0, leftTopLight.getHeight());
		// The left side starts with the opposite angle to the right side, so the lights on each
		// side swing as mirror images.
		leftTopLight.addAction(Actions
				.forever(Actions.sequence(Actions.rotateTo(-dushu, shijian), Actions.sequence(Actions.rotateTo(dushu2, shijian)))));
		leftTopLight.setPosition(-20, getGameStage().getHeight() - rightTopLight.getHeight() + 20);
		getGameStage().addActor(leftTopLight);

		TextureRegion leftBottomLightRegion = new TextureRegion(HomeAssets.atlas_home.findRegion("56"));// 左下
		// Flipping both axes turns the image to face the bottom-left corner, and origin (0, 0)
		// pivots it there.
		leftBottomLightRegion.flip(true, true);
		Image leftBottomLight = new Image(leftBottomLightRegion);
		leftBottomLight.setTouchable(Touchable.disabled);
		leftBottomLight.setOrigin(0, 0);
		leftBottomLight.addAction(Actions
				.forever(Actions.sequence(Actions.rotateTo(dushu, shijian), Actions.sequence(Actions.rotateTo(-dushu2, shijian)))));
		leftBottomLight.setPosition(-20, -20);
		getGameStage().addActor(leftBottomLight);

		TextureRegion rightBottomLightRegion = new TextureRegion(HomeAssets.atlas_home.findRegion("56"));// 右下
		rightBottomLightRegion.flip(false, true);
		Image rightBottomLight = new Image(rightBottomLightRegion);
		rightBottomLight.setTouchable(Touchable.disabled);
		// All four images share one region size, so the right-top width also gives this image's
		// right edge.
		rightBottomLight.setOrigin(rightTopLight.getWidth(), 0);
		rightBottomLight.addAction(Actions
				.forever(Actions.sequence(Actions.rotateTo(-dushu, shijian), Actions.sequence(Actions.rotateTo(dushu2, shijian)))));
		rightBottomLight.setPosition(getGameStage().getWidth() - rightTopLight.getWidth() + 20, -20);
		getGameStage().addActor(rightBottomLight);
	}

	@Request("updateTeach")
	public void updateTeach(@SrcParam JSONObject object) {
		// Once the value is not 0, render starts handling the turnplate and task-finished flags.
		Singleton.getIntance().getUserInfo().setUser_isteach(1);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// While user_isteach is 0 both flags stay pending, so dialogs armed during the guide
		// appear after it ends.
		if (Singleton.getIntance().getUserInfo().getUser_isteach() != 0) {
			if (canShowTurnplate) {
				turnplatedialog.show(getGameStage());
				canShowTurnplate = false;
			}
			// The finished dialog waits while the turnplate is showing, so the two never open
			// together; the flag stays set until the dialog can show.
			if (!turnplatedialog.isShow() && canShowTaskFinished) {
				TaskFinishedDialog dialog = new TaskFinishedDialog(0.9f);
				int max_task_jifen = Singleton.getIntance().getTaskInfo().getMax_task_jifen();
				// updateTask has already stored index + 1, so subtracting one points back at the
				// reached entry: index 3 was sent as 4, and entry 3 is read here.
				String[] string = { Tools.jifenName[max_task_jifen - 1], Tools.jifenRewards[max_task_jifen - 1] + "" };
				dialog.setTaskContent(new String[][] { string });
				dialog.show(getGameStage());
				canShowTaskFinished = false;
			}
		}
	}

	@Request("updateTask")
	public void updateTask(@SrcParam JSONObject obj) {
		try {
			// A reply with another code or without max_task_jifen changes nothing. The reward is
			// added to the local mcoin, but the threshold replaces the old value.
			if (obj.getInt("code") == Constant.SUCCESS && obj.has("max_task_jifen")) {
				int tempRewards = obj.getInt("rewards");// 增加的奖励
				int max_task_jifen = obj.getInt("max_task_jifen");
				Singleton.getIntance().getUserInfo()
						.setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin() + tempRewards);
				Singleton.getIntance().getTaskInfo().setMax_task_jifen(max_task_jifen);
				canShowTaskFinished = true;
				infoGroup.getXinyuanLabel().setText("" + Singleton.getIntance().getUserInfo().getUser_mcoin());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//显示在线奖励
	@Request("zaixianjiangli")
	public void zaixianjiangli(@Param("array") JSONArray array, @Param("jiangli") int time) {
		// The dialog goes on the base screen's stage, which may not be this screen; time is stored
		// at once, but the items are credited only when the dialog hides, through chuliJiangli.
		JiangliDialog dialog = new JiangliDialog(array);
		dialog.show(Game.getGame().getBaseScreen().getGameStage());

		TaskInfo task = Singleton.getIntance().getTaskInfo();
		task.setZaixianshijian(time);
		infoGroup.refresh();

		dialog.setHide(new Runnable() {
			public void run() {
				chuliJiangli(array);
			}
		});

	}

	//显示连续登录奖励
	@Request("denglujiangli")
	public void denglujiangli(@Param("array") JSONArray array, @Param("jiangli") int time) {
		// Same flow as zaixianjiangli, storing time with setLianxudenglu.
		JiangliDialog dialog = new JiangliDialog(array);
		dialog.show(Game.getGame().getBaseScreen().getGameStage());

		TaskInfo task = Singleton.getIntance().getTaskInfo();
		task.setLianxudenglu(time);
		infoGroup.refresh();

		dialog.setHide(new Runnable() {
			public void run() {
				chuliJiangli(array);
			}
		});
	}

	//显示等级升级奖励
	@Request("shengjijiangli")
	public void shengjijiangli(@Param("array") JSONArray array, @Param("jiangli") int dengji) {
		// Same flow as zaixianjiangli, storing dengji with setDengjijiangli.
		JiangliDialog dialog = new JiangliDialog(array);
		dialog.show(Game.getGame().getBaseScreen().getGameStage());

		TaskInfo task = Singleton.getIntance().getTaskInfo();
		task.setDengjijiangli(dengji);
		infoGroup.refresh();

		dialog.setHide(new Runnable() {
			public void run() {
				chuliJiangli(array);
			}
		});
	}

	/**
	 * Each entry's id decides where count goes: 16 adds to energy, 17 adds to mcoin, 1 to 7 change
	 * bag quantities, and any other id is ignored. For example, {id: 17, count: 50} with mcoin 120
	 * gives 170. A JSONException stops the loop, so earlier entries stay applied.
	 */
	private void chuliJiangli(JSONArray array) {
		try {
			for (int i = 0; i < array.size(); i++) {
				int count = array.getJSONObject(i).getInt("count");
				int id = array.getJSONObject(i).getInt("id");
				if (id == 16) {
					Singleton.getIntance().getUserInfo()
							.setUser_energy(Singleton.getIntance().getUserInfo().getUser_energy() + count);
					infoGroup.getTiliLabel()
							.setText(Singleton.getIntance().getUserInfo().getUser_final_energy() + "");
				} else if (id == 17) {
					Singleton.getIntance().getUserInfo()
							.setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin() + count);
					infoGroup.getXinyuanLabel()
							.setText(Singleton.getIntance().getUserInfo().getUser_mcoin() + "");
				} else if (0 < id && id <= 7) {
					Singleton.getIntance().getBagInfo().changeQuantities(id, count);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("dayRewards")
	public void dayRewards(@SrcParam JSONObject object) {
		try {
			// user_first is stored first. After that only one branch runs, in this order:
			// user_mcoin, then user_buy_energy, then item.
			int first = object.getInt("user_first");
			Singleton.getIntance().getUserInfo().setUser_first(first);
			if (object.has("user_mcoin")) {
				int mcoin = object.getInt("user_mcoin") + Singleton.getIntance().getUserInfo().getUser_mcoin();
				Singleton.getIntance().getUserInfo().setUser_mcoin(mcoin);
				infoGroup.getXinyuanLabel().setText(mcoin + "");
				int max_task_jifen = Singleton.getIntance().getTaskInfo().getMax_task_jifen();
				// This is the same threshold check as in loadData, run on the new mcoin total.
				if (Tools.getMax(mcoin, 2) > max_task_jifen - 1) {
					int index = Tools.getMax(mcoin, 2);
					JSONObject obj = new JSONObject();
					obj.put("rewards", Tools.jifenRewards[index]);
					obj.put("max_task_jifen", index + 1);
					Game.getGame().send("updateTask", obj);
				}
			} else if (object.has("user_buy_energy")) {
				// The bought amount is added to user_buy_energy, and the label is rewritten from
				// getUser_final_energy.
				int user_buy_energy = object.getInt("user_buy_energy")
						+ Singleton.getIntance().getUserInfo().getUser_buy_energy();
				Singleton.getIntance().getUserInfo().setUser_buy_energy(user_buy_energy);
				infoGroup.getTiliLabel().setText("" + Singleton.getIntance().getUserInfo().getUser_final_energy());
			} else if (object.has("item")) {
				JSONObject bag = object.getJSONObject("item");
				// The item object replaces the whole bag info; it is not merged.
				BagInfo bagInfo = (BagInfo) Tools.getObjectByMap(bag, BagInfo.class);
				Singleton.getIntance().setBagInfo(bagInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	SingleClickListener singleClickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Any actor using this listener needs a numeric name, or Integer.valueOf throws
			// NumberFormatException.
			int name = Integer.valueOf(event.getListenerActor().getName());
			// Outside the guide, names 0 to 2 are build buttons and 10 to 15 are bottom buttons.
			// During the guide only 1 responds, and it skips the energy check.
			if (!isTeach) {
				switch (name) {
					case 0:
						System.out.println("热门题库");
						Game.getGame().change(new HotQuestionScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, true);
						break;
					case 1:
						System.out.println("快速开始");
						// 快速对战
						isTeach = false;
						infoGroup.setTeach(false);
						// Five energy is needed: isChangedEnergy(5) checks it, and
						// setChangedEnergy(5) is called before changing screen.
						if (Singleton.getIntance().getUserInfo().isChangedEnergy(5)) {// 判断体力是否够用
							Singleton.getIntance().getUserInfo().setChangedEnergy(5);
							Game.getGame().change(new QuickBeginScreen(), LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
						} else {
							Game.getGame().getListener().showToast("体力不足，快速对战需要5点体力");
						}
						break;
					case 2:
						System.out.println("好友对战");
						// This reads the user_mcoin field directly. The button needs 200 or more,
						// and nothing is deducted here.
						if (Singleton.getIntance().getUserInfo().user_mcoin >= 200) {
							Game.getGame().change(new SelectQuestionScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						} else {
							Game.getGame().getListener().showToast("星源不足，好友对战需要200星源!");
						}
						break;
					case 10:
						System.out.println("任务");
						Game.getGame().change(new TaskScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
					case 11:
						System.out.println("题友");
						Game.getGame().change(new FriendScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
					case 12:
						System.out.println("交流室");
						Game.getGame().change(new ChatRoomScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
					case 13:
						System.out.println("道具屋");
						// This entry uses push where the other entries use change.
						Game.getGame().push(new bagScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
					case 14:
						System.out.println("排行");
						Game.getGame().change(new RunkScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
					case 15:
						System.out.println("菜单");
						Game.getGame().change(new OptionScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
						break;
				}
			} else {
				switch (name) {
					case 1:
						System.out.println("快速开始");
						Game.getGame().change(new QuickBeginScreen(), LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
						break;
				}
			}

		}
	};

	public boolean isTeach() {
		return isTeach;
	}

	public void setTeach(boolean isTeach) {
		this.isTeach = isTeach;
		// Ending the guide arms the turnplate; setting true leaves canShowTurnplate as it is.
		if (!this.isTeach) {
			this.canShowTurnplate = true;
		}
	}

	@Override
	public void show() {// 显示时做的事
		// Besides refreshing the labels, this repeats the threshold check from loadData, so
		// returning to this screen can send updateTask again.
		super.show();
		infoGroup.getCoinLabel().setText(Singleton.getIntance().getUserInfo().getUser_hcoin() + "");
		infoGroup.getXinyuanLabel().setText(Singleton.getIntance().getUserInfo().getUser_mcoin() + "");
		infoGroup.getTiliLabel().setText(Singleton.getIntance().getUserInfo().getUser_final_energy() + "");
		int mcoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
		int max_task_jifen = Singleton.getIntance().getTaskInfo().getMax_task_jifen();
		if (Tools.getMax(mcoin, 2) > max_task_jifen - 1) {
			int index = Tools.getMax(mcoin, 2);
			System.out.println("index:" + index);
			JSONObject obj = new JSONObject();
			try {
				obj.put("rewards", Tools.jifenRewards[index]);
				obj.put("max_task_jifen", index + 1);
				Game.getGame().send("updateTask", obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
