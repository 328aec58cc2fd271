/*
 * Loads the menu and login atlases through the shared AssetManager and exposes their regions as
 * static fields, while the two atlas references are instance fields. Both packs must be loaded
 * before init, and init must run before loadTextures; unloadAssets releases each pack
 * independently.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MenuAssets extends LoadObjectAssets {

    public MenuAssets(AssetManager assetManager) {
        super(assetManager);
    }

    public static AtlasRegion registFont,loginFont;
    public static AtlasRegion loginButtonFont;
    public static TextureRegion back;
    public static AtlasRegion[] levelOneMenu;
    public static AtlasRegion[] levelTwoMenu;
    public static AtlasRegion[] arrow;
    public static AtlasRegion back2;
    public static AtlasRegion editview_background;
    public static AtlasRegion sliderknob;
    public static AtlasRegion sliderBackground;
    public static AtlasRegion registButtonFont;
    /**
     * Instance fields, unlike the static regions, so another MenuAssets object has its own null
     * atlases until its own init runs.
     */
    public TextureAtlas atlas_menu,atlas_menu_denglu;

    @Override
    public void loadAssets() {
        assetManager.load("img/menu.pack", TextureAtlas.class);
        assetManager.load("img/denglu.pack", TextureAtlas.class);
    }

    @Override
    public void unloadAssets() {
        // Each pack is checked separately, so with one loaded and one missing the loaded one is
        // still unloaded.
        if(assetManager.isLoaded("img/menu.pack", TextureAtlas.class))
            assetManager.unload("img/menu.pack");
        if(assetManager.isLoaded("img/denglu.pack", TextureAtlas.class))
            assetManager.unload("img/denglu.pack");
    }

    @Override
    protected void init() {
        atlas_menu = assetManager.get("img/menu.pack",TextureAtlas.class);
        atlas_menu_denglu = assetManager.get("img/denglu.pack",TextureAtlas.class);
    }

    @Override
    protected void loadTextures() {
        // back is typed TextureRegion though findRegion yields an AtlasRegion, so readers see only
        // TextureRegion members.
        back = atlas_menu.findRegion("lenglu");
        // Mixes atlases: index 0 comes from denglu.pack and indexes 1 to 6 from menu.pack, so both
        // atlases must be loaded; a missing name leaves a null slot.
        levelOneMenu = new AtlasRegion[]{atlas_menu_denglu.findRegion("166"), atlas_menu.findRegion("158"), atlas_menu.findRegion("159"), atlas_menu.findRegion("160"), atlas_menu.findRegion("182"), atlas_menu.findRegion("161"), atlas_menu.findRegion("162")};
        levelTwoMenu = new AtlasRegion[]{atlas_menu.findRegion("167"), atlas_menu.findRegion("165"), atlas_menu.findRegion("164"), atlas_menu.findRegion("163"), atlas_menu.findRegion("67")};
        arrow = new AtlasRegion[]{atlas_menu.findRegion("253"), atlas_menu.findRegion("254")};
        registFont = atlas_menu.findRegion("93");
        loginFont = atlas_menu.findRegion("92");
        editview_background = atlas_menu.findRegion("63");
        sliderBackground  = atlas_menu.findRegion("64");
        sliderknob  = atlas_menu.findRegion("65");
        registButtonFont = atlas_menu.findRegion("66");
        loginButtonFont = atlas_menu.findRegion("218");
        back2 = atlas_menu.findRegion("219");
    }

    @Override
    protected void loadSound() {

    }
}
