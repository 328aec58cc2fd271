package com.evdevel.server;

/** Lets game tests set an account's values, bag and the AI players' answer delay in the server stand-in. */
public class ServerState {

	public static void user(GameServer server, int userId, String key, int value) {
		server.byId.get(userId).u(key, value);
	}

	public static void bag(GameServer server, int userId, int itemId, int count) {
		server.byId.get(userId).bag[itemId] = count;
	}

	public static void aiDelay(GameServer server, int min, int max) {
		server.aiMin = min;
		server.aiMax = max;
	}
}
