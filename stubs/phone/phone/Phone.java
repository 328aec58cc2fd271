/*
 * Stands in for the Android phone the game runs on. Under Robolectric it builds the activity, takes the place of
 * the GL thread (a GL10 that draws nothing, AndroidGraphics' renderer callbacks called frame after frame), lets
 * MediaPlayer accept every audio file, feeds taps, typed text and the back key, and prints toasts, screen changes
 * and the actors on the current screen.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class Phone {
	public static final int WIDTH = 960, HEIGHT = 540;
	private static final long FRAME_NANOS = 16000000L;
	private static final String USAGE = "commands: tap X Y | type TEXT | back | wait SECONDS | show | quit";

	private final PrintStream out;
	private AndroidApplication activity;
	private AndroidGraphics graphics;
	private GL10 gl;
	private long lastFrame;
	private int toasts;
	private Object screen;

	public Phone(PrintStream out) {
		this.out = out;
	}

	/** Builds the activity on a 960x540 landscape display and runs its first frame (the game's create). */
	public AndroidApplication start(Class<? extends AndroidApplication> activityClass) {
		Assume.assumeTrue("libGDX 0.9.9 has natives for x86_64 only", "amd64".equals(System.getProperty("os.arch")));
		RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-mdpi");
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// a day long: Robolectric schedules each completion of a looping player twice, so a
				// short looping track floods the main looper within seconds
				return new ShadowMediaPlayer.MediaInfo(86400000, 0);
			}
		});
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> type = method.getReturnType();
						if (type == String.class) {
							return "none";
						}
						return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
					}
				});
		toasts = ShadowToast.shownToastCount();
		activity = Robolectric.buildActivity(activityClass).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// onSurfaceCreated asks EGL (native, missing here) for the context and the config; of its work only
		// setupGL, which wraps the GL10 and sets Gdx.gl, is needed for a first surface.
		try {
			Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setupGL.setAccessible(true);
			setupGL.invoke(graphics, gl);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		lastFrame = System.nanoTime();
		frames(1);
		return activity;
	}

	/** Draws n frames, about 60 a second of real time, running the main looper's messages after each. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			long wait = lastFrame + FRAME_NANOS - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// the looper's clock (handler delays, SystemClock) follows real time in whole milliseconds
			long millis = (System.nanoTime() - lastFrame) / 1000000L;
			lastFrame += millis * 1000000L;
			graphics.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
			report();
		}
	}

	public void waitSeconds(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9f);
		while (System.nanoTime() < end) {
			frames(1);
		}
	}

	/** Touches down and up at (x, y) in stage coordinates (y up), through the activity's window. */
	public void tap(float x, float y) {
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, HEIGHT - y, 0));
		frames(1);
		touch(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, HEIGHT - y, 0));
		frames(1);
	}

	private void touch(MotionEvent event) {
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Types into the text field on screen and presses the keyboard's done key. */
	public void type(String text) {
		EditText field = findField(activity.getWindow().getDecorView());
		if (field == null) {
			out.println("no text field on screen");
			return;
		}
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frames(1);
	}

	private EditText findField(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText field = findField(group.getChildAt(i));
				if (field != null) {
					return field;
				}
			}
		}
		return null;
	}

	/** The game's current screen: the public field curScreen of the ApplicationListener, or null. */
	private Object screen() {
		Object game = activity.getApplicationListener();
		try {
			return game.getClass().getField("curScreen").get(game);
		} catch (Exception e) {
			return null;
		}
	}

	private void report() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			out.println("toast: " + text(Shadow.extract(shown.get(toasts))));
		}
		Object now = screen();
		if (now != screen) {
			screen = now;
			out.println("screen: " + (now == null ? "none" : name(now.getClass())));
		}
	}

	private static Object text(ShadowToast toast) {
		try {
			Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			return text.get(toast);
		} catch (Exception e) {
			return e;
		}
	}

	/**
	 * The visible actors of the current screen's game and back stages and of every Stage field of the game:
	 * class, name, x y w h in stage coordinates, text, atlas region of its drawable.
	 */
	public String show() {
		StringBuilder text = new StringBuilder();
		List<Stage> seen = new ArrayList<Stage>();
		Object current = screen();
		if (current != null) {
			stage(text, seen, "game", call(current, "getGameStage"));
			stage(text, seen, "back", call(current, "getBackStage"));
		}
		Object game = activity.getApplicationListener();
		for (Class<?> c = game.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Stage.class.isAssignableFrom(field.getType())) {
					try {
						field.setAccessible(true);
						stage(text, seen, field.getName(), field.get(game));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return text.toString();
	}

	private void stage(StringBuilder text, List<Stage> seen, String name, Object stage) {
		if (stage == null || seen.contains(stage)) {
			return;
		}
		seen.add((Stage) stage);
		text.append("stage ").append(name).append('\n');
		for (Actor actor : ((Stage) stage).getRoot().getChildren()) {
			actor(text, actor, "  ");
		}
	}

	private void actor(StringBuilder text, Actor actor, String indent) {
		if (!actor.isVisible() || actor.getColor().a == 0) {
			return;
		}
		Vector2 at = actor.localToStageCoordinates(new Vector2(0, 0));
		text.append(indent).append(name(actor.getClass()));
		if (actor.getName() != null) {
			text.append(" name=").append(actor.getName());
		}
		text.append(' ').append(Math.round(at.x)).append(' ').append(Math.round(at.y)).append(' ')
				.append(Math.round(actor.getWidth())).append(' ').append(Math.round(actor.getHeight()));
		Object words = call(actor, "getText");
		if (words != null) {
			text.append(" \"").append(words).append('"');
		}
		Object drawable = call(actor, "getDrawable");
		if (drawable instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) drawable).getRegion() instanceof AtlasRegion) {
			text.append(" region=").append(((AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name);
		}
		text.append('\n');
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				actor(text, child, indent + "  ");
			}
		}
	}

	private static String name(Class<?> c) {
		while (c.getSimpleName().length() == 0) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	/** Calls a public no-argument method if the object has one; null otherwise. */
	private static Object call(Object target, String method) {
		try {
			Method m = target.getClass().getMethod(method);
			m.setAccessible(true);
			return m.invoke(target);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads commands, one a line, while frames keep running: tap X Y, type TEXT, back, wait SECONDS, show, quit.
	 * Ends at quit, at the end of the input or when the game ends its activity or process.
	 */
	public void run(final BufferedReader in) {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null) {
						lines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add("quit");
			}
		}, "phone-commands");
		reader.setDaemon(true);
		reader.start();
		while (!activity.isFinishing() && !ShadowProcess.wasKilled(android.os.Process.myPid())) {
			String line = lines.poll();
			if (line == null) {
				frames(1);
			} else if (!command(line.trim())) {
				return;
			}
		}
		out.println("exit");
	}

	/** Runs one command; false at quit. */
	public boolean command(String line) {
		String[] words = line.split("\\s+", 2);
		try {
			if (words[0].equals("tap")) {
				String[] xy = words[1].trim().split("\\s+");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (words[0].equals("type")) {
				type(words.length > 1 ? words[1] : "");
			} else if (words[0].equals("back")) {
				back();
			} else if (words[0].equals("wait")) {
				waitSeconds(Float.parseFloat(words[1]));
			} else if (words[0].equals("show")) {
				out.print(show());
			} else if (words[0].equals("quit")) {
				return false;
			} else if (words[0].length() > 0) {
				out.println(USAGE);
			}
		} catch (NumberFormatException e) {
			out.println(USAGE);
		} catch (ArrayIndexOutOfBoundsException e) {
			out.println(USAGE);
		}
		out.flush();
		return true;
	}
}
