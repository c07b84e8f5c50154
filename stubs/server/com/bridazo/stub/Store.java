// Stand-in for the app's remote servers (test code only): the data they hold. The seed file
// stubs/server/seed.json gives the catalogue and the first accounts; everything else lives in memory.
package com.bridazo.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Catalogue entries stay the maps read from the seed; accounts, bids, draws, orders, reviews and
 * the rest are objects below. Methods are synchronized on the store where state changes.
 */
public final class Store {

	public static final class Account {
		public int id;
		public String name, password, email, phone, nickname, gender, birthday, alipay, invite, imei;
		/** Third-party sign-in: "platform:userid", or null. */
		public String openId;
		public int points, consumed;
		public double cash;
		public byte[] photo;
		public final List<Map<String, Object>> pointLogs = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> cashLogs = new ArrayList<Map<String, Object>>();
		public final Map<Integer, Map<String, Object>> addresses = new LinkedHashMap<Integer, Map<String, Object>>();
		public int defaultAddress;
		public final List<Integer> collections = new ArrayList<Integer>();
		/** Task id to [times done, taken (0/1)], with the day the daily ones count for. */
		public final Map<Integer, int[]> tasks = new HashMap<Integer, int[]>();
		public final Map<Integer, String> taskDays = new HashMap<Integer, String>();
		public final Set<String> loginDays = new LinkedHashSet<String>();
	}

	public static final class Bid {
		public int id, auction, account, integral, number = 1;
		public String time;
		/** "bid" while held, "removed" once deleted from the cart, "ordered" once checked out. */
		public String state = "bid";
	}

	public static final class Draw {
		public int id, lottery, account, prizeType, prizeValue, number;
		public String prizeName, time;
		public boolean win, takeaway;
	}

	public static final class Order {
		public int id, account, shipping, payment, integral;
		public String sn, time, status;
		public final List<Integer> bids = new ArrayList<Integer>();
	}

	public static final class Review {
		public int id, image, userId;
		public String username, content, time;
	}

	// catalogue
	Map<String, Object> seed;
	List<Map<String, Object>> images, albums, categories, tags, updatings, ads, lockAds, articles, apps, auctions,
			rebates, lotteries, tasks, provinces, mall;
	long startMillis;

	// state
	public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<Integer, Integer> clicks = new HashMap<Integer, Integer>();
	public final Set<String> praises = new LinkedHashSet<String>();
	public final List<Review> reviews = new ArrayList<Review>();
	public final List<Bid> bids = new ArrayList<Bid>();
	public final List<Draw> draws = new ArrayList<Draw>();
	public final List<Order> orders = new ArrayList<Order>();
	public final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
	public final Map<String, Integer> adCredits = new HashMap<String, Integer>();
	public final Map<Integer, Integer> stock = new HashMap<Integer, Integer>();
	/** Ended auctions whose losing bids were refunded. */
	public final Set<Integer> settled = new LinkedHashSet<Integer>();
	/** Feedback, ad clicks and installation logs, each as the fields sent. */
	public final List<Map<String, String>> guestBook = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> adClicks = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> installLogs = new ArrayList<Map<String, String>>();
	private int nextId;

	Store() {
		reset();
	}

	static File seedFile() {
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null && new File(hosts).getParentFile() != null) {
			File f = new File(new File(hosts).getParentFile(), "seed.json");
			if (f.isFile()) {
				return f;
			}
		}
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/seed.json");
			if (f.isFile()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/server/seed.json not found");
	}

	/** Reads the seed file again and drops all state held in memory. */
	public synchronized void reset() {
		try {
			seed = Json.map(Json.parse(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		startMillis = System.currentTimeMillis();
		images = list("images");
		albums = list("albums");
		categories = list("categories");
		tags = list("tags");
		updatings = list("updatings");
		ads = list("ads");
		lockAds = list("lockAds");
		articles = list("articles");
		apps = list("apps");
		auctions = list("auctions");
		rebates = list("rebates");
		lotteries = list("lotteries");
		tasks = list("tasks");
		provinces = list("provinces");
		mall = list("mall");
		accounts.clear();
		sessions.clear();
		smsCodes.clear();
		clicks.clear();
		praises.clear();
		reviews.clear();
		bids.clear();
		draws.clear();
		orders.clear();
		searches.clear();
		adCredits.clear();
		stock.clear();
		settled.clear();
		guestBook.clear();
		adClicks.clear();
		installLogs.clear();
		nextId = 5000;
		for (Map<String, Object> img : images) {
			clicks.put(Json.num(img, "Id"), Json.num(img, "Clicks"));
		}
		for (Map.Entry<String, Object> e : Json.map(seed.get("keywords")).entrySet()) {
			searches.put(e.getKey(), ((Number) e.getValue()).intValue());
		}
		for (Map<String, Object> r : rebates) {
			stock.put(Json.num(r, "id"), Json.num(r, "stock"));
		}
		for (Map<String, Object> a : list("accounts")) {
			Account acc = new Account();
			acc.id = Json.num(a, "id");
			acc.name = Json.str(a, "name");
			acc.password = Json.str(a, "password");
			acc.email = Json.str(a, "email");
			acc.phone = Json.str(a, "phone");
			acc.nickname = Json.str(a, "nickname");
			acc.gender = Json.str(a, "gender");
			acc.birthday = Json.str(a, "birthday");
			acc.alipay = Json.str(a, "alipay");
			acc.invite = "NUT" + acc.id;
			acc.points = Json.num(a, "points");
			acc.consumed = Json.num(a, "consumed");
			for (Object o : Json.list(a.get("cashLogs"))) {
				Map<String, Object> l = Json.map(o);
				addCash(acc, ((Number) l.get("cash")).doubleValue(), Json.str(l, "message"), Json.str(l, "channel"),
						time(Json.num(l, "hours")));
			}
			for (Object o : Json.list(a.get("addresses"))) {
				Map<String, Object> ad = new LinkedHashMap<String, Object>(Json.map(o));
				int id = newId();
				ad.put("id", id);
				acc.addresses.put(id, ad);
				if (acc.defaultAddress == 0) {
					acc.defaultAddress = id;
				}
			}
			for (Object o : Json.list(a.get("collections"))) {
				acc.collections.add(((Number) o).intValue());
			}
			accounts.put(acc.id, acc);
		}
		for (Object o : list("bids")) {
			Map<String, Object> b = Json.map(o);
			Bid bid = new Bid();
			bid.id = newId();
			bid.auction = Json.num(b, "auction");
			bid.account = Json.num(b, "account");
			bid.integral = Json.num(b, "integral");
			bid.time = time(Json.num(b, "hours"));
			bids.add(bid);
		}
	}

	private List<Map<String, Object>> list(String key) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Object o : Json.list(seed.get(key))) {
			l.add(Json.map(o));
		}
		return l;
	}

	synchronized int newId() {
		return ++nextId;
	}

	// ---- time: seed times are hours from the moment the seed was read

	static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	String time(int hours) {
		return new SimpleDateFormat(FORMAT).format(new Date(startMillis + hours * 3600000L));
	}

	static String now() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	boolean past(int hours) {
		return startMillis + hours * 3600000L <= System.currentTimeMillis();
	}

	// ---- catalogue lookups

	static Map<String, Object> byId(List<Map<String, Object>> l, String key, int id) {
		for (Map<String, Object> m : l) {
			if (Json.num(m, key) == id) {
				return m;
			}
		}
		return null;
	}

	Map<String, Object> image(int id) {
		return byId(images, "Id", id);
	}

	// ---- accounts and sessions

	public synchronized Account account(String nameOrPhoneOrEmail) {
		for (Account a : accounts.values()) {
			if (nameOrPhoneOrEmail != null && (nameOrPhoneOrEmail.equals(a.name) || nameOrPhoneOrEmail.equals(a.phone)
					|| nameOrPhoneOrEmail.equalsIgnoreCase(a.email == null ? "" : a.email))) {
				return a;
			}
		}
		return null;
	}

	synchronized Account bySession(String sid) {
		Integer uid = sid == null ? null : sessions.get(sid);
		return uid == null ? null : accounts.get(uid);
	}

	/** The account when cid is its id and guid one of its sessions. */
	synchronized Account bySession(String cid, String guid) {
		Account a = bySession(guid);
		return a != null && String.valueOf(a.id).equals(cid == null ? null : cid.trim()) ? a : null;
	}

	synchronized Account register(String name, String password, String email, String phone) {
		Account a = new Account();
		a.id = newId();
		a.name = name;
		a.password = password;
		a.email = email;
		a.phone = phone;
		a.invite = "NUT" + a.id;
		accounts.put(a.id, a);
		return a;
	}

	/** Opens a session, counts the day for the login streak and returns the session id. */
	synchronized String login(Account a) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, a.id);
		a.loginDays.add(today());
		return sid;
	}

	/** Days logged in in a row up to today. */
	static int loginStreak(Account a) {
		int n = 0;
		long day = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		while (a.loginDays.contains(f.format(new Date(day)))) {
			n++;
			day -= 86400000L;
		}
		return n;
	}

	// ---- points and cash

	/** Adds (or with a negative value spends) points and writes the history line. */
	synchronized void addPoints(Account a, int points, String message) {
		a.points += points;
		if (points < 0) {
			a.consumed -= points;
		}
		a.pointLogs.add(0, Json.obj("log_time", now(), "message", message, "points", points, "points_left", a.points,
				"points_used", a.consumed));
	}

	synchronized void addCash(Account a, double cash, String message, String channel, String when) {
		a.cash = Math.round((a.cash + cash) * 100) / 100.0;
		a.cashLogs.add(0, Json.obj("CreatedOnUtcStr", when, "Message", message, "Channel", channel, "Cash", cash));
	}

	// ---- tasks

	/** The day a task's count belongs to: today for daily ones (type 1), "" for the rest. */
	static String taskDay(Map<String, Object> task) {
		return Json.num(task, "type") == 1 ? today() : "";
	}

	/** [times done, taken] for the task, restarting daily tasks on a new day. */
	synchronized int[] progress(Account a, Map<String, Object> task) {
		int id = Json.num(task, "id");
		String day = taskDay(task);
		if (!day.equals(a.taskDays.get(id))) {
			a.taskDays.put(id, day);
			a.tasks.put(id, new int[2]);
		}
		int[] p = a.tasks.get(id);
		if ("days".equals(task.get("event"))) {
			p[0] = Math.min(loginStreak(a), Json.num(task, "max"));
		}
		return p;
	}

	/** Counts an event for every open task that waits for it; returns how many tasks moved. */
	synchronized int taskEvent(Account a, String event, int times) {
		int moved = 0;
		for (Map<String, Object> t : tasks) {
			if (!event.equals(t.get("event"))) {
				continue;
			}
			int[] p = progress(a, t);
			int max = Json.num(t, "max");
			if (p[0] < max) {
				p[0] = Math.min(max, p[0] + times);
				moved++;
			}
		}
		return moved;
	}

	// ---- auctions

	/** The bids that win an ended auction: the highest ones, as many as it accepts. */
	synchronized List<Bid> accepted(Map<String, Object> auction) {
		List<Bid> l = new ArrayList<Bid>();
		if (!past(Json.num(auction, "endHours"))) {
			return l;
		}
		for (Bid b : bids) {
			if (b.auction == Json.num(auction, "id")) {
				l.add(b);
			}
		}
		l.sort((x, y) -> x.integral != y.integral ? y.integral - x.integral : x.time.compareTo(y.time));
		return l.subList(0, Math.min(l.size(), Json.num(auction, "max_accept")));
	}

	/** Gives the points of the bids that lost back once their auction has ended. */
	synchronized void settleAuctions() {
		for (Map<String, Object> auction : auctions) {
			int id = Json.num(auction, "id");
			if (!past(Json.num(auction, "endHours")) || !settled.add(id)) {
				continue;
			}
			List<Bid> won = accepted(auction);
			for (Bid b : bids) {
				if (b.auction == id && !won.contains(b) && accounts.containsKey(b.account)) {
					addPoints(accounts.get(b.account), b.integral, "竞拍未成交退还：" + auction.get("name"));
				}
			}
		}
	}

	synchronized Bid bidOf(int auction, int account) {
		for (Bid b : bids) {
			if (b.auction == auction && b.account == account) {
				return b;
			}
		}
		return null;
	}

	/** Won auction goods still waiting in the account's cart. */
	synchronized List<Bid> cart(Account a) {
		List<Bid> l = new ArrayList<Bid>();
		for (Map<String, Object> auction : auctions) {
			for (Bid b : accepted(auction)) {
				if (b.account == a.id && b.state.equals("bid")) {
					l.add(b);
				}
			}
		}
		return l;
	}

	// ---- for assertions

	public synchronized Account accountById(int id) {
		return accounts.get(id);
	}

	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public synchronized int clicks(int imageId) {
		Integer c = clicks.get(imageId);
		return c == null ? 0 : c;
	}

	public synchronized List<Review> reviewsOf(int imageId) {
		List<Review> l = new ArrayList<Review>();
		for (Review r : reviews) {
			if (r.image == imageId) {
				l.add(r);
			}
		}
		return l;
	}
}
