/*
 * Builds one role card. The card's background and size come from PubAssets.roleFrame. An inset
 * backing image sits on it with the role portrait on top. A yellow band along the bottom shows the
 * nickname centred in brown text.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

public class RoleHeadGroup extends HorizontalGroup {

	public RoleHeadGroup(TextureAtlas.AtlasRegion roleRegion,String nickName) {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font,Color.valueOf("b7590b"));
		//背景
		setBackground(new TextureRegionDrawable(PubAssets.roleFrame));
		setSize(PubAssets.roleFrame.getRegionWidth(), PubAssets.roleFrame.getRegionHeight());
		
		//image背景
		Image imageBg = new Image(PubAssets.atlas_public.findRegion("54"));
		// The backing image is 9 pixels smaller in each dimension and shifted 9 right and up, so a
		// 9-pixel strip of the frame stays visible along the left and bottom edges.
		imageBg.setSize(PubAssets.atlas_public.findRegion("54").getRegionWidth()-9, PubAssets.atlas_public.findRegion("54").getRegionHeight()-9);
		imageBg.setPosition(9, 9);
		addActor(imageBg, true);
		
		Image roleImage = new Image(roleRegion);
		roleImage.setPosition(2,32);
		addActor(roleImage, true);
		
		HorizontalGroup labelGroup = new HorizontalGroup();
		NinePatch patch=new NinePatch(Assets.white);
		patch.getColor().set(Color.valueOf("ffdb30"));
		// The band is 32 pixels tall and 17 narrower than the card. It starts one pixel below the
		// backing image's corner, at y = 8.
		labelGroup.setSize(getWidth()-17,32);
		labelGroup.setPosition(imageBg.getX(), imageBg.getY()-1);
		// The patch is wrapped in a new NinePatch before becoming the drawable, so the yellow tint
		// set on it above is the band's fill.
		labelGroup.setBackground(new NinePatchDrawable(new NinePatch(patch)));
		addActor(labelGroup, true);
		
		Label nickLabel = new Label(nickName, style);
		nickLabel.setSize(labelGroup.getWidth(), labelGroup.getHeight());
		// Align.center centres the name in the band.
		nickLabel.setAlignment(Align.center);
		labelGroup.addActor(nickLabel);
	}

}
