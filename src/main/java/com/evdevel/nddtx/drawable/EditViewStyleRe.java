/*
 * Builds EditView styles. Every style uses Assets.font, the given text color, and a cursor
 * nine-patch made from Assets.transition with an opaque white tint, placed in both cursor slots.
 * With no atlas region, both background drawables are null. With one, a nine-patch split by left,
 * right, top and bottom is used for both.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.nddtx.assets.Assets;

public class EditViewStyleRe extends EditView.EditViewStyle {
    public static EditView.EditViewStyle editViewStyle;

    public static EditView.EditViewStyle getEditViewStyle(TextureAtlas.AtlasRegion textAtlasRegion,int left,int right,int top,int bottom,Color color){
        //光标绘制
        NinePatch cursorPatch = new NinePatch(Assets.transition);
        cursorPatch.getColor().set(1, 1, 1, 1);
        NinePatchDrawable cursor = new NinePatchDrawable(cursorPatch);
        EditView.EditViewStyle viewStyle;
        if(textAtlasRegion==null) {
            viewStyle=new EditView.EditViewStyle(Assets.font, color, cursor, cursor, null, null);
        }else{
            NinePatch backgroundPatch = new NinePatch(textAtlasRegion, left, right, top,bottom);
            viewStyle=new EditView.EditViewStyle(Assets.font, color, cursor, cursor, new NinePatchDrawable(backgroundPatch), new NinePatchDrawable(backgroundPatch));
            // Only the background path changes the cursor's left width. The null-region path keeps
            // its default.
            viewStyle.cursor.setLeftWidth(30);
        }

        return viewStyle;
    }
}
