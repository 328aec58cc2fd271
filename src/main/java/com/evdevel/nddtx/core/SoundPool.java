/*
 * Tracks sound paths for an AssetManager. load queues each new path once, and build then gathers
 * the loaded Sound objects into a map once the manager has finished. playEx plays from that map at
 * the clamped volume, while play hands the path to the platform listener instead. unload releases
 * every queued path.
 */
package com.evdevel.nddtx.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPool {

	private float volume = 1f;// 音量//Sound类没有获取音量的方法
	private AssetManager assetManager;
	private Map<String, Sound> soundMap = new HashMap<String, Sound>();
	private List<String> soundNames = new ArrayList<String>();

	public SoundPool(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public void load(String... paths) {
		for (String path : paths) {
			try {
				// soundNames keeps a path from being queued twice.
				if(!soundNames.contains(path)){
					assetManager.load(path, Sound.class);
					soundNames.add(path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void build() {
		for (String path : soundNames) {
			try {
				// Must run after the manager has finished loading; a failed get is caught, the
				// sound stays out of the map, and playEx then returns null for it.
				Sound sound = assetManager.get(path,Sound.class);
				soundMap.put(path, sound);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void play(String path) {
		BaseGame.getIntance().getListener().playSound(path);
	}

	/**
	 * 扩展的播放声音，用已加载的Sound按当前音量播放
	 * @param path 声音路径
	 * @return 播放的Sound，未加载时为null
	 */
	public Sound playEx(String path) {
		Sound sound = soundMap.get(path);
		if (sound != null)
			sound.play(volume);
		return sound;
	}

	public void setVolume(float volume) {
		// Clamps to the range 0 to 1; for example 1.5 becomes 1 and -0.2 becomes 0.
		if (volume < 0)
			volume = 0;
		else if (volume > 1)
			volume = 1;
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void unload() {
		for (String path : soundNames) {
			try {
				// Each path is unloaded on its own, so one failure does not stop the rest.
				assetManager.unload(path);
			} catch (Exception e) {
			}
		}
	}
}
