package org.evdevel.nddtx.entity;

/**
 * A chat room message: author name, text and time in milliseconds. Filled by reflection from
 * the chat history (keys name, content, time).
 */
public class ChatRoom {

	public String name;
	public String content;
	public long time;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
