package org.evdevel.nddtx.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Parses every file the code loads from src/main/assets, without GL. */
public class AssetFilesTest {

	static final File ROOT = new File("src/main/assets");

	/** Each atlas and the region names the code looks up in it. */
	static final String[][] ATLASES = {
			{ "loading", "load1 181 169 171 170" },
			{ "ui", "55" },
			{ "public", "1 10 11 2 3 4 12 9 5 6 7 8 101 102 103 104 105 106 107 113 122 123 32 57 87 84 88 67 220 238 239 58 59"
					+ " 35 36 37 40 41 53 38 39 168 34 33 71 70 68 69 95 94 152 153 215 227 222 223 228 235 226 221 96 63 54"
					+ " 358 359 360 361 362 363 364 365 366 367 368" },
			{ "tx", "egg wuya dacaitiao xiaocaitiao yun" },
			{ "menu", "lenglu 158 159 160 182 161 162 167 165 164 163 67 253 254 93 92 63 64 65 66 218 219" },
			{ "denglu", "166" },
			{ "core", "20 172 29 31 03 01 02 133 144 193 194 214 216 217 243 201 13 17 14 18 15 231 16 19 05 08 06 09 12 10 07 11"
					+ " 138 139 183 184 185 186 212 187 188 189 190 134 135 136 195 196 213 236 131 132 208 209 210 211"
					+ " 197 198 199 200 204 205 206 207 203 202" },
			{ "home", "26 25 24 27 28 115 116 103 42 149 144 146 50 51 52 45 46 47 49 43 30 173 174 175 176 177 178 179 180"
					+ " 107 108 109 126 117 118 119 72 85 86 110 104 105 125 114 129 130 75 121 120 128 127 145 140 141 137"
					+ " 155 154 143 142 224 241 56 259 260 261 262 263 264 265 266 268 269 270 271 272 273 274 275 250 251"
					+ " 252 74 112 89 90 91 99 98 102 157 100 101 156" } };

	static FileHandle file(String path) {
		return new FileHandle(new File(ROOT, path));
	}

	static Map<String, TextureAtlasData.Region> regions(String atlas) {
		FileHandle pack = file("img/" + atlas + ".pack");
		TextureAtlasData data = new TextureAtlasData(pack, pack.parent(), false);
		Map<String, TextureAtlasData.Region> byName = new HashMap<String, TextureAtlasData.Region>();
		for (TextureAtlasData.Region r : data.getRegions()) {
			byName.put(r.name, r);
		}
		assertEquals(atlas, 1, data.getPages().size);
		assertTrue(atlas, data.getPages().first().textureFile.exists());
		return byName;
	}

	@Test
	public void everyAtlasHoldsTheRegionsTheCodeNames() {
		for (String[] atlas : ATLASES) {
			Map<String, TextureAtlasData.Region> byName = regions(atlas[0]);
			for (String name : atlas[1].split(" ")) {
				assertNotNull(atlas[0] + ".pack lacks " + name, byName.get(name));
			}
		}
	}

	@Test
	public void fontHasPageAndGlyphsAndTheSkinNamesIt() throws Exception {
		BitmapFontData font = new BitmapFontData(file("skin/a.fnt"), false);
		assertEquals(file("skin/a.png").path(), font.getImagePath(0));
		for (char c : " xM0123456789登录确定取消题库金币：".toCharArray()) {
			assertNotNull("no glyph " + c, font.getGlyph(c));
		}
		JsonValue skin = new JsonReader().parse(file("skin/default.json"));
		assertEquals("a.fnt", skin.get("com.badlogic.gdx.graphics.g2d.BitmapFont").get("default-font").getString("file"));
		assertEquals("default-font", skin.get("com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle").get("default").getString("font"));
		assertEquals("default-font", skin.get("com.badlogic.gdx.scenes.scene2d.ui.TextButton$TextButtonStyle").get("default").getString("font"));
		FileHandle skinAtlas = file("skin/default.atlas");
		assertTrue(new TextureAtlasData(skinAtlas, skinAtlas.parent(), false).getPages().first().textureFile.exists());
	}

	@Test
	public void everyPngIsPowerOfTwo() throws Exception {
		String[] pngs = { "wait.png", "transition.png", "white.png", "pause.png", "back.png", "skin/a.png", "skin/default.png" };
		for (String[] atlas : ATLASES) {
			assertPot(new File(ROOT, "img/" + atlas[0] + ".png"));
		}
		for (String png : pngs) {
			assertPot(new File(ROOT, png));
		}
		assertEquals(0xffffffff, ImageIO.read(new File(ROOT, "transition.png")).getRGB(1, 1));
		assertEquals(0xffffffff, ImageIO.read(new File(ROOT, "white.png")).getRGB(1, 1));
	}

	static void assertPot(File png) throws Exception {
		BufferedImage image = ImageIO.read(png);
		int w = image.getWidth(), h = image.getHeight();
		assertTrue(png + " " + w + "x" + h, (w & (w - 1)) == 0 && (h & (h - 1)) == 0);
	}

	@Test
	public void arcFramesLieInsideTheirTxRegion() {
		Map<String, TextureAtlasData.Region> tx = regions("tx");
		for (String name : "egg wuya dacaitiao xiaocaitiao yun".split(" ")) {
			TextureAtlasData.Region region = tx.get(name);
			int anims = 0;
			for (String line : file("arc/" + name + ".arc").readString("UTF-8").split("\n")) {
				if (line.trim().length() == 0) continue;
				anims++;
				String[] tokens = line.trim().split(" ");
				assertTrue(Float.parseFloat(tokens[0]) > 0);
				assertTrue(tokens.length > 1);
				for (int i = 1; i < tokens.length; i++) {
					String[] r = tokens[i].split(",");
					assertTrue(name + " " + tokens[i], Integer.parseInt(r[0]) + Integer.parseInt(r[2]) <= region.width
							&& Integer.parseInt(r[1]) + Integer.parseInt(r[3]) <= region.height);
				}
			}
			assertTrue(name, anims >= (name.equals("wuya") || name.equals("yun") ? 2 : 1));
		}
	}

	@Test
	public void audioIsOggVorbis() {
		String[] names = { "music/menu_music", "music/home_music", "music/dati_music", "music/hotquestion_music", "music/pk_music",
				"sound/allyes_sound", "sound/bout_over_sound", "sound/fail_sound", "sound/select_right_sound",
				"sound/select_wrong_sound", "sound/useitem_sound", "sound/wuya_sound", "sound/win_sound" };
		for (String name : names) {
			String head = new String(file(name + ".ogg").readBytes(), 0, 64);
			assertTrue(name, head.startsWith("OggS") && head.contains("vorbis"));
		}
	}
}
