/*
 * Draws one tab as two stacked Division layers, one for the unselected look and one for the
 * selected look, each holding its own copy of the title. setSelected shows one layer and hides the
 * other. Until setSelected is first called, both layers are visible, and the selected one is drawn
 * on top because it is added last.
 */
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
        // The tab takes the size of the first region. At least two regions are needed, or the
        // lookup of index 1 throws ArrayIndexOutOfBoundsException.
        setSize(atlasRegions[0].getRegionWidth(), atlasRegions[0].getRegionHeight());
        noSelected = new Division(atlasRegions[0]);
        selected = new Division(atlasRegions[1]);
        // Each layer gets its own label because a scene2d actor can belong to only one parent
        // group.
        Label noSelectedLabel = new Label(titleName, Assets.skin);
        noSelectedLabel.setFontScale(0.8f);
        Label selectedLabel = new Label(titleName, Assets.skin);
        selectedLabel.setFontScale(0.8f);
        noSelected.add(noSelectedLabel, true);
        selected.add(selectedLabel, true);
        addActor(noSelected);
        addActor(selected);
    }

    public TitleBarItem(TextureAtlas.AtlasRegion titleRegion, float marginTop, float marginLeft,
                        TextureAtlas.AtlasRegion... textureRegions) {
        setSize(textureRegions[0].getRegionWidth(), textureRegions[0].getRegionHeight());
         noSelected = new Division(textureRegions[0]);
         selected = new Division(textureRegions[1]);
         Image noSelectedImage = new Image(titleRegion);
         Image selectedImage = new Image(titleRegion);
        // The same top and left padding in both layers keeps the title image in the same place
        // when the selection switches.
        noSelected.add(noSelectedImage).padTop(marginTop).padLeft(marginLeft);
        selected.add(selectedImage).padTop(marginTop).padLeft(marginLeft);
        addActor(noSelected);
        addActor(selected);
    }

    public TitleBarItem(String titleName, float marginTop, TextureRegion... textureRegions) {
        setSize(textureRegions[0].getRegionWidth(), textureRegions[0].getRegionHeight());
        noSelected = new Division(textureRegions[0]);
        selected = new Division(textureRegions[1]);
        // Two separate buttons from Assets.skin, for the same reason as the separate labels above.
        TextButton noSelectedButton = new TextButton(titleName, Assets.skin);
        TextButton selectedButton =new TextButton(titleName, Assets.skin);
        noSelected.add(noSelectedButton).padTop(marginTop);
        selected.add(selectedButton).padTop(marginTop);
        addActor(noSelected);
        addActor(selected);
    }

    /**
     * Shows exactly one layer, so the tab looks selected or unselected to match the flag.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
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
