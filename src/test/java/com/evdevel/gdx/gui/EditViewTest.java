/*
 * Checks that tapping an EditView passes that field to its KeyBoardInterface, and that text
 * written back is kept as typed but shown masked.
 */
package com.evdevel.gdx.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import org.junit.Test;

public class EditViewTest {

	private EditView asked;

	@Test
	public void aTapAsksTheKeyboardAndItsTextLandsMasked() {
		EditView field = new EditView("", new EditView.EditViewStyle(), new KeyBoardInterface() {
			@Override
			public void edit(EditView editView) {
				asked = editView;
			}
		});
		field.setPasswordCharacter('*');
		field.setPasswordMode(true);
		((ClickListener) field.getListeners().get(0)).clicked(null, 1, 1);
		// Calling clicked on the first listener, a ClickListener, acts as the tap with no stage,
		// so the keyboard must already hold this field.
		assertSame(field, asked);
		asked.setText("pa55");
		assertEquals("pa55", field.getText());
		// Four characters typed give four '*' shown.
		assertEquals("****", field.getShownText());
	}
}
