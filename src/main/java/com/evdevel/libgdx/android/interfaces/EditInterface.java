package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * The platform keyboard for EditView: an overlay holding one EditText across the top of the
 * screen, hidden (GONE) until a field is tapped. It then shows with that field's text and the soft
 * keyboard; the done action (or enter) hides both and hands the text back to the field on the
 * game's thread. The overlay itself stays visible but empty, so touches pass to the game.
 */
public class EditInterface extends FrameLayout implements KeyBoardInterface {

	private EditText editText;
	// The field being edited, touched on the UI thread only.
	private EditView editView;

	public EditInterface(Context context) {
		super(context);
		editText = new EditText(context);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					done();
					return true;
				}
				return false;
			}
		});
		editText.setVisibility(GONE);
		addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	@Override
	public void edit(final EditView view) {
		// Read on the game's thread, which owns the field.
		final String text = view.getText();
		final boolean password = view.isPasswordMode();
		post(new Runnable() {
			@Override
			public void run() {
				editView = view;
				// A text input type without the multi-line flag keeps the field to one line.
				editText.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
				editText.setText(text);
				editText.setSelection(text.length());
				editText.setVisibility(VISIBLE);
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private void done() {
		final EditView view = editView;
		final String text = editText.getText().toString();
		editView = null;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.setVisibility(GONE);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				view.setText(text);
			}
		});
	}
}
