package org.evdevel.nddtx.utils;

/**
 * Sensitive-word check for names and messages.
 */
public class MinGanCi {

	private static final String[] WORDS = { "赌博", "赌场", "毒品", "吸毒", "贩毒", "冰毒", "海洛因", "杀人",
			"砍人", "炸弹", "枪支", "色情", "嫖娼", "傻逼", "草泥马", "他妈的", "贱人", "去死" };

	/**
	 * True when text holds any of the listed words.
	 */
	public static boolean isMinGan(String text) {
		for (int i = 0; i < WORDS.length; i++) {
			if (text.contains(WORDS[i])) {
				return true;
			}
		}
		return false;
	}
}
