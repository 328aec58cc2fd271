/*
 * Builds a reward popup from a JSON array: a table sized to its background region shows a frame
 * animation, and a vertical stack below it holds one icon-and-count row per recognised entry. The
 * panel grows from 10% to full scale over one second. The first click on the panel hides it, and
 * hide then runs the optional callback given to setHide. builds runs inside the constructor after
 * jiangli is stored, so the array must be ready when the dialog is created, while setHide may be
 * called later.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.nddtx.drawable.FrameAnimation;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;

public class JiangliDialog extends BaseDialog {
	/**
	 * Each entry is an object with int keys "id" and "count", and it is read only by chuliJiangli.
	 */
	private JSONArray jiangli;
	/**
	 * Stays null unless setHide is called, in which case hide skips it.
	 */
	private Runnable hideRunable;

	public JiangliDialog(JSONArray jiangli) {
		super(0);
		this.jiangli = jiangli;
		builds();
	}

	public void builds() {

		final Table layout = new Table();
		layout.setBackground(new TextureRegionDrawable(HomeAssets.atlas_home
				.findRegion("250")));
		// Setting the size to the preferred size makes the table as large as its background
		// region, and the cell then takes that same size.
		layout.setSize(layout.getPrefWidth(), layout.getPrefHeight());
		add(layout).size(layout.getWidth(), layout.getHeight());

		FrameAnimation reault = FrameAnimation.make(251, 252, "%d",
				HomeAssets.atlas_home);
		layout.add(reault);
		layout.row();

		// 奖励

		VerticalGroup group = new VerticalGroup();

		chuliJiangli(group);

		// Centres the stack horizontally and puts its top edge at y=200, so a stack 120 high gets
		// y = 200 - 120 = 80. It depends on the size after chuliJiangli has filled the stack.
		group.setPosition((layout.getWidth() - group.getWidth()) / 2,
				200 - group.getHeight());
		layout.addActor(group);

		layout.setScale(0.1f);
		// The sequence holds one action, a linear scale from 0.1 to 1 over 1 second.
		layout.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1,
				Interpolation.linear)));

		layout.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
				// Removing the listener after the first click keeps later clicks from calling hide
				// again.
				layout.removeListener(this);
			}
		});
	}

	/**
	 * Maps each id to an icon: 16 to tiliImage, 17 to xinyuanImage, 7 to region "107", and 1 to 6
	 * to daojvImage[id - 1], so id 3 uses index 2. Any other id adds no row. A JSONException ends
	 * the loop, but the rows already added stay.
	 */
	private void chuliJiangli(Group main) {

		try {
			for (int i = 0; i < jiangli.size(); i++) {
				TextureAtlas.AtlasRegion jiangliR = null;
				int count = jiangli.getJSONObject(i).getInt("count");
				int id = jiangli.getJSONObject(i).getInt("id");
				if (id == 16) {
					jiangliR = PubAssets.tiliImage;
				} else if(id == 17) {
					jiangliR = PubAssets.xinyuanImage;
				} else if (id == 7) {
					jiangliR = PubAssets.atlas_public.findRegion("107");
				} else if (id <= 6 && id >= 1) {
					jiangliR = PubAssets.daojvImage[id - 1];
				}
				if (jiangliR != null) {
					HorizontalGroup g = new HorizontalGroup();
					Image image = new Image(jiangliR);
					g.addActor(image);
					// A count of 5 shows as "x5" in red at 1.5 times the font size, to the right
					// of the icon.
					Label lb = new Label("x" + count, new Label.LabelStyle(
							Assets.font, Color.RED));
					lb.setFontScale(1.5f);
					g.addActor(lb);
					main.addActor(g);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setHide(Runnable hideRunable) {
		this.hideRunable = hideRunable;
	}

	@Override
	public void hide() {
		// The base hide runs first, and only then the callback.
		super.hide();
		if (hideRunable != null)
			hideRunable.run();
	}
}
