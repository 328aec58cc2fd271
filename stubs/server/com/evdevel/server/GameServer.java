/*
 * Stand-in for the game's server, which is not part of this project. A plain MINA server on
 * 127.0.0.1 with the game client's framing (one UTF-8 JSON text {"do": name, "param": value} per
 * line, both ways). It keeps accounts, sessions, friends, mail, chat, ranks, bags, shop orders and
 * fight rooms (with AI players) in memory and answers every message the game sends from the
 * request and that state. Question answers, question banks and item prices come from dt.db (system
 * property server.db, default src/main/assets/dt.db). main() starts it on Constant.TCP_PORT.
 */
package com.evdevel.server;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.nddtx.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.evdevel.nddtx.entity.TaskInfo;
import org.evdevel.nddtx.utils.Tools;

public class GameServer extends IoHandlerAdapter {
	static final int[] FENS = { 10, 30, 60, 100 };
	static final String[] TEACH_NAMES = { "90后怎么了", "南风", "冰镇happy" };
	static final String[] AI_NAMES = { "小明", "阿花", "答题王", "星星", "路人甲", "考拉", "胖虎", "静香", "大熊", "小丸子" };
	/** UserInfo's int keys (section 4 of the protocol notes); user_final_energy is computed. */
	static final String[] USER_KEYS = { "user_profession", "user_level", "user_exp", "user_mcoin", "user_hcoin", "user_energy",
			"user_buy_energy", "user_win", "user_lose", "user_isteach", "user_first", "user_rmtiku1", "lianxudenglu", "zaixianshijian" };
	/** TaskInfo's one-off tasks, 0 open, 1 done; each pays what TaskInfo's setter names. */
	static final String[] TASK_FLAGS = { "level_up", "quick_answer", "add_friend", "access_shop", "use_item", "unlock_question",
			"chongzhi", "friend_pk" };
	static final String[] TASK_KEYS = { "max_task_win", "max_task_jifen", "lianxudenglu", "zaixianshijian", "dengjijiangli" };
	static final int QUICK = 0, TEACH = 1, PK = 2;
	static final String ACCOUNT = "account";

	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, Method> handlers = new HashMap<String, Method>();
	private final Random random = new Random();
	final List<Ti> tis = new ArrayList<Ti>();
	final Map<Integer, Item> items = new HashMap<Integer, Item>();
	final Map<String, Account> accounts = new HashMap<String, Account>();
	final Map<Integer, Account> byId = new LinkedHashMap<Integer, Account>();
	final List<Mail> mails = new ArrayList<Mail>();
	final List<JSONObject> chats = new ArrayList<JSONObject>();
	final Map<String, Order> orders = new HashMap<String, Order>();
	private Room waiting;
	private int nextId = 10001, nextAi = 900001, nextMail = 1, nextOrder = 1;
	/** AI players answer between aiMin and aiMax ms after a question is dealt. */
	int aiMin = 3000, aiMax = 9000;

	public GameServer() throws Exception {
		this(Constant.TCP_PORT);
	}

	/** Loads dt.db and listens on 127.0.0.1:port (0 = any free port, see getPort). */
	public GameServer(int port) throws Exception {
		load(System.getProperty("server.db", "src/main/assets/dt.db"));
		for (Method m : getClass().getDeclaredMethods()) {
			Class<?>[] t = m.getParameterTypes();
			if (t.length == 2 && t[0] == Account.class && t[1] == Object.class)
				handlers.put(m.getName(), m);
		}
		TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.UNIX, LineDelimiter.UNIX);
		codec.setDecoderMaxLineLength(1024 * 1024);
		codec.setEncoderMaxLineLength(1024 * 1024);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer();
		System.out.println("server listening on 127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	public void close() {
		acceptor.unbind();
		acceptor.dispose();
		timer.shutdownNow();
	}

	private void load(String path) throws Exception {
		if (!new File(path).isFile())
			throw new FileNotFoundException(path + " (set the system property server.db to dt.db)");
		Class.forName("org.sqlite.JDBC");
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + path);
		try {
			ResultSet r = c.createStatement().executeQuery("select id, answer, type from ti order by id");
			while (r.next())
				tis.add(new Ti(r.getInt(1), r.getString(2).trim().toLowerCase().charAt(0), r.getInt(3)));
			r = c.createStatement().executeQuery("select id, name, mcoin, hcoin from item");
			while (r.next())
				items.put(r.getInt(1), new Item(r.getString(2), r.getInt(3), r.getInt(4)));
		} finally {
			c.close();
		}
	}

	// ---- transport

	@Override
	public synchronized void messageReceived(IoSession session, Object message) throws Exception {
		JSONObject data = new JSONObject(message.toString());
		String name = data.getString("do");
		Object param = data.opt("param");
		Account a = (Account) session.getAttribute(ACCOUNT);
		// login and regist get a bare account that only holds the session to answer on
		if (name.equals("login") || name.equals("regist")) {
			a = new Account(0, null, null, null, 0);
			a.session = session;
		}
		Method m = handlers.get(name);
		if (m == null || a == null) {
			System.err.println("server: dropped " + name + (a == null ? " (not logged in)" : " (unknown)"));
			return;
		}
		m.invoke(this, a, param);
	}

	@Override
	public synchronized void sessionClosed(IoSession session) {
		Account a = (Account) session.getAttribute(ACCOUNT);
		if (a != null)
			logout(a);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		cause.printStackTrace();
	}

	static void send(IoSession s, String name, Object param) {
		if (s != null && s.isConnected())
			s.write(obj("do", name, "param", param).toString());
	}

	static void send(Account a, String name, Object param) {
		send(a.session, name, param);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static JSONObject json(Object p) {
		return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
	}

	static int toInt(Object p) {
		return p instanceof Number ? ((Number) p).intValue() : Integer.parseInt(String.valueOf(p).trim());
	}

	// ---- accounts and sessions

	void regist(Account s, Object p) {
		JSONObject o = json(p);
		boolean quick = o.optBoolean("isquickRegist");
		String login = o.optString("user_loginname").trim(), pwd = o.optString("user_password").trim();
		String nick = o.optString("user_nickname").trim();
		int profession = o.optInt("user_profession"), id = nextId++;
		if (quick) {
			while (accounts.containsKey("u" + id))
				id = nextId++;
			login = "u" + id;
			pwd = String.valueOf(100000 + random.nextInt(900000));
			nick = "游客" + login.substring(1);
			profession = random.nextInt(12);
		} else if (login.length() == 0 || pwd.length() == 0 || nick.length() == 0) {
			send(s, "regist", obj("code", 1, "info", "请填写完整的注册信息", "isquickRegist", false));
			return;
		} else if (accounts.containsKey(login)) {
			send(s, "regist", obj("code", 1, "info", "该用户名已被注册", "isquickRegist", false));
			return;
		}
		Account a = new Account(id, login, pwd, nick, profession);
		accounts.put(login, a);
		byId.put(a.id, a);
		enter(s.session, a);
		JSONObject r = obj("code", 0, "user", a.userJson(), "task", a.taskJson(), "bag", a.bagJson(), "isquickRegist", quick);
		if (quick) {
			putQuietly(r, "user_loginname", login);
			putQuietly(r, "user_password", pwd);
		}
		send(a, "regist", r);
	}

	void login(Account s, Object p) {
		JSONObject o = json(p);
		Account a = accounts.get(o.optString("user_loginname"));
		if (a == null || !a.password.equals(o.optString("user_password"))) {
			send(s, "login", obj("code", 1, "info", "用户名或密码错误"));
			return;
		}
		enter(s.session, a);
		send(a, "login", obj("code", 0, "user", a.userJson(), "task", a.taskJson(), "bag", a.bagJson()));
	}

	/** Binds the session to the account; a session the account had before gets "offline" and stays open to log in again. */
	private void enter(IoSession session, Account a) {
		Account before = (Account) session.getAttribute(ACCOUNT);
		if (before != null && before != a)
			logout(before);
		if (a.session != null && a.session != session) {
			IoSession old = a.session;
			logout(a);
			send(old, "offline", obj());
		}
		a.session = session;
		a.loginAt = System.currentTimeMillis();
		session.setAttribute(ACCOUNT, a);
		int today = (int) ((a.loginAt + TimeZone.getDefault().getOffset(a.loginAt)) / 86400000L);
		if (a.lastDay != today) {
			a.u("lianxudenglu", a.lastDay == today - 1 ? a.u("lianxudenglu") + 1 : 1);
			a.u("user_first", 0);
			a.u("zaixianshijian", 0);
			a.task.put("zaixianshijian", 0);
			a.lastDay = today;
		}
	}

	private void logout(Account a) {
		leave(a);
		if (a.session == null)
			return;
		a.u("zaixianshijian", onlineSeconds(a));
		a.session.removeAttribute(ACCOUNT);
		a.session = null;
	}

	private static int onlineSeconds(Account a) {
		return a.u("zaixianshijian") + (int) ((System.currentTimeMillis() - a.loginAt) / 1000);
	}

	void offline(Account a, Object p) {
		logout(a);
	}

	void changePWD(Account a, Object p) {
		a.password = json(p).optString("user_password");
		send(a, "changePWD", a.password);
	}

	// ---- rewards and tasks

	void updateTeach(Account a, Object p) {
		a.u("user_isteach", 1);
		send(a, "updateTeach", obj());
	}

	void dayRewards(Account a, Object p) {
		JSONObject o = json(p);
		if (a.u("user_first") != 0) {
			send(a, "dayRewards", obj("user_first", 1, "info", "今天已经领取过了"));
			return;
		}
		a.u("user_first", 1);
		if (o.has("user_mcoin")) {
			int n = toInt(o.opt("user_mcoin"));
			a.add("user_mcoin", n);
			send(a, "dayRewards", obj("user_first", 1, "user_mcoin", n));
		} else if (o.has("user_buy_energy")) {
			int n = toInt(o.opt("user_buy_energy"));
			a.add("user_buy_energy", n);
			send(a, "dayRewards", obj("user_first", 1, "user_buy_energy", n));
		} else {
			int id = toInt(o.opt("item"));
			a.bag[id]++;
			send(a, "dayRewards", obj("user_first", 1, "item", a.bagJson()));
		}
	}

	void zaixianjiangli(Account a, Object p) {
		int step = Tools.zaixianshijian(onlineSeconds(a));
		if (step == a.t("zaixianshijian")) {
			send(a, "zaixianjiangli", obj("info", "在线时间还不够，请稍后再来领取"));
			return;
		}
		a.task.put("zaixianshijian", step);
		send(a, "zaixianjiangli", obj("array", give(a, 17, 20 * step, 0, 0), "jiangli", step));
	}

	void denglujiangli(Account a, Object p) {
		int days = a.u("lianxudenglu");
		if (days == a.t("lianxudenglu")) {
			send(a, "denglujiangli", obj("info", "今天已经领取过了，明日登录时可以领取"));
			return;
		}
		a.task.put("lianxudenglu", days);
		send(a, "denglujiangli", obj("array", give(a, 17, 50 * Math.min(days, 7), 16, 10), "jiangli", days));
	}

	void shengjijiangli(Account a, Object p) {
		int step = Tools.dengjijiangli(a.u("user_level"));
		if (step == a.t("dengjijiangli")) {
			send(a, "shengjijiangli", obj("info", (a.u("user_level") / 10 + 1) * 10 + "级时可以领取"));
			return;
		}
		a.task.put("dengjijiangli", step);
		send(a, "shengjijiangli", obj("array", give(a, 17, 500 * step, 7, 1), "jiangli", step));
	}

	/** Credits up to two rewards (id 16 energy, 17 星源, 1..7 items; id 0 = none) and lists them as the client reads them. */
	private static JSONArray give(Account a, int id1, int count1, int id2, int count2) {
		JSONArray array = new JSONArray();
		int[] ids = { id1, id2 }, counts = { count1, count2 };
		for (int i = 0; i < 2; i++) {
			if (ids[i] == 16)
				a.add("user_energy", counts[i]);
			else if (ids[i] == 17)
				a.add("user_mcoin", counts[i]);
			else if (ids[i] >= 1 && ids[i] <= 7)
				a.bag[ids[i]] += counts[i];
			if (ids[i] != 0)
				array.add(obj("id", ids[i], "count", counts[i]));
		}
		return array;
	}

	/** The reward TaskInfo's setter names for a one-off task. */
	static int taskReward(String flag) {
		try {
			TaskInfo t = new TaskInfo();
			TaskInfo.class.getMethod("set" + Character.toUpperCase(flag.charAt(0)) + flag.substring(1), int.class).invoke(t, 1);
			return Integer.parseInt(t.getTempRewards());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 星源 tier (Tools.getMax over user_mcoin) can be claimed once each, in order. */
	private static boolean jifenTier(Account a, int max) {
		if (max <= a.t("max_task_jifen") || max - 1 > Tools.getMax(a.u("user_mcoin"), 2))
			return false;
		a.task.put("max_task_jifen", max);
		return true;
	}

	void updateTask(Account a, Object p) {
		JSONObject o = json(p);
		if (o.has("max_task_jifen")) {
			int max = o.optInt("max_task_jifen");
			if (jifenTier(a, max)) {
				a.add("user_mcoin", Tools.jifenRewards[max - 1]);
				send(a, "updateTask", obj("code", 0, "rewards", Tools.jifenRewards[max - 1], "max_task_jifen", max));
				return;
			}
		}
		for (String flag : TASK_FLAGS) {
			if (o.has(flag) && a.t(flag) == 0) {
				a.task.put(flag, 1);
				a.add("user_mcoin", taskReward(flag));
				send(a, "updateTask", obj("code", 0, flag, 1, "rewards", taskReward(flag)));
				return;
			}
		}
		send(a, "updateTask", obj("code", 1));
	}

	/** After a fight the client reports the tasks it marked done; the server pays what is newly done. */
	void updateTask2(Account a, Object p) {
		JSONObject o = json(p);
		int gain = 0;
		for (String flag : TASK_FLAGS) {
			if (o.optInt(flag) == 1 && a.t(flag) == 0) {
				a.task.put(flag, 1);
				gain += taskReward(flag);
			}
		}
		int max = o.optInt("max_task_jifen");
		if (jifenTier(a, max))
			gain += Tools.jifenRewards[max - 1];
		a.task.put("max_task_win", Math.max(a.t("max_task_win"), o.optInt("max_task_win")));
		a.add("user_mcoin", gain);
	}

	// ---- friends, mail, chat, ranks

	private static JSONObject brief(Account b) {
		return obj("user_id", b.id, "user_nickname", b.nickname, "user_profession", b.u("user_profession"));
	}

	void friendlist(Account a, Object p) {
		JSONArray r = new JSONArray();
		for (int id : a.friends)
			r.add(brief(byId.get(id)));
		send(a, "friendlist", r);
	}

	private JSONArray onlineFriends(Account a, String text) {
		JSONArray r = new JSONArray();
		for (int id : a.friends) {
			Account b = byId.get(id);
			if (b.session != null && b.nickname.contains(text))
				r.add(brief(b));
		}
		return r;
	}

	void pk_friendlist(Account a, Object p) {
		send(a, "pk_friendlist", onlineFriends(a, ""));
	}

	void pk_search_friendlist(Account a, Object p) {
		send(a, "pk_search_friendlist", onlineFriends(a, String.valueOf(p).trim()));
	}

	void searchlist(Account a, Object p) {
		String text = json(p).optString("searchContent").trim();
		JSONArray r = new JSONArray();
		for (Account b : byId.values()) {
			if (b != a && r.size() < 20 && (b.nickname.contains(text) || b.loginname.contains(text)))
				r.add(obj("isfriend", a.friends.contains(b.id) ? 1 : 0, "user_level", b.u("user_level"), "user_nickname", b.nickname,
						"user_profession", b.u("user_profession"), "user_win", b.u("user_win"), "user_id", b.id));
		}
		send(a, "searchlist", r);
	}

	void addfriend(Account a, Object p) {
		JSONObject o = json(p);
		Account b = byId.get(o.optInt("friend_id"));
		String info = b == null ? "该用户不存在" : b == a ? "不能添加自己为好友" : a.friends.contains(b.id) ? "你们已经是好友了" : "添加好友成功";
		if (b != null && b != a) {
			a.friends.add(b.id);
			b.friends.add(a.id);
		}
		send(a, "addfriend", obj("position", o.optInt("position"), "info", info));
	}

	void delfriend(Account a, Object p) {
		JSONObject o = json(p);
		Account b = byId.get(o.optInt("friendId"));
		boolean were = a.friends.remove(o.optInt("friendId"));
		if (b != null)
			b.friends.remove(a.id);
		send(a, "delfriend", obj("position", o.optInt("position"), "info", were ? "已与对方绝交" : "对方不是你的好友"));
	}

	void sendmail(Account a, Object p) {
		JSONObject o = json(p);
		Account b = byId.get(o.optInt("user_id_to"));
		if (b == null) {
			send(a, "sendmail", obj("info", "该用户不存在"));
			return;
		}
		mails.add(new Mail(nextMail++, a, b, o.optString("message")));
		send(a, "sendmail", obj("info", "发送成功"));
	}

	/** The mails this player sent to one friend, oldest first (the client labels them with the player's own nickname). */
	void usermaillist(Account a, Object p) {
		int to = json(p).optInt("friend_id");
		JSONArray r = new JSONArray();
		for (Mail m : mails)
			if (m.from == a && m.to.id == to)
				r.add(obj("message", m.message, "time", m.time));
		send(a, "usermaillist", r);
	}

	void maillist(Account a, Object p) {
		JSONArray r = new JSONArray();
		for (int i = mails.size() - 1; i >= 0; i--) {
			Mail m = mails.get(i);
			if (m.to == a)
				r.add(obj("message", m.message, "time", m.time, "user_id", m.from.id, "id", m.id, "user_nickname", m.from.nickname));
		}
		send(a, "maillist", r);
	}

	void deleteMail(Account a, Object p) {
		int id = json(p).optInt("mailid");
		boolean removed = false;
		for (Iterator<Mail> it = mails.iterator(); it.hasNext();) {
			Mail m = it.next();
			if (m.id == id && m.to == a) {
				it.remove();
				removed = true;
			}
		}
		send(a, "deleteMail", obj("info", removed ? "删除成功" : "没有这封邮件"));
	}

	void chatHistory(Account a, Object p) {
		send(a, "chatHistory", new JSONArray(chats));
	}

	void chat(Account a, Object p) {
		String message = json(p).optString("message");
		long time = System.currentTimeMillis();
		chats.add(obj("name", a.nickname, "content", message, "time", time));
		if (chats.size() > 50)
			chats.remove(0);
		JSONObject push = obj("msg", message, "author", a.nickname, "time", time);
		for (Account b : byId.values())
			send(b, "chat", push);
	}

	void ranklist(Account a, Object p) {
		List<Account> list = new ArrayList<Account>(byId.values());
		Collections.sort(list, new Comparator<Account>() {
			public int compare(Account x, Account y) {
				int c = y.u("user_win") - x.u("user_win");
				return c != 0 ? c : y.u("user_mcoin") - x.u("user_mcoin");
			}
		});
		JSONArray r = new JSONArray();
		for (int i = 0; i < list.size() && i < 20; i++) {
			Account b = list.get(i);
			r.add(obj("user_nickname", b.nickname, "user_level", b.u("user_level"), "user_win", b.u("user_win"), "user_mcoin",
					b.u("user_mcoin")));
		}
		send(a, "ranklist", r);
	}

	// ---- shop, bag, hot bank

	void buyitem(Account a, Object p) {
		JSONObject o = json(p);
		Item item = items.get(o.optInt("equip"));
		boolean hcoin = o.has("buy_hcoin");
		String key = hcoin ? "user_hcoin" : "user_mcoin";
		int price = item == null ? -1 : hcoin ? item.hcoin : item.mcoin;
		if (price < 0) {
			send(a, "buyitem", obj("code", 1, "info", "该商品不能这样购买"));
			return;
		}
		if (a.u(key) < price) {
			send(a, "buyitem", obj("code", 1, "info", hcoin ? "您的金币不足!请充值!" : "您的星源不足!"));
			return;
		}
		int id = o.optInt("equip");
		a.add(key, -price);
		JSONObject r = obj("code", 0, "item_id", id, "user_energy", a.u("user_energy"), key, a.u(key));
		if (id >= 1 && id <= 7)
			putQuietly(r, "count", ++a.bag[id]);
		send(a, "buyitem", r);
	}

	void discarditem(Account a, Object p) {
		int id = json(p).optInt("item_id");
		if (id < 1 || id > 7 || a.bag[id] == 0) {
			send(a, "discarditem", obj("code", 1, "info", "没有这个道具"));
			return;
		}
		a.bag[id]--;
		send(a, "discarditem", obj("code", 0, "item_id", id));
	}

	/** A recharge order: payok credits it only once the billing platform has marked it paid. */
	void createCpp(Account a, Object p) {
		Order order = new Order("D" + System.currentTimeMillis() + nextOrder++, a, toInt(json(p).opt("goods_id")));
		orders.put(order.id, order);
		send(a, "createCpp", order.id);
	}

	void payok(Account a, Object p) {
		JSONObject o = json(p);
		Order order = orders.get(o.optString("cpp"));
		if (order == null)
			order = orders.get(o.optString("tradeID"));
		if (order == null || order.account != a || !order.paid || order.credited) {
			send(a, "payok", obj("code", 1));
			return;
		}
		order.credited = true;
		Item item = items.get(order.goods);
		if (order.goods == 18) {
			for (int i = 1; i <= 6; i++)
				a.bag[i]++;
		} else if (item != null) {
			// recharge packs are named "<N>枚金币"
			String n = item.name.replaceAll("\\D.*", "");
			a.add("user_hcoin", n.length() == 0 ? 0 : Integer.parseInt(n));
		}
		if (a.t("chongzhi") == 0) {
			a.task.put("chongzhi", 1);
			a.add("user_mcoin", taskReward("chongzhi"));
		}
		send(a, "payok", obj("code", 0, "user", a.userJson(), "bag", a.bagJson()));
	}

	void unlocktiku(Account a, Object p) {
		if (a.bag[7] == 0) {
			send(a, "unlocktiku", obj("code", 1, "info", "解锁题库需要钥匙，可以在商店购买"));
			return;
		}
		a.bag[7]--;
		a.u("user_rmtiku1", 1);
		send(a, "unlocktiku", obj("code", 0));
	}

	void fight_remengtiku(Account a, Object p) {
		JSONArray r = new JSONArray();
		int type = toInt(p);
		for (Ti t : tis)
			if (t.type == type)
				r.add(obj("id", t.id, "answer", String.valueOf(t.answer), "fen", FENS[random.nextInt(4)]));
		Collections.shuffle(r, random);
		send(a, "fight_remengtiku", r);
	}

	// ---- fights: queue, rooms, questions, scoring

	void fight_wait(Account a, Object p) {
		if (a.seat != null && a.seat.room == waiting)
			return;
		leave(a);
		if (waiting == null)
			waiting = new Room(QUICK);
		waiting.add(new Seat(a));
		if (waiting.humans().size() == 4)
			start(waiting);
	}

	void fight_wait_ai(Account a, Object p) {
		if (a.seat == null || a.seat.room.kind != QUICK)
			fight_wait(a, p);
		Room room = a.seat.room;
		if (room.started)
			return;
		while (room.seats.size() < 4)
			room.add(new Seat(nextAi, AI_NAMES[nextAi++ % AI_NAMES.length], 1 + random.nextInt(30), random.nextInt(12)));
		start(room);
	}

	/** The tutorial: the client adds the fake players 1..3 itself and makes up their results from errorConut. */
	void fight_teach_wait(Account a, Object p) {
		leave(a);
		Room room = new Room(TEACH);
		room.add(new Seat(a));
		for (int i = 1; i <= 3; i++)
			room.add(new Seat(i, TEACH_NAMES[i - 1], 1, 0));
		start(room);
	}

	void fight_wait_cancel(Account a, Object p) {
		leave(a);
		send(a, "fight_wait_cancel", obj());
	}

	void fight_ready(Account a, Object p) {
		if (a.seat != null) {
			a.seat.ready = true;
			progress(a.seat.room);
		}
	}

	void fight_ready_wait(Account a, Object p) {
		if (a.seat != null && a.seat.room.started && a.seat.room.cur < 0)
			begin(a.seat.room, 0);
	}

	void fight_answer(Account a, Object p) {
		JSONObject o = json(p);
		if (a.seat != null && a.seat.room.cur == o.optInt("curT") && !a.seat.room.resultSent)
			answer(a.seat, o.optString("answer").toUpperCase());
	}

	void fight_timeup(Account a, Object p) {
		if (a.seat != null && a.seat.room.cur == toInt(p)) {
			a.seat.timeup = true;
			progress(a.seat.room);
		}
	}

	void fight_timeup_wait(Account a, Object p) {
		if (a.seat != null && a.seat.room.cur == toInt(p) && !a.seat.room.resultSent)
			result(a.seat.room);
	}

	void fight_end(Account a, Object p) {
		if (a.seat != null && a.seat.room.cur == toInt(p)) {
			a.seat.ended = true;
			progress(a.seat.room);
		}
	}

	void fight_end_wait(Account a, Object p) {
		if (a.seat != null && a.seat.room.cur == toInt(p) && a.seat.room.resultSent)
			next(a.seat.room);
	}

	/** Items (CoreScreen): 0 打击, 1 加速, 2 加雾 hit another player; 3 bingo, 4 去错 act locally; 5 魔术棒 swaps the next question. */
	void fight_daojv(Account a, Object p) {
		JSONObject o = json(p);
		int daojv = o.optInt("daojv_id");
		Seat seat = a.seat;
		if (seat == null || daojv < 0 || daojv > 5 || a.bag[daojv + 1] == 0)
			return;
		Room room = seat.room;
		a.bag[daojv + 1]--;
		Item item = items.get(daojv + 1);
		String name = item == null ? "道具" : item.name, info = seat.nick + "使用了" + name;
		if (daojv <= 2) {
			Seat target = room.seat(o.optInt("user_id"));
			if (target == null)
				return;
			info = seat.nick + "对" + target.nick + "使用了" + name;
			if (target.account != null)
				send(target.account, "fight_daojv", obj("user_nickname", seat.nick, "daojv_id", daojv));
		} else if (daojv == 5) {
			List<Ti> hot = bank(9);
			if (hot.isEmpty() || room.cur + 1 >= room.qs.size())
				return;
			Question q = new Question(hot.get(random.nextInt(hot.size())), room.qs.get(room.cur + 1).fen);
			seat.wand.put(room.cur + 1, q);
			send(a, "fight_daojv_mosubang", q.json());
		}
		for (Seat s : room.humans())
			send(s.account, "fight_daojv_info", info);
	}

	private List<Ti> bank(int type) {
		List<Ti> r = new ArrayList<Ti>();
		for (Ti t : tis)
			if (t.type == type)
				r.add(t);
		return r;
	}

	/** Up to 8 questions of a bank, in random order. */
	private List<Question> deal(int type) {
		List<Ti> pool = bank(type);
		Collections.shuffle(pool, random);
		pool = new ArrayList<Ti>(pool.subList(0, Math.min(8, pool.size())));
		List<Question> qs = new ArrayList<Question>();
		for (Ti t : pool)
			qs.add(new Question(t, FENS[random.nextInt(4)]));
		return qs;
	}

	private void start(Room room) {
		if (room == waiting)
			waiting = null;
		room.started = true;
		room.qs = deal(room.kind == PK && room.tiType == 9 ? 9 : 0);
		if (room.kind == PK)
			room.inviter.add("user_mcoin", -200);
		JSONArray tiku = new JSONArray(), player = new JSONArray();
		for (Question q : room.qs)
			tiku.add(q.json());
		for (Seat s : room.seats)
			if (s.id > 3)
				player.add(obj("user_id", s.id, "user_nickname", s.nick, "user_level", s.level, "user_profession", s.profession));
		for (Seat s : room.humans())
			send(s.account, room.kind == PK ? "fight_pk_roominfo" : "fight_roominfo", obj("tiku", tiku, "player", player));
	}

	/** Moves the fight on once every player still in it is ready, has answered or timed out, or has ended the question. */
	private void progress(Room room) {
		List<Seat> humans = room.humans();
		if (room.over || !room.started)
			return;
		if (humans.isEmpty()) {
			room.over = true;
			return;
		}
		boolean all = true;
		if (room.cur < 0) {
			for (Seat s : humans)
				all &= s.ready;
			if (all)
				begin(room, 0);
		} else if (!room.resultSent) {
			for (Seat s : room.seats)
				all &= s.left || s.answer != null || s.timeup;
			if (all)
				result(room);
		} else {
			for (Seat s : humans)
				all &= s.ended;
			if (all)
				next(room);
		}
	}

	private void begin(final Room room, final int cur) {
		room.cur = cur;
		room.resultSent = false;
		room.answered = 0;
		for (Seat s : room.seats) {
			s.answer = null;
			s.timeup = s.ended = false;
		}
		for (Seat s : room.humans())
			send(s.account, cur == 0 ? "fight_begin_one" : "fight_begin", cur);
		for (final Seat s : room.seats) {
			if (s.account != null)
				continue;
			timer.schedule(new Runnable() {
				public void run() {
					synchronized (GameServer.this) {
						if (!room.over && room.cur == cur && !room.resultSent) {
							char right = s.question(cur).right();
							char wrong = (char) ('A' + (right - 'A' + 1 + random.nextInt(3)) % 4);
							answer(s, String.valueOf(random.nextInt(10) < 6 ? right : wrong));
						}
					}
				}
			}, aiMin + random.nextInt(aiMax - aiMin + 1), TimeUnit.MILLISECONDS);
		}
	}

	private void answer(Seat seat, String answer) {
		if (seat.answer != null || answer.length() == 0)
			return;
		seat.answer = answer.substring(0, 1);
		seat.order = ++seat.room.answered;
		for (Seat s : seat.room.humans())
			send(s.account, "fight_answer", obj("user_id", seat.id, "answer", seat.answer));
		progress(seat.room);
	}

	/**
	 * One question's gains (HelpDialog 45-52): when nobody is wrong each right answer gets fen;
	 * otherwise each right answer gets fen times the number of wrong ones (a timeout is wrong), so
	 * all wrong gives nothing; the first right answer (index first, -1 for none) gets 50 more.
	 */
	static int[] score(int fen, boolean[] right, int first) {
		int wrong = 0;
		for (boolean r : right)
			if (!r)
				wrong++;
		int[] gain = new int[right.length];
		for (int i = 0; i < right.length; i++)
			if (right[i])
				gain[i] = fen * Math.max(wrong, 1) + (i == first ? 50 : 0);
		return gain;
	}

	private void result(Room room) {
		room.resultSent = true;
		int n = room.seats.size(), first = -1, errorCount = random.nextInt(4);
		boolean[] right = new boolean[n];
		for (int i = 0; i < n; i++) {
			Seat s = room.seats.get(i);
			right[i] = s.answer != null && s.answer.charAt(0) == s.question(room.cur).right();
			if (room.kind == TEACH && s.id <= 3)
				right[i] = s.id > errorCount; // the client makes the first errorConut fake players wrong
			if (right[i] && s.answer != null && (first < 0 || s.order < room.seats.get(first).order))
				first = i;
		}
		int[] gain = score(room.qs.get(room.cur).fen, right, first);
		JSONObject result = new JSONObject();
		for (int i = 0; i < n; i++) {
			Seat s = room.seats.get(i);
			if (room.kind == PK && room.cur < 3)
				gain[i] = 0; // HelpDialog: no 星源 for the first three questions of a friend PK
			s.fen += gain[i];
			if (right[i])
				s.rights++;
			int state = right[i] ? (i == first ? 3 : 1) : s.answer == null ? 2 : 0;
			if (s.id > 3)
				putQuietly(result, String.valueOf(s.id), obj("answer", s.answer == null ? 0 : (int) s.answer.charAt(0), "state", state, "fen", s.fen));
		}
		int wrong = 0;
		for (boolean r : right)
			wrong += r ? 0 : 1;
		if (room.kind == TEACH) {
			// the client reads these from the result object (CoreScreen.handleResult)
			putQuietly(result, "errorConut", errorCount);
			putQuietly(result, "jibei", Math.max(wrong, 1));
		}
		for (Seat s : room.humans())
			send(s.account, "fight_result", obj("curT", room.cur, "result", result));
	}

	private static void putQuietly(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void next(Room room) {
		if (room.cur + 1 < room.qs.size()) {
			begin(room, room.cur + 1);
			return;
		}
		room.over = true;
		List<Seat> rank = new ArrayList<Seat>(room.seats);
		Collections.sort(rank, new Comparator<Seat>() {
			public int compare(Seat x, Seat y) {
				return x.rights != y.rights ? y.rights - x.rights : y.fen - x.fen;
			}
		});
		for (Seat s : room.humans()) {
			Account a = s.account;
			boolean win = s == rank.get(0);
			a.seat = null;
			if (room.kind != TEACH)
				a.add(win ? "user_win" : "user_lose", 1);
			if (room.kind != PK || win)
				a.add("user_mcoin", s.fen);
			a.add("user_exp", 10 + 5 * s.rights);
			a.u("user_level", 1 + a.u("user_exp") / 100);
			if (room.kind == QUICK) {
				int bought = Math.min(5, a.u("user_buy_energy"));
				a.add("user_buy_energy", -bought);
				a.u("user_energy", Math.max(0, a.u("user_energy") - (5 - bought)));
			}
			if (room.kind == PK)
				send(a, "fight_pk_result", obj("userinfo", a.userJson(), "isWin", win));
			else
				send(a, "fight_end_all", a.userJson());
		}
	}

	/** Takes the player out of a room: before the start the seat goes, after it the others go on without it. */
	private void leave(Account a) {
		Seat seat = a.seat;
		if (seat == null)
			return;
		a.seat = null;
		Room room = seat.room;
		if (!room.started) {
			room.seats.remove(seat);
			if (room == waiting && room.humans().isEmpty())
				waiting = null;
		} else {
			seat.left = true;
			progress(room);
		}
	}

	// ---- friend PK

	void fight_pk_yaoqing(Account a, Object p) {
		JSONObject o = json(p);
		Account b = byId.get(o.optInt("PKuser_id"));
		int tiType = o.optInt("tiType");
		if (a.u("user_mcoin") < 200)
			send(a, "fight_pk_jvjue", obj("info", "星源不足，好友对战需要200星源!"));
		else if (b == null || b.session == null)
			send(a, "fight_pk_jvjue", obj("info", "对方不在线"));
		else if (b.seat != null)
			send(a, "fight_pk_jvjue", obj("info", "对方正在答题中"));
		else if (tiType == 9 && b.u("user_rmtiku1") != 1)
			send(a, "fight_pk_titype", obj("info", "对方还没有解锁该题库"));
		else {
			leave(a);
			Room room = new Room(PK);
			room.tiType = tiType;
			room.inviter = a;
			room.invitee = b;
			room.add(new Seat(a));
			send(b, "fight_pk_yaoqing", obj("user_id", a.id, "user_nickname", a.nickname, "tiType", tiType));
		}
	}

	private Room invitation(Account b, Object p) {
		Account a = byId.get(json(p).optInt("user_id"));
		Room room = a == null || a.seat == null ? null : a.seat.room;
		return room != null && room.kind == PK && room.invitee == b && !room.started ? room : null;
	}

	void fight_pk_tongyi(Account b, Object p) {
		Room room = invitation(b, p);
		if (room == null) {
			send(b, "fight_pk_jvjue", obj("info", "邀请已失效"));
			return;
		}
		leave(b);
		room.add(new Seat(b));
		start(room);
	}

	void fight_pk_jvjue(Account b, Object p) {
		Room room = invitation(b, p);
		if (room != null) {
			send(room.inviter, "fight_pk_jvjue", obj("info", b.nickname + "拒绝了你的邀请"));
			leave(room.inviter);
		}
		send(b, "fight_pk_jvjue", obj());
	}

	// ---- state

	static class Ti {
		final int id, type;
		final char answer;

		Ti(int id, char answer, int type) {
			this.id = id;
			this.answer = answer;
			this.type = type;
		}
	}

	static class Item {
		final String name;
		final int mcoin, hcoin;

		Item(String name, int mcoin, int hcoin) {
			this.name = name;
			this.mcoin = mcoin;
			this.hcoin = hcoin;
		}
	}

	/** A dealt question: rankAnswer[k] is the button (0..3 = A..D) that shows option k (a..d). */
	class Question {
		final Ti ti;
		final int fen;
		final JSONArray rank;

		Question(Ti ti, int fen) {
			this.ti = ti;
			this.fen = fen;
			List<Integer> r = new ArrayList<Integer>();
			for (int i = 0; i < 4; i++)
				r.add(i);
			Collections.shuffle(r, random);
			rank = new JSONArray(r);
		}

		char right() {
			return (char) ('A' + (Integer) rank.get(ti.answer - 'a'));
		}

		JSONObject json() {
			return obj("id", ti.id, "rankAnswer", rank, "fen", fen, "answer", String.valueOf(ti.answer));
		}
	}

	static class Account {
		final int id;
		final String loginname, nickname;
		String password;
		final Map<String, Integer> user = new LinkedHashMap<String, Integer>(), task = new LinkedHashMap<String, Integer>();
		final int[] bag = new int[8];
		final Set<Integer> friends = new LinkedHashSet<Integer>();
		IoSession session;
		long loginAt;
		int lastDay;
		Seat seat;

		Account(int id, String loginname, String password, String nickname, int profession) {
			this.id = id;
			this.loginname = loginname;
			this.password = password;
			this.nickname = nickname;
			for (String k : USER_KEYS)
				user.put(k, 0);
			for (String k : TASK_KEYS)
				task.put(k, 0);
			for (String k : TASK_FLAGS)
				task.put(k, 0);
			user.put("user_profession", profession);
			user.put("user_level", 1);
			user.put("user_energy", 100);
		}

		int u(String k) {
			return user.get(k);
		}

		void u(String k, int v) {
			user.put(k, v);
		}

		void add(String k, int d) {
			user.put(k, user.get(k) + d);
		}

		int t(String k) {
			return task.get(k);
		}

		JSONObject userJson() {
			JSONObject o = obj("user_id", id, "user_loginname", loginname, "user_nickname", nickname, "user_final_energy",
					u("user_energy") + u("user_buy_energy"));
			for (Map.Entry<String, Integer> e : user.entrySet())
				putQuietly(o, e.getKey(), e.getValue());
			return o;
		}

		JSONObject taskJson() {
			JSONObject o = obj("id", id, "user_id", id);
			for (Map.Entry<String, Integer> e : task.entrySet())
				putQuietly(o, e.getKey(), e.getValue());
			return o;
		}

		JSONObject bagJson() {
			JSONObject o = new JSONObject();
			for (int i = 1; i <= 7; i++)
				putQuietly(o, "count" + i, bag[i]);
			return o;
		}
	}

	static class Mail {
		final int id;
		final Account from, to;
		final String message, time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

		Mail(int id, Account from, Account to, String message) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.message = message;
		}
	}

	static class Order {
		final String id;
		final Account account;
		final int goods;
		boolean paid, credited;

		Order(String id, Account account, int goods) {
			this.id = id;
			this.account = account;
			this.goods = goods;
		}
	}

	static class Room {
		final int kind;
		final List<Seat> seats = new ArrayList<Seat>();
		List<Question> qs;
		int cur = -1, answered, tiType;
		boolean started, resultSent, over;
		Account inviter, invitee;

		Room(int kind) {
			this.kind = kind;
		}

		void add(Seat s) {
			s.room = this;
			seats.add(s);
			if (s.account != null)
				s.account.seat = s;
		}

		Seat seat(int id) {
			for (Seat s : seats)
				if (s.id == id)
					return s;
			return null;
		}

		/** The players (not AI) still in the room. */
		List<Seat> humans() {
			List<Seat> r = new ArrayList<Seat>();
			for (Seat s : seats)
				if (s.account != null && !s.left)
					r.add(s);
			return r;
		}
	}

	/** A player in a room: an account, or an AI player (account null; ids 1..3 are the tutorial's fake players). */
	static class Seat {
		final Account account;
		final int id, level, profession;
		final String nick;
		final Map<Integer, Question> wand = new HashMap<Integer, Question>();
		Room room;
		String answer;
		boolean ready, timeup, ended, left;
		int order, fen, rights;

		Seat(Account a) {
			this(a, a.id, a.nickname, a.u("user_level"), a.u("user_profession"));
		}

		Seat(int id, String nick, int level, int profession) {
			this(null, id, nick, level, profession);
		}

		private Seat(Account a, int id, String nick, int level, int profession) {
			this.account = a;
			this.id = id;
			this.nick = nick;
			this.level = level;
			this.profession = profession;
		}

		/** The question this player sees: the room's, or the one its magic wand put in. */
		Question question(int cur) {
			return wand.containsKey(cur) ? wand.get(cur) : room.qs.get(cur);
		}
	}
}
