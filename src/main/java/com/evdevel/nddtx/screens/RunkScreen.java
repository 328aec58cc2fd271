/*
 * Shows the ranking list. build lays out a header row and an empty scrolling list, and loadData
 * asks the server for ranklist. The ranklist handler turns each returned entry into a Rank, adds
 * it to ranks and hands the list to the adapter, so the list stays empty until that response
 * arrives.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.RankAdapter;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.HorizontalGroup;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Rank;

public class RunkScreen extends UIScreen {
	private ListView listView;
	private RankAdapter adapter;

	/**
	 * Filled only by the handler and never cleared, so repeated responses add to the same list.
	 */
	private List<Rank> ranks;
	
	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.runkfont);
	}

	@Override
	protected void loadData() {
		Game.getGame().send("ranklist", 1);
	}

	protected void build() {
		super.build();
		ranks = new ArrayList<Rank>();
		
		// Header strip: five title cells 70, 250, 70, 220 and 220 wide, 830 in total, inside a 950
		// by 80 frame that is centred horizontally and placed 100 below the top of the layout.
		HorizontalGroup div = new HorizontalGroup();
		div.setBackground(new NinePatchDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground, 45, 45, 30, 30)));

		HorizontalGroup paiming = createTitleBackGround(70, "排名");// 排名
		HorizontalGroup nickName = createTitleBackGround(250, "玩家姓名");// 玩家姓名
		HorizontalGroup lv = createTitleBackGround(70, "等级");// 等级
		HorizontalGroup chenghao = createTitleBackGround(220, "称号");// 称号
		HorizontalGroup victory = createTitleBackGround(220, "积分");// 成绩

		HorizontalGroup group = new HorizontalGroup();
		group.setSize(paiming.getWidth() + nickName.getWidth() + lv.getWidth()
				+ chenghao.getWidth() + victory.getWidth(), 80);
		div.setSize(950, 80);
		group.addActor(paiming);
		group.addActor(nickName);
		group.addActor(lv);
		group.addActor(chenghao);
		group.addActor(victory);

		div.addActor(group);
		div.setPosition((gameLayout.getWidth() - div.getWidth()) / 2,
				gameLayout.getHeight() - div.getHeight() - 100);

		adapter = new RankAdapter();
		listView = new ListView(900, 320, 5);
		listView.setPosition(25, 40);
		// Horizontal scrolling is off; only vertical scrolling stays.
		listView.getScrollPane().setScrollingDisabled(true, false);

		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.vScroll = new NinePatchDrawable(new NinePatch(PubAssets.hv, 15,
				15, 40, 40));
		style.vScrollKnob = new NinePatchDrawable(new NinePatch(
				PubAssets.hvb, 15, 15, 40, 40));
		listView.scrollPane.setStyle(style);

		// Frame behind the list, 15 wider and 20 taller than it and offset to (x+3, y-8); added
		// first so it draws beneath the header and the list.
		HorizontalGroup contentBackground = new HorizontalGroup();
		contentBackground.setSize(listView.getWidth() + 15,
				listView.getHeight() + 20);
		contentBackground.setBackground(new NinePatchDrawable(new NinePatch(
				PubAssets.hvbb, 30, 60, 30, 30)));
		contentBackground.setPosition(listView.getX() + 3,
				listView.getY() - 8);
		gameLayout.addActor(contentBackground);
		gameLayout.addActor(div);
		gameLayout.addActor(listView);

		settingLight();
	}

	/**
	 * Builds one header cell: a group of the given width and 20 high holding a centred label in
	 * color b25000 at 1.3 scale.
	 */
	public HorizontalGroup createTitleBackGround(float width, String titleName) {
		HorizontalGroup group = new HorizontalGroup();
		group.setSize(width, 20);

		Label.LabelStyle ls = new Label.LabelStyle(Assets.font, Color.valueOf("b25000"));
		Label name = new Label(titleName, ls);
		name.setSize(width, 20);
		name.setAlignment(Align.center);
		name.setFontScale(1.3f);
		group.addActor(name);
		return group;
	}

	@Request("ranklist")
	public void ranklist(@SrcParam JSONArray data){
		// A malformed entry is printed and skipped, and the others are still added.
		for (int i = 0; i < data.size(); i++) {
			JSONObject obj;
			try {
				obj = data.getJSONObject(i);
				Rank rank = new Rank();
				rank.setUser_nickname(obj.getString("user_nickname"));
				rank.setUser_level(obj.getInt("user_level"));
				rank.setUser_win(obj.getInt("user_win"));
				rank.setUser_mcoin(obj.getInt("user_mcoin"));
				ranks.add(rank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println(ranks.size());
		// Runs after each response and passes the whole accumulated list.
		adapter.setItems(ranks);
		listView.setAdapter(adapter);
	}

}
