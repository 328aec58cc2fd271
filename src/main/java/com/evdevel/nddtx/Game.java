/*
 * Concrete BaseGame that stores itself in a static field when constructed, opens the network
 * connection, picks background music per screen, and forwards messaging and database calls.
 * initFirstScreen creates the ClientNetService, hands its connect call to startThread and switches
 * to the menu screen. Every send and post overload ends in the controller that initFirstScreen
 * assigns. select queries the local SQLite file named in Constant.
 */
package com.evdevel.nddtx;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.nddtx.network.ClientNetService;
import com.evdevel.nddtx.screens.CoreScreen;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evdevel.nddtx.screens.HotQuestionScreen;
import com.evdevel.nddtx.screens.MenuScreen;
import com.evdevel.nddtx.screens.PKScreen;
import com.evdevel.nddtx.screens.UIScreen;
import com.evdevel.nddtx.sqlite.SqliteHelper;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.enums.LoadType;

public class Game extends BaseGame {
	
	/**
	 * Set by the constructor; null until a Game is built, and a later instance replaces an earlier
	 * one.
	 */
	private static Game intance;
	
	/**
	 * Hides BaseGame's static getter. Callers needing Game members use getGame, which avoids
	 * a cast.
	 */
	public static BaseGame getIntance() {
		return getGame();
	}

	public Game(KeyBoardInterface keyBoardInterface) {
		super(keyBoardInterface);
		intance=this;
	}
	public static Game getGame() {
		return intance;
	}
	@Override
	public void initFirstScreen() {
		controller=new ClientNetService(this,Constant.SERVER_HOST, Constant.TCP_PORT);
		startThread(new Runnable() {
			@Override
			public void run() {
				controller.connect("");
			}
		}); 
		change(new MenuScreen(), LoadType.NODISS_LOAD,Assets.STATED_MENU,true);
	}

	@Override
	public void setMusic(BaseScreen currentScreen, boolean isChange) {
		// Does nothing unless the screen changed, so the current track keeps playing on other
		// calls.
		if (isChange) {
			
			if (curMusic != null && curMusic.isPlaying()) {
				curMusic.stop();
			}
			if (currentScreen instanceof MenuScreen) {
				curMusic = PubAssets.menu_music;
			} else if (currentScreen instanceof HomeScreen||currentScreen instanceof UIScreen) {
				// HotQuestionScreen is tested only inside this branch, so it gets its own track
				// only when it also matches HomeScreen or UIScreen.
				if(currentScreen instanceof HotQuestionScreen)
					curMusic=PubAssets.hotquestion_music;
				else{
					curMusic=PubAssets.home_music;
				}
			}else if(currentScreen instanceof PKScreen){
				curMusic = PubAssets.pk_music;
			}else if(currentScreen instanceof CoreScreen){
				curMusic = PubAssets.dati_music;
			}

			// When the screen matches no branch, curMusic still holds the previous track, which is
			// restarted here with the current volume.
			if (curMusic != null) {
				curMusic.setVolume(getVolume());
				curMusic.play();
			}
		}
	}

	
	/**
	 * The shorter overloads default to an empty JSON object and isJson true; all of them end in
	 * the four-argument send.
	 */
	public boolean send(String channel) {
		return send(channel, new JSONObject(), true);
	}
	
	public boolean send(String channel, boolean isjson) {
		return send(channel, new JSONObject(), isjson);
	}
	
	public boolean send(String channel,Object msg){
		return send(channel, msg, true);
	}
	
	public boolean send(String channel,Object msg,boolean isJson){
		return controller.send(channel, msg, isJson);
	}
	
	public Object post(String url){
		return controller.post(url, new JSONObject());
	}
	
	public Object post(String url,Object obj){
		return controller.post(url, obj);
	}
	
	public JSONArray select(String sql){
		// Looks up the database by Constant.SQLITENAME on every call and returns the rows as a
		// JSONArray.
		return SqliteHelper.getDatabase(Constant.SQLITENAME).select(sql);
	}

}
