/*
 * Loads the battle-stage atlas through the shared AssetManager and publishes its regions in static
 * fields for use by other code. Calls must run in order: loadAssets queues the pack, init fetches
 * the finished atlas, and loadTextures looks up regions by name. unloadAssets releases the pack.
 */
package org.evdevel.nddtx.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 处理战场资源加载
 */
public class FightAssets extends LoadObjectAssets {
	/**
	 * Set only by init; loadTextures throws NullPointerException if it runs first.
	 */
	private TextureAtlas atlas;

	public FightAssets(AssetManager assetManager) { super(assetManager); }

	@Override
	public void loadAssets() {
		// Only queues the load; the atlas is usable once the manager has finished updating.
		assetManager.load("img/core.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// isLoaded is false for a pack that was never queued or is still pending, so unloading
		// twice or before loading does nothing here.
		if(assetManager.isLoaded("img/core.pack", TextureAtlas.class))
			assetManager.unload("img/core.pack");
	}

	@Override
	protected void init() {
		// get throws when the pack has not finished loading.
		atlas = assetManager.get("img/core.pack", TextureAtlas.class);

	}

	/**
	 * These statics are not cleared by unloadAssets and keep pointing into the released atlas
	 * until loadTextures runs again on a fresh one.
	 */
	public static TextureRegion back;
	public static TextureRegion shijianback;
	public static AtlasRegion smallbutton;
	public static TextureRegion normalbutton;
	public static TextureRegion bigbutton;
	public static AtlasRegion shut;
	public static AtlasRegion yaoqingfriend;
	public static AtlasRegion chaoshi;
	public static AtlasRegion jiawushi;
	public static AtlasRegion zuikuaidati;
	public static AtlasRegion win;
	public static AtlasRegion lose;
	public static AtlasRegion teachend;
	public static AtlasRegion addAllFriend;
	public static TextureRegion[] bigtimu;
	public static AtlasRegion[] smalltimu;
	public static AtlasRegion[] daojvback;
	public static TextureRegion[] shijiantiao;
	public static TextureRegion[] fenshus;
	public static AtlasRegion[] fen;
	public static TextureRegion[] daaiback;
	public static AtlasRegion[] jibei;
	public static AtlasRegion[] button3;
	public static AtlasRegion[] lvabcd;
	public static AtlasRegion[] runk;
	public static AtlasRegion[] redabcd;
	public static AtlasRegion fight_wait;
	public static AtlasRegion fight_begin;
	@Override
	protected void loadTextures() {
		back = atlas.findRegion("20");
		shijianback = atlas.findRegion("172");
		smallbutton = atlas.findRegion("03");
		normalbutton = atlas.findRegion("01");
		bigbutton = atlas.findRegion("02");
		shut = atlas.findRegion("133");
		yaoqingfriend = atlas.findRegion("144");
		chaoshi = atlas.findRegion("193");
		jiawushi =  atlas.findRegion("194");
		zuikuaidati = atlas.findRegion("214");
		win = atlas.findRegion("216");
		lose = atlas.findRegion("217");
		teachend = atlas.findRegion("243");
		addAllFriend = atlas.findRegion("201");
		// findRegion returns null for a name missing from the atlas, so any slot can be null;
		// array order is the index order readers get, e.g. smalltimu[5] is region 231.
		smalltimu = new AtlasRegion[]{ atlas.findRegion("13"),  atlas.findRegion("17"),
				 atlas.findRegion("14"),  atlas.findRegion("18"),  atlas.findRegion("15"),  atlas.findRegion("231"),  atlas.findRegion("16"), 
				 atlas.findRegion("19") };
		// Built as a TextureRegion[], so unlike shijiantiao it accepts any TextureRegion element.
		bigtimu = new TextureRegion[]{ atlas.findRegion("05"),  atlas.findRegion("08"),  atlas.findRegion("06"),  atlas.findRegion("09"),  atlas.findRegion("12"), 
				 atlas.findRegion("10"),  atlas.findRegion("07"),  atlas.findRegion("11") };
		daojvback =new AtlasRegion[]{ atlas.findRegion("138"),  atlas.findRegion("139") };
		// The array object is an AtlasRegion[] although the field type is TextureRegion[], so
		// storing a plain TextureRegion into it later throws ArrayStoreException; the same holds
		// for fenshus and daaiback.
		shijiantiao =new AtlasRegion[]{ atlas.findRegion("29"),  atlas.findRegion("31") };
		fenshus =new AtlasRegion[]{ atlas.findRegion("183"),  atlas.findRegion("184"),  atlas.findRegion("185"),  atlas.findRegion("186") };
		fen =new AtlasRegion[]{ atlas.findRegion("212"),  atlas.findRegion("187"),  atlas.findRegion("188"),  atlas.findRegion("189"),  atlas.findRegion("190") };
		daaiback =new AtlasRegion[]{ atlas.findRegion("134"),  atlas.findRegion("135"),  atlas.findRegion("136") };
		jibei = new AtlasRegion[]{ atlas.findRegion("195"),  atlas.findRegion("196"),  atlas.findRegion("213"),  atlas.findRegion("236") };
		button3 =new AtlasRegion[]{ atlas.findRegion("131"),  atlas.findRegion("132") };
		lvabcd =new AtlasRegion[]{ atlas.findRegion("208"),  atlas.findRegion("209"),  atlas.findRegion("210"),  atlas.findRegion("211") };
		runk =new AtlasRegion[]{ atlas.findRegion("197"),  atlas.findRegion("198"),  atlas.findRegion("199"),  atlas.findRegion("200") };
		redabcd =new AtlasRegion[]{ atlas.findRegion("204"),  atlas.findRegion("205"),  atlas.findRegion("206"),  atlas.findRegion("207") };
		fight_wait = atlas.findRegion("203");
		fight_begin = atlas.findRegion("202");
	}

	@Override
	protected void loadSound() {
		
	}
}
