/*
 * Builds one leaderboard row as five fixed-width cells in a Division: rank, nickname, level, title
 * and coin value. The rank comes from position + 1, so the order of the list sets the shown ranks.
 * The title comes from Tools.getChenghao applied to the win count.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.HorizontalGroup;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.entity.Rank;
import org.evdevel.nddtx.utils.Tools;

public class RankAdapter extends Adapter<Rank>{

	
	@Override
	public Actor getView(int position) {
		Rank rank=items.get(position);
		Division div=new Division();
		
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, Color.WHITE);
		
		HorizontalGroup paiming=new HorizontalGroup();//排名
		paiming.setSize(90, 50);
		// The addition happens before the string conversion, so position 0 shows "1".
		Label mingciLabel=new Label(position+1+"", style);
		paiming.addActor(mingciLabel);
		
		HorizontalGroup nickName=new HorizontalGroup();//昵称
		nickName.setSize(265, 50);
		Label nickNameLabel=new Label(rank.getUser_nickname(), style);
		nickName.addActor(nickNameLabel);
		
		HorizontalGroup lv=new HorizontalGroup();//等级
		lv.setSize(75, 50);
		Label lvLabel=new Label(rank.getUser_level()+"", style);
		lv.addActor(lvLabel);
		
		HorizontalGroup chenghaoGroup=new HorizontalGroup();//称号
		chenghaoGroup.setSize(225, 50);
		// Stored in the field chenghao, which each row overwrites.
		chenghao=Tools.getChenghao(rank.getUser_win());
		
		Label chenghaoLabel=new Label(chenghao, style);
		chenghaoGroup.addActor(chenghaoLabel);
		
		HorizontalGroup victory=new HorizontalGroup();
		victory.setSize(300, 50);
		victory.setGravity(HorizontalGroup.CENTER);
		Label victoryLabel=new Label(""+rank.getUser_mcoin(),style);
		victory.addActor(victoryLabel);
		
		div.add(paiming);
		div.add(nickName);
		div.add(lv);
		div.add(chenghaoGroup);
		// The negative pad pulls the 300-wide value cell 40 toward the title cell.
		div.add(victory).padLeft(-40);
		div.pack();
		return div;
	}
	/**
	 * Used only as scratch inside getView; it holds the title of the last row built.
	 */
	private String chenghao;
	

}
