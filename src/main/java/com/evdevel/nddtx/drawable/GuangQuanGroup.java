/*
 * A vertical stack of two images and an eight-frame animation from the home atlas, centred
 * horizontally with zero margin. The animation starts hidden. isGuang shows or hides it and stores
 * the state in isActive.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.nddtx.assets.HomeAssets;

public class GuangQuanGroup extends VerticalGroup {
    private FrameAnimation frameAnimation;
    boolean isActive;
    public GuangQuanGroup(TextureRegion textureRegion,TextureRegion wenzi){
        setGravity(HorizontalGroup.CENTER);
        setMargin(0);
        // make returns null only when end < start, which these fixed bounds rule out.
        frameAnimation=FrameAnimation.make(268,275,"%d",HomeAssets.atlas_home);
        frameAnimation.setY(22);
        addActor(new Image(textureRegion));
        addActor(new Image(wenzi));
        addActor(frameAnimation,true);
        frameAnimation.setVisible(false);
        isActive=false;
    }

    public void isGuang(boolean isguang) {
        frameAnimation.setVisible(isguang);
        isActive=isguang;
    }
}
