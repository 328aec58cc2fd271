/*
 * Android host for the libGDX game. initGame prepares a full-screen window, sounds, the screen
 * size, the pause dialog and the SMS purchase SDK. It then builds a Game with a BridgeListener,
 * through which game code reaches Android for toasts, sounds, pausing, stored login, payment,
 * databases and exit. A payment runs from pay, which stores cpparam and calls order, to
 * onBillingFinish. That callback reports the trade to the server on a new thread and copies the
 * returned coins and bag into Singleton and the visible coin label. The back key opens the exit
 * confirmation.
 */
package com.evdevel.ycsgc;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.core.BridgeListener;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evdevel.nddtx.screens.ShopScreen;
import com.evdevel.nddtx.sqlite.AndroidSqlite;
import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.nddtx.sqlite.SqliteHelper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.entity.BagInfo;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class MainActivity extends GameActivity {
	private SharedPreferences sp;
	private Toast mToast;
	public PauserDialog dialog;
	private Purchase smspurchase;
	MessageDialog exitdialog;

	@Override
	public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不标题
		loadSound();
		DisplayMetrics metric = new DisplayMetrics();
		// Mode 0 is Context.MODE_PRIVATE; setInfo and getInfo share this file.
		sp = getSharedPreferences("userinfo", 0);
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels;
		// Screen size goes into static BaseConstant fields before the Game is built, so game code
		// can read it from the start.
		BaseConstant.SCREEN_WIDTH = width;
		BaseConstant.SCREEN_HEIGHT = height;

		dialog = new PauserDialog(this);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// With useGL20 false, libGDX asks for an OpenGL ES 1.x context.
		cfg.useGL20 = false;

		smspurchase = Purchase.getInstance();
		smspurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		// Initialization is asynchronous; its result arrives in
		// onSMSPurchaseListener.onInitFinish.
		smspurchase.init(this, onSMSPurchaseListener);
		Game game = new Game(editInterface);
		// The listener is set before initialize, so the game's first calls to it already find it
		// in place.
		game.setListener(new BridgeListener() {

			@Override
			public void showToast(final String msg) {
				// Game code calls this from its own thread, so the Toast work is posted through
				// handler instead of running on the caller's thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The first toast is created long. Later messages reuse the same Toast
						// with new text and a short duration, so a new message replaces the old
						// one instead of queuing behind it.
						if (mToast == null) {
							mToast = Toast.makeText(MainActivity.this, msg,
									Toast.LENGTH_LONG);
						} else {
							mToast.setText(msg);
							mToast.setDuration(Toast.LENGTH_SHORT);
						}
						mToast.show();
					}
				});
			}

			@Override
			public void playSound(String id) {
				playEffect(id);
			}

			@Override
			public void showPause() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.show();
					}
				});

			}

			@Override
			public void run(Runnable runnable) {
				postRunnable(runnable);

			}

			@Override
			public void setInfo(String username, String password) {
				Editor editor = sp.edit();
				sp.edit().clear().commit();
				// The credentials are stored under the keys username and password, which getInfo
				// reads back.
				editor.putString("username", username);
				editor.putString("password", password);
				editor.commit();
			}

			@Override
			public Object getInfo() {

				String username = sp.getString("username", null);
				String password = sp.getString("password", null);

				// Returns a trimmed pair only when both values exist, so a caller must handle null
				// when nothing is saved.
				if (username != null && password != null) {
					return new String[] { username.trim(), password.trim() };
				}

				return null;
			}

			@Override
			public void pay(String cppsjjf, final String jifeiCodeIndex) {
				// cpparam is static and is set before ordering, so onBillingFinish can send it as
				// cpp and fall back to it as the trade ID.
				cpparam = cppsjjf;
				handler.post(new Runnable() {

					@Override
					public void run() {
						smspurchase.order(MainActivity.this, jifeiCodeIndex,
								onSMSPurchaseListener);
					}
				});
			}

			@Override
			public Database getDatabase(String databasename) {
				// Each call opens a new AndroidSqlite; initDatabase is where AssetsDatabaseManager
				// gets this activity as its context.
				return new AndroidSqlite(databasename);
			}

			@Override
			public void initDatabase() {
				AssetsDatabaseManager.initManager(MainActivity.this);
				SqliteHelper.isandroid = true;
			}

			@Override
			public void exitGame() {
				onExit();

			}

		});

		initialize(game, cfg);
		// Music volume and sound effects both start at full level, 1.0.
		Game.getGame().setVolume(1.0f);
		// 音效 1
		Singleton.getIntance().setEffect(1.0f);
	}

	// 支付-----------------------------------------------
	public static final int INIT_FINISH = 10000;
	/**
	 * Of these codes, this class only ever sends INIT_FINISH.
	 */
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;
	static String cpparam = "";

	OnPurchaseListener onSMSPurchaseListener = new OnPurchaseListener() {

		public void onUnsubscribeFinish(int code) {

		}

		public void onQueryFinish(int code, HashMap arg1) {

		}

		public void onInitFinish(int code) {
			// The init reason goes to handler as an INIT_FINISH message. Only code 10000 also
			// shows the success toast.
			Message msg = handler.obtainMessage(INIT_FINISH);
			String initResult = "初始化结果："
					+ Purchase.getReason(code);
			System.out.println(initResult);
			msg.obj = initResult;
			msg.sendToTarget();
			if(code == 10000) {
				Game.getGame().getListener().showToast("初始化成功");
			}
		}

		public void onBillingFinish(int code, HashMap params) {
			System.out.println("billing finish, status code = " + code);
			// Only codes 102, 104 and 1001 count as a successful bill. Any other code just clears
			// cpp.
			if (code == 102 || code == 104
					|| code == 1001) {
				System.out.println("order_ok");
				if (params != null) {
					String paycode = (String) params
							.get("Paycode");
					System.out.println("paycode:" + paycode);

					// A missing or blank Paycode skips the server report entirely.
					if (paycode != null && paycode.trim().length() != 0) {
						String s2 = (String) params
								.get("TradeID");
						System.out.println("s2:" + s2);

						String tradeID = "";
						// The SDK's TradeID is used when it is present. Otherwise cpparam stands
						// in, and if both are blank nothing is sent.
						if (s2 != null && s2.trim().length() != 0) {
							tradeID = s2;
						} else {
							tradeID = cpparam;
						}
						System.out.println("tradeID:" + tradeID);
						if (tradeID != null && tradeID.trim().length() != 0) {
							final String tradeID2 = tradeID;
							final String paycode2 = paycode;
							// The server report runs on a new thread so the SDK callback returns
							// without waiting for Game.post.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										JSONObject obj = new JSONObject();
										obj.put("tradeID", tradeID2);
										obj.put("cpp", cpparam);
										// The number is incremented before it is sent. For
										// example, "012" parses to 12 and goes out as "13", so
										// leading zeros are lost.
										obj.put("paycode", Long.valueOf(paycode2) + 1
												+ "");
										JSONObject json = (JSONObject) Game.getGame().post("payok", obj);
										if (json.has("code")) {
											// A code of 0 means success: the coins and bag from
											// the reply replace the ones in Singleton. Any other
											// code shows the failure toast, and a reply without
											// code shows nothing.
											if (json.getInt("code") == 0) {
												// 更新信息
												if (json.has("user")) {
													JSONObject user = json.getJSONObject("user");
													int user_hcoin = user.getInt("user_hcoin");
													Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
												}

												if (json.has("bag")) {
													JSONObject bag = json.getJSONObject("bag");
													BagInfo bagInfo = (BagInfo) Tools.getObjectByMap(bag, BagInfo.class);
													Singleton.getIntance().setBagInfo(bagInfo);
												}

												// Only the coin label of the ShopScreen or the
												// HomeScreen is refreshed here, whichever is
												// current.
												if(BaseGame.getIntance().curScreen instanceof ShopScreen){
													ShopScreen.getInstance().getUserCoinLabel().
													setText(Singleton.getIntance().getUserInfo().getUser_hcoin()+"");
												}else if(BaseGame.getIntance().curScreen instanceof HomeScreen){
													HomeScreen.infoGroup.getCoinLabel().
													setText(Singleton.getIntance().getUserInfo().getUser_hcoin()+"");
												}

												BaseGame.getIntance().getListener().showToast("商品购买成功");
											} else {
												BaseGame.getIntance().getListener().showToast("商品购买失败,请联系客服");
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
					// cpp is cleared on every path that has params, whether or not a report was
					// sent.
					cpp = "";
				}
			} else {
				cpp = "";
			}

		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onBeforeDownload() {
		}
	};

	String cpp = "";
	/**
	 * Each timeout hides the progress and counts up. While count is below 5, the progress is shown
	 * again for 5000. For example, timeouts one to four each restart it, and the fifth shows the
	 * timeout toast.
	 */
	TimerInterface timerOut=new TimerInterface() {
		
		@Override
		public void onTimerout() {
			BaseGame.getIntance().hiddenProgress();
			count++;
			if(count <5){
				BaseGame.getIntance().showProgress(5000, timerOut);
			}else {
				BaseGame.getIntance().getListener().showToast("充值超时,请在收到充值成功短信后查看或者联系客服");
			}
		}
		
		@Override
		public void onCancel() {
			
		}
	};
	private int count;
	private SoundPool soundPool;
	private HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();

	/**
	 * The null check makes loading happen once. Each PubAssets key maps to the id returned by
	 * SoundPool.load, and because loading is asynchronous a sound may not play until it has
	 * finished.
	 */
	private void loadSound() {
		if (soundPool == null) {
			// At most five sounds can play at the same time.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap.put(PubAssets.allyes_sound,
					soundPool.load(this, R.raw.allyes_sound, 1));
			soundPoolMap.put(PubAssets.bout_over_sound,
					soundPool.load(this, R.raw.bout_over_sound, 1));
			soundPoolMap.put(PubAssets.fail_sound,
					soundPool.load(this, R.raw.fail_sound, 1));
			soundPoolMap.put(PubAssets.select_right_sound,
					soundPool.load(this, R.raw.select_right_sound, 1));
			soundPoolMap.put(PubAssets.select_wrong_sound,
					soundPool.load(this, R.raw.select_wrong_sound, 1));
			soundPoolMap.put(PubAssets.useitem_sound,
					soundPool.load(this, R.raw.useitem_sound, 1));
			soundPoolMap.put(PubAssets.wuya_sound,
					soundPool.load(this, R.raw.wuya_sound, 1));
			soundPoolMap.put(PubAssets.win_sound,
					soundPool.load(this, R.raw.win_sound, 1));
		}
	}

	public void playEffect(String id) {
		// An effect level of 0 or below, as set by PauserDialog while paused, plays nothing.
		float effect = BaseGame.getIntance().getEffect();
		if (effect <= 0) {
			return;
		}
		synchronized (soundPoolMap) {
			try {

				Integer sid = soundPoolMap.get(id);
				// An id that is unknown or not positive is skipped. The sound plays at the effect
				// level on both channels, once, at normal rate.
				if (sid != null && sid > 0) {
					soundPool.play(sid, effect, effect, 1, 0, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back event opens the exit dialog and is consumed. Repeats from a held
			// key go to the default handling.
			if (event.getRepeatCount() == 0) {
				onExit();
				success = true;
			} else {
				success = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			success = super.onKeyDown(keyCode, event);
			break;
		}
		return success;
	}

	public void onExit() {
		// The dialog is shown on the current screen's stage, and only its confirm button gets a
		// listener here.
		exitdialog = MessageDialog.make("确定", "取消", "确定退出游戏?");
		exitdialog.show(Game.getGame().getBaseScreen().getGameStage());
		exitdialog.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				android.os.Process.killProcess(android.os.Process.myPid());
				Gdx.app.exit();

			}
		});
	}

	@Override
	protected SharedPreferences getPreferences() {
		return null;
	}

}
