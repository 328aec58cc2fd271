/*
 * Builds an animated actor from the asset path and region registered under one effect name in
 * PubAssets.
 */
package org.evdevel.nddtx.effects;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.editors.ArcticAction;

public class Effect extends ArcticAction {

	public Effect(String name) {
		super(PubAssets.pathMap.get(name),PubAssets.tx.findRegion(name));
	}

}
