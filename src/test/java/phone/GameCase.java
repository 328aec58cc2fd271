package phone;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.server.ServerState;
import com.evdevel.ycsgc.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives MainActivity in the phone stand-in against the server stand-in, as a player would. Each test
 * starts the game at its menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	private static int accounts;
	protected ByteArrayOutputStream bytes;
	protected Phone phone;
	protected MainActivity activity;
	/** How much of the output waitFor has read. */
	protected int seen;
	private final List<Peer> peers = new ArrayList<Peer>();

	@Before
	public void startGame() throws Exception {
		ServerState.server();
		bytes = new ByteArrayOutputStream();
		phone = new Phone(new PrintStream(bytes, true, "UTF-8"));
		activity = (MainActivity) phone.start(MainActivity.class);
		waitScreen("MenuScreen");
	}

	@After
	public void closePeers() throws Exception {
		for (Peer peer : peers) {
			peer.socket.close();
		}
	}

	/** Another player on its own connection, which the test's end closes. */
	protected Peer peer() throws Exception {
		Peer peer = new Peer();
		peers.add(peer);
		return peer;
	}

	/**
	 * A new account by quick register, to which the server stand-in gives these user values (key,
	 * value pairs) and counts of items 1.., with its guide and the day's wheel done; the player then
	 * logs in again (继续游戏) and reaches Home. Returns the account's login name.
	 */
	protected String quickAccount(int[] items, Object... values) {
		tap("0");
		tap("12");
		until("the new account", () -> !find(MessageDialog.class).isEmpty());
		phone.waitSeconds(1);
		String login = Singleton.getIntance().getUserInfo().getUser_loginname();
		ServerState.set(login, "user_isteach", 1);
		ServerState.set(login, "user_first", 1);
		for (int i = 0; i < values.length; i += 2) {
			ServerState.set(login, (String) values[i], (Integer) values[i + 1]);
		}
		System.arraycopy(items, 0, ServerState.bag(login), 1, items.length);
		tapRegion("153");
		phone.waitSeconds(1);
		tap("10");
		waitScreen("HomeScreen");
		return login;
	}

	/** Waits for the screen, then for its fade-in, after which it takes input. */
	protected void waitScreen(String name) {
		waitFor("screen: " + name);
		phone.waitSeconds(1);
	}

	/** A login name no other test has used: 10 characters at most. */
	protected static String newName() {
		return "t" + (System.currentTimeMillis() % 100000000L) + (accounts++ % 10);
	}

	protected String out() {
		try {
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs frames until the condition holds (20 s at most). */
	protected void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("no " + what + " in:\n" + phone.show(), System.currentTimeMillis() < end);
			phone.frames(1);
		}
	}

	/** Runs frames until the output, past what was waited for before, holds the text (20 s at most). */
	protected void waitFor(String text) {
		long end = System.currentTimeMillis() + 20000;
		while (out().indexOf(text, seen) < 0 && System.currentTimeMillis() < end) {
			phone.frames(1);
		}
		int at = out().indexOf(text, seen);
		assertTrue("no \"" + text + "\" in:\n" + out().substring(seen), at >= 0);
		seen = at + text.length();
	}

	protected Stage stage() {
		return BaseGame.getIntance().curScreen.getGameStage();
	}

	/** The visible actors of the current screen of a type, in drawing order. */
	@SuppressWarnings("unchecked")
	protected <T extends Actor> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (actor.isVisible()) {
				if (type.isInstance(actor)) {
					found.add((T) actor);
				}
				if (actor instanceof Group) {
					collect((Group) actor, type, found);
				}
			}
		}
	}

	/** Taps the topmost visible actor of that name. */
	protected void tap(String name) {
		Actor top = null;
		for (Actor actor : find(Actor.class)) {
			if (name.equals(actor.getName())) {
				top = actor;
			}
		}
		assertTrue("no actor " + name + " in:\n" + phone.show(), top != null);
		tap(top);
	}

	/** Taps the topmost visible image drawn from that atlas region (a button's caption). */
	protected void tapRegion(String region) {
		Actor top = null;
		for (Image image : find(Image.class)) {
			if (image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion() instanceof AtlasRegion
					&& region.equals(((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name)) {
				top = image;
			}
		}
		assertTrue("no region " + region + " in:\n" + phone.show(), top != null);
		tap(top);
	}

	protected void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		phone.tap(at.x, at.y);
	}

	/** The text of the right option of that question, by dt.db. */
	protected static String rightOption(String question) throws Exception {
		Connection db = DriverManager.getConnection("jdbc:sqlite:src/main/assets/dt.db");
		try {
			PreparedStatement s = db.prepareStatement("select * from ti where timu = ?");
			s.setString(1, question);
			ResultSet ti = s.executeQuery();
			ti.next();
			return ti.getString(ti.getString("answer").trim().toLowerCase());
		} finally {
			db.close();
		}
	}

	/** Types the texts into the form's fields, in drawing order. */
	protected void fill(String... texts) {
		List<EditView> fields = find(EditView.class);
		for (int i = 0; i < texts.length; i++) {
			tap(fields.get(i));
			phone.frames(2);
			phone.type(texts[i]);
			phone.frames(2);
		}
	}
}
