/*
 * PKyaoqingDialog is a full-screen two-button dialog with the same construction, click and
 * visibility flow as MessageDialog, on a larger panel. A message label or image is built by a
 * constructor or make and passed to init, which places it above the buttons. A click hides the
 * dialog and then notifies the listener for that side. Only String button labels are accepted
 * here.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.TextImageButton;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

public class PKyaoqingDialog extends BaseDialog {
	

	/**
	 * Looked up at click time, so they can be set after construction. When null, the click only
	 * hides the dialog.
	 */
	private OnClickListener leftClickListener, rightClickListener;
	private boolean isNormalButton;

	/**
	 * Sets the BaseDialog background and full-parent fill. The public constructors do not chain
	 * through it.
	 */
	private PKyaoqingDialog() {
		super(getBackgroud());
		setFillParent(true);
		
	}

	/**
	 * Image-message form, reachable from the first make overload.
	 */
	private PKyaoqingDialog(String left, String right, TextureAtlas.AtlasRegion msg) {
		this();
		Image msgImage = new Image(msg);

		init(left, right, msgImage);

	}

	/**
	 * The message label uses Assets.font in colour b7590b at 1.5 scale.
	 */
	public PKyaoqingDialog(String left, String right, String msg) {
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Label msgLabel = new Label(msg, nickNameStyle);
		msgLabel.setFontScale(1.5f);

		init(left, right, msgLabel);

	}

	/**
	 * The flag is stored before init because init reads it when choosing how to build the buttons.
	 */
	public PKyaoqingDialog(String left, String right, String msg,
			boolean isNormalButton) {
		this.isNormalButton = isNormalButton;
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Label msgLabel = new Label(msg, nickNameStyle);
		msgLabel.setFontScale(1.5f);
		init(left, right, msgLabel);

	}


	public static PKyaoqingDialog make(String left, String right, TextureAtlas.AtlasRegion msg) {
		return new PKyaoqingDialog(left, right, msg);
	}

	public static PKyaoqingDialog make(String left, String right, String msg) {
		return new PKyaoqingDialog(left, right, msg);
	}

	public static PKyaoqingDialog make(String left, String right, String msg,
			boolean isNormalButton) {
		return new PKyaoqingDialog(left, right, msg, isNormalButton);
	}

	/**
	 * The panel is 530 by 325 with 70-unit nine-patch borders. Buttons exist only for non-null
	 * labels. Both flag branches build TextImageButton(1, label, true).
	 */
	public void init(String left, String right, Actor msg) {
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_public.findRegion("33"), 70, 70, 70, 70);
		Division layout = new Division(ninePatch);
		layout.setSize(530, 325);
		this.add(layout);
		Division boDivision = new Division();

		TextImageButton left_division = null, right_division = null;
		if (left != null) {
			if (isNormalButton) {
				left_division = new TextImageButton(1, left,true);
			} else {
				left_division =  new TextImageButton(1, left,true);
			}
		}

		if (right != null) {
			if (isNormalButton) {
				right_division =  new TextImageButton(1, right,true);
			} else {
				right_division =  new TextImageButton(1, right,true);
			}
		}

		// A single button is added alone. A pair is spaced with 30 units of padding on each inner
		// side, 60 in all.
		if (left_division == null) {
			boDivision.add(right_division);
		} else if (right_division == null) {
			boDivision.add(left_division);
		} else {
			boDivision.add(left_division).padRight(30);
			boDivision.add(right_division).padLeft(30);

		}

		// Unlike MessageDialog, the message gets 40 units of space above it, not below.
		layout.add(msg).padTop(40);
		// Height 140 is applied to the row started here, which holds the buttons. The negative
		// bottom pad then lowers that row by 35.
		layout.row().height(140);
		layout.add(boDivision).padBottom(-35);

		if (left_division != null) {
			left_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Hides before the callback, so the listener can read isShow as false.
					PKyaoqingDialog.this.hide();
					if (leftClickListener != null) {
						leftClickListener.onClick(PKyaoqingDialog.this);
					}

				}
			});
		}

		if (right_division != null) {
			right_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					PKyaoqingDialog.this.hide();
					if (rightClickListener != null) {
						rightClickListener.onClick(PKyaoqingDialog.this);
					}

				}
			});
		}

	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
	/**
	 * Tracks visibility through show and hide. setShow changes only the flag.
	 */
	private boolean isShow;
	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		return super.show(stage);
	}
	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	

}
