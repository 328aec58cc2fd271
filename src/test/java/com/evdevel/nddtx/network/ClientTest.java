/*
 * Exercises Client against a MINA acceptor bound here that speaks UTF-8 JSON lines shaped {do,
 * param}. setUp binds the server to a free port and keeps the session it opens, so push can write
 * to the client. The server records every line it receives and echoes "ask" messages back, while
 * the client's listener records which callback fired. Target's @Request methods show how a
 * message's do name picks the handler and how @Param, @SrcParam and @HReq bind its param. tearDown
 * disposes the acceptor after each test.
 */
package com.evdevel.nddtx.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.mina.handler.HRequset;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Client against a line-framed JSON server made here on 127.0.0.1. */
public class ClientTest {
	private NioSocketAcceptor server;
	/**
	 * Set on the acceptor's I/O thread when the client connects and read by push on the test
	 * thread, hence volatile.
	 */
	private volatile IoSession serverSession;
	/**
	 * Every raw line the server received, in order.
	 */
	private final BlockingQueue<String> serverGot = new LinkedBlockingQueue<String>();
	/**
	 * Names of the ClientListener callbacks, in the order they fired.
	 */
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
	private Client client;

	@Before
	public void setUp() throws Exception {
		server = new NioSocketAcceptor();
		// Both directions split on a single newline, so each JSON message must be one line.
		server.getFilterChain().addLast("codec", new ProtocolCodecFilter(
				new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.UNIX, LineDelimiter.UNIX)));
		server.setHandler(new IoHandlerAdapter() {
			@Override
			public void sessionOpened(IoSession session) {
				serverSession = session;
			}

			@Override
			public void messageReceived(IoSession session, Object message) throws Exception {
				serverGot.add(message.toString());
				JSONObject m = new JSONObject(message.toString());
				// Only do "ask" gets a reply, carrying the same do and param.x. Any other message
				// is recorded and left unanswered, which is what makes post time out.
				if (m.getString("do").equals("ask"))
					session.write("{\"do\":\"ask\",\"param\":{\"x\":" + m.getJSONObject("param").getInt("x") + "}}");
			}
		});
		// Port 0 lets the system pick a free port, which is read back through getLocalAddress for
		// the client.
		server.bind(new InetSocketAddress("127.0.0.1", 0));
		client = new Client(new ClientListener() {
			public void showConnect() {
				calls.add("showConnect");
			}

			public void onConnectFail() {
				calls.add("onConnectFail");
			}

			public void showClose() {
				calls.add("showClose");
			}
		}, "127.0.0.1", server.getLocalAddress().getPort()) {
			{
				// An instance initializer sets Client's timeout field to 300, keeping the timeout
				// test short.
				timeout = 300;
			}
		};
	}

	@After
	public void tearDown() {
		server.dispose();
	}

	public static class Target {
		final BlockingQueue<String> got = new LinkedBlockingQueue<String>();

		@Request("fight_result")
		public void result(@HReq HRequset hr, @Param("curT") int curT, @Param("isWin") boolean isWin,
				@Param("answer") String answer, @Param("result") JSONObject result, @Param("tiku") JSONArray tiku) {
			// Printing each argument's class name proves result arrives as a JSONObject and tiku
			// as a JSONArray, and hr != null proves @HReq was filled.
			got.add((hr != null) + " " + curT + " " + isWin + " " + answer + " " + result.getClass().getSimpleName()
					+ result + " " + tiku.getClass().getSimpleName() + tiku);
		}

		@Request("fight_begin")
		public void begin(@SrcParam int curT) {
			got.add("begin " + curT);
		}

		@Request("fight_daojv_info")
		public void info(@SrcParam String s) {
			got.add("info " + s);
		}

		@Request("ranklist")
		public void ranks(@SrcParam JSONArray a) {
			got.add("ranks " + a);
		}

		/**
		 * A handler with no arguments is still called when its message arrives.
		 */
		@Request("fight_pk_jvjue")
		public void refused() {
			got.add("refused");
		}
	}

	/**
	 * Waits at most 100 × 20 ms = 2 s for the server to see the session, then writes the line to
	 * the client.
	 */
	private void push(String line) throws Exception {
		for (int i = 0; serverSession == null && i < 100; i++)
			Thread.sleep(20);
		serverSession.write(line);
	}

	@Test
	public void messagesReachHandlersWithBoundParams() throws Exception {
		assertTrue(client.connect(""));
		Target t = new Target();
		client.regist(t);
		push("{\"do\":\"fight_result\",\"param\":{\"curT\":3,\"isWin\":true,\"answer\":\"中\",\"result\":{\"7\":{\"state\":1}},\"tiku\":[1,2]}}");
		push("{\"do\":\"fight_begin\",\"param\":4}");
		push("{\"do\":\"fight_daojv_info\",\"param\":\"x\"}");
		push("{\"do\":\"ranklist\",\"param\":[{\"user_level\":2}]}");
		push("{\"do\":\"fight_pk_jvjue\",\"param\":{}}");
		// Each poll waits up to 5 s, and the expected order matches the push order.
		assertEquals("true 3 true 中 JSONObject{\"7\":{\"state\":1}} JSONArray[1,2]", t.got.poll(5, TimeUnit.SECONDS));
		assertEquals("begin 4", t.got.poll(5, TimeUnit.SECONDS));
		assertEquals("info x", t.got.poll(5, TimeUnit.SECONDS));
		assertEquals("ranks [{\"user_level\":2}]", t.got.poll(5, TimeUnit.SECONDS));
		assertEquals("refused", t.got.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void anUnregisteredTargetGetsNothing() throws Exception {
		assertTrue(client.connect(""));
		Target old = new Target();
		Target now = new Target();
		client.regist(old);
		// Unregistering removes old's handlers, so only now answers fight_begin.
		client.unregist(old);
		client.regist(now);
		push("{\"do\":\"fight_begin\",\"param\":1}");
		assertEquals("begin 1", now.got.poll(5, TimeUnit.SECONDS));
		// A poll without waiting is enough, because now has already handled the message and old's
		// queue must be empty.
		assertNull(old.got.poll());
	}

	@Test
	public void postReturnsTheReplyParamOrTimesOut() throws Exception {
		assertTrue(client.connect(""));
		// post sends {do, param} and returns the param of the reply, here {x:5}.
		JSONObject reply = (JSONObject) client.post("ask", new JSONObject("{\"x\":5}"));
		assertEquals(5, reply.getInt("x"));
		assertEquals("{\"do\":\"ask\",\"param\":{\"x\":5}}", serverGot.poll(5, TimeUnit.SECONDS));
		try {
			// No reply comes for silent, so post throws TimeroutException after the shortened
			// timeout; the catch still checks that the line was sent.
			client.post("silent", "y");
			fail();
		} catch (TimeroutException e) {
			assertEquals("{\"do\":\"silent\",\"param\":\"y\"}", serverGot.poll(5, TimeUnit.SECONDS));
		}
	}

	@Test
	public void withoutAServerConnectFailsAndSendAsksToConnect() throws Exception {
		// Unbinding leaves nothing listening on the port, so connect fails.
		server.unbind();
		assertFalse(client.connect(""));
		assertEquals("onConnectFail", calls.poll());
		// send on an unconnected client returns false and fires showConnect.
		assertFalse(client.send("login", new JSONObject()));
		assertEquals("showConnect", calls.poll());
	}

	@Test
	public void aClosedSessionCallsShowClose() throws Exception {
		assertTrue(client.connect(""));
		for (int i = 0; serverSession == null && i < 100; i++)
			Thread.sleep(20);
		// close(true) drops the session at once, without flushing pending writes.
		serverSession.close(true);
		assertEquals("showClose", calls.poll(5, TimeUnit.SECONDS));
		// After the close, the client counts as unconnected again.
		assertFalse(client.send("login", new JSONObject()));
		assertEquals("showConnect", calls.poll());
	}
}
