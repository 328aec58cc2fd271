/*
 * Builds a question-bank selection screen: a framed panel with dashed divider lines, a
 * SelectQuestionGroup fed four entries, and back/next arrow buttons that page it through the
 * shared static index. Only the first entry is open, and its lock state comes from the user's
 * user_rmtiku1 flag held in the Singleton. Unlocking is a two-step exchange. An "unlocktiku" reply
 * with code 0 opens the first bank and, while the task's unlock_question is still 0, sends
 * "updateTask" with the reward. The "updateTask" reply then shows the finished-task dialog and
 * adds the reward to the user's coins.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.ImageButton;
import com.evdevel.nddtx.drawable.SelectQuestionGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.utils.Singleton;

public class HotQuestionScreen extends UIScreen{
    /**
     * Static, so the page position is shared by every instance and kept between screen builds; the
     * listener and the static setter both write it.
     */
    public static int index = 0;
    private SelectQuestionGroup selectQuestionGroup;
    /**点击事件**/
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onClicked(InputEvent event, float x, float y) {
            // The index moves only when it passes this branch's bound; otherwise the "功能未解锁!"
            // toast is shown and the index stays as it was.
            if (event.getListenerActor().getName().equals("next")) {//下一页
                if (index<0) {
                    index++;
                    selectQuestionGroup.setIndex(index);
                    System.out.println(index);
                }else {
                    System.out.println("功能未解锁!");
                    BaseGame.getIntance().getListener().showToast("功能未解锁!");
                }
            }else if (event.getListenerActor().getName().equals("back")) {//上一页
                if (index>4) {
                    index--;
                    selectQuestionGroup.setIndex(index);
                }else {
                    System.out.println("功能未解锁!");
                    BaseGame.getIntance().getListener().showToast("功能未解锁!");
                }
            }
            selectQuestionGroup.setIndex(index);
        }
    };
    @Override
    protected Image setTitle() {

        return new Image(HomeAssets.atlas_home.findRegion("157"));
    }

    @Override
    protected void build() {
        super.build();

        HorizontalGroup group = new HorizontalGroup();
        group.setSize(881, 358);
        group.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50)));
        group.setPosition(40, 60);
        gameLayout.addActor(group);
        //=============================添加虚线====================================
        int[] height = {63,143,223,303};
        // Y offsets of the four dashed lines are 80 px apart inside the 358 px high panel.
        for (int i = 0; i < height.length; i++) {
            Image image = new Image(PubAssets.xuxian);
            image.setPosition(17, height[i]);
            group.addActor(image,true);
        }
        //======================================================================
        //1、创建数据
        JSONArray array = new JSONArray();
        for (int i = 0; i < 4; i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("question_name", "动漫挑战");
                if (i == 0) {
                    // Entry 0 is locked unless the user's user_rmtiku1 equals 1; unLockTiku sets
                    // that flag to 1 once the server confirms the unlock.
                    obj.put("isLock", Singleton.getIntance().getUserInfo().user_rmtiku1==1?false:true);
                    obj.put("isOpen", true);
                }else {
                    obj.put("isLock", false);
                    obj.put("isOpen",  false);
                }
                array.add(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed put stops the loop, so the group receives only the entries built before
                // the failure.
                break;
            }
        }
        selectQuestionGroup = new SelectQuestionGroup();
        selectQuestionGroup.addMapImage(array);
        // Centres the selector in the 881 x 358 panel using its own size, so addMapImage must run
        // first to give it that size.
        selectQuestionGroup.setPosition(group.getWidth()/2-selectQuestionGroup.getWidth()/2, group.getHeight()/2-selectQuestionGroup.getHeight()/2);
        group.addActor(selectQuestionGroup,true);

        //==========================称动按钮===================================
        Image nextDownImage = new Image(HomeAssets.downImage);
        Image nextupImage = new Image(HomeAssets.upImage);
        Image backDownImage = new Image(HomeAssets.downImage);
        Image backupImage = new Image(HomeAssets.upImage);

        // The back arrow reuses the up/down images turned 180 degrees; the origin is moved to the
        // centre first so they turn in place rather than around a corner.
        backDownImage.setOrigin(backDownImage.getWidth()/2, backDownImage.getHeight()/2);
        backupImage.setOrigin(backupImage.getWidth()/2, backupImage.getHeight()/2);
        backupImage.setRotation(180);
        backDownImage.setRotation(180);


        HorizontalGroup nextButton = ImageButton.make(nextupImage, nextDownImage);
        HorizontalGroup backButton = ImageButton.make(backupImage, backDownImage);
        nextButton.setName("next");
        backButton.setName("back");
        nextButton.addListener(clickListener);
        backButton.addListener(clickListener);

        backButton.setPosition(25,group.getHeight()/2-backButton.getHeight()/2);
        // The next arrow sits 5 px right of the selector at the back arrow's height, so the
        // selector's position and backButton's Y must be set before this line.
        nextButton.setPosition(selectQuestionGroup.getX()+selectQuestionGroup.getWidth()+5,backButton.getY());

        group.addActor(backButton,true);
        group.addActor(nextButton,true);

    }

    @Override
    protected void loadData() {


    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        HotQuestionScreen.index = index;
    }

    @Request("updateTask")
    public void updateTask(@SrcParam JSONObject obj) {
        try {

            // Acts only on a successful reply that carries unlock_question, which is the key
            // unLockTiku puts in its request.
            if (obj.getInt("code") == Constant.SUCCESS && obj.has("unlock_question")) {
                TaskFinishedDialog dialog = new TaskFinishedDialog(0.9f);
                Singleton.getIntance().getTaskInfo().setUnlock_question(1);
                dialog.setTaskContent(new String[][] { { Singleton.getIntance().getTaskInfo().getTempTaskName(), Singleton.getIntance().getTaskInfo().getTempRewards() } });
                dialog.show(getGameStage());
                // The stored reward text is parsed as an int and added to the local coin total,
                // e.g. 500 coins and a reward of "20" give 520.
                int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
                Singleton.getIntance().getUserInfo().setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin()+tempRewards);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Request("unlocktiku")
    public void unLockTiku(@Param("code")int code){
        // Code 0 marks a successful unlock: entry 0 of the selector is changed and user_rmtiku1
        // set, so a rebuilt screen shows the bank unlocked.
        if (code==0) {
            selectQuestionGroup.change(0);
            Singleton.getIntance().getUserInfo().setUser_rmtiku1(1);
            int unlock_question = Singleton.getIntance().getTaskInfo().getUnlock_question();
            // The reward request goes out only while unlock_question is 0, so a later unlock sends
            // nothing; the server's reply is handled by updateTask.
            if (unlock_question == 0) {
                //发送updateTask消息，返回后提示解锁并给金币
                JSONObject object = new JSONObject();
                Singleton.getIntance().getTaskInfo().setUnlock_question(1);
                System.out.println(Singleton.getIntance().getTaskInfo().getTempRewards());
                int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
                Singleton.getIntance().getTaskInfo().setUnlock_question(0);

                try {
                    object.put("unlock_question", 1);
                    object.put("rewards",tempRewards);

                    Game.getGame().send("updateTask", object);


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        }

    }

}
