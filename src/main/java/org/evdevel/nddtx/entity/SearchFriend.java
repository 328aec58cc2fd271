/*
 * Holds one user found by a search: id, nickname, level, win count, profession code and friend
 * flag, all public fields with plain getters and setters.
 */
package org.evdevel.nddtx.entity;

public class SearchFriend {

	/**
	 * No setter checks its input, so isfriend and the counts may take any int.
	 */
	public int isfriend;
	public int user_id;
	public int user_win;
	public int user_profession;
	 
	
	public int getUser_profession() {
		return user_profession;
	}
	public void setUser_profession(int user_profession) {
		this.user_profession = user_profession;
	}
	public int getUser_win() {
		return user_win;
	}
	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}
	/**
	 * Though declared among the methods, user_level and user_nickname are ordinary public fields
	 * like the rest and start at 0 and null.
	 */
	public int user_level;
	public String user_nickname;
	
	
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public int getIsfriend() {
		return isfriend;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	
	
}
