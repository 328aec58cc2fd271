package com.evdevel.server;

import java.lang.reflect.Field;

/**
 * Test access to the server stand-in the job tests run against (phone.GameCase's), as its operator
 * would have: an account's user values, tasks and bag, and the billing platform's notice that the
 * account's recharge orders are paid.
 */
public class Wallets {
	static GameServer server() {
		try {
			Field f = phone.GameCase.class.getDeclaredField("server");
			f.setAccessible(true);
			return (GameServer) f.get(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(String login, String key, int value) {
		GameServer s = server();
		synchronized (s) {
			s.accounts.get(login).u(key, value);
		}
	}

	public static int get(String login, String key) {
		GameServer s = server();
		synchronized (s) {
			return s.accounts.get(login).u(key);
		}
	}

	public static int task(String login, String flag) {
		GameServer s = server();
		synchronized (s) {
			return s.accounts.get(login).t(flag);
		}
	}

	/** The account's bag: index = item id 1..7. */
	public static int[] bag(String login) {
		GameServer s = server();
		synchronized (s) {
			return s.accounts.get(login).bag;
		}
	}

	public static void payOrders(String login) {
		GameServer s = server();
		synchronized (s) {
			for (GameServer.Order o : s.orders.values())
				if (o.account.loginname.equals(login))
					o.paid = true;
		}
	}
}
