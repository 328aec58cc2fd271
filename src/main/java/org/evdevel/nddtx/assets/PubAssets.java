/*
 * Queues the startup atlases, textures, skin and looping music into a shared libGDX AssetManager
 * and registers short sound effects with a SoundPool, then publishes the loaded objects as static
 * fields for the rest of the game. The work runs through overridden hooks: loadAssets queues
 * files, init fetches the finished music, atlases, effect animations and skin, loadTextures cuts
 * named regions out of the atlases and builds label styles, and loadSound builds the pool.
 * loadTextures reads atlas_ui, atlas_public and Assets.font, which init assigns, so it needs init
 * to have run first or it fails on null. unloadAssets releases whichever of these files is still
 * loaded.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.core.SoundPool;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.nddtx.editors.ArcticAction;
import org.evdevel.nddtx.utils.Singleton;

/**
 * 默认开机资源
 */
public class PubAssets extends LoadObjectAssets {

    //音效声音池
    public static SoundPool soundPool;

    //音效名字
    public static String allyes_sound = "sound/allyes_sound.ogg",
            bout_over_sound = "sound/bout_over_sound.ogg",
            fail_sound = "sound/fail_sound.ogg",
            select_right_sound = "sound/select_right_sound.ogg",
            select_wrong_sound = "sound/select_wrong_sound.ogg",
            useitem_sound = "sound/useitem_sound.ogg",
            wuya_sound = "sound/wuya_sound.ogg",
            win_sound = "sound/win_sound.ogg";

    /**
     * Only hands the manager to the superclass; nothing is queued until loadAssets runs.
     */
    public PubAssets(AssetManager assetManager) {
        super(assetManager);
    }

    /**
     * AssetManager.load only queues requests, which are loaded when the manager is updated or told
     * to finish. None of these paths can be fetched with get until then. Each call also creates a
     * new SoundPool that replaces any earlier static one.
     */
    @Override
    public void loadAssets() {
        soundPool = new SoundPool(assetManager);
        // The effect value from Singleton is handed to BaseGame before any file is queued.
        BaseGame.getIntance().setEffect(Singleton.getIntance().getEffect());
        //图片图集加载
        assetManager.load("img/ui.pack", TextureAtlas.class);
        assetManager.load("img/public.pack", TextureAtlas.class);
        assetManager.load("img/tx.pack", TextureAtlas.class);

        //游戏的一些素材
        assetManager.load("white.png", Texture.class);
        assetManager.load("pause.png", Texture.class);
        assetManager.load("back.png", Texture.class);
        assetManager.load("skin/default.json", Skin.class);

        //音乐
        assetManager.load("music/menu_music.ogg", Music.class);
        assetManager.load("music/home_music.ogg", Music.class);
        assetManager.load("music/dati_music.ogg", Music.class);
        assetManager.load("music/hotquestion_music.ogg", Music.class);
        assetManager.load("music/pk_music.ogg", Music.class);

        //音效
        soundPool.load(allyes_sound, bout_over_sound, fail_sound, select_right_sound, select_wrong_sound, useitem_sound, wuya_sound, win_sound);
    }

    /**
     * Each unload is guarded by isLoaded because AssetManager throws when asked to unload a file
     * it does not hold. This lets the method run after a partial load or a second time. The music
     * files are checked by path only, while the rest are checked by path and type.
     */
    @Override
    public void unloadAssets() {
        if (assetManager.isLoaded("music/menu_music.ogg")) {
            assetManager.unload("music/menu_music.ogg");
        }
        if (assetManager.isLoaded("music/home_music.ogg")) {
            assetManager.unload("music/home_music.ogg");
        }
        if (assetManager.isLoaded("music/dati_music.ogg")) {
            assetManager.unload("music/dati_music.ogg");
        }
        if (assetManager.isLoaded("music/hotquestion_music.ogg")) {
            assetManager.unload("music/hotquestion_music.ogg");
        }
        if (assetManager.isLoaded("music/pk_music.ogg")) {
            assetManager.unload("music/pk_music.ogg");
        }
        if (assetManager.isLoaded("img/ui.pack", TextureAtlas.class)) {
            assetManager.unload("img/ui.pack");
        }
        if (assetManager.isLoaded("img/public.pack", TextureAtlas.class)) {
            assetManager.unload("img/public.pack");
        }
        if (assetManager.isLoaded("img/tx.pack", TextureAtlas.class)) {
            assetManager.unload("img/tx.pack");
        }
        if (assetManager.isLoaded("white.png", Texture.class)) {
            assetManager.unload("white.png");
        }

        if (assetManager.isLoaded("pause.png", Texture.class)) {
            assetManager.unload("pause.png");
        }
        if (assetManager.isLoaded("back.png", Texture.class)) {
            assetManager.unload("back.png");
        }
        if (assetManager.isLoaded("wait.png", Texture.class)) {
            assetManager.unload("wait.png");
        }
        if (assetManager.isLoaded("skin/default.json", Skin.class)) {
            assetManager.unload("skin/default.json");
        }
        // The pool is released after the manager's files and outside the isLoaded guards.
        soundPool.unload();
    }

    /**
     * Regions point into their atlas texture, so these stay usable only while img/ui.pack and
     * img/public.pack remain loaded.
     */
    public static TextureRegion imageback, back;
    public static TextureRegion[] shut;


    public static TextureAtlas atlas_ui;
    public static TextureAtlas atlas_public;
    public static TextureRegion timuBack;
    public static TextureAtlas.AtlasRegion[] roleImage;
    public static TextureAtlas.AtlasRegion tiliImage, xinyuanImage, coinImage, xuxian;
    public static TextureAtlas.AtlasRegion[] daojvImage, button1, button2;

    public static TextureAtlas.AtlasRegion hv, hvb, hvbb;

    /**
     * All four styles share Assets.font and differ only in colour, so they must be created after
     * init has set the font.
     */
    public static Label.LabelStyle chenStyle, lvStyle, lanStyle, heiStyle;

    public static TextureAtlas.AtlasRegion openFont;
    public static TextureAtlas.AtlasRegion shutFont;

    public static TextureAtlas.AtlasRegion musicSettingFont, soundEffectSettingFont;

    public static TextureAtlas.AtlasRegion roleFrame;
    public static TextureAtlas.AtlasRegion infoBackGround;
    public static TextureAtlas.AtlasRegion homeFrame;
    public static TextureAtlas.AtlasRegion headback, headframe;

    //返回帮助界面的关闭按钮
    public static TextureAtlas.AtlasRegion back2;

    //删除好友相关素材
    public static TextureAtlas.AtlasRegion delete_font;

    //超级乌鸦坐
    public static TextureAtlas.AtlasRegion titleImage;

    //音乐开关
    public static TextureAtlas.AtlasRegion voice_open, voice_shut;

    //是否确认按钮
    public static TextureAtlas.AtlasRegion yes, no;
    //游戏规则
    public static TextureAtlas.AtlasRegion help_font;
    //关于我们
    public static TextureAtlas.AtlasRegion about_font;

    //帮助内容
    public static TextureAtlas.AtlasRegion chatRoomContentBackground;

    //完成任务的标题文字
    public static TextureAtlas.AtlasRegion taskFinish_title;

    //打开新手教程界面的背景板
    public static TextureAtlas.AtlasRegion teachBackground;

    //点击继续
    public static TextureAtlas.AtlasRegion continue_font;
    public static TextureAtlas.AtlasRegion skip_font;

    //按钮调出背景框
    public static TextureAtlas.AtlasRegion tooltipBackground;

    //重新连接
    public static TextureAtlas.AtlasRegion reConnect_font;

    //退出游戏
    public static TextureAtlas.AtlasRegion exitGame;

    //设置图标
    public static TextureAtlas.AtlasRegion setting;

    //音乐
    public static Music menu_music, home_music, dati_music, hotquestion_music, pk_music;

    //特效资源
    public static Map<String, ArcticAction.Anim[]> pathMap;
    /**
     * Kept as a whole atlas, with no regions taken from it here.
     */
    public static TextureAtlas tx;

    /**
     * AssetManager.get throws if a file has not finished loading, so this must follow a completed
     * load of everything queued in loadAssets. Each track is passed the volume BaseGame reports at
     * this moment, read once per track.
     */
    @Override
    protected void init() {
        //音乐初始化
        menu_music = this.setMusic(assetManager.get("music/menu_music.ogg", Music.class), true, BaseGame.getIntance().getVolume());
        home_music = this.setMusic(assetManager.get("music/home_music.ogg", Music.class), true, BaseGame.getIntance().getVolume());
        dati_music = this.setMusic(assetManager.get("music/dati_music.ogg", Music.class), true, BaseGame.getIntance().getVolume());
        hotquestion_music = this.setMusic(assetManager.get("music/hotquestion_music.ogg", Music.class), true, BaseGame.getIntance().getVolume());
        pk_music = this.setMusic(assetManager.get("music/pk_music.ogg", Music.class), true, BaseGame.getIntance().getVolume());
        atlas_ui = assetManager.get("img/ui.pack", TextureAtlas.class);
        atlas_public = assetManager.get("img/public.pack", TextureAtlas.class);
        tx = assetManager.get("img/tx.pack", TextureAtlas.class);

        //读取特效
        pathMap = new HashMap<String, ArcticAction.Anim[]>();
        pathMap.put("egg", ArcticAction.load("arc/egg.arc"));
        pathMap.put("wuya", ArcticAction.load("arc/wuya.arc"));
        pathMap.put("dacaitiao", ArcticAction.load("arc/dacaitiao.arc"));
        pathMap.put("xiaocaitiao", ArcticAction.load("arc/xiaocaitiao.arc"));
        pathMap.put("yun", ArcticAction.load("arc/yun.arc"));



        // These go into the shared Assets holder, so other code reads them from there rather than
        // from this class.
        Assets.white = assetManager.get("white.png", Texture.class);
        Assets.pause = assetManager.get("pause.png", Texture.class);

        Assets.back = assetManager.get("back.png", Texture.class);

        Assets.skin = assetManager.get("skin/default.json", Skin.class);
        // Linear filtering on the font's page texture smooths the glyphs when text is scaled.
        // getFont returns the same font object stored on the next line, so Assets.font gets the
        // filter too.
        Assets.skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Assets.font = Assets.skin.getFont("default-font");
    }

    /**
     * findRegion returns null for a name the atlas does not contain rather than throwing. A wrong
     * region name therefore only shows up later, when a null field is drawn.
     */
    @Override
    protected void loadTextures() {
        //初始换字体
        chenStyle = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
        lvStyle = new Label.LabelStyle(Assets.font, Color.valueOf("117b00"));
        lanStyle = new Label.LabelStyle(Assets.font, Color.valueOf("164cd6"));
        heiStyle = new Label.LabelStyle(Assets.font, Color.valueOf("000000"));

        chatRoomContentBackground = atlas_public.findRegion("113");

        //头像布局
        headback = atlas_public.findRegion("122");
        headframe = atlas_public.findRegion("123");
        homeFrame = atlas_public.findRegion("32");

        // Unlike the other regions, this one comes from atlas_ui.
        back = atlas_ui.findRegion("55");
        imageback = atlas_public.findRegion("57");

        hv = atlas_public.findRegion("87");
        hvbb = atlas_public.findRegion("84");
        hvb = atlas_public.findRegion("88");
        back2 = atlas_public.findRegion("67");


        //删除好友相关素材
        delete_font = atlas_public.findRegion("220");

        //音乐开关
        voice_open = atlas_public.findRegion("238");
        voice_shut = atlas_public.findRegion("239");

        //头像以及道具
        roleImage = new TextureAtlas.AtlasRegion[]{
                atlas_public.findRegion("1"),
                atlas_public.findRegion("10"),
                atlas_public.findRegion("11"),
                atlas_public.findRegion("2"),
                atlas_public.findRegion("3"),
                atlas_public.findRegion("4"),
                atlas_public.findRegion("12"),
                atlas_public.findRegion("9"),
                atlas_public.findRegion("5"),
                atlas_public.findRegion("6"),
                atlas_public.findRegion("7"),
                atlas_public.findRegion("8")
        };
        // Callers index these arrays by position. roleImage is not in numeric order of region
        // names: index 1 is region 10 and index 3 is region 2, so reordering its entries changes
        // which image each index shows.
        daojvImage = new TextureAtlas.AtlasRegion[]{
                atlas_public.findRegion("101"),
                atlas_public.findRegion("102"),
                atlas_public.findRegion("103"),
                atlas_public.findRegion("104"),
                atlas_public.findRegion("105"),
                atlas_public.findRegion("106")
        };

        // The field is typed TextureRegion[] but holds AtlasRegion[], which Java allows because
        // AtlasRegion extends TextureRegion.
        shut = new TextureAtlas.AtlasRegion[]{atlas_public.findRegion("58"), atlas_public.findRegion("59")};
        //血心金币
        tiliImage = atlas_public.findRegion("35");
        xinyuanImage = atlas_public.findRegion("36");
        coinImage = atlas_public.findRegion("37");

        // Region 40 is also button2[0] below. findRegion returns the same AtlasRegion object for
        // both, so changing its properties through one field affects the other.
        timuBack = atlas_public.findRegion("40");
        xuxian = atlas_public.findRegion("53");

        //push按钮
        button1 = new TextureAtlas.AtlasRegion[]{
                atlas_public.findRegion("38"),
                atlas_public.findRegion("39")
        };

        button2 = new TextureAtlas.AtlasRegion[]{
                atlas_public.findRegion("40"),
                atlas_public.findRegion("41")
        };

        //超级乌鸦坐
        titleImage = atlas_public.findRegion("168");

        roleFrame = atlas_public.findRegion("34");
        infoBackGround = atlas_public.findRegion("33");

        musicSettingFont = atlas_public.findRegion("71");
        soundEffectSettingFont = atlas_public.findRegion("70");

        openFont = atlas_public.findRegion("68");
        shutFont = atlas_public.findRegion("69");

        //游戏规则
        help_font = atlas_public.findRegion("95");
        //是否确认按钮
        yes = atlas_public.findRegion("152");
        no = atlas_public.findRegion("153");
        //关于我们
        about_font = atlas_public.findRegion("94");

        //完成任务的标题文字
        taskFinish_title = atlas_public.findRegion("215");

        //打开新手教程界面的背景板
        teachBackground = atlas_public.findRegion("227");

        //点击继续
        continue_font = atlas_public.findRegion("222");
        skip_font = atlas_public.findRegion("223");

        //按钮调出背景框
        tooltipBackground = atlas_public.findRegion("228");

        //重新连接
        reConnect_font = atlas_public.findRegion("235");

        //退出游戏
        exitGame = atlas_public.findRegion("226");

        //设置图标
        setting = atlas_public.findRegion("221");
    }

    /**
     * Runs after loadAssets has registered every sound path with the pool.
     */
    @Override
    protected void loadSound() {
        soundPool.build();
    }

}
