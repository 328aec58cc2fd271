package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.refect.MethodInstance;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * TCP client of the game server. Every message either way is one UTF-8 JSON text per line:
 * {"do": name, "param": value}. Incoming messages go to the handlers findMethodInstance(name)
 * returns, on MINA's I/O thread.
 */
public abstract class BaseClient extends IoHandlerAdapter {
	private String ip;
	private int port;
	private NioSocketConnector connector;
	private IoSession session;
	/** Whether a session is open (ClientNetService clears it by reflection when it closes). */
	private volatile boolean connect;
	/** The queue each waiting post gets its reply's param from, by name. */
	private Map<String, BlockingQueue<Object>> waits = new ConcurrentHashMap<String, BlockingQueue<Object>>();
	/** How long post waits for its reply, in ms: past the game's 15 s spinner, whose timeout tells the player. */
	protected long timeout = 16000;

	public BaseClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(5000);
		TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.UNIX, LineDelimiter.UNIX);
		codec.setDecoderMaxLineLength(1024 * 1024);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(this);
	}

	/**
	 * Opens a session to ip:port and blocks until it is open or failed. Every caller passes "";
	 * the argument is not used.
	 */
	public boolean connect(String msg) {
		ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			onConnectFail();
			return false;
		}
		session = future.getSession();
		connect = true;
		return true;
	}

	/** Writes {"do": url, "param": param}; when not connected, calls showConnect and returns false. */
	public boolean send(String url, Object param) {
		if (!connect) {
			showConnect();
			return false;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("do", url);
			data.put("param", param);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		session.write(data.toString());
		return true;
	}

	/**
	 * Sends, then blocks until a message with the same "do" arrives and returns its param. Throws
	 * TimeroutException when none comes within timeout, or at once when the send fails.
	 */
	public Object post(String url, Object param) throws TimeroutException {
		BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(1);
		waits.put(url, queue);
		try {
			if (!send(url, param))
				throw new TimeroutException(url + ": not connected");
			Object reply = queue.poll(timeout, TimeUnit.MILLISECONDS);
			if (reply == null)
				throw new TimeroutException(url);
			return reply;
		} catch (InterruptedException e) {
			throw new TimeroutException(url);
		} finally {
			waits.remove(url);
		}
	}

	/**
	 * Completes a post waiting for this name, then calls every handler registered for it. A
	 * handler that throws is reported and does not stop the others.
	 */
	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		JSONObject data = new JSONObject(message.toString());
		String url = data.getString("do");
		Object param = data.opt("param");
		BlockingQueue<Object> queue = waits.get(url);
		if (queue != null && param != null)
			queue.offer(param);
		List<MethodInstance> list = findMethodInstance(url);
		if (list == null)
			return;
		// a copy: handlers change screens, which unregisters and registers handlers
		for (MethodInstance instance : new ArrayList<MethodInstance>(list)) {
			try {
				instance.invoke(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		showClose();
	}

	public abstract void showConnect();

	public abstract void onConnectFail();

	public abstract void showClose();

	public abstract List<MethodInstance> findMethodInstance(String url);
}
