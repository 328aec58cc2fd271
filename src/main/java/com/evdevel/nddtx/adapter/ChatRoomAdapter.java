/*
 * Builds one chat-room list row: a name line prefixed with the formatted time, and the message
 * body wrapped beneath it. getView reads the item at position from the Adapter's items list, so
 * position must be in range.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.Division;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.entity.ChatRoom;
import org.evdevel.nddtx.utils.Tools;

public class ChatRoomAdapter extends Adapter<ChatRoom>{
	
	@Override
	public Actor getView(int position) {
		// A new style is made for every row; the content label later overrides its color to black.
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, Color.valueOf("b25000"));//设置字体
		ChatRoom chatroom=items.get(position);
		Division division=new Division();
		String name=chatroom.getName();
		String content=chatroom.getContent();
		long time=chatroom.getTime();
		
		// The time arrives as a long and is formatted here.
		Label label_name=new Label("["+Tools.getDateFormat(time)+"]"+name+"说:", style);
		label_name.setAlignment(Align.left);

		Label label_content=new Label(content, style);
		label_content.setColor(Color.BLACK);
		label_content.setAlignment(Align.left);
		label_content.setWrap(true);
		
		
		division.add(label_name).left().top().row();//每次换行
		// The fixed width of 750 gives the wrapped label a line length to break at.
		division.add(label_content).top().left().padLeft(35).width(750);
		// layout then pack sizes the row to its content before it is returned.
		division.layout();
		division.pack();
		
		return division;
	}

}
