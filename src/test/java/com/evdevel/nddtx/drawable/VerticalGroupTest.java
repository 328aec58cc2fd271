/*
 * Checks where VerticalGroup places its children under three settings, stacked top to bottom with
 * margin space between them.
 */
package com.evdevel.nddtx.drawable;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

public class VerticalGroupTest {

	private static Actor actor(float width, float height) {
		Actor actor = new Actor();
		actor.setSize(width, height);
		return actor;
	}

	@Test
	public void topLeftStacksDownFromTheOffsetWithMarginsBetween() {
		VerticalGroup group = new VerticalGroup();
		group.setSize(200, 300);
		group.setGravity(10);
		group.setMargin(5);
		group.setOffy(7);
		Actor first = actor(40, 20), second = actor(60, 30);
		group.addActor(first);
		group.addActor(second);
		assertEquals(0, first.getX(), 0);
		// 273 = 300 high - offy 7 - child height 20; the second child sits 5 + 30 lower, at 238.
		assertEquals(273, first.getY(), 0);
		assertEquals(0, second.getX(), 0);
		assertEquals(238, second.getY(), 0);
	}

	@Test
	public void centerCentresTheColumnAndEachChild() {
		VerticalGroup group = new VerticalGroup();
		group.setSize(200, 300);
		Actor first = actor(40, 20), second = actor(60, 30);
		group.addActor(first);
		group.addActor(second);
		// The column is 55 high: 20 + 5 + 30.
		assertEquals(80, first.getX(), 0);
		// Centred, the column's top is (300 + 55) / 2 = 177.5, so y is 157.5 for the first child
		// and 157.5 - 5 - 30 = 122.5 for the second; x = (200 - width) / 2 gives 80 and 70.
		assertEquals(157.5f, first.getY(), 0);
		assertEquals(70, second.getX(), 0);
		assertEquals(122.5f, second.getY(), 0);
	}

	@Test
	public void wrapcontentFitsTheHeightToTheColumn() {
		VerticalGroup group = new VerticalGroup();
		group.setWrapcontent(true);
		group.setGravity(9);
		group.setOffy(-27);
		group.setSize(30, 500);
		Actor first = actor(40, 100), second = actor(60, 100);
		group.addActor(first);
		group.addActor(second);
		// Across it only grows, as HorizontalGroup's height does.
		assertEquals(60, group.getWidth(), 0);
		// 178 = 100 + 5 + 100 - 27.
		assertEquals(178, group.getHeight(), 0);
		// A negative offset lifts the first child above the top edge.
		assertEquals(105, first.getY(), 0);
		// The first child's top is 178 + 27 = 205, so its y is 105; centred across 60 wide, its x
		// is 10. The second child ends at 105 - 5 - 100 = 0.
		assertEquals(10, first.getX(), 0);
		assertEquals(0, second.getY(), 0);
	}
}
