/*
 * A login form dialog with account and password inputs laid over a nine-patch panel with dashed
 * lines, plus login and back buttons. Both buttons share one click listener that branches on the
 * clicked actor's name. On login, the trimmed inputs must both be non-empty. The listener then
 * stores them in static fields, sends a "login" message holding them as JSON through Game, and
 * clears the inputs; otherwise it shows a toast. The static index is shared across instances and
 * is mirrored into a static slider whenever one is set.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseUIDialog;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.MenuAssets;
import org.evdevel.nddtx.assets.PubAssets;

public class LoginDialog extends BaseUIDialog {
	private EditView loginNameEv, pwdEv;
	public static int index;
	private static Slider slider;
	/**
	 * tempLoginName and temppassword keep the last submitted credentials, written just before the
	 * "login" message is sent.
	 */
	public static String tempLoginName;
	public static String temppassword;
	
	SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Only the name "login" submits the form. Any other name, such as "back", hides the
			// dialog. The names are set on the buttons in the constructor.
			if (event.getListenerActor().getName().equals("login")) {
				String loginName = loginNameEv.getText().trim();
				String pwd = pwdEv.getText().trim();
				// Because of the trims above, input made only of spaces becomes "" and gets the
				// empty-field toast.
				if (!"".equals(loginName) && loginName != null) {
					if (!"".equals(pwd) && pwd != null) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("user_loginname", loginName);
							obj.put("user_password", pwd);
							tempLoginName = loginName;
							temppassword = pwd;
							// The inputs are cleared only after send returns. If building the JSON
							// throws, the text stays in place.
							Game.getGame().send("login", obj);
							loginNameEv.setText("");
							pwdEv.setText("");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						BaseGame.getIntance().getListener().showToast("密码不能为空!");
						System.out.println("密码不能为空!");
					}
				} else {
					// The message goes both to the platform toast and to standard output.
					BaseGame.getIntance().getListener().showToast("用户名不能为空!");
					System.out.println("用户名不能为空!");
				}
			} else {
				hide();
			}
		}
	};

	public LoginDialog() {
		super(false);
		Label.LabelStyle lableStyle = new Label.LabelStyle();
		lableStyle.font = Assets.font;
		lableStyle.fontColor = Color.valueOf("b7590b");
		HorizontalGroup group = new HorizontalGroup();
		// Y positions of the four dashed lines; entries 2 and 1 also place the account and
		// password rows (label +5, input +7). The x array holds the x positions of labels and inputs.
		int rowY[] = new int[] { 17,77, 137, 197 };
		int x [] = new int[]{60,245};
		// With a background 960 wide, the panel is 960 / 3 * 2 + 50 = 690 wide and 278 high.
		group.setSize(backgroud.getWidth() / 3 * 2 + 50, 278);
		group.setBackground(new NinePatchDrawable(new NinePatch(
				PubAssets.infoBackGround, 50, 50, 50, 50)));
		// Centred horizontally, with its top edge 120 below the top of the background.
		group.setPosition((backgroud.getWidth() - group.getWidth()) / 2,
				backgroud.getHeight() - group.getHeight() - 120);

		for (int i = 0; i < rowY.length; i++) {
			Image xuxian = new Image(PubAssets.xuxian);
			// Each dashed line is two thirds of the background width minus 20, starting at x=40.
			// With a width of 960 that is 620, covering 40 to 660 inside the 690-wide panel.
			xuxian.setWidth(backgroud.getWidth() / 3 * 2 - 20);
			xuxian.setPosition(40, rowY[i]);
			group.addActor(xuxian, true);
		}
		// 用户名
		Label nameLabel = new Label("用户账号", lableStyle);
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(1.5f);
		nameLabel.setSize(185, 50);
		// The account row sits at y = 137 + 5 = 142 and its input at 144, above the password row
		// at 82 and 84.
		nameLabel.setPosition(x[0], (rowY[2] + 5));
		group.addActor(nameLabel, true);

		// Both inputs share this one style.
		EditView.EditViewStyle editViewStyle = EditViewStyleRe.getEditViewStyle(MenuAssets.editview_background, 40, 40, 20, 20, Color.valueOf("b7590b"));
		loginNameEv = new EditView("", editViewStyle,
				BaseGame.getIntance().keyBoardInterface);
		loginNameEv.setPosition(x[1], (rowY[2] + 7));
		loginNameEv.setSize(320, 45);
		loginNameEv.setHint("请输入登录名!");
		group.addActor(loginNameEv, true);

		// 密码
		Label pwdLabel = new Label("用户密码", lableStyle);
		pwdLabel.setAlignment(Align.center);
		pwdLabel.setFontScale(1.5f);
		pwdLabel.setSize(185, 50);
		pwdLabel.setPosition(x[0], (rowY[1] + 5));
		group.addActor(pwdLabel, true);

		pwdEv = new EditView("", editViewStyle,
				BaseGame.getIntance().keyBoardInterface);
		pwdEv.setPosition(x[1],(rowY[1] + 7));
		pwdEv.setSize(320, 45);
		pwdEv.setHint("请输入登录密码!");
		// Typed characters appear as '*', and getText still returns the real text that is sent.
		pwdEv.setPasswordCharacter('*');
		pwdEv.setPasswordMode(true);
		group.addActor(pwdEv, true);

		backgroud.addActor(group);

		// 登录按钮
		TextImageButton login = new TextImageButton(1, MenuAssets.loginButtonFont);
		// The back button uses the last image in levelTwoMenu.
		TextImageButton quxiao = new TextImageButton(1, MenuAssets.levelTwoMenu[MenuAssets.levelTwoMenu.length-1]);
		// Both buttons sit 80 below the panel's bottom edge, at x=145 and x=685.
		login.setPosition(145, group
				.getY() - 80);
		quxiao.setPosition(685, group
				.getY() - 80);
		backgroud.addActor(login);
		backgroud.addActor(quxiao);
		// This name must match the "login" check in clickListener, or the button would hide the
		// dialog instead of submitting.
		login.setName("login");
		login.addListener(clickListener);
		quxiao.addListener(clickListener);
		quxiao.setName("back");
	}

	@Override
	protected Image setTitle() {
		return new Image(MenuAssets.loginFont);
	}

	public static int getIndex() {
		return index;
	}

	/**
	 * Stores the index and, when a slider exists, sets its value to 8 - index, so index 3 gives 5.
	 * With no slider, only the value is stored.
	 */
	public static void setIndex(int index) {
		LoginDialog.index = index;
		if (slider != null)
			slider.setValue(8-index);
	}

}
