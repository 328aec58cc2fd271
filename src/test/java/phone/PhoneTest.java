package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	@Test
	public void drivesATinyGame() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Phone phone = new Phone(new PrintStream(bytes, true, "UTF-8"));
		TinyActivity activity = (TinyActivity) phone.start(TinyActivity.class);
		phone.tap(150, 120);
		phone.back();
		phone.type("hello");
		assertEquals(1, activity.game.clicks);
		assertEquals("screen: TinyScreen\ntoast: clicked 1\ntoast: back\ntoast: typed hello\n", bytes.toString("UTF-8"));
		assertEquals("stage game\n  Group name=button 100 100 200 100\n    Image name=dot 110 110 4 4 region=dot\n", phone.show());
	}

	public static class TinyActivity extends AndroidApplication {
		TinyGame game = new TinyGame(this);

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useGL20 = false;
			initialize(game, cfg);
			EditText field = new EditText(this);
			field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView view, int action, KeyEvent event) {
					toast("typed " + view.getText());
					return true;
				}
			});
			addContentView(field, new ViewGroup.LayoutParams(200, 50));
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				toast("back");
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		void toast(final String text) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TinyActivity.this, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static class TinyGame implements ApplicationListener {
		public TinyScreen curScreen;
		int clicks;
		private final TinyActivity activity;

		TinyGame(TinyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void create() {
			Stage stage = new Stage(960, 540, false);
			Group button = new Group();
			button.setName("button");
			button.setBounds(100, 100, 200, 100);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					clicks++;
					activity.toast("clicked " + clicks);
				}
			});
			AtlasRegion region = new AtlasRegion(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)), 0, 0, 4, 4);
			region.name = "dot";
			Image dot = new Image(region);
			dot.setName("dot");
			dot.setPosition(10, 10);
			button.addActor(dot);
			stage.addActor(button);
			Gdx.input.setInputProcessor(stage);
			curScreen = new TinyScreen(stage);
		}

		@Override
		public void render() {
			curScreen.stage.act(Gdx.graphics.getDeltaTime());
			curScreen.stage.draw();
		}

		@Override
		public void resize(int width, int height) {
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {
		}

		@Override
		public void dispose() {
		}
	}

	public static class TinyScreen {
		final Stage stage;

		TinyScreen(Stage stage) {
			this.stage = stage;
		}

		public Stage getGameStage() {
			return stage;
		}
	}
}
