/*
 * Shows one player's panel: a star count, the nickname and level, and a role portrait in a frame.
 * The panel sits on a row fixed by its position and slides sideways between shown, partly hidden
 * and hidden x positions. waitSelect opens it for a single pick, and the first pointer-0 click
 * disables touch again and passes the panel's user id to the stored callback. setInfo fills the
 * labels, portrait and user id from a JSON object.
 */
package org.evdevel.nddtx.actor;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.Runable;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.utils.Singleton;

/**
 * 玩家信息
 *
 */
public class Playerinfo extends Table {

	private Image roleImage;
	private Label starLabel;
	private Label nickName;
	private Label level;
	
	/**
	 * Set true when the panel slides to x -265 in showTou or waitSelect, and false in showAll.
	 */
	public boolean tou = false;
	
	/**
	 * The row y used by every slide is (3 - pos) × 97 + 100, so pos 0 gives 391 and pos 3 gives
	 * 100.
	 */
	private int panelY;
	private Runable runable;
	private JSONObject data;
	private int daojvi;
	private int curT;
	
	private int user_id;
	
	
	public Label getStarLabel() {
		return starLabel;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
	public void showTou(){
		// Slides to x -265 over 1 second without changing touch.
		tou = true;
		addAction(Actions.moveTo(-265, panelY, 1f, Interpolation.circleOut));
	}
	
	public void showAll(Runnable runable){
		if(tou){
			
		}
		tou = false;
		// Slides back to x 10 over 1 second, then runs the runnable.
		addAction(Actions.sequence(Actions.moveTo(10, panelY, 1f, Interpolation.circleOut),Actions.run(runable)));
	}
	
	/**
	 * Reads user_nickname, user_level, user_profession (an index into roleImage) and user_id, in
	 * that order. A JSONException stops at the failing key, keeps the earlier updates and only
	 * prints the stack trace.
	 */
	public void setInfo(JSONObject info){
		data = info;
		try {
			nickName.setText(data.getString("user_nickname"));
			level.setText("lv."+data.getString("user_level"));
			roleImage.setDrawable(new TextureRegionDrawable(PubAssets.roleImage[data.getInt("user_profession")]));
			setUser_id(data.getInt("user_id"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Label getNickName() {
		return nickName;
	}

	public void setNickName(Label nickName) {
		this.nickName = nickName;
	}


	public Playerinfo(final int pos) {
		
		panelY = (3-pos)*97+100;
		
		// Until setInfo runs, the level and portrait come from the current user held by Singleton,
		// and the nickname is empty.
		final UserInfo u = Singleton.getIntance().getUserInfo();
		setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground,30,30,30,30)));
		setSize(360, 92);
		
		VerticalGroup star = new VerticalGroup();
		star.setMargin(-10f);
		Image starImage = new Image(PubAssets.xinyuanImage);
		// Scales the star about its centre.
		starImage.setOrigin(starImage.getWidth()/2,starImage.getHeight()/2);
		starImage.setScale(0.8f);
		star.addActor(starImage);
		starLabel = new Label("0", PubAssets.lvStyle);
		star.addActor(starLabel);
		
		VerticalGroup nameGroup = new VerticalGroup();
		nameGroup.setWidth(185);
		
		nickName = new Label("", PubAssets.chenStyle);
		nickName.setWidth(185);
		nickName.setAlignment(Align.center);
		nameGroup.addActor(nickName);
		level = new Label("lv."+u.user_level, PubAssets.lanStyle);
		level.setWidth(185);
		level.setAlignment(Align.center);
		nameGroup.addActor(level);

		VerticalGroup headTable = new VerticalGroup();
		Sprite back = new Sprite(PubAssets.headback);
		back.setColor(new Color(1,1,1,0.6f));
		headTable.setBackground(new SpriteDrawable(back));
		headTable.setSize(90, 90);
		
		Image frame = new Image(PubAssets.headframe);
		roleImage = new Image(PubAssets.roleImage[u.user_profession]);
		roleImage.setSize(90, 90);
		headTable.addActor(roleImage);
		headTable.addActor(frame,true);
	
		add(star).padBottom(10).width(80);
		add(nameGroup).width(185);
		add(headTable);
		
		
		
		// Clicks are ignored until waitSelect enables touch.
		setTouchable(Touchable.disabled);
		addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				onSelect();
			}
		});
	}

	public void hide() {
		// Moves to x -365 over 1 second and blocks clicks at once.
		addAction(Actions.sequence(Actions.moveTo(-365.0f, panelY, 1f, Interpolation.circleOut)));
		setTouchable(Touchable.disabled);
	}

	/**
	 * Stores _daojvi, _curT and the callback, then slides to x -265 in half a second and accepts a
	 * click.
	 */
	public void waitSelect(int _daojvi,int _curT, Runable runable) {
		tou = true;
	
		daojvi = _daojvi;
		this.runable = runable;
		curT = _curT;
		addAction(Actions.moveTo(-265, panelY, .5f, Interpolation.linear));
		setTouchable(Touchable.enabled);
	}

	protected void onSelect() {
		// Touch goes off before the callback, so a second click cannot fire it again before the
		// next waitSelect.
		setTouchable(Touchable.disabled);
		
		// runable stays null until the first waitSelect. It receives the id last set by setInfo or
		// setUser_id.
		if(runable!=null)
			runable.run(user_id);
	}


}
