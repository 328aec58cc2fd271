/*
 * Holds one user's id, profession code, nickname and friend flag; each field is public and also
 * has a getter and setter that copy values with no checks.
 */
package org.evdevel.nddtx.entity;

public class Friend {

	public int user_id;
	public int user_profession;
	public String user_nickname;
	public int isFriend;//1表示是好友；0表示不是
	
	/**
	 * Any int is accepted, so isFriend may hold values other than 1 or 0.
	 */
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getUser_profession() {
		return user_profession;
	}
	public void setUser_profession(int user_profession) {
		this.user_profession = user_profession;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public int getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
	
	
}
