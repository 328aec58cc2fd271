/*
 * MessageDialog is a full-screen confirmation dialog: a nine-patch panel holds a message (a text
 * label or an image) above one or two buttons. Each public constructor or static make builds the
 * message actor and passes it to an init overload, which lays out the panel and wires the buttons.
 * A button click first hides the dialog and then calls the listener stored for that side, so
 * listeners can be set any time before the click. show and hide keep the isShow flag in step with
 * visibility.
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

public class MessageDialog extends BaseDialog {
	

	/**
	 * Read only when a button is clicked, not when it is built; a null listener means the click
	 * just hides the dialog.
	 */
	private OnClickListener leftClickListener, rightClickListener;
	/**
	 * Stays false unless the four-argument String constructor sets it. It must be set before init
	 * runs because init reads it.
	 */
	private boolean isNormalButton;

	/**
	 * Passes getBackgroud() to BaseDialog and stretches the dialog over its parent. Only the
	 * image-message constructor chains through here.
	 */
	private MessageDialog() {
		super(getBackgroud());
		setFillParent(true);
		
	}

	/**
	 * Shows an atlas image as the message. The button labels are still plain strings.
	 */
	private MessageDialog(String left, String right, TextureAtlas.AtlasRegion msg) {
		this();
		Image msgImage = new Image(msg);

		init(left, right, msgImage);

	}

	/**
	 * The message is a label using Assets.font, colour b7590b and a font scale of 1.5. This
	 * constructor does not chain through the no-argument constructor.
	 */
	public MessageDialog(String left, String right, String msg) {
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Label msgLabel = new Label(msg, nickNameStyle);
		msgLabel.setFontScale(1.5f);

		init(left, right, msgLabel);

	}
	
	/**
	 * The buttons take atlas regions, so this goes to the region overload of init, not the String
	 * one.
	 */
	public MessageDialog(TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, String msg) {
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Label msgLabel = new Label(msg, nickNameStyle);
		msgLabel.setFontScale(1.5f);

		init(left, right, msgLabel);

	}

	/**
	 * Assigns the flag first so the init call below sees it. The other constructors leave it
	 * false.
	 */
	public MessageDialog(String left, String right, String msg,
			boolean isNormalButton) {
		this.isNormalButton = isNormalButton;
		Label.LabelStyle nickNameStyle = new Label.LabelStyle(Assets.font,
				Color.valueOf("b7590b"));
		Label msgLabel = new Label(msg, nickNameStyle);
		msgLabel.setFontScale(1.5f);
		init(left, right, msgLabel);

	}

	/**
	 * The make factories only forward to the constructor with the same parameters. The
	 * region-message variant is the only public way to reach the private image constructor.
	 */
	public static MessageDialog make( TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, String msg) {
		return new MessageDialog(left, right, msg);
	}
	
	public static MessageDialog make( String left, String right, TextureAtlas.AtlasRegion msg) {
		return new MessageDialog(left, right, msg);
	}

	public static MessageDialog make(String left, String right, String msg) {
		return new MessageDialog(left, right, msg);
	}

	public static MessageDialog make(String left, String right, String msg,
			boolean isNormalButton) {
		return new MessageDialog(left, right, msg, isNormalButton);
	}

	/**
	 * A button is built only for a non-null label. Its click hides this dialog and then reports
	 * the click to the matching listener.
	 */
	public void init(String left, String right, Actor msg) {
		// Region "33" is cut 70 units in from each edge, so corners keep their size while the 300
		// by 200 panel stretches the middle.
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_public.findRegion("33"), 70, 70, 70, 70);
		Division layout = new Division(ninePatch);
		layout.setSize(300, 200);
		this.add(layout);
		Division boDivision = new Division();

		// Either value of isNormalButton gives TextImageButton(1, label, true), so the flag does
		// not change the button produced here.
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

		// One button is added alone. With two, padRight 30 and padLeft 30 leave a 60-unit gap
		// between them.
		if (left_division == null) {
			boDivision.add(right_division);
		} else if (right_division == null) {
			boDivision.add(left_division);
		} else {
			boDivision.add(left_division).padRight(30);
			boDivision.add(right_division).padLeft(30);

		}

		// The message sits in the first row with 40 units below it. row() starts the button row
		// underneath.
		layout.add(msg).padBottom(40);
		layout.row();
		// The negative bottom pad of 35 pulls the button row that far lower than a zero pad would,
		// toward the panel's lower edge.
		layout.add(boDivision).padBottom(-35);

		if (left_division != null) {
			left_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Hiding before the callback means the listener sees isShow already false and
					// can show this or another dialog again.
					MessageDialog.this.hide();
					if (leftClickListener != null) {
						leftClickListener.onClick(MessageDialog.this);
					}

				}
			});
		}

		if (right_division != null) {
			right_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if (rightClickListener != null) {
						rightClickListener.onClick(MessageDialog.this);
					}

				}
			});
		}

	}

	/**
	 * Same layout and click handling as the String overload, but each button is built with the
	 * two-argument TextImageButton from an atlas region.
	 */
	public void init(TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, Actor msg) {
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_public.findRegion("33"), 70, 70, 70, 70);
		Division layout = new Division(ninePatch);
		layout.setSize(300, 200);
		this.add(layout);
		Division boDivision = new Division();

		TextImageButton left_division = null, right_division = null;
		if (left != null) {
			if (isNormalButton) {
				left_division = new TextImageButton(1, left);
			} else {
				left_division =  new TextImageButton(1, left);
			}
		}

		if (right != null) {
			if (isNormalButton) {
				right_division =  new TextImageButton(1, right);
			} else {
				right_division =  new TextImageButton(1, right);
			}
		}

		if (left_division == null) {
			boDivision.add(right_division);
		} else if (right_division == null) {
			boDivision.add(left_division);
		} else {
			boDivision.add(left_division).padRight(30);
			boDivision.add(right_division).padLeft(30);

		}

		layout.add(msg).padBottom(40);
		layout.row();
		layout.add(boDivision).padBottom(-35);

		if (left_division != null) {
			left_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if (leftClickListener != null) {
						leftClickListener.onClick(MessageDialog.this);
					}

				}
			});
		}

		if (right_division != null) {
			right_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if (rightClickListener != null) {
						rightClickListener.onClick(MessageDialog.this);
					}

				}
			});
		}

	}

	/**
	 * Replaces any earlier listener. It takes effect on the next click, even after the dialog is
	 * shown.
	 */
	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
	/**
	 * Set true by show and false by hide, including the hide run by a button click.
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
	/**
	 * Overwrites the flag only; it neither shows nor hides the dialog.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	

}
