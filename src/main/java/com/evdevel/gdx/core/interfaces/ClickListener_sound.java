package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The click listener of list rows. The assets have no click sound, so it only clicks.
 */
public class ClickListener_sound extends ClickListener {
}
