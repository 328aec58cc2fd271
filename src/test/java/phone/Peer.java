package phone;

import static org.junit.Assert.assertNotNull;

import atg.taglib.json.util.JSONObject;

import com.evdevel.nddtx.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another player: its own connection to the server stand-in, one JSON text a line each way. */
public class Peer {
	public final String name = GameCase.newName();
	public int id;
	final Socket socket = new Socket(Constant.SERVER_HOST, Constant.TCP_PORT);
	private final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	private final LinkedBlockingQueue<JSONObject> got = new LinkedBlockingQueue<JSONObject>();

	Peer() throws Exception {
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String line; (line = in.readLine()) != null;)
						got.add(new JSONObject(line));
				} catch (Exception e) {
					// the test's end closes the socket
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** Registers the account of this name, password pw; returns the reply. */
	public JSONObject regist(String nickname, int profession) throws Exception {
		JSONObject reply = ask("regist", "{user_loginname:'" + name + "',user_password:'pw',user_nickname:'" + nickname
				+ "',user_profession:" + profession + ",isquickRegist:false}");
		id = reply.getJSONObject("user").getInt("user_id");
		return reply;
	}

	/** Sends a message; its param is a JSON object's text or a number. */
	public void send(String name, String param) throws Exception {
		JSONObject m = new JSONObject("{do:'" + name + "'}");
		m.put("param", param.startsWith("{") ? new JSONObject(param) : (Object) Integer.valueOf(param));
		out.write(m.toString() + "\n");
		out.flush();
	}

	/** The next message that has come, or null. */
	public JSONObject poll() {
		return got.poll();
	}

	/** The param of the next message with this name (others are skipped). */
	public Object await(String name) throws Exception {
		while (true) {
			JSONObject m = got.poll(20, TimeUnit.SECONDS);
			assertNotNull("no " + name, m);
			if (m.getString("do").equals(name))
				return m.get("param");
		}
	}

	public Object call(String name, String param) throws Exception {
		send(name, param);
		return await(name);
	}

	public JSONObject ask(String name, String param) throws Exception {
		return (JSONObject) call(name, param);
	}
}
