/*
 * Carries one user's account data and spends energy in two steps. isChangedEnergy checks that base
 * energy plus bought energy covers a cost and records the answer in a private flag;
 * setChangedEnergy then deducts only if that flag is set, taking bought energy first and the rest
 * from base, and clears the flag. Calling setChangedEnergy without a passing check first, or twice
 * in a row, deducts nothing and returns 0. getUser_final_energy ignores the stored
 * user_final_energy and sums the two pools.
 */
package org.evdevel.nddtx.entity;

public class UserInfo {

			//  user_energy 精力值
			//  user_buy_energy 购买的精力
	public	 int user_id ;//id
	public	 int user_profession;//所在位置
	public  String user_loginname;//用户名loginname
	public	 String user_nickname;//昵称nickname
	public	 int  user_level;//等级
	public	 int  user_exp;//经验
	public	 int  user_mcoin;//金币
	public	 int  user_hcoin;//魂币
	public  int  user_energy;//精力值
	public int user_buy_energy;//购买的精力值
	public	 int  user_win;//获胜场数
	public	 int  user_lose;//失败场数
	
	public  int  user_isteach;//是否是新手,0代表正式用户;1代表新手
	public  int  user_first;//是否是第一次登入
	public  int  user_final_energy;//最终的精力值
	public  int  user_rmtiku1;//解锁题库    1代表的是音乐题库；2代表是体育题库；
	
	public int lianxudenglu;//连续登陆
	public int zaixianshijian;//点击开始游戏时间
	
	public int getLianxudenglu() {
		return lianxudenglu;
	}
	public void setLianxudenglu(int lianxudenglu) {
		this.lianxudenglu = lianxudenglu;
	}
	public int getZaixianshijian() {
		return zaixianshijian;
	}
	public void setZaixianshijian(int zaixianshijian) {
		this.zaixianshijian = zaixianshijian;
	}
	public int getUser_buy_energy() {
		return user_buy_energy;
	}
	public void setUser_buy_energy(int user_buy_energy) {
		this.user_buy_energy = user_buy_energy;
	}
	public int getUser_rmtiku1() {
		return user_rmtiku1;
	}
	public void setUser_rmtiku1(int user_rmtiku1) {
		this.user_rmtiku1 = user_rmtiku1;
	}
	
	public int getUser_profession() {
			return user_profession;
		}
		public void setUser_profession(int user_profession) {
			this.user_profession = user_profession;
		}
		
	
	
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_loginname() {
		return user_loginname;
	}
	public void setUser_loginname(String user_loginname) {
		this.user_loginname = user_loginname;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public int getUser_win() {
		return user_win;
	}
	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}
	public int getUser_lose() {
		return user_lose;
	}
	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}
	public int getUser_isteach() {
		return user_isteach;
	}
	public void setUser_isteach(int user_isteach) {
		this.user_isteach = user_isteach;
	}
	public int getUser_mcoin() {
		return user_mcoin;
	}
	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}
	public int getUser_hcoin() {
		return user_hcoin;
	}
	public void setUser_hcoin(int user_hcoin) {
		this.user_hcoin = user_hcoin;
	}
	public int getUser_energy() {
		return user_energy;
	}
public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
	}
	
	public int getUser_exp() {
		return user_exp;
	}
	public void setUser_exp(int user_exp) {
		this.user_exp = user_exp;
	}
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	public int getUser_first() {
		return user_first;
	}
	public void setUser_first(int user_first) {
		this.user_first = user_first;
	}
	
	public int getUser_final_energy() {
		// For example base 30 and bought 20 give 50, whatever setUser_final_energy last stored.
		return user_buy_energy + user_energy;
	}
	public void setUser_final_energy(int user_final_energy) {
		this.user_final_energy = user_final_energy;
	}
	/**
	 * Starts false, so a spend with no prior check does nothing.
	 */
	private boolean isChangedEnergy;
	/**
	 * 判断精力值是否够用
	 * @param changedEnergy 消耗的精力值
	 * @return
	 */
	public boolean isChangedEnergy(int changedEnergy){
		boolean flag=false;
		int userEnergy=getUser_energy();
		int buyEnergy=getUser_buy_energy();
		// The test uses >=, so a cost equal to the total passes: 30 + 20 against a cost of 50 is
		// true.
		if(userEnergy+buyEnergy>=changedEnergy){
			flag=true;
			isChangedEnergy = true;
		}else{
			flag=false;
			isChangedEnergy = false;
		}
		return  flag;
	}
	/**
	 * 逻辑修改基础精力值和购买精力值
	 * @param changedEnergy 消耗的精力值
	 * @return 返回最后的精力值
	 */
	public int setChangedEnergy(int changedEnergy){
		// Stays 0 when the flag is unset or neither branch applies, so a 0 result can't be told
		// apart from spending down to exactly zero.
		int finalEnergy=0;
		if(isChangedEnergy)
		{
			int userEnergy=getUser_energy();
			int buyEnergy=getUser_buy_energy();
			
			// Bought energy alone covers the cost: bought 20, cost 15 leaves bought 5, base
			// unchanged, and returns base + 5.
			if(buyEnergy>=changedEnergy){
				setUser_buy_energy(buyEnergy-changedEnergy);
				finalEnergy=getUser_energy()+ getUser_buy_energy();
				setUser_final_energy(finalEnergy);
			}
			else if(userEnergy+buyEnergy>=changedEnergy){
				setUser_buy_energy(0);
				setUser_energy(buyEnergy-changedEnergy+userEnergy);
				finalEnergy=userEnergy+(buyEnergy-changedEnergy);
				setUser_final_energy(finalEnergy);
			}
		}
		// Cleared whether or not anything was deducted, so each spend needs a fresh
		// isChangedEnergy check.
		isChangedEnergy=false;
		return  finalEnergy;
		
	}
}
