/*
 * Builds a registration dialog with four labelled input rows, a role-portrait picker and
 * register/back buttons, then checks and submits the form. One click listener serves both arrows
 * and both buttons and chooses its action by the clicked actor's name. The picker keeps one
 * portrait visible and tracks it in the static index, which each constructor resets to zero and
 * which is sent as the chosen profession. On a valid submit the dialog hides, copies the login
 * name and password into static fields and sends a "regist" message carrying the form as JSON.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseUIDialog;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.gdx.gui.EditView.EditViewStyle;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.RoleHeadGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.MenuAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.MinGanCi;
import org.evdevel.nddtx.utils.Tools;

public class RegistDialog extends BaseUIDialog{
	/**
	 * Read only by setIndex, which skips it while it is null.
	 */
	private static Slider slider;
	private List<RoleHeadGroup> roleHeadGroups = new ArrayList<RoleHeadGroup>();
	private EditView loginNameEv,pwdEv,pwdReEv,nickNameEv;
	/**
	 * Filled with the login name and password just before the "regist" request is sent, so they
	 * stay readable after the dialog hides; being static, each later submit overwrites them.
	 */
	public static String tempLoginName,temppassword;
	public RegistDialog() {
		super(false);
		LabelStyle nickNameStyle = new LabelStyle(Assets.font, Color.valueOf("b7590b"));
		HorizontalGroup group = new HorizontalGroup();
		// Row baselines inside the group, listed bottom to top because scene2d y grows upward:
		// rowY[3] is the login name row at the top and rowY[0] the nickname row at the bottom;
		// x[0] is the label column and x[1] the input column.
		int rowY []= {17,77,137,197};
		int x[] = {60,245};
		group.setSize(backgroud.getWidth()-30, 278);
		group.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50)));
		// Centres the group horizontally and leaves 120 units between its top and the background's
		// top edge.
		group.setPosition((backgroud.getWidth()-group.getWidth())/2, backgroud.getHeight()-group.getHeight()-120);

		for(int i = 0 ; i < rowY.length ; i ++){
			Image image = new Image(PubAssets.xuxian);
			image.setPosition(40, rowY[i]);
			group.addActor(image, true);
		}

		//用户名
		Label nameLabel = new Label("用户账号",nickNameStyle);
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(1.5f);
		nameLabel.setSize(185, 50);
		// Labels sit 5 above their row line and inputs 7 above, so on this row they land at 202
		// and 204.
		nameLabel.setPosition(x[0], rowY[3]+5);
		group.addActor(nameLabel, true);

		// This one style object is shared by all four inputs.
		EditViewStyle editViewStyle = EditViewStyleRe.getEditViewStyle(MenuAssets.editview_background, 40, 40, 20, 20, Color.valueOf("b7590b"));
		loginNameEv = new EditView("", editViewStyle, BaseGame.getIntance().keyBoardInterface);
		loginNameEv.setPosition(x[1], rowY[3]+7);
		loginNameEv.setHint("登录名不能超过10字符!");
		loginNameEv.setSize(320,45);
		group.addActor(loginNameEv, true);

		//用户密码
		Label pwdLabel = new Label("用户密码",nickNameStyle);
		pwdLabel.setAlignment(Align.center);
		pwdLabel.setFontScale(1.5f);
		pwdLabel.setSize(185, 50);
		pwdLabel.setPosition(x[0], rowY[2]+5);
		group.addActor(pwdLabel, true);

		pwdEv = new EditView("", editViewStyle, BaseGame.getIntance().keyBoardInterface);
		pwdEv.setPosition(x[1], rowY[2]+7);
		pwdEv.setSize(320,45);
		pwdEv.setPasswordCharacter('*');
		pwdEv.setPasswordMode(true);
		pwdEv.setHint("密码不能超过10字符!");
		group.addActor(pwdEv, true);

		//重复密码
		Label pwdReLabel = new Label("重复密码",nickNameStyle);
		pwdReLabel.setAlignment(Align.center);
		pwdReLabel.setFontScale(1.5f);
		pwdReLabel.setSize(185, 50);
		pwdReLabel.setPosition(x[0], rowY[1]+5);
		group.addActor(pwdReLabel, true);

		pwdReEv = new EditView("", editViewStyle, BaseGame.getIntance().keyBoardInterface);
		pwdReEv.setPosition(x[1], rowY[1]+7);
		pwdReEv.setPasswordCharacter('*');
		pwdReEv.setPasswordMode(true);
		pwdReEv.setSize(320,45);
		pwdReEv.setHint("重复密码不能超10字符!");
		group.addActor(pwdReEv, true);

		//用户昵称
		Label nickNameLabel = new Label("用户昵称",nickNameStyle);
		nickNameLabel.setAlignment(Align.center);
		nickNameLabel.setFontScale(1.5f);
		nickNameLabel.setSize(185, 50);
		nickNameLabel.setPosition(x[0], rowY[0]+5);
		group.addActor(nickNameLabel, true);

		nickNameEv = new EditView("", editViewStyle, BaseGame.getIntance().keyBoardInterface);
		nickNameEv.setPosition(x[1], rowY[0]+7);
		nickNameEv.setSize(320,45);
		nickNameEv.setHint("昵称不能超10字符!");
		group.addActor(nickNameEv, true);

		backgroud.addActor(group);

		//头像
		for(int i = 0 ;i < PubAssets.roleImage.length ; i ++){
			RoleHeadGroup roleHeadGroup = new RoleHeadGroup(PubAssets.roleImage[i], Tools.roleName[i]);
			roleHeadGroups.add(roleHeadGroup);
			roleHeadGroup.setVisible(false);
			roleHeadGroup.setPosition(660, 30);
			group.addActor(roleHeadGroup, true);
		}
		// Requires at least one portrait; shows the first and resets the shared static index to
		// match it, whatever an earlier dialog left there.
		roleHeadGroups.get(0).setVisible(true);
		index =0 ;

		TextureRegion[] plainArrow = {new TextureRegion(MenuAssets.arrow[0]),new TextureRegion(MenuAssets.arrow[1])};
		// Separate region copies are needed because flip changes a region in place; flipping this
		// pair gives the left arrow without changing the right arrow's art.
		TextureRegion[] flippedArrow = {new TextureRegion(MenuAssets.arrow[0]),new TextureRegion(MenuAssets.arrow[1])};
		flippedArrow[0].flip(true, false);
		flippedArrow[1].flip(true, false);
		ImageButton right = new ImageButton(new TextureRegionDrawable(plainArrow[0]), new TextureRegionDrawable(plainArrow[1]));
		ImageButton left = new ImageButton(new TextureRegionDrawable(flippedArrow[0]), new TextureRegionDrawable(flippedArrow[1]));
		left.setPosition(590, 100);
		left.setName("left");
		right.setName("right");
		right.setPosition(860, 100);
		group.addActor(left, true);
		group.addActor(right, true);

		// clickListener is a field initializer, which runs before this constructor body, so it is
		// already set here.
		left.addListener(clickListener);
		right.addListener(clickListener);
		TextImageButton registButton = new TextImageButton(1, MenuAssets.registButtonFont);
		TextImageButton backButton = new TextImageButton(1, MenuAssets.levelTwoMenu[MenuAssets.levelTwoMenu.length - 1]);
		// Both buttons sit 80 units below the bottom edge of the form group.
		registButton.setPosition(145, group.getY()-80);
		backButton.setPosition(685, group.getY()-80);
		backgroud.addActor(registButton);
		backgroud.addActor(backButton);

		registButton.setName("regist");
		registButton.addListener(clickListener);
		backButton.addListener(clickListener);
		backButton.setName("back");
	}
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Every actor that gets this listener is named in the constructor, so the name is one
			// of regist, left, right or back.
			String name = event.getListenerActor().getName();
			if(name.equals("regist")){
				String loginName = loginNameEv.getText().trim();
				String nickName = nickNameEv.getText().trim();
				String pwd = pwdEv.getText().trim();
				String pwdRe = pwdReEv.getText().trim();
				// Checks run in order and stop at the first failure, which shows a single toast;
				// only a sensitive login name or nickname also clears its field, and the passwords
				// are not checked for sensitive words.
				try {
					if("".equals(loginName)||loginName==null){//如果登录名为空,提示不能为空
						BaseGame.getIntance().getListener().showToast("登录名不能为空!");
						System.out.println("登录名不能为空");
					}else{
						if(MinGanCi.isMinGan(loginName)){//如果登录名含有敏感词,提示并清空
							BaseGame.getIntance().getListener().showToast("用户名不能含有敏感词!");
							loginNameEv.setText("");
						}else {
							// Length is counted in GBK bytes, not characters: an ASCII letter
							// counts 1 and a Chinese character 2, so ten letters pass but six
							// Chinese characters (12 bytes) fail.
							if(loginName.getBytes("GBK").length>10){//如果登录名超过10个字节，提示超过10个
								BaseGame.getIntance().getListener().showToast("登录名不能超过10个字符!");
							}else {
								if("".equals(nickName)||nickName==null){//如果昵称为空,提示不能为空
									BaseGame.getIntance().getListener().showToast("昵称不能为空!");
									System.out.println("昵称不能为空");
								}else{
									if(MinGanCi.isMinGan(nickName)){//如果昵称含有敏感词,提示并清空
										BaseGame.getIntance().getListener().showToast("昵称不能含有敏感词!");
										nickNameEv.setText("");
									}else {
										if(nickName.getBytes("GBK").length>10){
											BaseGame.getIntance().getListener().showToast("昵称不能超过10个字符!");
											System.out.println("昵称不能超过10个字符!");
										}else {
											if("".equals(pwd)||pwd==null){//如果密码为空,提示不能为空
												BaseGame.getIntance().getListener().showToast("密码不能为空!");
												System.out.println("密码不能为空！");
											}else{
												if(pwd.getBytes("GBK").length>10){
													BaseGame.getIntance().getListener().showToast("密码不能超过10个字符!");
													System.out.println("密码不能超过10个字符!");
												}else {
													if("".equals(pwdRe)||pwdRe==null){//如果重复密码为空,提示不能为空
														BaseGame.getIntance().getListener().showToast("重复密码不能为空!");
														System.out.println("重复密码不能为空！");
													}else{
														if(pwdRe.getBytes("GBK").length>10){
															BaseGame.getIntance().getListener().showToast("重复密码不能超过10个字符!");
															System.out.println("重复密码不能超过10个字符!");
														}else {
															// Both passwords were trimmed, so leading or
															// trailing spaces do not affect the match.
															if(!pwdRe.equals(pwd)){//如果重复密码、密码不匹配,提示两次密码不一致
																BaseGame.getIntance().getListener().showToast("两次密码不一致！");
																System.out.println("两次密码不一致！");
															}else{//符合所有条件执行注册
																// The dialog hides before the request is built, so
																// it is gone even if building the JSON fails.
																RegistDialog.this.hide();
																try {
																	JSONObject obj = new JSONObject();
																	obj.put("user_loginname", loginName);
																	obj.put("user_nickname", nickName);
																	obj.put("user_password", pwd);
																	// The index of the currently visible portrait is
																	// sent as the profession.
																	obj.put("user_profession", index);
																	obj.put("isquickRegist", false);
																	tempLoginName = loginName;
																	temppassword = pwd;
																	Game.getGame().send("regist",obj );
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if(name.equals("left")){//点击按钮,切换显示的角色头像
				// Steps back with wrap-around: with four portraits, index 0 becomes 3.
				roleHeadGroups.get(index).setVisible(false);

				if(index == 0){
					index = roleHeadGroups.size()-1;
				}else {
					index --;
				}
				roleHeadGroups.get(index).setVisible(true);
			}else if(name.equals("right")){
				roleHeadGroups.get(index).setVisible(false);

				// Wraps the other way: with four portraits, index 3 becomes 0.
				if(index == roleHeadGroups.size()-1){
					index = 0;
				}else {
					index ++;
				}
				roleHeadGroups.get(index).setVisible(true);
			}else {
				// Any other name, in practice the back button, just closes the dialog.
				hide();
			}
		}
	};
	/**
	 * Static, so all instances share it and it can still be read through getIndex after the dialog
	 * closes.
	 */
	public static int index ;
	@Override
	protected Image setTitle() {

		return new Image(MenuAssets.registFont);
	}
	public static int getIndex() {
		return index;
	}
	public static void setIndex(int index) {
		RegistDialog.index = index;
		// Also moves the slider, when one is set, to 8 minus the index; for example, index 3 gives
		// 5.
		if (slider != null)
			slider.setValue(8 - index);
	}
}
