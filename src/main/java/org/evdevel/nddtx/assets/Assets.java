/*
 * Routes the game's asset lifecycle to one of four stage loaders, each bound to the shared
 * AssetManager and keyed by a stage constant. The inherited stated value picks the stage for
 * loading, init, texture lookup and unloading, while unloadAllAssets reaches every stage in turn.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseAssets;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加游戏的资源，便于管理
 */
public class Assets extends BaseAssets{

	//图集
	public static Texture wait,pause,transition,back,white;
	//TextureRegion
	public static TextureRegion loading_lv,loading_red,loading_chendian,loading_huangdian,loading_back;
	//UI
	public static Skin skin;
	public static BitmapFont font,bitmapFont,a;

	public static final int STATED_PUB		= 0;
	public static final int STATED_MENU 	= 1;
	public static final int STATED_FIGHT 	= 2;
	public static final int STATED_HOME 	= 3;

	/**
	 * Keys are the STATED_ constants; a stated value without an entry makes get return null, so
	 * the delegating calls then throw NullPointerException.
	 */
	private Map<Integer,LoadObjectAssets> statedAssets = new HashMap<Integer, LoadObjectAssets>();

	/**
	 * Each stage stores the manager reference held when this constructor runs; reassigning
	 * assetManager later would not reach them.
	 */
	public Assets(){
		statedAssets.put(STATED_PUB, new PubAssets(assetManager));
		statedAssets.put(STATED_MENU, new MenuAssets(assetManager));
		statedAssets.put(STATED_FIGHT, new FightAssets(assetManager));
		statedAssets.put(STATED_HOME, new HomeAssets(assetManager));
	}

	@Override
	public void loadAssets() {
		statedAssets.get(stated).loadAssets();
	}

	/** 卸载当前阶段资源 **/
	@Override
	public void unloadAssets() {
		statedAssets.get(stated).unloadAssets();
	}

	/** 卸载所有阶段资源 **/
	@Override
	public void unloadAllAssets(){
		// Each stage checks isLoaded before unloading, so stages that were never loaded are
		// skipped.
		statedAssets.get(STATED_PUB).unloadAssets();
		statedAssets.get(STATED_MENU).unloadAssets();
		statedAssets.get(STATED_FIGHT).unloadAssets();
		statedAssets.get(STATED_HOME).unloadAssets();
	}

	@Override
	protected void init() {
		statedAssets.get(stated).init();
	}
	
	@Override
	protected void loadTextures() {
		statedAssets.get(stated).loadTextures();
	}


	
	@Override
	protected void loadSound() {
		
	}
}
