/*
 * Data holder for one mail with a public field plus a getter and setter for each: id, sender id
 * and nickname, message text and time.
 */
package org.evdevel.nddtx.entity;

/**
 * A mail in the mailbox; user_id and user_nickname are the sender's.
 */
public class Mail {

	public int id;
	public int user_id;
	public String user_nickname;
	public String message;
	/**
	 * Kept as a string as received, not parsed into a time value.
	 */
	public String time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
