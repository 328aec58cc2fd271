/*
 * The three callbacks BaseClient also declares: a send while disconnected, a failed connect, and a
 * closed session.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	void showConnect();

	void onConnectFail();

	void showClose();
}
