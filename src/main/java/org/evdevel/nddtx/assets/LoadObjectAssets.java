/*
 * Defines the per-stage asset contract: loadAssets queues files on the shared AssetManager, init
 * fetches them, loadTextures resolves regions, and unloadAssets releases them.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * 处理各阶段资源的加载
 */

public abstract class LoadObjectAssets {
    protected AssetManager assetManager;

    public LoadObjectAssets(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public abstract void loadAssets();
    /**
     * 卸载资源
     */
    public abstract void unloadAssets();
    /**
     * 初始化资源
     */
    protected abstract void init();
    /**
     * 加载图集资源
     */
    protected abstract void loadTextures();
    /**
     * 加载声音资源
     */
    protected abstract void loadSound();
    /**
     * 设置属性
     */
    protected Music setMusic(Music music, boolean loop, float volume){
        // Mutates and returns the same Music instance so the setup can be wrapped inline.
        music.setLooping(loop);
        music.setVolume(volume);
        return music;
    }
}
