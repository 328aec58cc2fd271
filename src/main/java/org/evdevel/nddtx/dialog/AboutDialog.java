/*
 * Shows a scrollable about box in the base UI dialog: the contact text goes into a wrapping label,
 * the label goes into a scroll pane drawn over a nine-patch background, and a fixed image fills
 * the title slot.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseUIDialog;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

public class AboutDialog extends BaseUIDialog {
	String aboutText = "亲爱的用户：\n如果您在游戏过程中遇到任何的问题，请联系我们！\n\n客服电话：000-00000000\n客服邮箱：support@mail.example\n";
	public AboutDialog() {
		super(true);
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
		ScrollPane.ScrollPaneStyle spStyle = new ScrollPane.ScrollPaneStyle();
		spStyle.background = new NinePatchDrawable(new NinePatch(PubAssets.hvbb,45,45,45,45));
		
		Label label = new Label(aboutText,Assets.skin);
		label.setSize(900,380);
		label.setWrap(true);
		
		ScrollPane sp = new  ScrollPane(label,spStyle);
		// The pane is 20 units wider and taller than the 900 by 380 label, so the text sits inside
		// it with room to spare.
		sp.setSize(920,400);
		sp.setPosition(25, 40);
		addActor(sp);
	}
	@Override
	protected Image setTitle() {
		return new Image(PubAssets.about_font);
	}

}
