package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.nddtx.drawable.GoodsDiv;
import com.evdevel.nddtx.drawable.TitleBarItem;
import com.evdevel.server.ServerState;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

import phone.GameCase;

/** J23 shop, J24 recharge and J25 bag, driven from Home against the server stand-in. */
public class ShopScreenTest extends GameCase {
	/** Before MainActivity starts, a test named "paid..." gets a billing SDK that pays every order. */
	@Rule
	public TestWatcher billing = new TestWatcher() {
		// Rules wrap @Before methods, so the billing SDK is in place before capturePrints and the
		// test body run.
		@Override
		protected void starting(Description d) {
			// Tests whose names start with "paid" (such as
			// paidRechargeCreditsTheGoldAndMarksTheTask) get the paying SDK; every other test
			// leaves the field null.
			setPurchase(d.getMethodName().startsWith("paid") ? new PaidPurchase() : null);
		}

		@Override
		protected void finished(Description d) {
			// Cleared so that the next test does not inherit the paying SDK.
			setPurchase(null);
		}
	};

	/**
	 * The account's login, used for the ServerState queries and by PaidPurchase when it reports
	 * the paid order.
	 */
	private String login;
	/** What the game prints (the client's received messages, the billing listener's lines). */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream systemOut;

	/** Keeps a copy of each line printed, passing the line on to the real output. */
	@Before
	public void capturePrints() throws Exception {
		systemOut = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			// Bytes reach printed at once but reach the real output one whole line at a time. This
			// way a multi-byte UTF-8 character (such as "中", three bytes) is never decoded in
			// pieces.
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public void write(int b) {
				printed.write(b);
				line.write(b);
				if (b == '\n') {
					systemOut.print(new String(line.toByteArray(), StandardCharsets.UTF_8));
					line.reset();
				}
			}
		}, true, "UTF-8"));
	}

	@After
	public void restorePrints() {
		System.setOut(systemOut);
	}

	@Test
	public void shopSellsForGoldAndStarsAndPaysTheFirstVisit() {
		enterHome(25, 250);
		tap("shop");
		openShop();
		// The first visit marks the access_shop task on the server.
		assertEquals(1, ServerState.task(login, "access_shop"));
		// The first-visit reward adds 100 to the 250 stars.
		assertTrue(shown("350"));
		assertEquals(7, items());

		confirm("buy");
		until("the item bought with gold", () -> Singleton.getIntance().getBagInfo().getCount1() == 1);
		// 25 - 15 = 10 gold for one item.
		assertEquals(15, ServerState.get(login, "user_hcoin"));
		assertEquals(1, ServerState.bag(login)[1]);
		assertTrue(shown("15"));

		// The second tab sells for stars.
		tap(find(TitleBarItem.class).get(1));
		assertEquals(4, items());
		confirm("buy");
		until("the item bought with stars", () -> Singleton.getIntance().getBagInfo().getCount1() == 2);
		// 350 - 300 = 50 stars left.
		assertEquals(50, ServerState.get(login, "user_mcoin"));
		assertEquals(2, ServerState.bag(login)[1]);
		assertTrue(shown("50"));
	}

	@Test
	public void shopFromTheBagRefusesWhatThePlayerCannotPay() {
		// Even after the reward's 100 stars, 5 gold and 100 stars pay for neither tab's item.
		enterHome(5, 0);
		tap("13");
		waitScreen("bagScreen");
		tap("shop");
		openShop();
		tap("buy");
		waitFor("toast: 您的金币不足!请充值!");
		tap(find(TitleBarItem.class).get(1));
		tap("buy");
		waitFor("toast: 您的星源不足!");
		phone.waitSeconds(0.5f);
		// The client refuses locally: no buyitem message ever appears in the output.
		assertFalse(printed().contains("\"do\":\"buyitem\""));
		assertEquals(5, ServerState.get(login, "user_hcoin"));
		assertEquals(100, ServerState.get(login, "user_mcoin"));
	}

	@Test
	public void unpaidRechargeGrantsNothing() {
		enterHome(25, 0);
		tap("shop");
		openShop();
		// The fourth tab holds the recharge offers.
		tap(find(TitleBarItem.class).get(3));
		assertEquals(6, items());
		tap("buy");
		// With no paying SDK, the billing listener reports status code 2.
		until("the billing answer", () -> printed().contains("billing finish, status code = 2"));
		// Waits a little longer so that any late order_ok or payok would be printed.
		phone.waitSeconds(0.5f);
		assertFalse(printed().contains("order_ok"));
		assertFalse(printed().contains("\"do\":\"payok\""));
		assertEquals(25, ServerState.get(login, "user_hcoin"));
		assertEquals(0, ServerState.task(login, "chongzhi"));
		assertEquals(25, Singleton.getIntance().getUserInfo().getUser_hcoin());
		assertTrue(shown("25"));
	}

	@Test
	public void paidRechargeCreditsTheGoldAndMarksTheTask() {
		enterHome(25, 0);
		tap("shop");
		openShop();
		tap(find(TitleBarItem.class).get(3));
		tap("buy");
		waitFor("toast: 商品购买成功");
		// The paid order adds 20 gold: 25 becomes 45.
		assertEquals(45, ServerState.get(login, "user_hcoin"));
		assertEquals(1, ServerState.task(login, "chongzhi"));
		assertEquals(45, Singleton.getIntance().getUserInfo().getUser_hcoin());
		assertTrue(shown("45"));
	}

	@Test
	public void bagShowsACellPerItemAndDiscardsOneEvenTheLast() {
		// Counts 2, 0 and 1 for items 1, 2 and 3.
		enterHome(0, 0, 2, 0, 1);
		tap("13");
		waitScreen("bagScreen");
		assertEquals(3, items());
		confirm("discard");
		until("the first item dropped", () -> Singleton.getIntance().getBagInfo().getCount1() == 1);
		assertEquals(1, ServerState.bag(login)[1]);
		assertEquals(2, items());

		// Selects the cell named "1"; its discard empties item 3 while item 1 keeps its count.
		tap("1");
		confirm("discard");
		until("the last of the other item dropped", () -> Singleton.getIntance().getBagInfo().getCount3() == 0);
		assertEquals(0, ServerState.bag(login)[3]);
		assertEquals(1, ServerState.bag(login)[1]);
		assertEquals(1, items());
	}

	/** A new account with this money and counts of items 1.., at Home. */
	private void enterHome(int hcoin, int mcoin, int... items) {
		login = quickAccount(items, "user_hcoin", hcoin, "user_mcoin", mcoin);
	}

	/** Waits for the shop and its first-visit reward, then closes the reward's dialog. */
	private void openShop() {
		waitScreen("ShopScreen");
		until("the first-visit reward", () -> !find(TaskFinishedDialog.class).isEmpty());
		// The reward dialog takes input only after its fade-in.
		phone.waitSeconds(1.2f);
		tap(find(TaskFinishedDialog.class).get(0));
		phone.waitSeconds(0.6f);
	}

	/** Taps the button, then Yes on its confirm dialog (each dialog takes input after its fade). */
	private void confirm(String button) {
		tap(button);
		phone.waitSeconds(0.6f);
		tapRegion("152");
		phone.waitSeconds(0.6f);
	}

	private String printed() {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Grid cells that show an item. */
	private int items() {
		int n = 0;
		for (GoodsDiv div : find(GoodsDiv.class)) {
			// Only named cells with children count, so empty grid cells are left out.
			if (div.getName() != null && div.hasChildren()) {
				n++;
			}
		}
		return n;
	}

	private boolean shown(String text) {
		for (Label label : find(Label.class)) {
			// contentEquals compares directly with the label's StringBuilder text.
			if (text.contentEquals(label.getText())) {
				return true;
			}
		}
		return false;
	}

	private static void setPurchase(Purchase purchase) {
		try {
			// The static field is set by reflection, so the object argument is null.
			Field f = Purchase.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, purchase);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The billing SDK and platform when the player pays: the server hears of it, the game is told. */
	class PaidPurchase extends Purchase {
		@Override
		public void order(Context context, String paycode, final OnPurchaseListener listener) {
			ServerState.payOrders(login);
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("Paycode", "30000000001");
			params.put("TradeID", "SDK-TRADE-1");
			// The listener runs later on the main looper, not inside order().
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// 102 is the status passed as the finished, paid order.
					listener.onBillingFinish(102, params);
				}
			});
		}
	}
}
