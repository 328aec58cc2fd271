/*
 * Builds one mail list row, 400 by 85 on a nine-patch background, with the sender's nickname
 * aligned left and the time aligned right.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Mail;

public class MailAdapter extends Adapter<Mail>{

	@Override
	public Actor getView(int position) {
		Mail mail = items.get(position);
		String nickName = mail.getUser_nickname();
		String time = mail.getTime();
		
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,Color.valueOf("b7590b"));
		HorizontalGroup group = new HorizontalGroup();
		group.setSize(400, 85);
		// Borders of 30 on every side keep the corners unscaled while the patch stretches.
		group.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 30, 30, 30, 30)));
		
		Label nickNameLabel = new Label(nickName, nickNameStyle);
		// Each label gets half of the width left after 50: (400 - 50) / 2 = 175.
		nickNameLabel.setWidth((group.getWidth() - 50)/2); 
		Label timeLabel = new Label(time, nickNameStyle);
		nickNameLabel.setAlignment(Align.left);
		timeLabel.setWidth((group.getWidth() - 50)/2); 
		
		// The nickname hugs the left and the time hugs the right.
		timeLabel.setAlignment(Align.right);
		group.addActor(nickNameLabel);
		group.addActor(timeLabel);
		group.addFrame();
		
		return group;
	}

}
