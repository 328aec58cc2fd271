/*
 * Loads the home-screen atlas through the shared AssetManager and publishes its regions as static
 * fields. loadAssets only queues the pack; init reads the finished atlas into the public static
 * atlas_home, and loadTextures then resolves each region from it by name, so that order is
 * required. unloadAssets releases the pack when it is loaded.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class HomeAssets extends LoadObjectAssets {

    public HomeAssets(AssetManager assetManager) { super(assetManager); }
    /**
     * Public and static, so other code can read it directly; it stays null until init runs.
     */
    public static TextureAtlas atlas_home;
    @Override
    public void loadAssets() {
        assetManager.load("img/home.pack", TextureAtlas.class);
    }

    /**
     * Does not clear the static fields, so regions read after this call still point into the
     * released atlas; loadAssets, init and loadTextures must run again before reuse.
     */
    @Override
    public void unloadAssets() {
        // A pack still queued but not finished reports isLoaded as false, so it is left alone
        // rather than unloaded.
        if(assetManager.isLoaded("img/home.pack", TextureAtlas.class))
            assetManager.unload("img/home.pack");

    }

    @Override
    protected void init() {
        // get throws if the pack has not finished loading, so the manager must have completed its
        // updates for this path first.
        atlas_home = assetManager.get("img/home.pack", TextureAtlas.class);

    }

    //转盘
    public static AtlasRegion turnplate;
    /**
     * Region arrays hold entries in the order listed in loadTextures, and a name missing from the
     * atlas leaves a null slot because findRegion returns null.
     */
    public static AtlasRegion[] turnplateFrame;
    public static AtlasRegion[] turnplateButton;
    //用户登录中的一级标题栏，竖的
    public static AtlasRegion[] titleBarBackground_vertical;
    public static AtlasRegion runkfont;
    //界面2的头像框
    public static AtlasRegion userInfoFrame;
    //好友pk模式，寻找好友
    public static AtlasRegion searchPKhaoyou;
    //好友pk模式，邀请好友
    public static AtlasRegion yaoqinghaoyou;
    //建筑字体
    public static AtlasRegion[] buildFont;
    //用户登录中的东西字体，如生命、精力
    public static AtlasRegion[] bottomFonts;
    //转盘各分值，奖品
    public static AtlasRegion[] turnplateRewards;
    //用户登录、购物等界面的二级标题
    public static AtlasRegion[] shopTitleBarFont;
    //好友界面、用户好友的一级标题栏，竖的
    public static AtlasRegion[] titleBarItemButton_Friend;
    //写私信字体
    public static AtlasRegion sendMessageFont;

    public static AtlasRegion finished;
    public static AtlasRegion unfinished;

    //标题栏的背景框
    public static AtlasRegion itemBox;
    //购物界面一级标题栏，横的
    public static AtlasRegion[] titleBarItemButton_shop;
    public static AtlasRegion shopInfoBackground_orange;

    //购物界面购买字体
    public static AtlasRegion buy_font;
    public static AtlasRegion shop_font;
    public static AtlasRegion diuqi_font;
    //好友界面好友头像框界面
    public static AtlasRegion friendAdapterBackground;
    //好友界面邀请好友
    public static AtlasRegion yaoqingPKhaoyou;
    //用户登录界面发送邮件字体
    public static AtlasRegion sendMail_font;
    //用户登录界面觉醒字体
    public static AtlasRegion juejiao_font;
    //好友界面添加好友
    public static AtlasRegion addFriendFont;
    //好友界面寻找
    public static AtlasRegion searchFont;
    //好友界面pk字体
    public static AtlasRegion PKFont;
    //题库系统中难度分类，冒险、训练、指定
    public static AtlasRegion hotFrame_unselect;
    public static AtlasRegion hotFrame_selected;
    public static AtlasRegion lockImage;
    //好友界面加入
    public static AtlasRegion joinQuestion;
    //好友界面创建
    public static AtlasRegion unlockQuestion;
    //好友界面升序降序
    public static AtlasRegion upImage;
    public static AtlasRegion downImage;
    public static AtlasRegion upTask_font;
    //题库系统中悬赏题字体
    public static AtlasRegion replyFont;

    @Override
    protected void loadTextures() {
        // Every lookup reads atlas_home, so calling this before init throws NullPointerException
        // on the first line.
        turnplate = atlas_home.findRegion("26");
        turnplateFrame = new AtlasRegion[]{atlas_home.findRegion("25"), atlas_home.findRegion("24")};
        turnplateButton = new AtlasRegion[]{atlas_home.findRegion("27"), atlas_home.findRegion("28")};
        titleBarBackground_vertical = new AtlasRegion[]{atlas_home.findRegion("115"), atlas_home.findRegion("116")};
        runkfont = atlas_home.findRegion("103");
        userInfoFrame = atlas_home.findRegion("42");
        searchPKhaoyou = atlas_home.findRegion("149");
        // Reads region 144 from this atlas; FightAssets.yaoqingfriend reads a region of the same
        // name from its own atlas, and the two fields are filled independently.
        yaoqinghaoyou = atlas_home.findRegion("144");
        buildFont = new AtlasRegion[]{atlas_home.findRegion("50"), atlas_home.findRegion("51"), atlas_home.findRegion("52")};
        // Six entries whose names are not in ascending order; the array index, not the name,
        // decides which region each position returns, e.g. bottomFonts[4] is region 43.
        bottomFonts = new AtlasRegion[]{atlas_home.findRegion("45"), atlas_home.findRegion("46"), atlas_home.findRegion("47"), atlas_home.findRegion("49"), atlas_home.findRegion("43"),atlas_home.findRegion("30")};
        // Eight consecutive names 173 to 180 fill indexes 0 to 7, so turnplateRewards[i] is region
        // 173 + i.
        turnplateRewards = new AtlasRegion[]{atlas_home.findRegion("173"), atlas_home.findRegion("174"), atlas_home.findRegion("175"), atlas_home.findRegion("176"), atlas_home.findRegion("177"), atlas_home.findRegion("178"), atlas_home.findRegion("179"), atlas_home.findRegion("180")};
        shopTitleBarFont = new AtlasRegion[]{atlas_home.findRegion("107"), atlas_home.findRegion("108"), atlas_home.findRegion("109"), atlas_home.findRegion("126")};
        titleBarItemButton_Friend = new AtlasRegion[]{atlas_home.findRegion("117"), atlas_home.findRegion("118"), atlas_home.findRegion("119")};
        sendMessageFont = atlas_home.findRegion("72");
        finished = atlas_home.findRegion("85");
        unfinished = atlas_home.findRegion("86");
        itemBox = atlas_home.findRegion("110");
        titleBarItemButton_shop = new AtlasRegion[]{atlas_home.findRegion("104"), atlas_home.findRegion("105")};
        shopInfoBackground_orange = atlas_home.findRegion("125");
        buy_font = atlas_home.findRegion("114");
        shop_font = atlas_home.findRegion("129");
        diuqi_font = atlas_home.findRegion("130");
        friendAdapterBackground = atlas_home.findRegion("75");
        yaoqingPKhaoyou = atlas_home.findRegion("146");
        sendMail_font = atlas_home.findRegion("121");
        juejiao_font = atlas_home.findRegion("120");
        addFriendFont = atlas_home.findRegion("128");
        searchFont = atlas_home.findRegion("127");
        PKFont = atlas_home.findRegion("145");
        hotFrame_unselect = atlas_home.findRegion("140");
        hotFrame_selected = atlas_home.findRegion("141");
        lockImage = atlas_home.findRegion("137");
        joinQuestion = atlas_home.findRegion("155");
        unlockQuestion = atlas_home.findRegion("154");
        upImage = atlas_home.findRegion("143");
        downImage = atlas_home.findRegion("142");
        upTask_font = atlas_home.findRegion("224");
        replyFont = atlas_home.findRegion("241");
    }

    /**
     * Empty, so this stage loads no sounds.
     */
    @Override
    protected void loadSound() {

    }
}
