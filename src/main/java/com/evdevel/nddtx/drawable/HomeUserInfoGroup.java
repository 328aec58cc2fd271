/*
 * Builds the home-screen user panel from the user and task data held by Singleton: a role
 * portrait, three icon-and-number rows, four GuangQuanGroup buttons and a framed block with name,
 * chenghao and level. The constructor reads every value once, and other code can update the
 * numbers later through the label getters. refresh re-checks the zaixian, lianxuLogin and upgrade
 * highlights against the task info. All four buttons share clickListener, which picks an action by
 * the name set on each button and does nothing while isTeach is true.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.screens.ShopScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class HomeUserInfoGroup extends VerticalGroup {
	private Label nickNameLabel;// 昵称
	private Label coinLabel;// 金币
	private Label xinyuanLabel;// 心愿
	private Label tiliLabel;// 体力
	private GuangQuanGroup shopButton;// 商店按钮
	private GuangQuanGroup upgrade;// 升级
	private GuangQuanGroup lianxuLogin;// 连续登录
	private GuangQuanGroup zaixian;// 在线
	private Label lvLabel;// 等级
	/**
	 * While true, clickListener ignores every click; it is changed only through setTeach.
	 */
	private boolean isTeach;// 是否在教学关卡
	private Label chenghaoLabel;// 称号

	public HomeUserInfoGroup() {
		String userName = Singleton.getIntance().getUserInfo()
				.getUser_nickname();
		// heart is user_mcoin and coin is user_hcoin; they feed xinyuanLabel and coinLabel
		// respectively.
		int heart = Singleton.getIntance().getUserInfo().getUser_mcoin();
		int coin = Singleton.getIntance().getUserInfo().getUser_hcoin();
		int lv = Singleton.getIntance().getUserInfo().getUser_level();
		// profession indexes both PubAssets.roleImage and Tools.roleName, so it must be a valid
		// index into both arrays.
		int profession = Singleton.getIntance().getUserInfo().getUser_profession();
		int win = Singleton.getIntance().getUserInfo().getUser_win();
		int tili = Singleton.getIntance().getUserInfo().getUser_final_energy();

		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));

		setSize(881, 278);
		NinePatchDrawable drawable = new NinePatchDrawable(
				new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50));
		setBackground(drawable);

		// Row baselines counted upward from the panel bottom, since scene2d y grows upward; icons
		// and labels both sit 6 px above them.
		int[] rowY = new int[] { 33, 93, 153, 213 };

		RoleHeadGroup roleImageGroup = new RoleHeadGroup(
				PubAssets.roleImage[profession], Tools.roleName[profession]);
		roleImageGroup.setPosition(30, 24);
		addActor(roleImageGroup, true);

		TextureAtlas.AtlasRegion[] iconRegions = new TextureAtlas.AtlasRegion[] {
				PubAssets.coinImage, PubAssets.xinyuanImage, PubAssets.tiliImage };

		// rowY.length - 1 is 3, which matches iconRegions, so icon i pairs with row rowY[i]: coin
		// at 33, xinyuan at 93, tili at 153.
		for (int i = 0; i < rowY.length - 1; i++) {
			Image img = new Image(iconRegions[i]);
			img.setPosition(480, rowY[i] + 6);
			addActor(img, true);
		}

		// The label is vertically centred and left-aligned in a 180 by 50 box, so longer numbers
		// extend rightward from the shared column.
		tiliLabel = new Label(tili + "", style);
		tiliLabel.setFontScale(1.5f);
		tiliLabel.setSize(180, 50);
		tiliLabel.setAlignment(Align.center | Align.left);
		// All three labels take the coin icon's width, so they share one column 10 px right of the
		// icons at x 480. Each label uses the same rowY index as its icon.
		tiliLabel.setPosition(iconRegions[0].getRegionWidth() + 480 + 10,
				rowY[2] + 6);
		addActor(tiliLabel, true);

		xinyuanLabel = new Label(heart + "", style);
		xinyuanLabel.setFontScale(1.5f);
		xinyuanLabel.setSize(180, 50);
		xinyuanLabel.setAlignment(Align.center | Align.left);
		xinyuanLabel.setPosition(iconRegions[0].getRegionWidth() + 480 + 10,
				rowY[1] + 6);
		addActor(xinyuanLabel, true);

		coinLabel = new Label(coin + "", style);
		coinLabel.setFontScale(1.5f);
		coinLabel.setSize(180, 50);
		coinLabel.setAlignment(Align.center | Align.left);
		coinLabel.setPosition(iconRegions[0].getRegionWidth() + 480 + 10,
				rowY[0] + 6);
		addActor(coinLabel, true);

		// The names set on the buttons are the keys that clickListener compares, so each setName
		// must match a string there.
		zaixian = new GuangQuanGroup(HomeAssets.atlas_home.findRegion("259"),
				HomeAssets.atlas_home.findRegion("263"));
		zaixian.setPosition(650, 135);
		addActor(zaixian, true);
		zaixian.setName("zaixian");
		// clickListener is a field initializer, which Java runs before the constructor body, so it
		// is already set when attached here.
		zaixian.addListener(clickListener);
		
		Timer.Task task = new Timer.Task() {
			@Override
			public void run() {
				zaixian.isGuang(true);
			}
		};
		
		// The zaixian check runs only while Tools.zaixianshijian of the stored online time is
		// below 7. enterTime adds the seconds since login, so a stored 100 and a login 30 s ago
		// give 130. If Tools.zaixianshijian of that sum differs from the task info's
		// zaixianshijian, the button is highlighted at once. Otherwise the task fires after
		// Tools.zaixianshijian2 of the sum, which Timer.schedule takes as seconds.
		if (Tools.zaixianshijian(Singleton.getIntance().getUserInfo().zaixianshijian) < 7) {
			long enterTime = (System.currentTimeMillis() - Singleton
					.getIntance().getLoginTime()) / 1000;// 点击进入的时间（单位秒）
			int zaixianshijian = Singleton.getIntance().getUserInfo().zaixianshijian;
			if (Tools.zaixianshijian(zaixianshijian + enterTime) != Singleton.getIntance().getTaskInfo().zaixianshijian) {
				zaixian.isGuang(true);
			} else {
				Timer.schedule(task, Tools.zaixianshijian2(zaixianshijian + enterTime));
			}
		}
		lianxuLogin= new GuangQuanGroup(HomeAssets.atlas_home.findRegion("260"),
				HomeAssets.atlas_home.findRegion("264"));
		lianxuLogin.setPosition(750, 135);
		addActor(lianxuLogin, true);
		lianxuLogin.setName("lianxuLogin");
		lianxuLogin.addListener(clickListener);
		// The constructor only turns highlights on: lianxuLogin when the user's lianxudenglu
		// differs from the task info's, and upgrade when Tools.dengjijiangli of the level differs
		// from the task info's dengjijiangli.
		if (Singleton.getIntance().getUserInfo().lianxudenglu != Singleton
				.getIntance().getTaskInfo().lianxudenglu) {
			lianxuLogin.isGuang(true);
		}
		upgrade= new GuangQuanGroup(HomeAssets.atlas_home.findRegion("261"),
				HomeAssets.atlas_home.findRegion("265"));
		upgrade.setPosition(650, 15);
		addActor(upgrade, true);
		upgrade.setName("upgrade");
		upgrade.addListener(clickListener);
		if (Tools.dengjijiangli(Singleton.getIntance().getUserInfo().user_level) != Singleton
				.getIntance().getTaskInfo().dengjijiangli) {
			upgrade.isGuang(true);
		}
		shopButton = new GuangQuanGroup(HomeAssets.atlas_home.findRegion("262"),
				HomeAssets.atlas_home.findRegion("266"));
		shopButton.setPosition(750, 15);
		addActor(shopButton, true);
		shopButton.setName("shop");
		shopButton.addListener(clickListener);
		VerticalGroup userInfoGroup = new VerticalGroup();
		userInfoGroup.setSize(HomeAssets.userInfoFrame.getRegionWidth(),
				HomeAssets.userInfoFrame.getRegionHeight());
		userInfoGroup.setPosition(215, 43);
		userInfoGroup.setBackground(new TextureRegionDrawable(
				HomeAssets.userInfoFrame));
		addActor(userInfoGroup, true);

		nickNameLabel = new Label(userName, style);
		// Each text label is the frame width minus 15 wide and a third of the frame height minus
		// 20 high, so a 300 by 110 frame gives 285 by 30.
		nickNameLabel.setSize(userInfoGroup.getWidth() - 15,
				(userInfoGroup.getHeight() - 20) / 3);
		nickNameLabel.setFontScale(1.3f);
		Label.LabelStyle chenghaoStyle = new Label.LabelStyle(Assets.font, Color.valueOf("117b00"));
		setChenghaoLabel(new Label(Tools.getChenghao(win), chenghaoStyle));
		getChenghaoLabel().setSize(userInfoGroup.getWidth() - 15,
				(userInfoGroup.getHeight() - 20) / 3);
		getChenghaoLabel().setFontScale(1.3f);
		Label.LabelStyle lvStyle = new Label.LabelStyle(Assets.font, Color.valueOf("164cd6"));
		lvLabel = new Label("Lv." + lv, lvStyle);
		lvLabel.setSize(userInfoGroup.getWidth() - 15,
				(userInfoGroup.getHeight() - 20) / 3);
		lvLabel.setFontScale(1.3f);
		userInfoGroup.addActor(nickNameLabel);
		userInfoGroup.addActor(getChenghaoLabel());
		userInfoGroup.addActor(lvLabel);
	}

	/**
	 * Chooses by the clicked actor's name: "shop", "upgrade", "lianxuLogin" or "zaixian". An
	 * active reward button sends a string through Game, while an inactive one shows a
	 * MessageDialog on the base screen's stage. Any other name does nothing.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if (!isTeach) {
				String buttonName = event.getListenerActor().getName();
				if (buttonName.equals("shop")) {
					Game.getGame().push(new ShopScreen(),
							LoadType.NODISS_NOLOAD, Assets.STATED_HOME, false);
				} else if (buttonName.equals("upgrade")) {
					if (upgrade.isActive) {
						Game.getGame().send("shengjijiangli");
					}else {
						// Integer division gives the next multiple of 10 above the level: level 23
						// gives (2+1)*10 = 30, and level 30 gives 40.
						MessageDialog dialog = new MessageDialog(PubAssets.yes, null, (Singleton.getIntance().getUserInfo().getUser_level()/10+1)*10+"级时可以领取！");
						dialog.show(Game.getGame().getBaseScreen().getGameStage());
					}
				} else if (buttonName.equals("lianxuLogin")) {
					if (lianxuLogin.isActive) {
						Game.getGame().send("denglujiangli");
					}else {
						MessageDialog dialog = new MessageDialog(PubAssets.yes, null, "明日登录时可以领取！");
						dialog.show(Game.getGame().getBaseScreen().getGameStage());
					}
				} else if (buttonName.equals("zaixian")) {
					if (zaixian.isActive) {
						Game.getGame().send("zaixianjiangli");
					}else {
						long enterTime = (System.currentTimeMillis() - Singleton
								.getIntance().getLoginTime()) / 1000;// 点击进入的时间（单位秒）
						String message;
						// The remaining time is recomputed as in the constructor. Under 60 it is
						// shown as seconds; otherwise it is divided by 60 with truncation, so 150
						// shows 2 minutes.
						if (Tools.zaixianshijian2(Singleton.getIntance().getUserInfo().zaixianshijian + (int) enterTime)<60l) {
							message=Tools.zaixianshijian2(Singleton.getIntance().getUserInfo().zaixianshijian + (int) enterTime)+"秒钟后可以领取！";
						}else {
							message=Tools.zaixianshijian2(Singleton.getIntance().getUserInfo().zaixianshijian + (int) enterTime)/60+"分钟后可以领取！";
							
						}
						MessageDialog dialog = new MessageDialog(PubAssets.yes, null, message);
						dialog.show(Game.getGame().getBaseScreen().getGameStage());
					}
				}
			}

		}
	};

	public Label getCoinLabel() {
		return coinLabel;
	}

	public Label getXinyuanLabel() {
		return xinyuanLabel;
	}

	public Label getTiliLabel() {
		return tiliLabel;
	}

	public boolean isTeach() {
		return isTeach;
	}

	/**
	 * Leaving teaching mode removes and re-adds clickListener on shopButton only, which leaves
	 * exactly one registration there; the other buttons keep the listener they got in the
	 * constructor.
	 */
	public void setTeach(boolean isTeach) {
		this.isTeach = isTeach;
		if (!isTeach) {
			shopButton.removeListener(clickListener);
			shopButton.addListener(clickListener);
		}
	}

	public Label getChenghaoLabel() {
		return chenghaoLabel;
	}

	public void setChenghaoLabel(Label chenghaoLabel) {
		this.chenghaoLabel = chenghaoLabel;
	}

	/**
	 * Repeats the constructor's three checks, but also passes false to isGuang whenever a
	 * condition no longer holds, so stale highlights are cleared.
	 */
	public void refresh() {
		Timer.Task task = new Timer.Task() {
			@Override
			public void run() {
				zaixian.isGuang(true);
			}
		};
		if (Tools.zaixianshijian(Singleton.getIntance().getUserInfo().zaixianshijian) < 7) {
			long enterTime = (System.currentTimeMillis() - Singleton
					.getIntance().getLoginTime()) / 1000;// 点击进入的时间（单位秒）
			int zaixianshijian = Singleton.getIntance().getUserInfo().zaixianshijian;
			if (Tools.zaixianshijian(zaixianshijian + enterTime) != Singleton.getIntance().getTaskInfo().zaixianshijian) {
				zaixian.isGuang(true);
			} else {
				// The highlight is cleared now and turned back on by the task after the
				// Tools.zaixianshijian2 delay; each call that takes this branch schedules its own
				// task.
				Timer.schedule(task, Tools.zaixianshijian2(zaixianshijian + enterTime));
				zaixian.isGuang(false);
			}
		} else {
			zaixian.isGuang(false);
		}
		if (Singleton.getIntance().getUserInfo().lianxudenglu != Singleton
				.getIntance().getTaskInfo().lianxudenglu) {
			lianxuLogin.isGuang(true);
		}else {
			lianxuLogin.isGuang(false);
		}
		if (Tools.dengjijiangli(Singleton.getIntance().getUserInfo().user_level) != Singleton
				.getIntance().getTaskInfo().dengjijiangli) {
			upgrade.isGuang(true);
		}else {
			upgrade.isGuang(false);
		}
	}
}
