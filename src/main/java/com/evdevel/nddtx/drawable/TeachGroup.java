/*
 * Builds a tutorial-style panel: a background, a head image on the left, and on the right a
 * wrapping text label above a row holding two buttons. The constructor shows the first string of
 * content, and a caller moves on by passing later strings to setContent. The buttons are public so
 * that callers can attach their own listeners.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * 教学框
 *
 */
public class TeachGroup extends Group {
    public TextImageButton continueButton, skipButton;
    private Label contentLabel;
    public String[] content; // 存储教程提示语,会分多次显示

    public TeachGroup(TextureAtlas.AtlasRegion headAtlasRegion, String... content) {
        this.content = content;
        Image backgroundImage = new Image(PubAssets.teachBackground);
        setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
        addActor(backgroundImage);

        Image headImage = new Image(headAtlasRegion);
        headImage.setPosition(5, 45);
        addActor(headImage);

        VerticalGroup rightGroup = new VerticalGroup();
        rightGroup.setSize(505, 225);

        // content must hold at least one string, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        contentLabel = new Label(content[0], Assets.skin);
        contentLabel.setSize(480, 100);
        contentLabel.setAlignment(Align.top | Align.left);
        contentLabel.setWrap(true);


        HorizontalGroup buttonGroup = new HorizontalGroup();
        continueButton = new TextImageButton(1, PubAssets.continue_font);
        skipButton = new TextImageButton(1, PubAssets.skip_font);
        buttonGroup.setMargin(200);
        buttonGroup.setSize(contentLabel.getWidth(), continueButton.getHeight());
        buttonGroup.addActor(continueButton);
        buttonGroup.addActor(skipButton);

        rightGroup.addActor(contentLabel);
        rightGroup.addActor(buttonGroup);

        // Places the text and buttons 30 pixels to the right of the head image, 10 above the
        // bottom.
        rightGroup.setPosition(headImage.getX() + headImage.getWidth() + 30, 10);

        addActor(rightGroup);
    }

    public void setContent(String content) {
        contentLabel.setText(content);
    }
}
