/*
 * Keeps session-wide values in one eagerly created instance reached through getIntance: the user,
 * task and bag info, the login time, a pause flag, an effect factor defaulting to 1, and a
 * menu-to-shop flag. Callers store values with the setters and read them back with the getters.
 * Nothing is checked or reset, so each value stays until it is overwritten.
 */
package org.evdevel.nddtx.utils;

import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;

/**
 * 
 * 适合本项目的单例模式
 *
 */
public class Singleton {
	/**
	 * Created when the class is initialized, so getIntance hands out this same object.
	 */
	private static final Singleton singleton = new Singleton();
	/**
	 * game effect ...
	 */
	private float effect = 1;

	public float getEffect() {
		return effect;
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}

	private boolean pause;
	private UserInfo userInfo;
	/**
	 * 登录的时间
	 */
	private long loginTime;
	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	private TaskInfo taskInfo;
	private BagInfo bagInfo;
	
	/**用于判断是否是菜单->商城*/
	private boolean isMenuToShop;
	
	public static Singleton getIntance(){
		return singleton == null ? new Singleton() : singleton;
	}
	
	public boolean isPause() {
		return pause;
	}
	
	public void setPause(boolean paused) {
		this.pause = paused;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public TaskInfo getTaskInfo() {
		return taskInfo;
	}
	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}
	public BagInfo getBagInfo() {
		return bagInfo;
	}
	public void setBagInfo(BagInfo bagInfo) {
		this.bagInfo = bagInfo;
	}

	public boolean isMenuToShop() {
		return isMenuToShop;
	}

	public void setMenuToShop(boolean isMenuToShop) {
		this.isMenuToShop = isMenuToShop;
	}
	
	

}
