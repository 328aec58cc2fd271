/*
 * Shows music and sound-effect on/off switches inside the base UI dialog. Each setting is a title
 * bar of two items that reports clicks to changeTitleBarItem. That method writes the level to the
 * game and selects the matching item. show reads the stored levels first, so the switches open in
 * the right state.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.base.BaseUIDialog;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.TitleBar;
import com.evdevel.nddtx.drawable.TitleBarItem;

import org.evdevel.nddtx.assets.PubAssets;

public class GameSettingDialog extends BaseUIDialog implements TitleBar.TitleBarListener{
    private TitleBarItem musicOpen;
    private TitleBarItem musicShut;
    private TitleBarItem soundOpen;
    private TitleBarItem soundShut;
    public GameSettingDialog() {
        super(true);
        Image musicFont = new Image(PubAssets.musicSettingFont);
        // Both captions are turned one degree clockwise.
        musicFont.setRotation(-1);
        musicFont.setPosition(180, 280);
        Image soundFont = new Image(PubAssets.soundEffectSettingFont);
        soundFont.setRotation(-1);
        soundFont.setPosition(180, 160);
        
        
        TitleBar musicbar = new TitleBar(true);
        
        
        musicOpen = new TitleBarItem(PubAssets.openFont,0, 0,PubAssets.button1[0],PubAssets.button1[1]);
        musicShut = new TitleBarItem(PubAssets.shutFont,0, 0,PubAssets.button1[0],PubAssets.button1[1]);
        musicbar.addTitleBarItem(musicOpen, 0,false,80);
        musicbar.addTitleBarItem(musicShut, 1,false,80);
        // Centres the bar vertically on its caption: y is the caption's y plus half the height
        // difference, so a 40-high caption and a 30-high bar give the caption's y plus 5.
        musicbar.setPosition(560, musicFont.getY()+(musicFont.getHeight()-musicbar.getHeight())/2);
        musicbar.setTitleBarListener(this);
        
        TitleBar soundBar = new TitleBar(true);
        soundOpen = new TitleBarItem(PubAssets.openFont,0, 0,PubAssets.button1[0],PubAssets.button1[1]);
        soundShut = new TitleBarItem(PubAssets.shutFont,0, 0,PubAssets.button1[0],PubAssets.button1[1]);
        soundBar.addTitleBarItem(soundOpen, 2,false,80);
        soundBar.addTitleBarItem(soundShut, 3,false,80);
        soundBar.setPosition(560, soundFont.getY()+(soundFont.getHeight()-soundBar.getHeight())/2);
        soundBar.setTitleBarListener(this);
        
        backgroud.addActor(soundFont);
        backgroud.addActor(musicFont);
        backgroud.addActor(musicbar);
        backgroud.addActor(soundBar);
    }
    @Override
    protected Image setTitle() {
        return new Image(PubAssets.atlas_public.findRegion("96"));
    }
    @Override
    public void changeTitleBarItem(Actor actor) {
        // The clicked item's name is parsed as its id, so a non-numeric name throws
        // NumberFormatException. Ids 0 and 1 switch music on and off, 2 and 3 do the same for
        // effects, and any other id does nothing.
        int id = Integer.valueOf(actor.getName());
        System.out.println(id);
        switch (id) {
        case 0:
            // Each case sets the level to exactly 1 or 0, then selects one item of the pair and
            // clears the other.
            Game.getGame().setVolume(1f);
            musicOpen.setSelected(true);
            musicShut.setSelected(false);
            break;
        case 1:
            Game.getGame().setVolume(0f);
            musicOpen.setSelected(false);
            musicShut.setSelected(true);
            break;
        case 2:
            Game.getGame().setEffect(1f);
            soundOpen.setSelected(true);
            soundShut.setSelected(false);
            break;
        case 3:
            Game.getGame().setEffect(0f);
            soundOpen.setSelected(false);
            soundShut.setSelected(true);
            break;

        default:
            break;
        }
        
    }
    @Override
    public Dialog show(Stage stage) {
        // Only a level equal to exactly 1 counts as on, so a stored 0.5 opens the dialog with the
        // shut item selected.
        float volume = Game.getGame().getVolume();
        float effect = Game.getGame().getEffect();
        if (volume == 1) {
            musicOpen.setSelected(true);
            musicShut.setSelected(false);
        } else {
            musicOpen.setSelected(false);
            musicShut.setSelected(true);
        }
        if (effect == 1) {
            soundOpen.setSelected(true);
            soundShut.setSelected(false);
        } else {
            soundOpen.setSelected(false);
            soundShut.setSelected(true);
        }
        return super.show(stage);
    }

}
