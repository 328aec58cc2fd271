package com.evdevel.server;

import java.util.TimeZone;

/**
 * The job tests' hand on the server stand-in that they start in their JVM, as its operator would
 * have: an account's user values, tasks and bag, the AI players' answer delay, and the billing
 * platform's notice that an account's recharge orders are paid.
 */
public class ServerState {
	private static GameServer server;

	/** The server stand-in, started by the first test that needs it. */
	public static synchronized GameServer server() throws Exception {
		if (server == null)
			server = new GameServer();
		return server;
	}

	public static void set(String login, String key, int value) {
		synchronized (server) {
			server.accounts.get(login).u(key, value);
		}
	}

	public static int get(String login, String key) {
		synchronized (server) {
			return server.accounts.get(login).u(key);
		}
	}

	public static int task(String login, String flag) {
		synchronized (server) {
			return server.accounts.get(login).t(flag);
		}
	}

	/** The account's bag: index = item id 1..7. */
	public static int[] bag(String login) {
		synchronized (server) {
			return server.accounts.get(login).bag;
		}
	}

	/** Sets how long the AI players take to answer (ms); returns the delay before. */
	public static int[] aiDelay(int min, int max) {
		synchronized (server) {
			int[] before = { server.aiMin, server.aiMax };
			server.aiMin = min;
			server.aiMax = max;
			return before;
		}
	}

	public static void payOrders(String login) {
		synchronized (server) {
			for (GameServer.Order o : server.orders.values())
				if (o.account.loginname.equals(login))
					o.paid = true;
		}
	}

	/** A returning player (guide done, wheel spun, in today already) with these user values; password "pw". */
	public static String account(String name, Object... values) {
		synchronized (server) {
			GameServer.Account a = new GameServer.Account(60000 + server.byId.size(), name, "pw", name, 0);
			server.accounts.put(name, a);
			server.byId.put(a.id, a);
			long now = System.currentTimeMillis();
			a.lastDay = (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
			a.u("user_isteach", 1);
			a.u("user_first", 1);
			a.u("lianxudenglu", 1);
			for (int i = 0; i < values.length; i += 2)
				a.u((String) values[i], (Integer) values[i + 1]);
		}
		return name;
	}
}
