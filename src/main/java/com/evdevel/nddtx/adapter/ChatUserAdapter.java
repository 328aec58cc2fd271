/*
 * Builds one row for a received message: a header with the time string and the sender's name, and
 * the wrapped content below it, indented 35 and 750 wide. It follows ChatRoomAdapter, except that
 * the time arrives as a ready string from getTime1 instead of being formatted from a long.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.Division;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.entity.ChatUser;

public class ChatUserAdapter extends Adapter<ChatUser>{

	
	@Override
	public Actor getView(int position) {
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, Color.valueOf("b25000"));//设置字体
		ChatUser chatUser=items.get(position);
		Division division=new Division();
		String name=chatUser.getName();
		String content=chatUser.getContent();
		String time=chatUser.getTime1();
		
		Label label_name=new Label("["+time+"]"+"发信人"+":"+name, style);
		label_name.setAlignment(Align.left);
		Label label_content=new Label(content, style);
		label_content.setColor(Color.BLACK);
		label_content.setAlignment(Align.left);
		label_content.setWrap(true);
		
		
		division.add(label_name).left().top().row();//每次换行
		// Without this cell width the wrapped label would have no line length to break at.
		division.add(label_content).top().left().padLeft(35).width(750);
		division.layout();
		division.pack();
		
		return division;
	}
}
