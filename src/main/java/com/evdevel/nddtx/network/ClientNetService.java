/*
 * Client subclass that inspects every incoming message after the base handling and reacts to a few
 * message names read from the JSON field "do". It hides the wait indicator when the awaited reply
 * arrives, sends the user back to the menu on an "offline" message, and applies purchase results
 * to the user's coins, energy and bag. It also shows any param.info text as a toast and opens a
 * dialog for PK invitations. send and post show a progress indicator tied to this object's timer
 * callbacks. sessionClosed also clears the connection flag held in BaseClient.
 */
package com.evdevel.nddtx.network;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evdevel.nddtx.screens.MenuScreen;
import com.evdevel.nddtx.screens.PKScreen;
import com.evdevel.nddtx.screens.ShopScreen;

import java.lang.reflect.Field;

import org.apache.mina.core.session.IoSession;
import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class ClientNetService extends Client implements TimerInterface {


	MessageDialog dialog;
	/**
	 * Name of the last request sent with isReturn; only that one reply hides the progress
	 * indicator, and the value is never cleared after a match.
	 */
	private String waitUrl;
	public ClientNetService(ClientListener clientListener, String ip,
			int port) {
		super(clientListener, ip, port);

	}
	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		System.out.println("client rec:"+message.toString());
        // Base handling runs first, so handlers are dispatched before any of the screen and state
        // changes below.
        super.messageReceived(session, message);
        JSONObject data = new JSONObject(message.toString());
        String name = data.getString("do");
        if(name.equals(waitUrl)){	//取消等待
        	Game.getGame().hiddenProgress();
        }
       if(name.equals("offline")){ //重复登录，踢下线
    	   // An "offline" message takes this branch alone; none of the purchase, info, invitation
    	   // or energy handling below runs for it.
    	   BaseGame.getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
    	   Game.getGame().getListener().showToast("你已在别处登录，请切换账号");
       }else{
			if(name.equals("chongzhi_sucess")){ //购买成功
				BaseGame.getIntance().hiddenProgress();
				// Without a param object holding "code", the progress is hidden but no toast
				// appears. A code of 0 means success; any other value gives the failure toast.
				if(data.opt("param") instanceof JSONObject && data.getJSONObject("param").has("code")){
					if(data.getJSONObject("param").getInt("code") == 0){ //成功
						if(data.opt("param") instanceof JSONObject && data.getJSONObject("param").has("user")){
							JSONObject user = data.getJSONObject("param").getJSONObject("user");
							// A missing field makes getInt throw JSONException, which leaves
							// messageReceived before the bag and the labels are updated.
							int user_hcoin = user.getInt("user_hcoin");
							int user_buy_energy = user.getInt("user_buy_energy");
							
							Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
							Singleton.getIntance().getUserInfo().setUser_buy_energy(user_buy_energy);
						}
						
						if(data.opt("param") instanceof JSONObject && data.getJSONObject("param").has("bag")){
							JSONObject bag = data.getJSONObject("param").getJSONObject("bag");
							BagInfo bagInfo= (BagInfo) Tools.getObjectByMap(bag, BagInfo.class);
				    		Singleton.getIntance().setBagInfo(bagInfo);
						}
						//刷新金币显示
						if(BaseGame.getIntance().curScreen instanceof ShopScreen){
							ShopScreen.getInstance().getUserCoinLabel().setText(Singleton.getIntance().getUserInfo().getUser_hcoin()+"");
						}else if(BaseGame.getIntance().curScreen instanceof HomeScreen){
							HomeScreen.infoGroup.getCoinLabel().setText(Singleton.getIntance().getUserInfo().getUser_hcoin()+"");
						}
						BaseGame.getIntance().getListener().showToast("商品购买成功");
					}else {
						BaseGame.getIntance().getListener().showToast("商品购买失败,请联系客服");
					}
				}
			}else if(name.equals("chongzhi_failed")){ //充值失败
				BaseGame.getIntance().hiddenProgress();
				BaseGame.getIntance().getListener().showToast("商品购买失败");
			}
			
			// Applies to every message name except "offline", including the purchase replies, so
			// one message can raise two toasts; the text has one word swapped for another before
			// display.
			if(data.opt("param") instanceof JSONObject && data.getJSONObject("param").has("info")){
				try {
					Game.getGame().getListener().showToast(data.getJSONObject("param").getString("info").replaceAll("登陆", "登录"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(name.equals("fight_pk_yaoqing")){ //邀请PK
				handerFightPkYaoqing(data);
			}
			
			// Throws JSONException when "param" or its field is missing.
			if(name.equals("updateEnergy")){ //更新购买能量
				Singleton.getIntance().getUserInfo().setUser_buy_energy(data.getJSONObject("param").getInt("user_buy_energy"));
			}
       }
	}
	
	/** 处理PK的邀请 */
	private void handerFightPkYaoqing(JSONObject data) {
		// Invitations arriving while assets.stated is not STATED_HOME are dropped.
		if(Game.getGame().assets.stated == Assets.STATED_HOME){
			try {
				final JSONObject param = data.getJSONObject("param");
				// While an invitation dialog is still open, further invitations are ignored rather
				// than queued.
				if(dialog == null || !dialog.isShow()){
					dialog = MessageDialog.make(PubAssets.yes, PubAssets.no, "你的好友\""+param.getString("user_nickname")+"\"邀请你一起答题");
					dialog.setLeftClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							//接受
							Game.getGame().change(new PKScreen(param), LoadType.DISS_LOAD,Assets.STATED_FIGHT, true);
						}
					});
					// Declining sends the invitation's own param back under "fight_pk_jvjue".
					dialog.setRightClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							//拒绝
							Game.getGame().send("fight_pk_jvjue", param);
						}
					});
					dialog.show(Game.getGame().getBaseScreen().getGameStage());
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With isReturn, the progress starts before the send, using the same 15000 limit as post, so
	 * onTimerout fires if no matching reply arrives.
	 */
	public boolean send(String url, Object obj, boolean isReturn){
		/** 等待 */
		if(isReturn){
			Game.getGame().showProgress(15000,this);
			waitUrl = url;
		}
		return super.send(url, obj);
	}
	
	/**
	 * 提交请求并等待返回结果
	 * 
	 * @param url
	 *            请求路径
	 * @param obj
	 *            参数
	 * @return
	 */
	@Override
	public Object post(String url, Object obj) {
		Game.getGame().showProgress(15000,this);
		Object reply = null;
		try {
			// On TimeroutException the reply stays null, and callers must handle a null result;
			// the progress is hidden in both cases.
			reply = super.post(url, obj);
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
		Game.getGame().hiddenProgress();
		return reply;
	}

	@Override
	public void onCancel() {
		
	}
	@Override
	public void onTimerout() {
		Game.getGame().getListener().showToast("请求超时,请重试");
	}
	
	@Override
	public void sessionClosed(IoSession session) throws Exception {
		System.out.println("ClientNetService.sessionClosed()");
		// Walking two superclasses reaches BaseClient only when the runtime class is exactly
		// ClientNetService. The private "connect" flag is set to false before the base close logic
		// runs, and the field's accessibility is put back afterwards.
		Field  field = this.getClass().getSuperclass().getSuperclass().getDeclaredField("connect");
		boolean access = field.isAccessible();
		field.setAccessible(true);
        field.set(this, false);
        field.setAccessible(access);
		super.sessionClosed(session);
	}
}
