/*
 * An item slot: a HorizontalGroup with a background region that shows the item described by a JSON
 * object. setEquipment reads the "img" key. The value "-1" builds a coin display: a coin image
 * above a row of digit images taken from the item's name. Any other value loads that region from
 * the public atlas and centres it. A hidden frame image is then added. The two-argument setSelect
 * shows or hides that frame, while the one-argument setSelect tints the whole slot instead.
 */
package com.evdevel.nddtx.drawable;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * 物品
 * 
 */
public class GoodsDiv extends HorizontalGroup {
	/**
	 * Stays null for coin items and until a non-coin item is loaded.
	 */
	private Image image;
	private Image frameimage;// 边框
	/**
	 * Starts as an empty JSONObject, so getEquipment returns non-null before setEquipment runs.
	 * setEquipment may store null.
	 */
	private JSONObject equipment;
	public boolean isSelect;

	public GoodsDiv(TextureRegion textureRegion) {
		super();
		setBackground(new TextureRegionDrawable(textureRegion));
		setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		equipment = new JSONObject();
        // Created once per slot. It is attached only when setEquipment loads an item.
        frameimage = new Image(HomeAssets.atlas_home.findRegion("112"));
	}

	/**
	 * Children already present are kept. clear() empties the slot before loading another item. A
	 * null argument is stored and nothing is added.
	 */
	public void setEquipment(JSONObject equipment) {
		this.equipment = equipment;

		try {
			if (this.equipment != null) {
                // A missing "img" or "id" key throws JSONException, which is printed. This leaves
                // the slot partly built; for a missing "id", image is assigned but never added.
                if (this.equipment.getString("img").equals("-1")) {
                    // 钱币
                    addActor(getGold(equipment));
                } else {
                    image = new Image(PubAssets.atlas_public.findRegion((this.equipment.getString("img"))));

                    // For id 3 the image is stretched to the slot size, so the centring below
                    // places it at 0, 0.
                    if(equipment.getInt("id")==3){
                        image.setSize(getWidth(), getHeight());
                    }
                    // Centres the image: a 40-wide image in a 60-wide slot gets x = 10.
                    image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
                    addActor(image, true);
                }
                // Added after the item image and hidden. Only the two-argument setSelect makes it
                // visible.
                addActor(frameimage,true);
                frameimage.setVisible(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置选中状态
	 * 
	 * @param isSelect
	 */
	public void setSelect(boolean isSelect) {
		if (isSelect) {
			setColor(Color.GREEN);
		} else {
			setColor(new Color(255, 255, 255, 255));
		}
		this.isSelect = isSelect;
	}

	/**
	 * isRegion is not used. The frame changes only when the flag actually changes, and this
	 * overload leaves the tint untouched.
	 */
	public void setSelect(boolean isSelect,boolean isRegion) {
        if(this.isSelect!=isSelect) {
            if (isSelect) {
                frameimage.setVisible(true);
            } else {
                frameimage.setVisible(false);
            }
            this.isSelect = isSelect;
        }
	}
	
	/**
	 * Besides the children, this also removes the slot's listeners. clear(boolean) keeps the
	 * listeners.
	 */
	@Override
	public void clear() {
		super.clear();
		for (EventListener eventListener : getListeners()) {
			removeListener(eventListener);
		}
	}

	public void clear(boolean isNormal) {
		super.clear();
	}

	public Image getImage() {
		return image;
	}

	public JSONObject getEquipment() {
		return equipment;
	}

    /**
     * Builds a 71 x 61 column: PubAssets.coinImage above a row that starts with a fixed region,
     * followed by one region per digit of the name after a fixed suffix is removed. Characters
     * other than 0 to 9 are skipped, so a name of "120" plus the suffix gives the leading image
     * and three digit images.
     */
    private VerticalGroup getGold(JSONObject jo){
        VerticalGroup group=new VerticalGroup();

        group.setSize(71,61);
        try {
            String goldStr=jo.getString("name");
            goldStr=goldStr.replace("枚金币","").trim();
            HorizontalGroup hgroup=new HorizontalGroup();
            hgroup.setMargin(-1);
            char[] cs=goldStr.toCharArray();
            hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("358")));
            for(int j=0;j<cs.length;j++){
                int c=cs[j];
                switch (c){
				case '0':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("359")));
					break;
				case '1':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("360")));
					break;
				case '2':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("361")));
					break;
				case '3':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("362")));
					break;
				case '4':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("363")));
					break;
				case '5':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("364")));
					break;
				case '6':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("365")));
					break;
				case '7':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("366")));
					break;
				case '8':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("367")));
					break;
				case '9':
					hgroup.addActor(new Image(PubAssets.atlas_public.findRegion("368")));
					break;
				}
            }

            group.addActor(new Image(PubAssets.coinImage));
            group.addActor(hgroup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }

}
