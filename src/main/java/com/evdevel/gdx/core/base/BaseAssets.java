/*
 * Base for staged asset bundles loaded through a libGDX AssetManager; load picks a stage number
 * and listener, and render polls loading each frame until the manager and the shared loading bar
 * are both done, then build runs init, textures and sound before loadFinish.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public abstract class BaseAssets {
	protected LoadEventListener listener;
	//加载资源
	protected AssetManager assetManager;
	protected boolean isLoading;	// 是否加载资源
	
	protected BaseAssets() {
		assetManager = new AssetManager();
		isLoading = true;
		stated = -1;
		oldstated = -1;
	}
	
	/**
	 * 加载的界面
	 * */
	public int stated;
	public int oldstated;
	/**
	 * 监听加载
	 * */
	public void loading(){
		// isLoading true means idle; load clears it to start polling, and it goes back to true
		// once build has run.
		if (!isLoading) {
			if (assetManager.update()) {
				// Waits on the game's Loading actor rather than the listener's isFinish, feeding
				// it 1 until it reports finished.
				if(BaseGame.getIntance().loading.isFinish){
					build();
					isLoading = true;
					listener.loadFinish();
				}else{
					listener.update(1);
				}
				
			} else {
				listener.update(assetManager.getProgress());
			}
		}
	}
	protected void build(){
		init();
		loadTextures();
		loadSound();
	}
	protected Music setMusic(Music music, boolean loop, float volume){
        music.setLooping(loop);
        music.setVolume(volume);
        return music;
    }
	
	public void load(int stated,LoadEventListener listener){
		oldstated = this.stated;
		this.stated = stated;
		isLoading = false;
		loadAssets();
		this.listener = listener;
	}
	public void load(){
		stated = oldstated;
		oldstated = -1;
	}
	
	/**
	 * 加载资源包括图片，音频
	 * */
	public abstract void loadAssets();
	
	public abstract void unloadAssets();
	public void unloadAllAssets(){
		
	}
	
	protected abstract void init();
	
	protected abstract void loadTextures();
	
	protected abstract void loadSound();

	public interface LoadEventListener{
		void loadFinish();
		void update(float percent);
		boolean isFinish();
	}
	
}
