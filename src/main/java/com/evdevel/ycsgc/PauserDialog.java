/*
 * Full-screen Android pause dialog that mutes the game while shown. show saves the current volume
 * and effect, sets both to zero and flags the pause in Singleton. dismiss, reached from the next
 * button, restores them and clears the flag.
 */
package com.evdevel.ycsgc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.nddtx.utils.Singleton;

public class PauserDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private float volume, effect;

	public PauserDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pause_dialog, null);
		setContentView(R.layout.pause_dialog);
		
		TextView btn_next = (TextView) findViewById(R.id.next_imgbtn);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		v.getId();
	}
	@Override
	public void show() {
		// The isShowing guard stops a second show from saving the zeros as the values to restore.
		if(!isShowing()){
			volume = BaseGame.getIntance().getVolume();
			effect = BaseGame.getIntance().getEffect();
			BaseGame.getIntance().setVolume(0);
			BaseGame.getIntance().setEffect(0);
			Singleton.getIntance().setPause(true);
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		// If dismiss runs before any show, volume and effect are set to 0f, the default value of
		// these fields.
		BaseGame.getIntance().setVolume(volume);
		BaseGame.getIntance().setEffect(effect);
		Singleton.getIntance().setPause(false);
		super.dismiss();
	}
}
