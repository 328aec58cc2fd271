/*
 * Keeps one user's task flags and, through most flag setters, a display name and reward text for
 * the task set last. Those setters all write the same tempTaskName and tempRewards, so after
 * several calls the pair describes only the final call, and a later value other than 1 blanks them
 * even if an earlier task was done. setMax_win and setMax_jifen store a value derived through
 * Tools.getMax, while setMax_task_win and setMax_task_jifen store what they are given.
 */
package org.evdevel.nddtx.entity;

import org.evdevel.nddtx.utils.Tools;

/**
 *    任务实体类 
 *    1 ：表示完成
 *    0 ：表示正在实现之中 ；
 */
public class TaskInfo {
	
	public int id;
	
	public int max_task_win;//对战获胜场数
	public int max_task_jifen;//积分完成任务

	public int lianxudenglu;//连续登陆完成任务
	public int zaixianshijian;//点击开始游戏时间
	public int dengjijiangli;//等级长达完成任务
	
	public int user_id;
	public int level_up;//成长快乐
	public int quick_answer;//争分夺秒
	public int add_friend;//合纵连横
	public int access_shop;//进入商城
	public int use_item;//物尽其用
	public int unlock_question;//解锁题库
	public int chongzhi;//金钱多多
	public int friend_pk;//好友对战
	public int getLianxudenglu() {
		return lianxudenglu;
	}
	public void setLianxudenglu(int lianxudenglu) {
		this.lianxudenglu = lianxudenglu;
	}
	public int getDengjijiangli() {
		return dengjijiangli;
	}
	public void setDengjijiangli(int dengjijiangli) {
		this.dengjijiangli = dengjijiangli;
	}
	public int getFriend_pk() {
		return friend_pk;
	}
	public void setFriend_pk(int friend_pk) {
		// A value of 1 loads this task's name and the reward 250 as text; any other value, 0
		// included, sets both to empty strings.
		if (friend_pk == 1) {
			tempTaskName = "好友对战";
			tempRewards = "250";
		} else {
			tempTaskName = "";
			tempRewards = "";
		}
		this.friend_pk = friend_pk;
	}
	public int getMax_task_win() {
		return max_task_win;
	}
	/**
	 * Stores Tools.getMax(curMaxWIn, 1) rather than the raw win count; setMax_jifen does the same
	 * with 2 for the points target.
	 */
	public void setMax_win(int curMaxWIn){
		max_task_win = Tools.getMax(curMaxWIn, 1);
	}
	public int getMax_task_jifen() {
		return max_task_jifen;
	}
	public void setMax_jifen(int curmax_jifen){
		max_task_jifen = Tools.getMax(curmax_jifen, 2);
	}
	
	/**
	 * Stores the argument directly, while setMax_win stores Tools.getMax of the win count it is
	 * given.
	 */
	public void setMax_task_win(int max_task_win) {
		this.max_task_win = max_task_win;
	}
	/**
	 * Like setMax_task_win, this skips Tools.getMax and stores the points value directly.
	 */
	public void setMax_task_jifen(int max_task_jifen) {
		this.max_task_jifen = max_task_jifen;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Both stay null until some flag setter runs, then hold either one task's text or the empty
	 * string.
	 */
	public String tempRewards;
	public String tempTaskName;
	public int getLevel_up() {
		return level_up;
	}
	public void setLevel_up(int level_up) {
		// Same pattern as setFriend_pk, with reward 50.
		if(level_up == 1){
			tempTaskName = "成长快乐";
			tempRewards = "50";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.level_up = level_up;
	}
	public int getQuick_answer() {
		return quick_answer;
	}
	public void setQuick_answer(int quick_answer) {
		if(quick_answer ==1){
			tempTaskName = "争分夺秒";
			tempRewards = "100";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.quick_answer = quick_answer;
	}
	public int getAdd_friend() {
		return add_friend;
	}
	public void setAdd_friend(int add_friend) {
		if(add_friend == 1){
			tempTaskName = "合纵连横";
			tempRewards = "200";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.add_friend = add_friend;
	}
	public int getAccess_shop() {
		return access_shop;
	}
	public void setAccess_shop(int access_shop) {
		if(access_shop == 1){
			tempTaskName = "进入商城";
			tempRewards = "100";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.access_shop = access_shop;
	}
	public int getUse_item() {
		return use_item;
	}
	public void setUse_item(int use_item) {
		if(use_item == 1){
			tempTaskName = "物尽其用";
			tempRewards = "550";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.use_item = use_item;
	}
	public int getUnlock_question() {
		return unlock_question;
	}
	public void setUnlock_question(int unlock_question) {
		if(unlock_question == 1){
			tempTaskName = "解锁题库";
			tempRewards = "800";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.unlock_question = unlock_question;
	}
	public int getChongzhi() {
		return chongzhi;
	}
	/**
	 * Its reward, 1600, is the largest here; like every flag setter it replaces the text an
	 * earlier setter left.
	 */
	public void setChongzhi(int chongzhi) {
		if(chongzhi == 1){
			tempTaskName = "金钱多多";
			tempRewards = "1600";
		}else{
			tempTaskName = "";
			tempRewards = "";
		}
		this.chongzhi = chongzhi;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	/**
	 * The reward comes back as a string, so callers must parse it before doing arithmetic.
	 */
	public String getTempRewards() {
		return tempRewards;
	}
	public String getTempTaskName() {
		return tempTaskName;
	}
	public int getZaixianshijian() {
		return zaixianshijian;
	}
	public void setZaixianshijian(int zaixianshijian) {
		this.zaixianshijian = zaixianshijian;
	}
	
}
