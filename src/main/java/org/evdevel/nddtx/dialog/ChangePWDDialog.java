/*
 * Lets the signed-in user set a new password from two masked edit fields and a confirm/back button
 * pair on a centred panel. One shared click listener routes each button by its actor name. Confirm
 * checks that both trimmed entries are non-empty and equal, then sends the password from a worker
 * thread and clears the fields. If a value comes back, it is stored with the current login name
 * and the dialog closes on the render thread. Back only hides the dialog.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.Singleton;

public class ChangePWDDialog extends BaseDialog
{
	private static Slider slider;
	private EditView newPwdEv;
	private EditView confirmPwdEv;
	/**
	 * Static, so every instance of the dialog shares the same index.
	 */
	public static int index;// 选项索引

	public static String tempLoginName;
	public static String temppassword;

	

	public static int getIndex()
	{
		return index;
	}

	/**
	 * Stores the index and, once a slider exists, moves the slider to 8 minus the index, so index
	 * 2 shows 6 and index 8 shows 0.
	 */
	public static void setIndex(int index)
	{
		ChangePWDDialog.index = index;
		if (slider != null)
			slider.setValue(8 - index);
	}

	public ChangePWDDialog()
	{
		setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT);
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Group group = new Group();
		group.setSize(600, 300);
		// Row baselines measured from the panel's bottom, 60 units apart: the title uses row 3,
		// the new-password row uses row 2 and the confirmation row uses row 1, while the buttons
		// sit at y 20. The x array holds the label column and the field column.
		int[] rowY = { 17, 77, 137, 197 };
		int[] x = { 60, 245 };
		Image groupBackground = new Image(new NinePatchDrawable(new NinePatch(PubAssets.infoBackGround, 50, 50, 50, 50)));
		groupBackground.setSize(group.getWidth(), group.getHeight());
		group.addActor(groupBackground);
		// Centres the 600 by 300 panel horizontally and puts its top edge 120 units below the top
		// of the dialog.
		group.setPosition((getWidth() - group.getWidth()) / 2, getHeight()
				- group.getHeight() - 120);

		Label xiugai = new Label("修改密码",nickNameStyle);
		xiugai.setSize(100, 50);
		xiugai.setAlignment(Align.center);//居中
		xiugai.setOrigin(xiugai.getWidth() / 2, xiugai.getHeight() / 2);
		xiugai.setFontScale(1.5f);
		xiugai.setPosition(group.getWidth() / 2 - xiugai.getWidth() / 2, rowY[3]);
		group.addActor(xiugai);

		Label newPwdLabel = new Label("输入新密码", nickNameStyle);
		newPwdLabel.setAlignment(Align.center);
		newPwdLabel.setSize(185, 50);
		newPwdLabel.setPosition(x[0], rowY[2]+5);
		group.addActor(newPwdLabel);

		EditView.EditViewStyle editViewStyle = EditViewStyleRe.getEditViewStyle(PubAssets.atlas_public.findRegion("63"), 40, 40, 20, 20, Color.valueOf("b7590b"));
		// This field takes the new password; confirmPwdEv takes the confirmation and must match it.
		newPwdEv = new EditView("", editViewStyle,
				BaseGame.getIntance().keyBoardInterface);
		newPwdEv.setPosition(x[1], rowY[2]+7);
		newPwdEv.setSize(320, 45);
		newPwdEv.setPasswordCharacter('*');
		newPwdEv.setPasswordMode(true);
		group.addActor(newPwdEv);

		Label confirmPwdLabel = new Label("请再次确认", nickNameStyle);
		confirmPwdLabel.setAlignment(Align.center);
		confirmPwdLabel.setSize(185, 50);
		confirmPwdLabel.setPosition(x[0], rowY[1]+5);
		group.addActor(confirmPwdLabel);

		confirmPwdEv = new EditView("",editViewStyle,BaseGame.getIntance().keyBoardInterface);
		confirmPwdEv.setPosition(x[1], rowY[1]+7);
		confirmPwdEv.setSize(320, 45);
		confirmPwdEv.setPasswordCharacter('*');
		confirmPwdEv.setPasswordMode(true);

		group.addActor(confirmPwdEv);
		
		add(group);

		
		TextImageButton yesButton = new TextImageButton(1,PubAssets.yes);
		TextImageButton backButton = new TextImageButton(1,PubAssets.no);

		// The click listener below tells the buttons apart only by these names, so renaming one
		// changes which branch it runs.
		yesButton.setName("login");
		yesButton.addListener(clickListener);
		backButton.addListener(clickListener);

		backButton.setName("back");
		HorizontalGroup buttonGroup = new HorizontalGroup();
		buttonGroup.setSize(group.getWidth(), backButton.getHeight());
		buttonGroup.setPosition(0, 20);
		buttonGroup.setMargin(150);
		buttonGroup.addActor(yesButton);
		buttonGroup.addActor(backButton);
		group.addActor(buttonGroup);
	}

	SingleClickListener clickListener = new SingleClickListener()
	{
		@Override
		public void onClicked(InputEvent event, float x, float y)
		{
			// Only the button named login runs validation; any other name, here the back button,
			// falls through to hide.
			if (event.getListenerActor().getName().equals("login"))
			{
				// Both entries are trimmed before the checks, so input of spaces alone counts as
				// empty, and leading or trailing spaces never become part of the new password.
				final String newPwd = newPwdEv.getText().trim();
				final String confirmPwd = confirmPwdEv.getText().trim();
				// The checks run in order, and each failure shows a toast and returns, so the user
				// sees only the first problem.
				if ("".equals(newPwd) || newPwd == null)
				{
					BaseGame.getIntance().getListener().showToast("新密码不能为空!");
					System.out.println("新密码不能为空!");
					return;
				}
				if ("".equals(confirmPwd) || confirmPwd == null)
				{
					BaseGame.getIntance().getListener().showToast("二次确认不能为空!");
					System.out.println("二次确认不能为空!");
					return;
				}
				if (!newPwd.equals(confirmPwd))
				{
					BaseGame.getIntance().getListener().showToast("密码输入不一致");
					System.out.println("密码输入不一致!");
					return;
				}
				else
				{
					try
					{
						// The request runs off the render thread; if starting it throws, the trace
						// is only printed.
						BaseGame.getIntance().startThread(new Runnable()
						{
							@Override
							public void run()
							{
								JSONObject obj = new JSONObject();
								// If the key cannot be put, the trace is printed and the post
								// still goes ahead with whatever the object holds.
								try
								{
									obj.put("user_password",confirmPwd);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
								// Clearing is posted to the render thread because the edit views
								// are scene actors; it is queued before the post returns, so the
								// fields empty even when no value comes back.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										newPwdEv.setText("");
										confirmPwdEv.setText("");
									}
								});
								// The reply is cast to String and saved with the current login
								// name as the stored credentials; none (a timeout) keeps the saved ones.
								String password = (String) Game.getGame().post("changePWD",obj);
								if (password == null)
									return;
							
								BaseGame.getIntance().getListener().setInfo(Singleton.getIntance().getUserInfo().getUser_loginname(),password);
								BaseGame.getIntance().getListener().showToast("密码修改成功!");
								// The dialog closes only after the post has returned, on the render thread.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										hide();
									}
								});
							}
						});
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
				hide();
		}
	};
}
