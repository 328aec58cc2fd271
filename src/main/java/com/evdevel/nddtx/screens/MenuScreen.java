/*
 * Runs the main menu with two button layers: a start button with a first group, and a continue
 * button with a second group that replaces them when start is pressed. Every button is named by a
 * numeric string, and one shared listener parses that name and switches on it. Login and
 * registration requests go out through Game.getGame().send; the replies arrive in login and
 * regist, which copy user, task and bag data into the Singleton and switch to the home or shop
 * screen. The Singleton's menuToShop flag and the isContinueGame field carry the choice made at
 * click time over to the login reply.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.GameScreen;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.MenuAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.AboutDialog;
import org.evdevel.nddtx.dialog.GameSettingDialog;
import org.evdevel.nddtx.dialog.HelpDialog;
import org.evdevel.nddtx.dialog.LoginDialog;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.dialog.RegistDialog;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.entity.UserInfo;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class MenuScreen extends GameScreen {
    /**
     * Numeric id of the last clicked button, parsed from its actor name.
     */
    private int name;
    /**
     * Set when a login uses the saved account, so the login reply does not replace that account
     * with LoginDialog's values; login clears it after every reply.
     */
    private boolean isContinueGame;
    private Image titleImage;
    /**
     * 一级按钮层
     **/
    private HorizontalGroup buttonGroup;
    /**
     * 游戏中按钮层
     **/
    private HorizontalGroup levelTwoButtonGroup;
    /**
     * 注册按钮
     **/
    private TextImageButton loginButton;
    /**
     * 继续游戏按钮
     **/
    private TextImageButton continueButton;
    /********************
     * 普通按钮点击事件
     *********************/
    SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            System.out.println(event.getListenerActor().getName());
            // Only the first touch pointer is handled, so a second finger cannot trigger a button.
            if (event.getPointer() != 0)
                return;
            // Button names must be integer strings: levelOneMenu gives 0 and 3 upward,
            // levelTwoMenu gives 10 upward, matching the cases below.
            name = Integer.valueOf(event.getListenerActor().getName());
            switch (name) {
                // Swaps layers by hiding the start button and first group and showing continue and
                // the second group; case 14 reverses each of these four settings.
                case 0://第一次进入游戏界面显示快速注册 和普通注册按钮
                    loginButton.setVisible(false);
                    continueButton.setVisible(true);
                    levelTwoButtonGroup.setVisible(true);
                    buttonGroup.setVisible(false);
                    break;
                case 1://快速进入商店
                    // Set before sending so the login reply opens ShopScreen instead of
                    // HomeScreen; it is cleared again when no saved account exists or the login
                    // fails.
                    Singleton.getIntance().setMenuToShop(true);
                    // On desktop a fixed test account is sent; elsewhere the platform listener
                    // supplies the saved account as a String array of login name then password.
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("user_loginname", "admin");
                            obj.put("user_password", "admin");
                            Game.getGame().send("login", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                    Object info = BaseGame.getIntance().getListener().getInfo();
                    if (info == null) {
                        Singleton.getIntance().setMenuToShop(false);
                        BaseGame.getIntance().getListener().showToast("未获取您的用户名或密码，请注册！");
                        return;
                    }
                    String[] str = (String[]) info;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("user_loginname", str[0]);
                        obj.put("user_password", str[1]);
                        // Marks this as a saved-account login so login keeps the stored account
                        // rather than saving the dialog's fields.
                        isContinueGame = true;
                        Game.getGame().send("login", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                    break;
                case 3://帮助

                    HelpDialog helpDialog = new HelpDialog();
                    helpDialog.show(getGameStage());
                    break;
                case 4://关于
                    AboutDialog aboutDialog = new AboutDialog();
                    aboutDialog.show(getGameStage());
                    break;
                case 5://设置
                    GameSettingDialog settingDialog = new GameSettingDialog();
                    settingDialog.show(getGameStage());
                    break;
                case 6://退出

                    Game.getGame().getListener().exitGame();
                    break;
                case 10://继续游戏
                    // 如果已经注册，继续游戏，直接登录
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("user_loginname", "admin");
                            obj.put("user_password", "admin");
                            Game.getGame().send("login", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Object info = BaseGame.getIntance().getListener().getInfo();
                        if (info == null) {
                            BaseGame.getIntance().getListener().showToast("未获取您的用户名或密码，请注册！");
                            return;
                        }
                        String[] str = (String[]) info;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("user_loginname", str[0]);
                            obj.put("user_password", str[1]);
                            Game.getGame().send("login", obj);
                            isContinueGame = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 11://登陆

                    LoginDialog dialog = new LoginDialog();
                    dialog.show(getGameStage());
                    break;
                case 12://快速注册
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("isquickRegist", true);
                        // Asks the server to create an account; the reply, carrying the generated
                        // name and password, is handled by regist.
                        Game.getGame().send("regist", obj);//注册
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 13://普通注册，显示注册对话框
                    RegistDialog registDialog = new RegistDialog();
                    registDialog.show(getGameStage());
                    break;
                case 14://返回第一次点击开始游戏界面
                    loginButton.setVisible(true);
                    continueButton.setVisible(false);
                    levelTwoButtonGroup.setVisible(false);
                    buttonGroup.setVisible(true);
                    break;

            }
        }
    };

    @Override
    protected void loadData() {

    }

    @Override
    protected Image setBackgroud() {
        Image image = new Image(MenuAssets.back);
        // Tapping the background itself opens QuickBeginScreen.
        image.addListener(new SingleClickListener() {


            @Override
            public void onClicked(InputEvent event, float x, float y) {
                Game.getGame().change(new QuickBeginScreen(), LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
            }
        });
        // Tints the background blue, yellow, then blue, 0.32 s per step, so one loop takes about a
        // second and repeats forever.
        image.addAction(Actions.forever(Actions.sequence(Actions.color(new Color(0.18f, 0.78f, 0.98f, 1f), 0.32f),
                Actions.color(new Color(0.97f, 0.8f, 0.06f, 1f), 0.32f), Actions.color(new Color(0.18f, 0.78f, 0.98f, 1f), 0.32f))));

        return image;
    }

    @Override
    protected void build() {

        Image back2 = new Image(MenuAssets.back2);
        getBackStage().addActor(back2);
        titleImage = new Image(PubAssets.titleImage);

        // Centred horizontally, 10 px below the top; the origin at its centre makes the pulse
        // below scale it in place.
        titleImage.setPosition((gameLayout.getWidth() - titleImage.getWidth()) / 2, gameLayout.getHeight() - titleImage.getHeight() - 10);
        titleImage.setOrigin(titleImage.getWidth() / 2, titleImage.getHeight() / 2);
        titleImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        gameLayout.addActor(titleImage);
        // Both menus place their top buttons using titleImage's height, so they must be built
        // after titleImage is set.
        levelOneMenu();
        levelTwoMenu();

    }

    /********************
     * 进入游戏第一次进入显示菜单
     *********************/
    public void levelOneMenu() {
        loginButton = new TextImageButton(2, MenuAssets.levelOneMenu[0]);
        loginButton.setName("0");
        loginButton.addListener(clickListener);
        loginButton.setPosition((gameLayout.getWidth() - loginButton.getWidth()) / 2, gameLayout.getHeight() - titleImage.getHeight() - 90);
        gameLayout.addActor(loginButton);
        buttonGroup = new HorizontalGroup();
        buttonGroup.setSize(890, PubAssets.button1[0].getRegionHeight());
        buttonGroup.setMargin(30f);
        // Starts at 3, so indices 1 and 2 of levelOneMenu get no button here; each button's name
        // is its index.
        for (int i = 3; i < MenuAssets.levelOneMenu.length; i++) {
            TextImageButton button = new TextImageButton(1, MenuAssets.levelOneMenu[i]);
            button.setName(i + "");
            button.addListener(clickListener);
            buttonGroup.addActor(button);
        }
        buttonGroup.setPosition((gameLayout.getWidth() - buttonGroup.getWidth()) / 2, 20);
        gameLayout.addActor(buttonGroup);

    }

    /********************
     * 游戏中的菜单
     *********************/
    public void levelTwoMenu() {
        continueButton = new TextImageButton(2, MenuAssets.levelTwoMenu[0]);
        continueButton.setName("10");
        continueButton.addListener(clickListener);
        continueButton.setPosition((gameLayout.getWidth() - continueButton.getWidth()) / 2,
                gameLayout.getHeight() - titleImage.getHeight() - 90);
        gameLayout.addActor(continueButton);
        // The second layer starts hidden until the start button (case 0) shows it.
        continueButton.setVisible(false);
        levelTwoButtonGroup = new HorizontalGroup();
        levelTwoButtonGroup.setVisible(false);
        levelTwoButtonGroup.setSize(890, PubAssets.button1[0].getRegionHeight());
        levelTwoButtonGroup.setMargin(30f);
        for (int i = 1; i < MenuAssets.levelTwoMenu.length; i++) {
            TextImageButton button = new TextImageButton(1, MenuAssets.levelTwoMenu[i]);
            // Names are offset by 10, giving 11 upward, so they reach the second-layer switch
            // cases.
            button.setName((i + 10) + "");
            button.addListener(clickListener);
            levelTwoButtonGroup.addActor(button);
        }
        levelTwoButtonGroup.setPosition((gameLayout.getWidth() - levelTwoButtonGroup.getWidth()) / 2, 20);
        gameLayout.addActor(levelTwoButtonGroup);
    }

    /********
     * 注册
     ********/
    @Request("regist")
    public void regist(@SrcParam JSONObject object) {
        try {
            // On success the user, task and bag objects are mapped to entity classes and stored in
            // the Singleton with the current time as login time.
            if (object.getInt("code") == Constant.SUCCESS) {
                JSONObject user = object.getJSONObject("user");
                UserInfo userInfo = (UserInfo) Tools.getObjectByMap(user, UserInfo.class);
                JSONObject task = object.getJSONObject("task");
                TaskInfo taskInfo = (TaskInfo) Tools.getObjectByMap(task, TaskInfo.class);
                JSONObject bag = object.getJSONObject("bag");
                BagInfo bagInfo = (BagInfo) Tools.getObjectByMap(bag, BagInfo.class);
                Singleton.getIntance().setBagInfo(bagInfo);
                Singleton.getIntance().setTaskInfo(taskInfo);
                Singleton.getIntance().setUserInfo(userInfo);
                Singleton.getIntance().setLoginTime(System.currentTimeMillis());
                for (int i = 0; i < 6; i++) {
                    String type = "count" + i;
                    Singleton.getIntance().getBagInfo();
                }

                boolean isquickRegist = object.getBoolean("isquickRegist");
                // Quick registration returns a name and password chosen by the server; they are
                // saved through the listener for later continue and shop logins and shown in a
                // dialog whose left button opens HomeScreen.
                if (isquickRegist) {//如果是快速注册，告诉用户名和密码
                    String loginName = object.getString("user_loginname");
                    String password = object.getString("user_password");
                    BaseGame.getIntance().getListener().setInfo(loginName, password);
                    MessageDialog dialog = new MessageDialog(PubAssets.yes, PubAssets.no, "用户名:" + loginName + "\n密码:" + password);
                    dialog.show(getGameStage());
                    dialog.setLeftClickListener(new OnClickListener() {
                        @Override
                        public void onClick(Actor actor) {
                            BaseGame.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
                        }
                    });
                } else {
                    // Normal registration saves the name and password held by RegistDialog and
                    // goes straight to HomeScreen.
                    BaseGame.getIntance().getListener().setInfo(RegistDialog.tempLoginName, RegistDialog.temppassword);
                    Game.getGame().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
                }


            } else {
                // On failure the server's info text is shown as a toast.
                BaseGame.getIntance().getListener().showToast(object.getString("info"));
                System.out.println(object.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**********
     * 登陆
     **********/
    @Request("login")
    public void login(@HReq HRequset hr, @SrcParam JSONObject object) {
        try {
            if (object.getInt("code") == Constant.SUCCESS) {
                JSONObject user = object.getJSONObject("user");
                UserInfo userInfo = (UserInfo) Tools.getObjectByMap(user, UserInfo.class);
                JSONObject task = object.getJSONObject("task");
                TaskInfo taskInfo = (TaskInfo) Tools.getObjectByMap(task, TaskInfo.class);
                JSONObject bag = object.getJSONObject("bag");
                BagInfo bagInfo = (BagInfo) Tools.getObjectByMap(bag, BagInfo.class);
                Singleton.getIntance().setBagInfo(bagInfo);
                Singleton.getIntance().setTaskInfo(taskInfo);
                Singleton.getIntance().setUserInfo(userInfo);
                Singleton.getIntance().setLoginTime(System.currentTimeMillis());
                // A manual login through LoginDialog saves that dialog's name and password as the
                // account used by later continue and shop logins.
                if (!isContinueGame) {
                    BaseGame.getIntance().getListener().setInfo(LoginDialog.tempLoginName, LoginDialog.temppassword);
                }

                // menuToShop, set by case 1, chooses between the shop and home screens.
                if (Singleton.getIntance().isMenuToShop()) {
                    BaseGame.getIntance().change(new ShopScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
                } else {
                    BaseGame.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
                }
                // Reset so the next login counts as a manual one unless a button marks it
                // otherwise.
                isContinueGame = false;
            } else {
                // A failed log-in with the saved account neither skips the next save nor leads to the shop.
                isContinueGame = false;
                Singleton.getIntance().setMenuToShop(false);
                BaseGame.getIntance().getListener().showToast(object.getString("info"));
                System.out.println(object.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
