/*
 * Adds a time1 string, with getter and setter, to the ChatRoom fields.
 */
package org.evdevel.nddtx.entity;

public class ChatUser extends ChatRoom{

	/**
	 * 好友显示的时间
	 */
	public String time1;

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}
	
	
}
