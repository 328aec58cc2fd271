/*
 * A plain bean for one rank-list row, holding nickname, level, win count and user_mcoin; each
 * field has a getter and setter that read or write it directly.
 */
package org.evdevel.nddtx.entity;

/**
 * One row of the rank list.
 */
public class Rank {

	/**
	 * The fields are public, so code can fill or read them without the accessors.
	 */
	public String user_nickname;
	public int user_level;
	public int user_win;
	public int user_mcoin;

	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	public int getUser_win() {
		return user_win;
	}
	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}
	public int getUser_mcoin() {
		return user_mcoin;
	}
	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}
}
