/*
 * Runs one quiz battle for one client: server messages reach the @Request handlers, and each step
 * of the screen starts the next one from a scene2d action callback. handleRoominfo loads the
 * questions and the players. Each question then runs through chuTi, showTi, the answer or the
 * timer running out, handleResult, showTouxiangAll, showResult, showDefen and jiafen, and ends
 * with the fight_end message. The fields state and time record the current phase and when it
 * began; render polls them and sends a "wait" message when a phase lasts too long. When gameState
 * is 1, three simulated players with ids 1 to 3 are added, and their results are built locally.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.interfaces.Runable;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.GameScreen;
import com.evdevel.nddtx.drawable.GridGroup;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.evdevel.nddtx.action.LabelAction;
import org.evdevel.nddtx.action.ReadAction;
import org.evdevel.nddtx.actor.AnswerButton;
import org.evdevel.nddtx.actor.DaojvGroup;
import org.evdevel.nddtx.actor.Division;
import org.evdevel.nddtx.actor.DoubleImage;
import org.evdevel.nddtx.actor.Playerinfo;
import org.evdevel.nddtx.actor.ShijianTiao;
import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.SettingDialog;
import org.evdevel.nddtx.effects.Yun;
import org.evdevel.nddtx.enums.CoreState;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

// 战斗流程:
// 连接--准备和准备等待状态--发题---等待答案---(等待道具使用)
// ----结束--(显示结果)---提交---(显示排名)--延时---发题
public abstract class CoreScreen extends GameScreen {


	/**
	 * Avatar panels in seat order. Player.num is the index into this list, so setPlayerInfo must
	 * add them in the same order as the players.
	 */
	public ArrayList<Playerinfo> playerinfos = new ArrayList<Playerinfo>();

	/**
	 * Eight question tiles, laid out two per row. The item 5 check treats curT == 7 as the last
	 * question.
	 */
	public DoubleImage[] timus = new DoubleImage[8];
	/**
	 * One button per option. The index is the option letter minus 'A', which is how item 3 and
	 * item 4 find the correct button.
	 */
	public AnswerButton[] answerButtons = new AnswerButton[4];
	/**
	 * Item buttons. Index i stands for bag item id i + 1, both in drawDaojv and in shiyongDaojv.
	 */
	public TextImageButton[] daojvs = new TextImageButton[6];
	public GridGroup answer;
	public Division timu;
	public ShijianTiao shijiantiao;
	public Image transition;// 半透明背景遮罩
	protected Label label;
	public HorizontalGroup daojvGroup;

	/**
	 * Round data for one user, stored in players under its user_id. showResult reads state as
	 * follows: 0 is wrong, 1 is right, 2 is timed out (the default and the reset value), and 3 is
	 * right and fastest.
	 */
	class Player implements Comparable<Player>{
		int user_id = -1;
		char answer ;// 回答答案
		int fen = 0;
		int state = 2;
		int num = -1;

		public Player() {
		}

		public void reset() {
			answer = '\0';
			state = 2;
		}

		@Override
		public int compareTo(Player other) {
			// Sorts by fen from high to low: with fen 60 and 30, the 60 player comes first. Ties
			// return 0, and Collections.sort is stable, so tied players keep their seat order.
			return this.fen>other.fen?-1:(this.fen<other.fen?1:0);
		}

	}

	/**
	 * Keyed by server user_id. handleResult and paiMing walk this map, and it is filled only by
	 * setPlayerInfo.
	 */
	public HashMap<Integer, Player> players = new HashMap<Integer, Player>();
	/**
	 * Current battle phase. The answer click runnable, daojvClicked, handleResult and render all
	 * branch on it.
	 */
	protected CoreState state = CoreState.NOL;

	public boolean taskzuikuaidati;
	public boolean taskshiyongdaojv;

	protected int[] fen;// 每道题的分数
	protected int curT;// 代表当前的哪道题
	public String[][] ti;
	protected char[] answerChar;// 正确答案
	public Label tiLabel;
	/**
	 * Millisecond timestamp of the start of the current phase. render compares it with the 10 s
	 * and 7 s limits.
	 */
	private long time;
	/**
	 * Counter that indexes FightAssets.jibei. showResult resets it to 0 and adds one for each
	 * wrong or timed-out seat, and showDefen then uses jibei - 1.
	 */
	public int jibei;// 几倍率
	/**
	 * Static, so it is shared by all instances. render uses it only to print each state change
	 * once.
	 */
	static CoreState laststate;
	public int gameState;// 为1时为新手引导模式, 使用模拟玩家
	protected Group tipGroup;

	public TextImageButton shutButton;
	private Label daojvInfoLabel;
	/**
	 * Item messages that arrive while the label is still showing an earlier one; they are shown
	 * first in, first out.
	 */
	ArrayList<String> daojvInfoStrings = new ArrayList<String>();
	private Image jibei_image;
	private Image fen_image;
	private Image jiawushi_image;
	private Yun effect0;
	private Yun effect2;
	public abstract void fightBegin(boolean oneOnly);

	/**
	 * 绘制头像
	 * @param i
	 */
	public void drawTouxiang(int i, int user_id){
		// Starts off screen at x -365 and slides to x 60. The row height is (3 - i) * 97 + 100, so
		// seat 0 sits at y 391 and seat 3 at y 100, and each seat starts 0.3 s after the one
		// before it.
		final Playerinfo playerinfo = new Playerinfo(i);
		playerinfo.setPosition(-365, (3-i) * 97 + 100);
		playerinfo.addAction(Actions.delay(i * 0.3f, Actions.moveTo(60, (3-i) * 97 + 100, 1f, Interpolation.circleOut)));
		playerinfos.add(playerinfo);
		gameLayout.addActor(playerinfo);
	}
	/**
	 * 绘制道具
	 */
	public void drawDaojv() {
		daojvGroup = new HorizontalGroup();
		for (int i = 0; i < 6; i++) {
			final DaojvGroup daojv = new DaojvGroup(i,Singleton.getIntance().getBagInfo().getItemCount(i+1));
			// The index is stored as the actor name because the shared listener below reads it
			// back from the event actor to know which item was clicked.
			daojv.setName(""+i);
			daojv.setListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent event, float x, float y) {
					int i = Integer.valueOf(event.getListenerActor().getName());
					daojvClicked(i);
				}
			});
			daojvs[i] = daojv;
			daojvGroup.addActor(daojv);
		}
		daojvGroup.setPosition(30, 0);
		
		daojvInfoLabel = new Label("", PubAssets.lvStyle);
		daojvInfoLabel.setPosition(320, 420);
		daojvInfoLabel.setWidth(380);
		daojvInfoLabel.setAlignment(Align.center);// 居中
		daojvInfoLabel.setFontScale(1.2f);
		daojvInfoLabel.setVisible(false);
		gameLayout.addActor(daojvInfoLabel);
	}

	/**
	 * 绘制退出按钮
	 */
	public void drawShut() {
		// The button is only positioned here; a click opens SettingDialog on the game stage.
		shutButton = new TextImageButton(1, PubAssets.setting);
		shutButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				shut();
			}

		});
		shutButton.setPosition(810, 15);
	}
	protected void shut() {
		SettingDialog dialog = new SettingDialog(getGameStage());
		dialog.show(getGameStage());
	}

	/**
	 * 绘制背景
	 */
	public void drawBeijing() {
		// Overlay at 60% opacity covering the whole stage. It stays hidden until showBeijing puts
		// it behind the avatars.
		transition = new Image(Assets.transition);
		transition.getColor().a = 0.6f;
		transition.setVisible(false);
		transition.setSize(getGameStage().getWidth(), getGameStage().getHeight());
	}

	/**
	 * 绘制题目
	 */
	public void drawTimu(boolean isTimu) {
		timu = new Division(FightAssets.back);
		// 顶部
		HorizontalGroup top = new HorizontalGroup();
		top.setMargin(-25);
			TextImageButton leftTimu = new TextImageButton(2, null);
			shijiantiao = new ShijianTiao();
		top.addActor(leftTimu);
		top.addActor(shijiantiao);

		leftTimu.toFront();// 显示在上面
		
		// 中部
		Division middle = new Division(700f, 300f);
		if(isTimu){
			// Eight tiles go in four rows of two. A row ends after each odd index, so odd tiles
			// sit in the right column, which chuTi relies on.
			for (int i = 0; i < 8; i++) {
				DoubleImage timuImage = new DoubleImage(FightAssets.normalbutton,FightAssets.bigtimu[i]);
				timuImage.setOriginY(timuImage.getHeight()/2);
				middle.add(timuImage).pad(6, 60, 6, 60);
				timus[i] = timuImage;
				if(i%2==1)
					middle.row();
			}
		}
		
		timu.add(top).row().padBottom(20);
		timu.add(middle).size(700f, 300f);
		tiLabel = new Label("", PubAssets.chenStyle);
		tiLabel.setFontScale(1.5f);
		tiLabel.setWrap(true);
		tiLabel.setWidth(520);

		answer = new GridGroup(2);
		answer.setMargin(20);
		for (int i = 0; i < 4; i++) {
			final AnswerButton answerButton = new AnswerButton((char)('A'+i));
			answerButton.setClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					// Only the first click in the answer phase counts: moving to FIGHT_ANSWER
					// makes every later click on any button do nothing until showTi opens the next
					// question.
					if (state == CoreState.FTGHT_BEGINANSWER) {
						state = CoreState.FIGHT_ANSWER;
						answerButton.setSelect(Color.CYAN);
						sendAnswer(answerButton.getC());// 发送答案
					}
				}
			});
			answerButtons[i] = answerButton;
			answer.addActor(answerButtons[i]);
		}

		answer.setVisible(false);
		answer.setPosition(120, 20);
		timu.addActor(answer);
		tiLabel.setVisible(false);
		tiLabel.setPosition(120, 260);
		timu.addActor(tiLabel);
		timu.setPosition(0, 100);

		// 打击效果
		effect0 = new Yun();
		effect0.setPosition(450, 300);
		effect0.setTouchable(Touchable.disabled);
		effect0.setScale(1.5f, .8f);
		gameLayout.addActor(effect0);
		effect0.setVisible(false);
		
		effect2 = new Yun();
		effect2.playAction(1);
		effect2.setPosition(450, 120);
		effect2.setTouchable(Touchable.disabled);
		effect2.setScale(1.5f, .8f);

		gameLayout.addActor(effect2);
		effect2.setVisible(false);
	}
	protected void showBeijing() {
		// The overlay is brought forward first and each avatar after it, so the avatars are drawn
		// above the darkened background.
		transition.toFront();
		for (int i = 0; i < playerinfos.size(); i++) {
			playerinfos.get(i).toFront();
		}
		transition.setVisible(true);// 显示背景
	}

	/**
	 * 初始化动画
	 */
	public void initDonghua() {
		// Every tile animates its points, but only tile 0 has a callback that calls chuTi, so the
		// first question starts exactly once.
		for (int i = 0; i < timus.length; i++) {
			DoubleImage timuImage = timus[i];
			if (i == 0) {
				timuImage.showFen(new Runnable() {
					@Override
					public void run() {
						chuTi();
					}
				}, fen[i]);
			} else
				timuImage.showFen(new Runnable() {
					@Override
					public void run() {
					}
				}, fen[i]);
		}
	}

	/**
	 * 出题
	 */
	protected void chuTi() {
		// Reading phase: items 0 and 2 are usable and 1, 3 and 4 are not. showTi reverses this
		// when the options appear.
		state = CoreState.FIGHT_BEGIN;
		time = TimeUtils.millis();
		daojvs[0].setEnable();
		daojvs[1].setDisable();
		daojvs[2].setEnable();
		daojvs[3].setDisable();
		daojvs[4].setDisable();
		// 滚到边上去
		for (int i = curT + 1; i < timus.length; i++) {
			if (i%2 == 1)
				timus[i].addAction(Actions.moveBy(510, 0, 1f, Interpolation.circleOut));
			else
				timus[i].addAction(Actions.moveBy(-510, 0, 1f, Interpolation.circleOut));
		}

		timus[curT].moveToTop(new Runnable() {
			@Override
			public void run() {
				showTi();
			}
		});
	}

	protected void showTi() {
		// In guide mode the second question acts out an item being used against the user, showing
		// the effect0 overlay and a tooltip about the bingo item.
		if (gameState == 1&&curT==1) {
			handleFightDaojv("90后怎么了", 0);
			tipGroup = new Group();
			Image toolTipBackgroud = new Image(PubAssets.tooltipBackground);
			toolTipBackgroud.setOriginX(toolTipBackgroud.getWidth() / 2);
			tipGroup.setSize(toolTipBackgroud.getWidth(), toolTipBackgroud.getHeight());
			tipGroup.addActor(toolTipBackgroud);

			Label tooltipLabel = new Label("你被使用道具,使用bingo道具可以直接选择正确答案", Assets.skin);
			tooltipLabel.setSize(240, 120);
			tooltipLabel.setWrap(true);
				tipGroup.setPosition(130, -20);

			tooltipLabel.setPosition(20, 22);
			tipGroup.addActor(tooltipLabel);
			gameLayout.addActor(tipGroup);
		}
		tiLabel.setVisible(true);
		tiLabel.setText(ti[curT][0]);

		// The options appear only after the 2 s ReadAction on the question text ends. Until then
		// the state stays FIGHT_BEGIN, so answer clicks are ignored.
		tiLabel.addAction(Actions.sequence(new ReadAction(2, Interpolation.linear), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (gameState == 1&&curT==0) {
					tipGroup = new Group();
					Image toolTipBackgroud = new Image(PubAssets.tooltipBackground);
					toolTipBackgroud.setOriginX(toolTipBackgroud.getWidth() / 2);
					toolTipBackgroud.setScaleX(-1);
					tipGroup.setSize(toolTipBackgroud.getWidth(), toolTipBackgroud.getHeight());
					tipGroup.addActor(toolTipBackgroud);

					Label tooltipLabel = new Label("该题正确答案为   "+answerChar[curT]+"点击此处,选择答案", Assets.skin);
					tooltipLabel.setSize(280, 120);
					tooltipLabel.setWrap(true);
					// The tooltip is placed over the correct button in the 2-column grid: A and B
					// on the top row at x 350 and 600, C and D on the bottom row.
					switch (answerChar[curT]) {
					case 'A':
						tipGroup.setPosition(350, 170);
						break;
					case 'B':
						tipGroup.setPosition(600, 170);
						break;
					case 'C':
						tipGroup.setPosition(350, 90);
						break;
					case 'D':
						tipGroup.setPosition(600, 90);
						break;

					default:
						break;
					}

					tooltipLabel.setPosition(100, 22);
					tipGroup.addActor(tooltipLabel);
					gameLayout.addActor(tipGroup);
				}
				for (int i = 0; i < 4; i++) {
					answerButtons[i].setText(ti[curT][i + 1]);
					answerButtons[i].setVisible(true);
				}
				answer.setVisible(true);
				// Answer clicks are accepted from here on. The timer's callback sends fight_timeup
				// if the user has not answered before it runs out.
				state = CoreState.FTGHT_BEGINANSWER;
				shijiantiao.begin(new Runnable() {
					@Override
					public void run() {
						sendTimeup();
					}
				});
				daojvs[0].setDisable();
				daojvs[1].setEnable();
				daojvs[2].setDisable();
				daojvs[3].setEnable();
				daojvs[4].setEnable();
				for (int i = 0; i < playerinfos.size(); i++) {
					playerinfos.get(i).hide();
				}
			}
		})));

	}


	/**
	 * 显示答题情况
	 */
	private void showTouxiangAll() {
		// 显示背景
		showBeijing();
		int showResult = 0;
		for (int i = 0; i < playerinfos.size(); i++) {
			final Playerinfo playerInfo = playerinfos.get(i);
			// Only the first avatar's showAll callback calls showResult, so the result sequence
			// runs once no matter how many seats there are.
			if (showResult==0) {
				playerInfo.showAll(new Runnable() {
					@Override
					public void run() {
						showResult();
					}
				});
				showResult = 1;
			} else {
				
				playerInfo.showAll(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

		}
	}

	protected void showResult() {
		System.out.println("CoreScreen.showResult()");
		// The sound depends on the local user's state: 1 or 3 means a correct answer, anything
		// else a wrong answer or a timeout.
		if (players.get(Singleton.getIntance().getUserInfo().getUser_id()).state == 1 || players.get(Singleton.getIntance().getUserInfo().getUser_id()).state == 3) 
			PubAssets.soundPool.play(PubAssets.select_right_sound);
		else
			PubAssets.soundPool.play(PubAssets.select_wrong_sound);
		
		// 底部回答 得分提示
		jibei = 0;
		// i simply follows j, and both set the fade-in delay. With four seats, the rows fade in at
		// 0, 0.3, 0.6 and 0.9 s.
		int i = -1;
		for (int j = 0; j < playerinfos.size(); j++) {
			i++;
			int user_id = playerinfos.get(j).getUser_id();
			HorizontalGroup horizontalGroup = new HorizontalGroup();
			// A wrong or timed-out seat also takes the next multiplier image. With two wrong seats
			// they show jibei[0] and jibei[1], and jibei ends at 2.
			switch (players.get(user_id).state) {
			case 0:
				horizontalGroup.addActor(new Image(FightAssets.redabcd[players.get(user_id).answer - 'A']));
				horizontalGroup.addActor(new Image(FightAssets.jibei[jibei++]));
				break;
			case 1:
				horizontalGroup.addActor(new Image(FightAssets.lvabcd[players.get(user_id).answer - 'A']));
				break;
			case 2:
				horizontalGroup.addActor(new Image(FightAssets.chaoshi));
				horizontalGroup.addActor(new Image(FightAssets.jibei[jibei++]));
				break;
			case 3:
				horizontalGroup.addActor(new Image(FightAssets.lvabcd[players.get(user_id).answer - 'A']));
				horizontalGroup.addActor(new Image(FightAssets.zuikuaidati));
				break;
			default:
				break;
			}


			horizontalGroup.setPosition(380, playerinfos.get(j).getY());
			horizontalGroup.getColor().a = 0f;
			// Only row 0 chains showDefen, after its 2 s delay and 0.5 s fade-out, so the score
			// step starts once.
			if (i == 0)
				horizontalGroup.addAction(Actions.parallel(Actions.sequence(Actions.delay(i * 0.3f), Actions.fadeIn(0.5f)), Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.5f),Actions.run(new Runnable() {
							@Override
							public void run() {
								showDefen();
							}
						}),Actions.removeActor())));
			else
				horizontalGroup.addAction(Actions.parallel(Actions.sequence(Actions.delay(i * 0.3f), Actions.fadeIn(0.5f)), Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.5f), Actions.removeActor())));
			gameLayout.addActor(horizontalGroup);
		}
	}

	protected void showDefen() {
		System.out.println("CoreScreen.showDefen()");
		int user_id = Singleton.getIntance().getUserInfo().user_id;
		// jibei is raised to at least 1 so that jibei - 1 below is a valid index even when every
		// seat answered correctly.
		if(jibei==0) jibei++;
		switch (players.get(user_id).state) {
		case 0:
		case 2:
			fen_image = new Image(FightAssets.fen[0]);
			fen_image.setPosition(900, 200);
			gameLayout.addActor(fen_image);
			fen_image.addAction(Actions.sequence(Actions.moveTo(400, 250, 1f,Interpolation.sineIn),Actions.delay(1.1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					jiafen();
				}
			}))));
			break;
		case 1:
			// The image index comes from the question's points: 60 points gives 60 / 30 + 1 =
			// index 3. A wrong or timed-out answer uses fen[0] instead.
			fen_image = new Image(FightAssets.fen[fen[curT]/30+1]);
			jibei_image = new Image(FightAssets.jibei[jibei-1]);
			fen_image.setPosition(900, 200);
			jibei_image.setPosition(900, 200);
			gameLayout.addActor(fen_image);
			gameLayout.addActor(jibei_image);
			fen_image.addAction(Actions.moveTo(400, 250, 1f,Interpolation.sineIn));
			jibei_image.addAction(Actions.sequence(Actions.delay(.3f),Actions.moveTo(620,270,1f,Interpolation.sineIn),Actions.delay(.8f, Actions.run(new Runnable() {
				@Override
				public void run() {
					jiafen();
				}
			}))));
			break;
		case 3:
			fen_image = new Image(FightAssets.fen[fen[curT]/30+1]);
			jibei_image = new Image(FightAssets.jibei[jibei-1]);
			jiawushi_image = new Image(FightAssets.jiawushi);
			fen_image.setPosition(900, 200);
			jibei_image.setPosition(900, 200);
			jiawushi_image.setPosition(1200, 200);
			gameLayout.addActor(fen_image);
			gameLayout.addActor(jibei_image);
			gameLayout.addActor(jiawushi_image);
			fen_image.addAction(Actions.moveTo(400, 250, 1f,Interpolation.sineIn));
			jibei_image.addAction(Actions.delay(.3f,Actions.moveTo(620,270,1f,Interpolation.sineIn)));
			jiawushi_image.addAction(Actions.sequence(Actions.delay(.6f, Actions.moveTo(740, 270, 1f,Interpolation.sineIn)),Actions.delay(.5f),Actions.run(new Runnable() {
				@Override
				public void run() {
					jiafen();
				}
			}))) ;
			break;
		default:
			break;
		}
	}

	protected void jiafen() {
		System.out.println("CoreScreen.jiafen()");
		// The three image fields hold the last images created by showDefen. Each one is faded and
		// then removed once its fade action finishes.
		if(fen_image != null){
			fen_image.toFront();
			fen_image.addAction(Actions.fadeOut(0.5f));
			fen_image.addAction(Actions.after(Actions.removeActor()));
		}
		if(jibei_image != null){
			jibei_image.toFront();
			jibei_image.addAction(Actions.fadeOut(0.5f));
			jibei_image.addAction(Actions.after(Actions.removeActor()));
		}
		if(jiawushi_image != null){
			jiawushi_image.toFront();
			jiawushi_image.addAction(Actions.fadeOut(0.5f));
			jiawushi_image.addAction(Actions.after(Actions.removeActor()));
		}
		// 分数加分
		for (int i = 0,j=-1; i < playerinfos.size(); i++) {
			int user_id = playerinfos.get(i).getUser_id();
			Playerinfo playerInfo = playerinfos.get(i);
			Label starLabel = playerInfo.getStarLabel();
			j++;
			// Each star label counts from its shown number up to the new total over 1 s. Only seat
			// 0's sequence sends fight_end, so it is sent once.
			if (j == 0) {
				// 发回结果
				starLabel.addAction(Actions.sequence(LabelAction.make(Integer.valueOf(starLabel.getText().toString()),
								Integer.valueOf(players.get(user_id).fen), 1), Actions.run(new Runnable() {
							@Override
							public void run() {
								sendFightEnd();
							}
						})));
			} else {
				starLabel.addAction(Actions.sequence(LabelAction.make(Integer.valueOf(starLabel.getText().toString()),
						Integer.valueOf(players.get(user_id).fen), 1)));
			}
		}

		tiLabel.setVisible(false);
		// Resets the buttons for the next question, including making them touchable again after
		// item 4 disabled two of them.
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setVisible(false);
			answerButtons[i].unSelect();
			answerButtons[i].setTouchable(Touchable.enabled);
		}
	}


	@Override
	protected Image setBackgroud() {

		return new Image(PubAssets.back);
	}

	private void sendFightEnd() {
		// A fresh timestamp starts render's 7 s wait. If no other message changes the state by
		// then, fight_end_wait is sent.
		state = CoreState.FIGHT_END;// 结束阶段标记
		time = TimeUtils.millis();
		Game.getGame().send("fight_end", curT, false);
	}

	private void sendFightEndWait() {
		// NOL matches no branch in render's switch, so the wait message is sent only once.
		state = CoreState.NOL;
		Game.getGame().send("fight_end_wait", curT, false);
	}

	/**
	 * 倒计时结束后发送消息
	 */
	protected void sendTimeup() {
		// Removes the guide tooltip, if one is shown, before the phase changes.
		if(gameState==1&&tipGroup!=null) tipGroup.remove();
		// render sends fight_timeup_wait if this state lasts longer than 7 s.
		state = CoreState.FIGHT_TIMEUP;// 标记为结束答题状态
		time = TimeUtils.millis();
		Game.getGame().send("fight_timeup", curT, false);
	}

	private void sendTimeupWait() {
		state = CoreState.NOL;
		Game.getGame().send("fight_timeup_wait", curT, false);
	}

	/**
	 * 发送点出的答案
	 * 
	 * @param answer
	 */
	protected void sendAnswer(char answer) {
		if(gameState==1&&tipGroup!=null) tipGroup.remove();
		// A JSON error is only printed, and the message is sent anyway with whatever fields were
		// set.
		JSONObject object = new JSONObject();
		try {
			object.put("answer", String.valueOf(answer));
			object.put("curT", curT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Game.getGame().send("fight_answer", object, false);
	}

	/**
	 * 收到本题的答题结果
	 * 
	 * @param curT
	 * @param object
	 */
	@Request("fight_result")
	public void handleResult(@Param("curT") int curT, @Param("result") JSONObject object) {
		// Results for another question, or a repeat while the phase is already FIGHT_END, are
		// ignored. This also drops a result that arrives after sendFightEnd.
		if (curT != this.curT || state == CoreState.FIGHT_END) {
			return;
		}
		effect0.setVisible(false);
		effect2.setVisible(false);
		state = CoreState.FIGHT_END;// 答题结束
		time = TimeUtils.millis();
		try {
			if (gameState == 1) {
				int errorCount = object.getInt("errorConut");
				// This local jibei is read from the message and hides the field of the same name
				// inside this block.
				int jibei = object.getInt("jibei");
				
				ArrayList<Character> ranklist = new ArrayList<Character>();
				char answer;
				// Builds answers for the three simulated players: the first errorCount of them get
				// a wrong letter and the rest the correct one, and the list is then shuffled. With
				// errorCount 1, fen 30 and jibei 2, two of them gain 60 points.
				for (int i = 0; i < 3; i++) {
					if(i<errorCount){
						ranklist.add(Tools.getErrorAnswer(answerChar[curT]));
					}else{
						ranklist.add(answerChar[curT]);
					}
				}
				Collections.shuffle(ranklist);//打乱顺序
				JSONObject playerResult ;
				
				for (int i = 0; i < 3; i++) {
					playerResult = new JSONObject();
					answer = ranklist.get(i);
					playerResult.put("answer",answer);
					playerResult.put("state", (answer == answerChar[curT]?1:0));
					int fen = players.get(i+1).fen;
					if(answer == answerChar[curT])
						fen+=this.fen[curT]*jibei;
					playerResult.put("fen", fen);
					object.put(""+(i+1), playerResult);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Copies answer, state and fen from the entry keyed by each user_id as text. If an entry
		// is missing, the error is printed and that player keeps its old values.
		Iterator<Integer> it =  players.keySet().iterator();
		while (it.hasNext()) {
			int user_id = it.next();
			try {
				players.get(user_id).answer = (char) object.getJSONObject(user_id + "").getInt("answer");
				
				players.get(user_id).state = object.getJSONObject(user_id + "").getInt("state");
				players.get(user_id).fen = object.getJSONObject(user_id + "").getInt("fen");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (players.get(Singleton.getIntance().getUserInfo().getUser_id()).state == 3)
			taskzuikuaidati = true;// 争分夺秒: 最快答对一题
		shijiantiao.end();
		showTouxiangAll();

	}

	
	
	@Request("fight_answer")
	public void handleAnswer(@Param("user_id") int user_id, @Param("answer") String answer) {
		// Reveals the avatar of the player who answered and brings it to the front.
		playerinfos.get(players.get(user_id).num).showTou();
		playerinfos.get(players.get(user_id).num).toFront();
		players.get(user_id).answer = answer.charAt(0);
		if(gameState==1){
			playerinfos.get(players.get(user_id).num).showTou();
			playerinfos.get(players.get(user_id).num).toFront();
			// In guide mode the stored answer is replaced with a random letter:
			// MathUtils.random(3) returns 0 to 3, which gives 'A' to 'D'.
			players.get(user_id).answer =(char) (MathUtils.random(3)+65);
		}
	}
	
	@Request("fight_daojv_info")
	public void handleDaojvInfo(@SrcParam String daojvInfo){
		// While the label is busy, new messages wait in the queue. Otherwise the message is shown
		// at once, and showDaojvInfo takes over 2 s later.
		if(daojvInfoLabel.isVisible()){
			daojvInfoStrings.add(daojvInfo);
		}else{
			daojvInfoLabel.setVisible(true);
			daojvInfoLabel.getColor().a = 1;
			daojvInfoLabel.setText(daojvInfo);
			daojvInfoLabel.addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
				@Override
				public void run() {
					showDaojvInfo();
				}
			})));
		}
	}
	public void showDaojvInfo(){
		// Each queued message stays for 2 s. When the queue is empty, the label fades over 1 s and
		// is then hidden.
		if(daojvInfoStrings.size()!=0){
			daojvInfoLabel.setText(daojvInfoStrings.remove(0));
			daojvInfoLabel.addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
				@Override
				public void run() {
					showDaojvInfo();
				}
			})));
		}else{
			daojvInfoLabel.addAction(Actions.sequence(Actions.fadeOut(1),Actions.run(new Runnable() {
				@Override
				public void run() {
					daojvInfoLabel.setVisible(false);
					// A message queued during the fade-out is shown now.
					if(daojvInfoStrings.size()!=0)
						handleDaojvInfo(daojvInfoStrings.remove(0));
				}
			})));
		}
	}

	@Request("fight_daojv_mosubang")
	public void handlemoshubang(@SrcParam JSONObject tiku) {
		try {
			JSONArray data = Game.getGame().select("select * from ti where id = " + tiku.getInt("id"));
			// Replaces the next question, curT + 1, so the current question is not affected.
			int i = curT+1;
			ti[i][0] = ((JSONObject)data.get(0)).getString("timu");
			JSONArray rankAnswer = tiku.getJSONArray("rankAnswer");
			ti[i][rankAnswer.getInt(0) + 1] = data.getJSONObject(0).getString("a");
			ti[i][rankAnswer.getInt(1) + 1] = data.getJSONObject(0).getString("b");
			ti[i][rankAnswer.getInt(2) + 1] = data.getJSONObject(0).getString("c");
			ti[i][rankAnswer.getInt(3) + 1] = data.getJSONObject(0).getString("d");
			fen[i] = tiku.getInt("fen");
			char anchar = ((String) tiku.get("answer")).toLowerCase().charAt(0);
			// rankAnswer[k] is the display slot of original option k. With rankAnswer [2,0,3,1]
			// and answer "b", slot rankAnswer[1] = 0 is used, so the correct answer becomes 'A'.
			answerChar[i] = (char) (65 + rankAnswer.getInt(anchar - 'a'));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("fight_roominfo")
	public void handleRoominfo(@Param("tiku") JSONArray tiku, @Param("player") JSONArray player) {
		// getTi must run before setPlayerInfo and before any question starts, because it allocates
		// the ti, fen and answerChar arrays.
		getTi(tiku);
		setPlayerInfo(player);
		state = CoreState.FIGHT_READY;// 准备出题
		time = TimeUtils.millis();
		try {
			// Blocks the calling thread for three seconds before the ready reply is sent.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Game.getGame().send("fight_ready", new JSONObject(), false);
	}

	private void fight_ready_wait() {
		// FIGHT_READY_WAIT has no branch in render, so the 10 s check fires only once.
		state = CoreState.FIGHT_READY_WAIT;
		time = TimeUtils.millis();
		Game.getGame().send("fight_ready_wait", false);
	}

	@Request("fight_wait_again")
	public void handleFightWaitAgain() {
		// Answers the server's fight_wait_again message with a fight_wait message that has no
		// data.
		Game.getGame().send("fight_wait", false);
	}

	/**
	 * 收到出题消息, 以 oneOnly 为 true 开始
	 * 
	 * @param curT
	 */
	@Request("fight_begin_one")
	public void handleFightBeginOne(@SrcParam int curT) {
		// curT must be set before fightBegin, because the question flow that follows indexes
		// timus, ti and fen with it.
		this.curT = curT;
		fightBegin(true);
	}
	@Request("fight_begin")
	public void handleFightBegin(@SrcParam int curT){
		this.curT = curT;
		fightBegin(false);
		
	}
	

	@Request("fight_end_all")
	public void handleFightEndAll(@SrcParam JSONObject userInfoJsonObject) {
		// Setting NOL stops render from resending any wait message while the rankings are shown.
		state = CoreState.NOL;
		paiMing(userInfoJsonObject);
	}

	@Request("fight_daojv")
	public void handleFightDaojv(@Param("user_nickname") String user_nickname, @Param("daojv_id") int daojv_id) {
		switch (daojv_id) {
		case 0:// 打击
			effect0.setVisible(true);
			effect0.toFront();
			break;
		case 1:// 加速
			// Item 1 speeds up the timer. When it runs out, fight_timeup is sent as usual.
			shijiantiao.jiasu(new Runnable() {
				
				@Override
				public void run() {
					sendTimeup();
					// sendTimeup has just set time to now, and this moves it 12 s back. On the
					// next frame the elapsed time is over 7 s, so render sends fight_timeup_wait
					// at once.
					time = TimeUtils.millis()-12000;
				}
			});
			break;
		case 2:// 加雾
			effect2.setVisible(true);
			effect2.toFront();
			break;
		default:
			
			break;
		}

	}

	private void paiMing(JSONObject object) {
		System.out.println("CoreScreen.paiMing()");
		PubAssets.soundPool.play(PubAssets.bout_over_sound);
		// Players are collected in seat order before the stable sort, so tied scores keep their
		// seat order.
		ArrayList<Player> list = new ArrayList<Player>();
		// 根据分数从大到小进行排名
		for (int i = 0; i < playerinfos.size(); i++) { 
			int user_id = playerinfos.get(i).getUser_id();
			list.add(players.get(user_id));
		}
		Collections.sort(list);

		int[][] spots = { { 300, 373 }, { 23, 215 }, { 581, 215 }, { 300, 57 } };
		for (int i = 0; i < list.size(); i++) {
			Image mingImage = new Image(FightAssets.runk[i]);
			mingImage.getColor().a = 0;
			// Rank i moves to spots[i], and its badge sits 50 to the right and 100 up (100 to the
			// right for rank 2). Rank 0 goes to (300, 373) with its badge at (350, 473).
			if(i!=2)
				mingImage.setPosition(spots[i][0]+50, spots[i][1]+100);
			else
				mingImage.setPosition(spots[i][0]+100, spots[i][1]+100);
			gameLayout.addActor(mingImage);
			mingImage.addAction(Actions.fadeIn(1f));
			playerinfos.get(list.get(i).num)
					.addAction(Actions.moveTo(spots[i][0], spots[i][1], 1f, Interpolation.circleOut));

		}

		// 一键加好友和返回按钮
		TextImageButton yijianButton = new TextImageButton(1, FightAssets.addAllFriend);
		yijianButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Sends an addfriend request with position 1 for every other player in the map.
				for (int user_id : players.keySet()) {
					if (user_id != Singleton.getIntance().getUserInfo().user_id) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("friend_id", user_id);
							obj.put("position", 1);
							Game.getGame().send("addfriend", obj, false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		});
		yijianButton.getColor().a = 0;
		TextImageButton backButton = new TextImageButton(1, FightAssets.shut);
		backButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
			}

		});
		yijianButton.getColor().a = 0;
		backButton.getColor().a = 0;
		yijianButton.setPosition(80, 65);
		backButton.setPosition(760, 65);
		gameLayout.addActor(yijianButton);
		gameLayout.addActor(backButton);
		yijianButton.addAction(Actions.fadeIn(1f));
		// taskfinish gets the final message only after the back button has finished fading in.
		backButton.addAction(Actions.sequence(Actions.fadeIn(1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				taskfinish(object);
			}
		})));
	}

	/**
	 * Empty here; it is called with the final fight_end_all data once the rankings are on screen.
	 */
	protected void taskfinish(JSONObject object){
		
	}

	
	@Override
	public void render(float delta) {
		if (laststate != state) {
			laststate = state;
			System.out.println(laststate);
		}
		// Timeouts: 10 s in FIGHT_READY, and 7 s each in FIGHT_TIMEUP and FIGHT_END. Each handler
		// sets a state that render does not check, so every wait message is sent once.
		switch (state) {
		case FIGHT_READY:// 准备等待10秒钟
			if (TimeUtils.millis() - time > 10000) {
				fight_ready_wait();
			}
			break;
		case FIGHT_TIMEUP:// 等待结束答题 7秒钟
			if (TimeUtils.millis() - time > 7000) {
				sendTimeupWait();
			}
			break;
		case FIGHT_END:// 等待结束打分 7秒钟
			if (TimeUtils.millis() - time > 7000) {
				sendFightEndWait();
			}
			break;
		default:
			break;
		}
		super.render(delta);
	}

	public void getTi(JSONArray tiku) {
		try {
			String sql = "";
			for (int i = 0; i < tiku.size(); i++) {
				// Builds a comma-separated id list. Ids 5 and 9 give "5,9,", and the trailing
				// comma is cut off on the next line.
				sql += tiku.getJSONObject(i).getInt("id") + ",";
			}
			sql = sql.substring(0, sql.length() - 1);
			JSONArray data = Game.getGame().select("select * from ti where id in (" + sql + ")");
			System.out.println("select * from ti where id in (" + sql + ")");
			// Each row holds the question text at index 0 and options A to D at 1 to 4, after
			// rankAnswer has reordered them.
			ti = new String[tiku.size()][5];
			fen = new int[tiku.size()];
			answerChar = new char[tiku.size()];
			for (int i = 0; i < tiku.size(); i++) {
				// The query's rows come back in id order, so entry i of tiku takes the row with its id.
				JSONObject row = tiRow(data, tiku.getJSONObject(i).getInt("id"), i);
				ti[i][0] = row.getString("timu");
				JSONArray rankAnswer = tiku.getJSONObject(i).getJSONArray("rankAnswer");
				ti[i][rankAnswer.getInt(0) + 1] = row.getString("a");
				ti[i][rankAnswer.getInt(1) + 1] = row.getString("b");
				ti[i][rankAnswer.getInt(2) + 1] = row.getString("c");
				ti[i][rankAnswer.getInt(3) + 1] = row.getString("d");
				fen[i] = tiku.getJSONObject(i).getInt("fen");
				// The stored answer letter is mapped through rankAnswer to its display letter, in
				// the same way as in handlemoshubang.
				char anchar = ((String) tiku.getJSONObject(i).get("answer")).toLowerCase().charAt(0);
				answerChar[i] = (char) (65 + rankAnswer.getInt(anchar - 'a'));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The row of an "id in (...)" query that has this id; row i if none has it. */
	protected JSONObject tiRow(JSONArray rows, int id, int i) throws JSONException {
		// Checks every row; if more than one row matches the id, the last match is used.
		JSONObject row = rows.getJSONObject(i);
		for (int k = 0; k < rows.size(); k++)
			if (rows.getJSONObject(k).getInt("id") == id)
				row = rows.getJSONObject(k);
		return row;
	}

	public void setPlayerInfo(JSONArray player) {
		try {

			String[] nicknames = new String[] { "90后怎么了", "南风", "冰镇happy" };
			// In guide mode three simulated players with ids 1 to 3 are added, each with a random
			// level from 1 to 35 and a profession from 0 to 7.
			if(gameState==1){
				for (int i = 0; i < 3; i++) {
					JSONObject object = new JSONObject();
					object.put("user_id", i+1);
					object.put("user_nickname", nicknames[i]);
					object.put("user_level", MathUtils.random(34)+1);
					object.put("user_profession", MathUtils.random(7));
					player.add(object);
				}
			}
				for (int i = 0; i < player.size(); i++) {
				int user_id = player.getJSONObject(i).getInt("user_id");
				// drawTouxiang appends to playerinfos, so index i is valid for setInfo only if the
				// list was empty before this loop.
				drawTouxiang(i,user_id);
				Player newPlayer = new Player();
				// num links the player to its seat, which is how handleAnswer and paiMing find the
				// right avatar.
				newPlayer.num = i;
				playerinfos.get(i).setInfo(player.getJSONObject(i));
				newPlayer.user_id = user_id;
				players.put(user_id, newPlayer);
			}
				for (int i = 0; i < playerinfos.size(); i++) {
					playerinfos.get(i).toFront();
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void daojvClicked(int i) {
		// Items can be used only while a question is being read or answered, and only before this
		// user has answered.
		if(state == CoreState.FIGHT_BEGIN || state == CoreState.FTGHT_BEGINANSWER){
			PubAssets.soundPool.play(PubAssets.useitem_sound);
			taskshiyongdaojv = true;
			switch (i) {
			case 0: 
			case 1:
			case 2:
				// Items 0 to 2 target an opponent: every other avatar waits to be picked, and the
				// pick passes that user_id to shiyongDaojv.
				for (int j = 0; j < playerinfos.size(); j++) {
					if (playerinfos.get(j).getUser_id() != Singleton.getIntance().getUserInfo().getUser_id())
						playerinfos.get(j).waitSelect(i,curT,new Runable() {
							@Override
							public void run(int user_id) {
								shiyongDaojv(i, user_id);
							}
						});
				}
				break;
			case 3:
				// Does the same as clicking the correct button: the state moves to FIGHT_ANSWER,
				// so later answer clicks are ignored.
				state = CoreState.FIGHT_ANSWER;
				answerButtons[answerChar[curT]-65].setSelect(Color.CYAN);
				sendAnswer(answerChar[curT]);//直接选择正确答案
				shiyongDaojv(3, 0);
				break;
			case 4://去掉两个错误答案
				int answer = answerChar[curT]-65;
				// k starts at 0 to 2 and is moved past the correct index, so it is always a wrong
				// option. With answer 1 (B) and a draw of 1, k becomes 2 (C), and options A and D
				// are greyed out.
				int k = MathUtils.random.nextInt(3);
				if(k>=answer) k++;
				for (int j = 0; j < 4; j++) {
					if(j!=k&j!=answer){
						answerButtons[j].setColor(0.5f, 0.5f, 0.5f, 0.8f);
						answerButtons[j].setTouchable(Touchable.disabled);
					}
				}
				shiyongDaojv(4, 0);
				break;
			case 5://使用魔术棒
				// Item 5 is refused if the user has no hot question bank or if this is the last
				// question, because it replaces question curT + 1.
				if (Singleton.getIntance().getUserInfo().user_rmtiku1==0) {
					Game.getGame().getListener().showToast("你当前还没有热门题库，热门题库可以在商店购买");
				} else if(curT==7){
					Game.getGame().getListener().showToast("当前已经是最后一道题，不能使用该道具");
				}else{
					shiyongDaojv(5, 1);	
				}
				break;
			default:
				break;
			}
		}

	}

	public void shiyongDaojv(int daojvi,int user_id) {
		// Does nothing when the local bag has none of item id daojvi + 1 left. Otherwise it hides
		// the first avatar with this user_id.
		if(Singleton.getIntance().getBagInfo().getItemCount(daojvi+1)>0){
			for (int i = 0; i < playerinfos.size(); i++) {
				if(playerinfos.get(i).getUser_id()==user_id){
					playerinfos.get(i).hide();;
					break;
				}
			}
			JSONObject dataJsonObject = new JSONObject();
			try {
				dataJsonObject.put("daojv_id", daojvi);
				dataJsonObject.put("user_id", user_id);
				dataJsonObject.put("curT", curT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The local count is lowered and the button updated before the message is sent.
			Singleton.getIntance().getBagInfo().changeQuantities(daojvi+1, -1);;
			daojvs[daojvi].update(Singleton.getIntance().getBagInfo().getItemCount(daojvi+1));
			Game.getGame().send("fight_daojv", dataJsonObject, false);
		}
	}

}
