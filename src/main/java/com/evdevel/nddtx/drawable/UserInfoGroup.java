/*
 * Builds a fixed-size info card for another player: dashed divider lines, a role portrait, and a
 * framed column showing nickname, title and level. It also includes an add-friend button that
 * sends that player's friend_id and position to the server.
 */
package com.evdevel.nddtx.drawable;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nddtx.Game;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.Tools;

/**
 * 用户信息
 */
public class UserInfoGroup extends VerticalGroup{

	private Label nickNameLabel;
	private Label chenghaoLabel;
	private Label lvLabel;
	private int friend_id;
	private int position;
	/**
	 * Sends an "addfriend" message; a JSONException from building the payload is printed and
	 * nothing is sent.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			System.out.println(event.getListenerActor().getName());
			JSONObject obj = new JSONObject();
			try {
				obj.put("friend_id", friend_id);
				obj.put("position", position);
				Game.getGame().send("addfriend", obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * The title shown is derived from win through Tools.getChenghao; user_profession indexes both
	 * the role image array and the role name array.
	 */
	public UserInfoGroup(String nickName,int win,int level,int user_profession,int isfriend,int friend_id,int position) {
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
		this.friend_id = friend_id;
		this.position = position;
		// Y positions of the four dashed divider lines across the card.
		int[] lineY = new int[]{33,93,153,213};
		setSize(580, 278);
		// Nine-patch with 50-pixel fixed borders, so the corners keep their shape at 580x278.
		setBackground(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50)));
		for (int i = 0; i < lineY.length; i++) {
			Image image = new Image(PubAssets.xuxian);
			image.setPosition(22, lineY[i]);
			image.setWidth(getWidth()-45);
			addActor(image,true);
		}
		
		// Portrait at the left of the card; the info column starts at x 215, to its right.
		RoleHeadGroup roleImageGroup = new RoleHeadGroup(PubAssets.roleImage[user_profession],Tools.roleName[user_profession]);
		roleImageGroup.setPosition(30,24);
		addActor(roleImageGroup,true);
		
		//用户信息
		VerticalGroup userInfoGroup = new VerticalGroup();
		userInfoGroup.setSize(HomeAssets.userInfoFrame.getRegionWidth(), HomeAssets.userInfoFrame.getRegionHeight());
		userInfoGroup.setPosition(215, 43);
		userInfoGroup.setBackground(new TextureRegionDrawable(HomeAssets.userInfoFrame));
		addActor(userInfoGroup,true);
		nickNameLabel = new Label(nickName, nickNameStyle);
		// Each of the three labels gets a third of the frame height less 20 pixels of padding.
		nickNameLabel.setSize(userInfoGroup.getWidth()-15, (userInfoGroup.getHeight()-20)/3);
		nickNameLabel.setFontScale(1.3f);
		Label.LabelStyle chenghaoStyle = new Label.LabelStyle(Assets.font, Color.valueOf("117b00"));
		String chenghao = Tools.getChenghao(win);
		chenghaoLabel = new Label(chenghao, chenghaoStyle);
		chenghaoLabel.setSize(userInfoGroup.getWidth()-15, (userInfoGroup.getHeight()-20)/3);
		chenghaoLabel.setFontScale(1.3f);
		Label.LabelStyle lvStyle = new Label.LabelStyle(Assets.font, Color.valueOf("164cd6"));
		lvLabel = new Label("Lv."+level, lvStyle);
		lvLabel.setSize(userInfoGroup.getWidth()-15, (userInfoGroup.getHeight()-20)/3);
		lvLabel.setFontScale(1.3f);
		userInfoGroup.addActor(nickNameLabel);
		userInfoGroup.addActor(chenghaoLabel);
		userInfoGroup.addActor(lvLabel);
		// The button is placed in the info column below the labels; a negative y puts it slightly
		// below the frame.
		TextImageButton button = new TextImageButton(1, HomeAssets.addFriendFont);
		button.setName("addFriend");
		button.addListener(clickListener );
		button.setPosition(222, -7);
		userInfoGroup.addActor(button,true);
		// The button is hidden for anyone already a friend (any non-zero isfriend), so a request
		// can only be sent to non-friends.
		if(isfriend!=0){
			button.setVisible(false);
		}
		
	}
	
}
