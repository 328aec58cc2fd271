/*
 * Builds one list row for each friend search result. It reads level, nickname, profession, win
 * count (used as merit), friend flag and id from the item at the given position, passes them with
 * the position to a UserInfoGroup, and wraps that group in a HorizontalGroup.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.UserInfoGroup;

import org.evdevel.nddtx.entity.SearchFriend;

/**
 * 好友列表数据显示适配器
 */
public class SearchFriendAdapter extends Adapter<SearchFriend>{

	@Override
	public Actor getView(int position) {
		// SearchFriend对象
		SearchFriend friend = items.get(position);
		
		// 等级
		int level = friend.getUser_level();
		
		//昵称
		String username = friend.getUser_nickname();
		
		// 职业
		int profession = friend.getUser_profession();
		
		// 功勋
		int merit = friend.getUser_win();
		
		// 状态
		int status = friend.getIsfriend();
		
		//拿到好友ID
		int friend_id = friend.getUser_id();
		
		UserInfoGroup findFriendGroup = new UserInfoGroup(username, merit, level, profession, status ,friend_id,position);
		
		
		HorizontalGroup group = new HorizontalGroup();
		// Row width is fixed at 815, while the height follows whatever the info group measured.
		group.setSize(815, findFriendGroup.getHeight());
		group.addActor(findFriendGroup);
		
		return group;
	}

}
