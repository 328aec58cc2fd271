/*
 * Checks the ranking list against the server's own ranklist reply. A peer first gains 3000 through
 * dayRewards so that it surely appears. The test then reads the list's labels in order and
 * compares them with five expected strings per player: rank, nickname, level, title from wins, and
 * score.
 */
package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.nddtx.core.ListView;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.utils.Tools;
import org.junit.Test;

import phone.Peer;

public class RunkScreenTest extends SocialCase {

	/** J26: one row a player in the server's order: rank, nickname, level, title (from wins), score (星源). */
	@Test
	public void rowsFollowTheServersOrder() throws Exception {
		home();
		Peer rich = player();
		rich.call("dayRewards", "{user_mcoin:'3000'}");
		tap("14");
		waitScreen("RunkScreen", "ranklist");
		see("\"" + rich.name + "\"");

		// This is fetched after the screen has loaded, so both sides read the same ranking.
		JSONArray ranks = (JSONArray) rich.call("ranklist", "{}");
		List<String> expected = new ArrayList<String>(), shown = new ArrayList<String>();
		for (int i = 0; i < ranks.size(); i++) {
			JSONObject rank = ranks.getJSONObject(i);
			expected.add(i + 1 + "");
			expected.add(rank.getString("user_nickname"));
			expected.add(rank.getString("user_level"));
			expected.add(Tools.getChenghao(rank.getInt("user_win")));
			expected.add(rank.getString("user_mcoin"));
		}
		for (Label label : find(Label.class)) {
			// Only labels inside the first ListView count, which leaves out the screen's titles
			// and buttons.
			if (label.isDescendantOf(find(ListView.class).get(0))) {
				shown.add(label.getText().toString());
			}
		}
		assertEquals(expected, shown);
		assertTrue(shown.contains("3000"));
	}
}
