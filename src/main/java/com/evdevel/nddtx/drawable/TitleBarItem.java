package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.evdevel.nddtx.assets.Assets;

/**
 * 标签栏--具体小标签
 */
public class TitleBarItem extends Division {
    private boolean isSelected;
    private Division noSelected;
    private Division selected;

    /**
     * 标签栏标签
     *
     * @param titleName    标签标题
     * @param atlasRegions 标签背景 0未选中状态 1选中状态
     */
    public TitleBarItem(String titleName,
                        TextureAtlas.AtlasRegion... atlasRegions) {
        // atlasRegions needs at least two entries, 0 for unselected and 1 for selected. The size
        // comes from entry 0.
        setSize(atlasRegions[0].getRegionWidth(), atlasRegions[0].getRegionHeight());
        noSelected = new Division(atlasRegions[0]);
        selected = new Division(atlasRegions[1]);
        // Each layer gets its own label, because an actor can belong to only one parent.
        Label label = new Label(titleName, Assets.skin);
        label.setFontScale(0.8f);
        Label label2 = new Label(titleName, Assets.skin);
        label2.setFontScale(0.8f);
        noSelected.add(label, true);
        selected.add(label2, true);
        // Both layers start visible. Until setSelected runs, the selected layer is drawn over the
        // other because it was added last.
        addActor(noSelected);
        addActor(selected);
    }

    public TitleBarItem(TextureAtlas.AtlasRegion titleName, float marginTop, float marginLeft,
                        TextureAtlas.AtlasRegion... textureRegions) {
        // Same two-layer layout, with one title image copied into each layer and offset by the
        // given margins.
        setSize(textureRegions[0].getRegionWidth(), textureRegions[0].getRegionHeight());
         noSelected = new Division(textureRegions[0]);
         selected = new Division(textureRegions[1]);
         Image image1 = new Image(titleName);
         Image image2 = new Image(titleName);
        noSelected.add(image1).padTop(marginTop).padLeft(marginLeft);
        selected.add(image2).padTop(marginTop).padLeft(marginLeft);
        addActor(noSelected);
        addActor(selected);
    }

    /**
     * TextureRegion variant that uses a TextButton in each layer as the title.
     */
    public TitleBarItem(String titleName, float marginTop, TextureRegion... textureRegions) {
        setSize(textureRegions[0].getRegionWidth(), textureRegions[0].getRegionHeight());
        noSelected = new Division(textureRegions[0]);
        selected = new Division(textureRegions[1]);
        TextButton image1 = new TextButton(titleName, Assets.skin);
        TextButton image2 =new TextButton(titleName, Assets.skin);
        noSelected.add(image1).padTop(marginTop);
        selected.add(image2).padTop(marginTop);
        addActor(noSelected);
        addActor(selected);
    }

    public void setSelected(boolean Selected) {
        this.isSelected = Selected;
        if (isSelected) {
            selected.setVisible(true);
            noSelected.setVisible(false);
        } else {
            selected.setVisible(false);
            noSelected.setVisible(true);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }
}
