/*
 * A two-animation arc text is written to a temp file and Gdx.files is swapped for a proxy so
 * ArcticAction.load reads it. The second animation is then played at double speed, checking each
 * frame's size and the onActEnd call once a round ends.
 */
package org.evdevel.nddtx.editors;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import org.junit.After;
import org.junit.Test;

public class ArcticActionTest {

	private Files saved = Gdx.files;

	@After
	public void restoreFiles() {
		Gdx.files = saved;
	}

	@Test
	public void playsTheLoadedFramesAndEndsEachRound() throws Exception {
		final File arc = File.createTempFile("effect", ".arc");
		arc.deleteOnExit();
		// A blank line separates the animations; the asserted sizes show the last two numbers of
		// each rectangle are width and height.
		new FileHandle(arc).writeString("0.1 0,0,10,10\n\n0.2 0,0,30,40 30,0,50,60 80,0,20,20\n", false, "UTF-8");
		// internal(path) reads the temp file whatever the path.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Every method, not only internal, answers with the temp file's handle.
				return new FileHandle(arc);
			}
		});
		ArcticAction.Anim[] anims = ArcticAction.load("arc/fx.arc");
		assertEquals(2, anims.length);

		final List<Integer> ended = new ArrayList<Integer>();
		ArcticAction action = new ArcticAction(anims, null) {
			@Override
			protected void onActEnd(int anim, float delta) {
				ended.add(anim);
			}
		};
		action.setSpeed(200);
		action.playAction(1);
		// playAction applies the first frame's size at once.
		assertEquals(30, action.getWidth(), 0);
		// At 200 percent each 0.2 s frame lasts 0.1 s.
		action.act(0.1f);
		assertEquals(50, action.getWidth(), 0);
		assertEquals(60, action.getHeight(), 0);
		action.act(0.1f);
		assertEquals(20, action.getWidth(), 0);
		assertEquals(0, ended.size());
		// The third 0.1 s step passes the last frame, so the round wraps to width 30 and onActEnd
		// fires once, with animation 1.
		action.act(0.1f);
		assertEquals(30, action.getWidth(), 0);
		assertEquals(1, ended.size());
		assertEquals(1, (int) ended.get(0));
	}
}
