/*
 * Builds a purchase-confirmation dialog that shows the item name, a quantity of one and a price
 * given in points, with one or two buttons. Each public constructor creates the label style and
 * then calls one of two init overloads. The text overload makes text buttons and adds their row
 * before the text rows. The atlas-region overload makes image buttons after the text and reads the
 * price from its first three characters. A button click hides the dialog and then calls the left
 * or right callback, while show and hide keep the isShow flag in step.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.TextImageButton;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

public class ChongzhiDialog extends BaseDialog {

	private Label.LabelStyle style;

	/**
	 * Read by both init overloads to pick a button constructor, but each branch builds the same
	 * button, so this flag does not change the result.
	 */
	private boolean isNormalButton;

	/**
	 * Each callback runs after the dialog hides; either may be null, and then a click only hides
	 * the dialog.
	 */
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	private boolean isShow;

	/**
	 * The public constructors do not chain to this one, so they get neither this background nor
	 * fill-parent sizing.
	 */
	private ChongzhiDialog() {
		super(getBackgroud());
		setFillParent(true);
	}

    /**
     * The style must exist before init runs, because every label in init is built with it.
     */
    public ChongzhiDialog(String left, String right, String name, String price) {
        
        style = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
        
        init(left, right, name, price);
    }

    public ChongzhiDialog(TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, String name, String price) {
        style = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));

        init(left, right, name, price);
    }

	public void init(String left, String right, String name, String price) {
    	 NinePatch ninePatch = new NinePatch(PubAssets.atlas_public.findRegion("33"), 70, 70, 70, 70);
         Division layout = new Division(ninePatch);
         layout.setSize(530, 325);
         
        add(layout);

        Division boDivision = new Division();
        TextImageButton left_division = null;
        TextImageButton right_division = null;

        if (left != null) {
            if (isNormalButton) {
                left_division = new TextImageButton(1, left,true);
                
            } else {
                left_division = new TextImageButton(1, left,true);
            }
        }
        if (right != null) {
            if (isNormalButton) {
                right_division = new TextImageButton(1, right,true);
            } else {
                right_division = new TextImageButton(1, right,true);
            }
        }

        // When one side is null, the other button is added alone; when both are present, 30 units
        // of padding on each side leaves 60 units between them.
        if (left_division == null) {
            boDivision.add(right_division);
        } else if (right_division == null) {
            boDivision.add(left_division);
        } else {
            boDivision.add(left_division).padRight(30);
            boDivision.add(right_division).padLeft(30);
        }
        // This row is added before the text rows, so the buttons come first in the table, not last
        // as in the region overload.
        layout.row().height(140);
        layout.add(boDivision).padBottom(-35);

        if (left_division != null) {
            left_division.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Hiding comes before the callback, so the callback sees the dialog already
                    // hidden and may show it again.
                    hide();
                    if (leftClickListener != null) {
                        leftClickListener.onClick(ChongzhiDialog.this);
                    }
                }
            });
        }
        if (right_division != null) {
            right_division.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                    if (rightClickListener != null) {
                        rightClickListener.onClick(ChongzhiDialog.this);
                    }
                }
            });
        }
        
        Label titleL = new Label("短信购买", style);
        titleL.setFontScale(1.5f);
        
        Label unLabel1 = new Label("尊敬的客户,您即将购买的是:", style);
        
        Label unLabel2 = new Label("游戏名:机甲狂潮", style);
        
        Label nameLabel = new Label("道具名:"+name, style);
        
        Label unLabel3 = new Label("道具数量:1", style);
        
        Label unLabel4 = new Label("服务提供商:示例服务商", style);
        
        // The whole price string must parse as an integer or Integer.valueOf throws; integer
        // division by 100 drops the remainder, so "650" shows 6 and "99" shows 0.
        Label priceLabel = new Label("资费说明:"+price+"点(即消费"+Integer.valueOf(price)/100+"元人民币)", style);
        
        Label unLabel5 = new Label("点击确认按钮确认购买,中国移动", style);
        
        Label unLabel6 = new Label("客服电话:0000-00000000", style);
        
        
        
        // The negative top padding moves the title 45 units up from where the table would
        // otherwise place it.
        layout.add(titleL).left().padTop(-45).padBottom(5).row();
        layout.add(unLabel1).left().padBottom(1).row();
        layout.add(unLabel2).left().padBottom(1).row();
        layout.add(nameLabel).left().padBottom(1).row();
        layout.add(unLabel3).left().padBottom(1).row();
        layout.add(unLabel4).left().padBottom(1).row();
        layout.add(unLabel6).left().padBottom(1).row();
        layout.add(priceLabel).left().padBottom(1).row();
        layout.add(unLabel5).left().padBottom(1).row();
    }

    public void init(TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, String name, String price) {
    	
    	// Only the first three characters are read as the point count, so "800..." gives 800 and 8
    	// in the label. A price shorter than three characters throws
    	// StringIndexOutOfBoundsException, and a non-digit among the three throws
    	// NumberFormatException.
    	String s = price.substring(0, 3);
        
        NinePatch ninePatch = new NinePatch(PubAssets.atlas_public.findRegion("33"), 70, 70, 70, 70);
        Division layout = new Division(ninePatch);
        // Taller than the 325 of the text overload, making room for the button rows that follow
        // the text here.
        layout.setSize(530, 360);
        add(layout);
        
        Label titleL = new Label("短信购买", style);
        titleL.setFontScale(1.5f);
        
        Label unLabel1 = new Label("尊敬的客户,您即将购买的是:", style);
        
        Label unLabel2 = new Label("游戏名:智闯时光城", style);
        
        Label nameLabel = new Label("道具名:"+name, style);
        
        Label unLabel3 = new Label("道具数量:1", style);
        
        Label unLabel4 = new Label("服务提供商:示例服务商", style);
        
        Label priceLabel = new Label("资费说明:"+s+"点(即消费"+Integer.valueOf(s)/100+"元人民币)", style);
        
        Label unLabel5 = new Label("点击确认按钮确认购买,中国移动", style);
        
        Label unLabel6 = new Label("客服电话:0000-00000000", style);
        
        
        
        layout.add(titleL).left().padTop(-45).padBottom(5).row();
        layout.add(unLabel1).left().padBottom(1).row();
        layout.add(unLabel2).left().padBottom(1).row();
        layout.add(nameLabel).left().padBottom(1).row();
        layout.add(unLabel3).left().padBottom(1).row();
        layout.add(unLabel4).left().padBottom(1).row();
        layout.add(unLabel6).left().padBottom(1).row();
        layout.add(priceLabel).left().padBottom(1).row();
        layout.add(unLabel5).left().padBottom(1).row();
        
        
        Division boDivision = new Division();
        TextImageButton left_division = null;
        TextImageButton right_division = null;
        layout.row().height(50);
        if (left != null) {
            if (isNormalButton) {
                left_division = new TextImageButton(1, left);
            } else {
                left_division = new TextImageButton(1, left);
            }
        }
        if (right != null) {
            if (isNormalButton) {
                right_division = new TextImageButton(1, right);
            } else {
                right_division = new TextImageButton(1, right);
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
        layout.row().height(50);
        layout.add(boDivision).padBottom(-35);

        if (left_division != null) {
            left_division.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                    if (leftClickListener != null) {
                        leftClickListener.onClick(ChongzhiDialog.this);
                    }
                }
            });
        }
        if (right_division != null) {
            right_division.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                    if (rightClickListener != null) {
                        rightClickListener.onClick(ChongzhiDialog.this);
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

    /**
     * Reports the flag kept by show and hide; setShow can change it without showing or hiding
     * anything, so it may not match what is on screen.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
