/*
 * Builds a framed panel holding a question-type selector with back and next arrows, plus a bottom
 * bar with invite and back buttons. build() fills a four-entry JSON list of question types, hands
 * it to the selector group, then positions the arrows and the bar relative to the frame. The arrow
 * listener moves a static index shared by every instance and pushes it to the selector. The invite
 * button opens a XuanzheFriend dialog with the selector's current type.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.ImageButton;
import com.evdevel.nddtx.drawable.SelectQuestionGroupForFriendPK;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.XuanzheFriend;
import org.evdevel.nddtx.utils.Singleton;

public class SelectQuestionScreen extends UIScreen {

    /**
     * Created in build(); both listeners read it, so they must not fire before build() has run.
     */
    private SelectQuestionGroupForFriendPK selectQuestionGroup;

    @Override
    protected Image setTitle() {
        return new Image(HomeAssets.atlas_home.findRegion("156"));

    }

    @Override
    protected void build() {
        super.build();
        HorizontalGroup kuangGroup = new HorizontalGroup();
        kuangGroup.setSize(881, 278);
        // Nine-patch with 50 px fixed borders lets the background stretch to 881x278 without
        // distorting its corners.
        kuangGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50)));
        kuangGroup.setPosition(40, 135);

        gameLayout.addActor(kuangGroup);
        // Four dashed separator lines, 60 px apart, starting 33 px up from the frame's bottom.
        int[] dy = {33, 93, 153, 213};
        for (int i = 0; i < dy.length; i++) {
            Image xuxian = new Image(PubAssets.xuxian);
            xuxian.setPosition(17, dy[i]);
            kuangGroup.addActor(xuxian, true);
        }
        JSONArray jsonArray = new JSONArray();
        // Entry 0 is always open and unlocked. Entry 1 is open and locked unless user_rmtiku1
        // equals 1. Entries 2 and 3 are closed, locked and have empty names.
        for (int i = 0; i < 4; i++) {
            JSONObject jo;
            try {
                jo = new JSONObject();
                if (i == 0) {
                    jo.put("question_name", "随机");
                    jo.put("isLock", false);
                    jo.put("isOpen", true);
                } else if (i == 1) {
                    jo.put("question_name", "动漫挑战");
                    jo.put("isLock", !(Singleton.getIntance().getUserInfo().user_rmtiku1 == 1));
                    jo.put("isOpen", true);
                } else {
                    jo.put("question_name", "");
                    jo.put("isLock", true);
                    jo.put("isOpen", false);
                }
                jsonArray.add(jo);
            } catch (JSONException e) {
                e.printStackTrace();
                // Stops filling on the first JSON error, so the selector can receive fewer than
                // four entries.
                break;
            }
        }
        selectQuestionGroup = new SelectQuestionGroupForFriendPK();
        selectQuestionGroup.addMapImage(jsonArray);
        // Centers the selector in the frame using its size as read after addMapImage has run.
        selectQuestionGroup.setPosition(kuangGroup.getWidth() / 2 - selectQuestionGroup.getWidth() / 2, kuangGroup.getHeight() / 2 - selectQuestionGroup.getHeight() / 2);
        kuangGroup.addActor(selectQuestionGroup, true);

        Image nextdown = new Image(HomeAssets.downImage);
        Image nextup = new Image(HomeAssets.upImage);
        Image backdown = new Image(HomeAssets.downImage);
        Image backup = new Image(HomeAssets.upImage);
        // Centering the origins makes the 180-degree rotation turn the back images in place,
        // reusing the next-arrow images as a left arrow.
        backdown.setOrigin(backdown.getWidth() / 2, backdown.getHeight() / 2);
        backup.setOrigin(backup.getWidth() / 2, backup.getHeight() / 2);

        backup.setRotation(180);
        backdown.setRotation(180);
        final HorizontalGroup next = ImageButton.make(nextup, nextdown);
        HorizontalGroup left = ImageButton.make(backup, backdown);
        next.setName("next");
        left.setName("back");
        next.addListener(clickListener);
        left.addListener(clickListener);
        left.setPosition(25, kuangGroup.getHeight() / 2 - left.getHeight() / 2);
        // Depends on the selector's position from above: the next arrow sits 5 px right of it,
        // level with the back arrow.
        next.setPosition(selectQuestionGroup.getX() + selectQuestionGroup.getWidth() + 5, left.getY());
        kuangGroup.addActor(left, true);
        kuangGroup.addActor(next, true);

        final HorizontalGroup group = new HorizontalGroup();
        TextImageButton backbutton = new TextImageButton(1, PubAssets.back2);
        backbutton.addListener(new SingleClickListener() {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                close();
            }
        });
        TextImageButton yaoqingbutton = new TextImageButton(1, HomeAssets.yaoqinghaoyou);
        yaoqingbutton.addListener(new SingleClickListener() {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                // Passes the type currently chosen in the selector to the friend dialog, which is
                // shown on the game stage.
                XuanzheFriend xuanzheFriend = new XuanzheFriend(selectQuestionGroup.getTikuType());
                System.err.println(selectQuestionGroup.getTikuType());
                xuanzheFriend.show(getGameStage());
            }
        });
        group.addActor(yaoqingbutton);
        group.addActor(backbutton);
        // The bar spans the frame's width and starts at its x, 50 px from the bottom.
        group.setMargin(400);
        group.setSize(kuangGroup.getWidth(), backbutton.getHeight());
        group.setPosition(kuangGroup.getX(), 50);
        gameLayout.addActor(group);
    }

    /**
     * Static, so the value is shared by all instances and outlives any one screen.
     */
    public static int index = 0;

    SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            // Next advances only while index is negative, and back steps down only while index is
            // above 4. Otherwise the toast is shown. Example: with index 0, either arrow shows the
            // toast and index stays 0.
            if (event.getListenerActor().getName().equals("next")) {
                if (index < 0) {
                    ++index;
                    selectQuestionGroup.setIndex(index);
                    System.out.println(index);
                } else {
                    System.out.println("功能未解锁!");
                    BaseGame.getIntance().getListener().showToast("功能未解锁!");
                }
            } else if (event.getListenerActor().getName().equals("back")) {
                if (index > 4) {
                    --index;
                    selectQuestionGroup.setIndex(index);
                } else {
                    System.out.println("功能未解锁!");
                    BaseGame.getIntance().getListener().showToast("功能未解锁!");
                }
            }
            // Runs after either branch, so the selector is refreshed even when the index did not
            // change.
            selectQuestionGroup.setIndex(index);
        }
    };


    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        SelectQuestionScreen.index = index;
    }

    /**
     * Nothing to load; all data is built inside build().
     */
    @Override
    protected void loadData() {

    }


}
