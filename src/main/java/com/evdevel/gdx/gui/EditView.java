package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * A one-line text field whose typing is done by the platform keyboard: a tap hands the field to
 * the KeyBoardInterface, which gives the typed text back through setText. It draws its background
 * (the focused one while the keyboard edits it), its text, or its hint while empty, and the cursor
 * while it is being edited.
 */
public class EditView extends Actor {

	public static class EditViewStyle {
		public BitmapFont font;
		public Color fontColor;
		/**
		 * Its left width is also the text's inset from the field's left and right edges.
		 */
		public Drawable cursor;
		public Drawable background;
		public Drawable focusedBackground;

		public EditViewStyle() {
		}

		/**
		 * The selection is not kept: the text is selected, if at all, in the platform keyboard.
		 */
		public EditViewStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection, Drawable background, Drawable focusedBackground) {
			this.font = font;
			this.fontColor = fontColor;
			this.cursor = cursor;
			this.background = background;
			this.focusedBackground = focusedBackground;
		}
	}

	private EditViewStyle style;
	private KeyBoardInterface keyBoardInterface;
	private String text;
	private String hint;
	private char passwordCharacter;
	private boolean passwordMode;
	// True from a tap until the keyboard hands the text back.
	private boolean editing;

	public EditView(String text, EditViewStyle style, KeyBoardInterface keyBoardInterface) {
		this.text = text;
		this.style = style;
		this.keyBoardInterface = keyBoardInterface;
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				editing = true;
				EditView.this.keyBoardInterface.edit(EditView.this);
			}
		});
	}

	public String getText() {
		return text;
	}

	/**
	 * Also ends editing: the keyboard hands its text back through here.
	 */
	public void setText(String text) {
		this.text = text;
		editing = false;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setPasswordCharacter(char passwordCharacter) {
		this.passwordCharacter = passwordCharacter;
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	public boolean isPasswordMode() {
		return passwordMode;
	}

	/**
	 * The text as drawn: one password character per character in password mode.
	 */
	String getShownText() {
		if (!passwordMode) {
			return text;
		}
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			shown.append(passwordCharacter);
		}
		return shown.toString();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		Drawable background = editing && style.focusedBackground != null ? style.focusedBackground : style.background;
		if (background != null) {
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		BitmapFont font = style.font;
		float inset = style.cursor.getLeftWidth();
		float textX = getX() + inset;
		float textY = getY() + (getHeight() + font.getCapHeight()) / 2;
		float cursorX = textX;
		Color fontColor = style.fontColor;
		if (text.length() == 0) {
			if (hint != null) {
				// The hint is drawn at half the text's opacity.
				font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * color.a * parentAlpha / 2);
				font.draw(batch, hint, textX, textY);
			}
		} else {
			String shown = getShownText();
			// A text wider than the field shows its end.
			int start = 0;
			while (start < shown.length() && font.getBounds(shown, start, shown.length()).width > getWidth() - 2 * inset) {
				start++;
			}
			font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * color.a * parentAlpha);
			cursorX += font.draw(batch, shown, textX, textY, start, shown.length()).width;
		}
		if (editing) {
			float lineHeight = font.getLineHeight();
			style.cursor.draw(batch, cursorX, getY() + (getHeight() - lineHeight) / 2, style.cursor.getMinWidth(), lineHeight);
		}
	}
}
