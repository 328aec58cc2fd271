/*
 * Draws a single text line with the frame rate and the Java and native heap sizes, using
 * Assets.font and opening and closing the batch itself.
 */
package org.evdevel.nddtx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.nddtx.assets.Assets;

public class FPS {
	private BitmapFont font = Assets.font;
	public FPS(){
	}
	public void draw(SpriteBatch batch,float x,float y ){
		batch.begin();
		
		// Multiplying bytes by 10, shifting right by 20 and dividing by 10.0 gives megabytes to
		// one decimal, e.g. 15,728,640 bytes → 150 → 15.0MB.
		font.draw(batch, "FPS:"+Gdx.graphics.getFramesPerSecond()
			+" JavaHeap:"+(Gdx.app.getJavaHeap()*10>>20)/10.0f+ "MB"
			+" NativeHeap:"+(Gdx.app.getNativeHeap()*10>>20)/10.0f+ "MB"
			, x, y);
		
		batch.end();
	}
}
