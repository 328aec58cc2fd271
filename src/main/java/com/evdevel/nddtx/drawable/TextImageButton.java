/*
 * Builds a button from an up and a down image, picked by buttonType, with either a font image or a
 * text label centred on top. For types that get a ClickListener, pressing shows the down image and
 * releasing shows the up image again. Types 2 and 4 swap the two images every 500 ms in act.
 * position and friend are only stored for callers and read back by them.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Friend;

/**
 * 带有文字的按钮
 *
 */
public class TextImageButton extends Group {
    /**
     * -1 means act has not run yet; the first call only records the time.
     */
    private long lastTime = -1;

    private int buttonType;

    private Image up, down;

    public Image font;
    private int position;
    private Friend friend;

    public TextImageButton(int buttonType, TextureAtlas.AtlasRegion fontImage) {
        this.buttonType = buttonType;
        // Only types 1 to 4 pick an image pair; any other value leaves both regions null.
        TextureAtlas.AtlasRegion imageUp = null, imageDown = null;
        switch (buttonType) {
            case 1:
                imageUp = PubAssets.button1[0];
                imageDown =  PubAssets.button1[1];
                break;
            case 2:
                imageUp = PubAssets.button2[0];
                imageDown =  PubAssets.button2[1];
                break;
            case 3:
                imageUp = FightAssets.daojvback[0];
                imageDown =  FightAssets.daojvback[1];
                break;
            case 4:
                imageUp = FightAssets.button3[0];
                imageDown =  FightAssets.button3[1];
                break;
        }
        up = new Image(new TextureRegion(imageUp));
        down = new Image(new TextureRegion(imageDown));
        setSize(up.getWidth(), up.getHeight());
        // down is added after up so that it draws above it; it starts hidden.
        addActor(up);
        addActor(down);
        if (fontImage != null) {
            font = new Image(fontImage);
            // Narrows the font image by 10 pixels from its region width, then centres it, moved 2
            // pixels to the left.
            font.setWidth(fontImage.getRegionWidth() - 10);
            font.setPosition(getWidth() / 2 - font.getWidth() / 2 - 2, getHeight() / 2 - font.getHeight() / 2);
            addActor(font);
        }
        down.setVisible(false);


        // types 2 and 4 blink in act() instead of reacting to presses
        if (buttonType != 2 && buttonType != 4) {
            // touchDown returns the super result so the listener goes on to receive touchUp for
            // the same press.
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    up.setVisible(false);
                    down.setVisible(true);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    up.setVisible(true);
                    down.setVisible(false);
                }
            });
        }
    }



    public TextImageButton(int buttonType, String text, boolean isString) {
    	// Every text label uses Assets.font in one fixed colour.
    	Label.LabelStyle textStyle = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));

        this.buttonType = buttonType;
        TextureAtlas.AtlasRegion imageUp = null, imageDown = null;
        switch (buttonType) {
            case 1:
                imageUp = PubAssets.button1[0];
                imageDown =  PubAssets.button1[1];
                break;
            case 2:
                imageUp = PubAssets.button2[0];
                imageDown =  PubAssets.button2[1];
                break;
            case 3:
                imageUp = FightAssets.daojvback[0];
                imageDown =  FightAssets.daojvback[1];
                break;
            case 4:
                imageUp = FightAssets.button3[0];
                imageDown =  FightAssets.button3[1];
                break;
        }
        up = new Image(new TextureRegion(imageUp));
        down = new Image(new TextureRegion(imageDown));
        setSize(up.getWidth(), up.getHeight());
        addActor(up);
        addActor(down);
        if (text != null) {
            Label textLabel = new Label(text, textStyle);
            textLabel.setSize(getWidth(), getHeight());
            textLabel.setFontScale(1f);
            textLabel.setAlignment(Align.center);
            textLabel.setPosition(getWidth() / 2f- textLabel.getWidth() / 2, getHeight() / 2f - textLabel.getHeight() / 2);
            addActor(textLabel);
        }
        down.setVisible(false);
        // Only type 2 is left out here, so a type 4 button built with text reacts to presses and
        // also blinks in act.
        if (buttonType != 2) {
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    up.setVisible(false);
                    down.setVisible(true);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    up.setVisible(true);
                    down.setVisible(false);
                }
            });
        }
   }

    public void setDisable() {
    }

    public void setEnable() {
    }

    /**
     * This int is not the actor's on-screen position. setPosition(int) is an overload next to
     * Actor.setPosition(float, float) and only stores the field.
     */
    public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public void update(int c) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The two images start in opposite states and each flips on every tick, so they alternate.
        // If act is first called at time t, the first swap comes on the first frame at or after t
        // + 500 ms.
        if (buttonType == 2 || buttonType == 4) {
            if (lastTime == -1) {
                lastTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastTime >= 500) {
                    if (up.isVisible()) {
                        up.setVisible(false);
                    } else {
                        up.setVisible(true);
                    }
                    if (down.isVisible()) {
                        down.setVisible(false);
                    } else {
                        down.setVisible(true);
                    }
                    lastTime = now;
                }
            }
        }
    }
}
