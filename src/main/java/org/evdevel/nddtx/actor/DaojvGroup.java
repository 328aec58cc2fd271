/*
 * Shows an item button with the item picture centred and its remaining count at the bottom left. A
 * transparent overlay dims the button when it is disabled. Clicks reach the listener given to
 * setListener only while the count is above zero.
 */
package org.evdevel.nddtx.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * 道具
 * 
 */
public class DaojvGroup extends TextImageButton {
	private int count;
	private Label countLabel;
	private Image image;
	private SingleClickListener singleClickListener;

	public DaojvGroup(int index,int count) {
		super(3, FightAssets.yaoqingfriend);

		this.count = count;
		// The picture is centred against the size the superclass constructor has already set.
		Image daojvImage = new Image(PubAssets.daojvImage[index]);

		daojvImage.setPosition((getWidth() - daojvImage.getWidth()) / 2,
				(getHeight() - daojvImage.getHeight()) / 2);
		countLabel = new Label("" + count, Assets.skin);
		countLabel.setPosition(10, 5);

		addActor(daojvImage);
		addActor(countLabel);

		// The overlay covers the whole button and starts fully transparent. Touch is disabled on
		// it so it does not swallow clicks meant for the button.
		image = new Image(Assets.transition);
		image.setTouchable(Touchable.disabled);
		image.getColor().a = 0;
		image.setSize(getWidth(), getHeight());
		addActor(image);
		addListener(new SingleClickListener() {


			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// A count of 0 blocks use, and update can change the count later. The forwarded
				// call goes to clicked, which again checks that the pointer is 0.
				if (DaojvGroup.this.count > 0 && singleClickListener != null) {
					singleClickListener.clicked(event, x, y);
				}
			}
		});
	}

	@Override
	public void setDisable() {
		// The half-opaque overlay dims the button, and turning touch off stops all clicks.
		image.getColor().a = 0.5f;
		setTouchable(Touchable.disabled);
	}

	@Override
	public void setEnable() {
		image.getColor().a = 0;
		setTouchable(Touchable.enabled);
	}

	public void setListener(SingleClickListener singleClickListener) {
		this.singleClickListener = singleClickListener;
	}

	@Override
	public void update(int count) {
		this.count = count;
		countLabel.setText("" + this.count);
	}
}
