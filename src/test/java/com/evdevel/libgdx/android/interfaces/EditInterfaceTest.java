/*
 * Runs EditInterface under Robolectric with a real Activity and checks the round trip. edit shows
 * its hidden EditText with the field's text and a password input type. The Done action hides it
 * again and writes the typed text into the EditView.
 */
package com.evdevel.libgdx.android.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.gui.EditView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditInterfaceTest {

	/**
	 * Gdx.app is static, so the value from before the test is kept here and put back in
	 * restoreApp.
	 */
	private Application saved = Gdx.app;

	@After
	public void restoreApp() {
		Gdx.app = saved;
	}

	@Test
	public void doneHandsTheTypedTextBackToTheField() {
		// The game's thread stand-in: postRunnable runs at once.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Every other Application method does nothing and returns null.
				if (method.getName().equals("postRunnable")) {
					((Runnable) args[0]).run();
				}
				return null;
			}
		});
		Activity activity = Robolectric.setupActivity(Activity.class);
		EditInterface keyboard = new EditInterface(activity);
		activity.addContentView(keyboard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The EditText is the keyboard view's first child and starts hidden.
		EditText editText = (EditText) keyboard.getChildAt(0);
		assertEquals(View.GONE, editText.getVisibility());

		EditView field = new EditView("old", new EditView.EditViewStyle(), keyboard);
		field.setPasswordMode(true);
		keyboard.edit(field);
		// The assertions below are made only after the main looper's queued tasks have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, editText.getVisibility());
		assertEquals("old", editText.getText().toString());
		// Masking with TYPE_MASK_VARIATION compares only the variation bits, so class flags in the
		// input type don't matter.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, editText.getInputType() & InputType.TYPE_MASK_VARIATION);

		editText.setText("新密码");
		editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.GONE, editText.getVisibility());
		// No idle is needed here, because the field already holds the text when onEditorAction
		// returns.
		assertEquals("新密码", field.getText());
	}
}
