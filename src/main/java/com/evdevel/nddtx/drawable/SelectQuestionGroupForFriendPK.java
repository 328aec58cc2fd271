/*
 * Shows question-set tiles in a strip that can be dragged sideways, and lets the user pick one of
 * them. addMapImage turns a JSON array into QuestionGroup tiles and lines them up in layout.
 * Dragging layout pans the strip, and lifting the finger snaps it to the nearest tile with a
 * bounce and passes that index to HotQuestionScreen. Clicking an unlocked, open tile makes it the
 * only selected tile and records it in tikuType and saveLastIndexList. imageWidth and maxSize stay
 * 0 until addMapImage runs, so the snapping math needs that call first.
 */
package com.evdevel.nddtx.drawable;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.nddtx.screens.HotQuestionScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;

/**
 * 好友PK选择题库
 *  
 */
public class SelectQuestionGroupForFriendPK extends Group {
    /**
     * tikuType holds the position in groups of the last selected tile; a click on a locked or
     * closed tile leaves it as it is.
     */
    private int tikuType = 0;

    /**
     * imageWidth is the step from one tile's origin to the next: the tile width plus the 60 margin
     * given to layout. addMapImage sets it, and it stays 0 until then.
     */
    public float distance, imageWidth;

    /**
     * addMapImage sets this to the x at which one tile would sit centred in this group's width.
     */
    public float offx;

    public boolean isyanwu;

    /**
     * Each tile's actor name is its position in groups from addMapImage, so parsing the name gives
     * it back. Locked or closed tiles leave the current selection as it is.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onClicked(InputEvent event, float x, float y) {


            // Each name was set by addMapImage to a decimal position, so the parse succeeds for
            // every tile this listener is attached to.
            System.out.println(event.getListenerActor().getName());
            int clicked = Integer.valueOf(event.getListenerActor().getName());
            if (groups.get(clicked).isLock()|| !groups.get(clicked).isOpen) {
                return;
            } else {
                tikuType = clicked;
                // The list holds at most one entry, the tile selected before, and it is cleared
                // before each add. Clicking the selected tile again turns it off and then on
                // again.
                if (saveLastIndexList.size() > 0) {
                    groups.get(saveLastIndexList.get(0)).setSelected(false);
                    saveLastIndexList.clear();
                }
                saveLastIndexList.add(tikuType);
                groups.get(tikuType).setSelected(true);
            }
        }
    };
    /**
     * Attached to layout, not to this group, so drags that start on the strip move the strip.
     */
    ActorGestureListener gestureListener = new ActorGestureListener() {

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

            // Nothing limits the drag. The strip can go past either end, and the snap in touchUp
            // brings it back.
            layout.setX(layout.getX() + deltaX);
        }

        @Override
        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            super.touchDown(event, x, y, pointer, button);
            // Finds the nearest tile index the same way touchUp does, but caps it at maxSize
            // instead of maxSize - 4.
            float nx = layout.getX();
            int index = 0;
            if (nx >= 0) {
                index = 0;
            } else {
                index = (int) ((-nx + imageWidth / 2) / imageWidth);
                if (index > maxSize) {
                    index = maxSize;
                }
            }
            float tx = -index * imageWidth;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            float nx = layout.getX();
            int index = 0;
            if (nx >= 0) {
                index = 0;
            } else {
                // Adding half a tile before the division rounds to the nearest tile. With
                // imageWidth 260 and nx -400, (400 + 130) / 260 = 2.03, which gives index 2.
                index = (int) ((-nx + imageWidth / 2) / imageWidth);
                // The clamp keeps the last four tiles in view, since the group width set in the
                // constructor fits four tiles. With fewer than four entries it is 0.
                if (index > maxSize - 4) {
                    index = Math.max(maxSize -4, 0);
                }
            }
            // tx puts the chosen tile's left edge at the strip origin. Index 2 with imageWidth 260
            // moves layout to x = -520 over 0.4 s.
            float tx = -index * imageWidth;
            Action action = Actions.moveTo(tx, layout.getY(), 0.4f, Interpolation.bounceOut);
            layout.addAction(action);
            HotQuestionScreen.setIndex(index);
        }
    };

    /**
     * Holds the previous selection so the click listener can switch it off; it never holds more
     * than one entry.
     */
    public List<Integer> saveLastIndexList = new ArrayList<Integer>();

    /**
     * Tiles in the order they were added; a tile's position here equals its actor name.
     */
    public List<QuestionGroup> groups = new ArrayList<QuestionGroup>();
    public HorizontalGroup layout;

    /**
     * Counts every entry in the array passed to addMapImage, including entries skipped on a
     * JSONException, so it can be larger than groups.size().
     */
    public int maxSize;

    /**
     * Stores the last value passed to setIndex.
     */
    public int index = 0;

    /**
     * This tile is never added to the stage. It is built only to measure a tile's width and height
     * for the sizing below.
     */
    private QuestionGroup testGroup = new QuestionGroup("ds");

    public SelectQuestionGroupForFriendPK() {
        // Wide enough for four tiles side by side and one tile high; the snap clamps depend on
        // this four-tile view.
        setSize(testGroup.getWidth() * 4 + 180 + 15, testGroup.getHeight());
        layout = new HorizontalGroup();
        layout.setWrapcontent(true);
        layout.setGravity(HorizontalGroup.CENTER | HorizontalGroup.LEFT);
        layout.setMargin(60f);
        layout.addListener(gestureListener);
        addActor(layout);
    }

    public void addMapImage(JSONArray array) {
        // The 60 added here matches the margin set on layout in the constructor.
        imageWidth = testGroup.getWidth() + 60;
        offx = (getWidth() - testGroup.getWidth()) / 2;
        layout.setOffx(5f);
        maxSize = array.length();
        for (int i = 0; i < array.length(); i++) {
            // getString and getBoolean throw JSONException when a key is missing. The entry is
            // then printed and skipped, and the loop goes on with the next one.
            try {
                JSONObject obj = array.getJSONObject(i);
                String titleName = obj.getString("question_name");
                boolean isLock = obj.getBoolean("isLock");
                boolean isOpen =  obj.getBoolean("isOpen");
               QuestionGroup group = new QuestionGroup(titleName);
                group.setLock(isLock);
                // The name is the tile's position in groups, also when an earlier entry was skipped.
                group.setName(groups.size() + "");
                group.setOpen(isOpen);
                layout.addActor(group);
                group.addListener(clickListener);
                groups.add(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public int getTikuType() {
        return tikuType;
    }

    public void setTikuType(int tikuType) {
        this.tikuType = tikuType;
    }

    @Override
    protected void drawChildren(SpriteBatch batch, float parentAlpha) {
        // clipBegin and clipEnd must wrap the child drawing. Tiles panned outside this group's
        // slightly inset area are then not drawn.
        clipBegin(3 - 1.5f, 0, getWidth() - 4.7f, getHeight());
        super.drawChildren(batch, parentAlpha);
        clipEnd();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Works with imageWidth - 5 to get an x, then turns it back into a tile index with the
        // full imageWidth. For index 3 and imageWidth 260, tx = -765, and (765 + 130) / 260 = 3.44
        // gives tile 3.
        float tx = -index * (imageWidth - 5);
        // When imageWidth is above 5, only a positive index moves the strip; 0 or a negative index
        // leaves it where it is.
        if (!(tx >= 0)) {
            int snapIndex = (int) ((-tx + imageWidth / 2) / imageWidth);

            if (snapIndex > maxSize -4) {
                snapIndex = maxSize -4;
            }

            float ttx = -snapIndex * imageWidth;
            Action action = Actions.moveTo(ttx, layout.getY(), 0.4f, Interpolation.bounceOut);
            layout.addAction(action);

        }


    }

    /**
     * One tile: unselected and selected frames, a wrapping name label, a centred lock icon and a
     * translucent mengban overlay, all in one frameGroup.
     */
    class QuestionGroup extends Group {


        private Image unSelectImage, selectedImage, lockImage;

        private Label nameLabel;
        private Image mengban;
        private int index;

        /**
         * 代表这个图标是否已经被选中
         */
        private boolean isSelected;

        /**
         * 是否锁定地图图标，true带开锁的图标，false不带开锁的图标
         */
        private boolean isLock;

        /**
         * 是否开放
         */
        private boolean isOpen;

        /**
         * Actors added later draw on top, so mengban, added last, covers the frame, the label and
         * the lock icon.
         */
        public QuestionGroup(String questionName) {

            Group frameGroup = new Group();
            unSelectImage = new Image(HomeAssets.hotFrame_unselect);
            selectedImage = new Image(HomeAssets.hotFrame_selected);
            selectedImage.setVisible(false);

            frameGroup.setSize(unSelectImage.getWidth(), unSelectImage.getHeight());

            nameLabel = new Label(questionName, Assets.skin);
            nameLabel.setSize(frameGroup.getWidth(), frameGroup.getHeight());
            nameLabel.setWrap(true);
            nameLabel.setAlignment(Align.center);

            lockImage = new Image(HomeAssets.lockImage);
            lockImage.setPosition((frameGroup.getWidth() - lockImage.getWidth()) / 2, (frameGroup.getHeight() - lockImage.getHeight()) / 2);

            // The alpha of 0.7 makes the overlay translucent, and the NinePatch stretches to the
            // frame size.
            NinePatch ninePatch = new NinePatch(Assets.transition);
            ninePatch.getColor().a = 0.7f;
            mengban = new Image(ninePatch);
            mengban.setSize(frameGroup.getWidth(), frameGroup.getHeight());

            frameGroup.addActor(unSelectImage);
            frameGroup.addActor(selectedImage);
            frameGroup.addActor(nameLabel);
            frameGroup.addActor(lockImage);
            frameGroup.addActor(mengban);
            lockImage.setVisible(false);
            mengban.setVisible(false);
            setSize(unSelectImage.getWidth(), frameGroup.getHeight());
            addActor(frameGroup);
        }


        public boolean isLock() {
            return isLock;
        }

        /**
         * The lock icon and mengban are shown and hidden together. addMapImage calls this before
         * setOpen, so a closed tile ends up with the overlay and no lock icon even when it is
         * locked.
         */
        public void setLock(boolean isLock) {
            this.isLock = isLock;

            if (isLock) {
                lockImage.setVisible(true);
                mengban.setVisible(true);
            } else {
                lockImage.setVisible(false);
                mengban.setVisible(false);
            }
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * A locked tile keeps its unselected frame even while isSelected is true.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;

            if (isSelected) {
                if (isLock) {
                    unSelectImage.setVisible(true);
                    selectedImage.setVisible(false);
                } else {
                    unSelectImage.setVisible(false);
                    selectedImage.setVisible(true);
                }
            } else {
                unSelectImage.setVisible(true);
                selectedImage.setVisible(false);
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isOpen() {
            return isOpen;
        }

        /**
         * Only false changes what is drawn: fixed label text, the unselected frame, the overlay,
         * no lock. Passing true only records the flag and undoes none of that.
         */
        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
            if (!isOpen) {
                nameLabel.setText("暂未开放");
                unSelectImage.setVisible(true);
                selectedImage.setVisible(false);
                lockImage.setVisible(false);
                mengban.setVisible(true);
            }
        }
    }
}
