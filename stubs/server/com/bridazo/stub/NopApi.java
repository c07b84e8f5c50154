// Stand-in for the app server's action handler (test code only): the request URL of NopQuery with
// ?actionName=<action> and the parameters in postCommand ("key:value;key:value"). Replies carry
// {"status":{"succeed","error_code","error_desc"},"data":...,"task":{"effectedTaskCount"}}.
package com.bridazo.stub;

import com.bridazo.nutslock.constants.ProtocolConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.HashSet;

final class NopApi implements StubServer.Service {
	private final Store s;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	/** Actions that need no session. */
	private final Set<String> open = new HashSet<String>();

	/** One call: the signed-in account, the postCommand parameters, the reply being built. */
	static final class Call {
		Store.Account a;
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final Map<String, Object> out = new LinkedHashMap<String, Object>();
		String base;
		int moved;

		String need(String key) {
			String v = p.get(key);
			if (v == null || v.trim().isEmpty()) {
				throw new Fail(101, "缺少参数：" + key);
			}
			return v.trim();
		}

		int num(String key, int def) {
			try {
				return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : def;
			} catch (NumberFormatException e) {
				throw new Fail(101, "参数错误：" + key);
			}
		}

		String any(String... keys) {
			for (String k : keys) {
				if (p.get(k) != null && !p.get(k).trim().isEmpty()) {
					return p.get(k).trim();
				}
			}
			return null;
		}
	}

	interface Action {
		Object run(Call c);
	}

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	NopApi(Store s) {
		this.s = s;
		on(ProtocolConst.SIGNIN, true, this::signIn);
		on(ProtocolConst.SIGNUP, true, this::signUp);
		// the "my" tab reads uid and sid back from data.session for its profile requests
		on(ProtocolConst.USERINFO, false, c -> Json.obj("user", user(c.a, c.base), "session",
				Json.obj("uid", String.valueOf(c.a.id), "sid", c.p.get("sessionid"))));
		on(ProtocolConst.MODIFY_PASSWORD, false, this::modifyPassword);
		on(ProtocolConst.BIDGOODS, false, this::auctions);
		on(ProtocolConst.BIDHISTORY, false, this::auctionHistory);
		on(ProtocolConst.BIDDETAIL, false, c -> auction(c, auctionOf(c)));
		on(ProtocolConst.SETAUCTION, false, this::bid);
		on(ProtocolConst.REBATE_ACTION, false, this::rebates);
		on(ProtocolConst.REBATE_COMMIT_ACTION, false, this::rebateOrder);
		on(ProtocolConst.LUCKYDRAW_LIST_ACTION, false, this::lotteries);
		on(ProtocolConst.LUCKYDRAW_HISTORY_ACTION, false, this::drawHistory);
		on(ProtocolConst.LUCKYDRAW_RESULT_ACTION, false, this::draw);
		on(ProtocolConst.LUCKYDRAW_GETPRIZE_ACTION, false, this::takePrize);
		on(ProtocolConst.POINT_HISTORY_ACTION, false, c -> new ArrayList<Object>(c.a.pointLogs));
		on("GetTaskList", false, this::taskList);
		on("SetTaskList", false, this::taskReward);
		on(ProtocolConst.PAIMAI_CART_LIST, false, this::cart);
		on(ProtocolConst.CARTDELETE, false, this::cartChange);
		on(ProtocolConst.CARTUPDATA, false, this::cartChange);
		on(ProtocolConst.CHECKORDER, false, this::checkOrder);
		on(ProtocolConst.VALIDATE_INTEGRAL, false, this::validateIntegral);
		on(ProtocolConst.FLOW_DOWN, false, this::flowDone);
		on(ProtocolConst.ORDER_LIST, false, this::orders);
		on(ProtocolConst.ORDER_PAY, false, this::pay);
		on(ProtocolConst.COLLECT_LIST, false, this::collections);
		on(ProtocolConst.COLLECT_DELETE, false, this::collectDelete);
		on(ProtocolConst.COLLECT_CREATE, false, this::collect);
		on(ProtocolConst.GOODS_DETAIL, true, this::goodsDetail);
		on(ProtocolConst.GOODS_SEARCH, true, this::searchGoods);
		on(ProtocolConst.ADDRESS_LIST, false, c -> addresses(c.a));
		on(ProtocolConst.ADDRESS_ADD, false, c -> saveAddress(c, null));
		on(ProtocolConst.ADDRESS_UPDATE, false, c -> saveAddress(c, addressOf(c)));
		on(ProtocolConst.ADDRESS_INFO, false, c -> address(c.a, addressOf(c)));
		on(ProtocolConst.ADDRESS_DEFAULT, false, this::defaultAddress);
		on(ProtocolConst.ADDRESS_DELETE, false, this::deleteAddress);
		on(ProtocolConst.REGION, true, this::regions);
	}

	private void on(String name, boolean withoutSession, Action a) {
		actions.put(name, a);
		if (withoutSession) {
			open.add(name);
		}
	}

	@Override
	public Http.Response handle(Http.Request r) {
		Call c = new Call();
		c.base = r.base();
		String cmd = r.param("postCommand");
		if (cmd != null) {
			for (String kv : cmd.split(";")) {
				int k = kv.indexOf(':');
				if (k > 0) {
					c.p.put(kv.substring(0, k), Http.decode(kv.substring(k + 1)));
				}
			}
		}
		String name = r.query.get("actionName");
		Action act = actions.get(name);
		try {
			if (act == null) {
				throw new Fail(404, "未知的操作：" + name);
			}
			s.settleAuctions();
			c.a = s.bySession(c.p.get("sessionid"));
			if (c.a == null && !open.contains(name)) {
				throw new Fail(100, "请先登录");
			}
			Object data = act.run(c);
			c.out.put("status", Json.obj("succeed", 1));
			c.out.put("data", data);
		} catch (Fail f) {
			c.out.clear();
			c.out.put("status", Json.obj("succeed", 0, "error_code", f.code, "error_desc", f.getMessage()));
			c.out.put("data", "");
		}
		c.out.put("task", Json.obj("effectedTaskCount", c.moved));
		return Http.json(c.out);
	}

	// ---- accounts

	static String pictureUrl(Store.Account a, String base) {
		return a.photo == null ? base + "/content/images/default-image.gif"
				: base + "/upload/avatar/" + a.id + ".png?v=" + java.util.Arrays.hashCode(a.photo);
	}

	private Map<String, Object> user(Store.Account a, String base) {
		int[] orders = new int[4];
		List<String> states = List.of("await_pay", "await_ship", "shipped", "finished");
		for (Store.Order o : s.orders) {
			if (o.account == a.id) {
				orders[states.indexOf(o.status)]++;
			}
		}
		int total = a.points + a.consumed;
		int level = total >= 5000 ? 3 : total >= 1000 ? 2 : 1;
		return Json.obj("id", String.valueOf(a.id), "name", a.nickname != null && !a.nickname.isEmpty() ? a.nickname : a.name,
				"collection_num", a.collections.size(), "order_num",
				Json.obj("await_pay", orders[0], "await_ship", orders[1], "shipped", orders[2], "finished", orders[3]), "integral",
				Json.obj("consume_integral", a.consumed, "available_integral", a.points), "rank_name",
				List.of("普通会员", "银牌会员", "金牌会员").get(level - 1), "rank_level", level, "picture_url", pictureUrl(a, base), "cash",
				Json.obj("available_cash", a.cash));
	}

	private Object session(Call c, Store.Account a) {
		String sid = s.login(a);
		c.moved += s.taskEvent(a, "login", 1);
		return Json.obj("uid", String.valueOf(a.id), "sid", sid, "session", Json.obj("uid", String.valueOf(a.id), "sid", sid), "user",
				user(a, c.base));
	}

	/** Name (or phone or e-mail) and password; or a platform and its user id for third-party sign-in. */
	private Object signIn(Call c) {
		String platform = c.any("platform", "plat");
		String openId = c.any("openid", "userid", "user_id");
		if (platform != null && openId != null) {
			String key = platform + ":" + openId;
			for (Store.Account a : s.accounts.values()) {
				if (key.equals(a.openId)) {
					return session(c, a);
				}
			}
			Store.Account a = s.register(key, null, null, null);
			a.openId = key;
			a.nickname = c.any("name", "username", "nickname");
			return session(c, a);
		}
		String name = c.any("name", "username", "account", "phone", "mobile", "email");
		String password = c.any("password");
		if (name == null || password == null) {
			throw new Fail(101, "请输入账号和密码");
		}
		Store.Account a = s.account(name);
		if (a == null || a.password == null || !a.password.equals(password)) {
			throw new Fail(102, "用户名或密码错误");
		}
		return session(c, a);
	}

	private Object signUp(Call c) {
		String name = c.need("name");
		String password = c.need("password");
		String email = c.any("email");
		if (password.length() < 6) {
			throw new Fail(105, "密码至少6位");
		}
		if (s.account(name) != null) {
			throw new Fail(103, "用户名已存在");
		}
		if (email != null && s.account(email) != null) {
			throw new Fail(104, "邮箱已被注册");
		}
		Store.Account a = s.register(name, password, email, name.matches("1\\d{10}") ? name : null);
		return session(c, a);
	}

	private Object modifyPassword(Call c) {
		String old = c.need("old_password");
		String pwd = c.need("new_password");
		if (!old.equals(c.a.password)) {
			throw new Fail(102, "原密码错误");
		}
		if (pwd.length() < 6) {
			throw new Fail(105, "密码至少6位");
		}
		c.a.password = pwd;
		return Json.obj();
	}

	// ---- auctions

	private Map<String, Object> auctionOf(Call c) {
		Map<String, Object> au = Store.byId(s.auctions, "id", c.num("auctionid", 0));
		if (au == null) {
			throw new Fail(404, "拍卖不存在");
		}
		return au;
	}

	private static Map<String, Object> photo(String url) {
		return Json.obj("thumb", url + "?size=thumb", "small", url + "?size=small", "url", url);
	}

	private Map<String, Object> auction(Call c, Map<String, Object> au) {
		int id = Json.num(au, "id");
		Store.Bid mine = s.bidOf(id, c.a.id);
		int count = 0;
		for (Store.Bid b : s.bids) {
			count += b.auction == id ? 1 : 0;
		}
		List<Object> accepted = new ArrayList<Object>();
		boolean won = false;
		for (Store.Bid b : s.accepted(au)) {
			accepted.add(b.integral);
			won |= b == mine;
		}
		String pic = c.base + "/upload/goods/" + au.get("goodsid") + ".png";
		return Json.obj("auctionid", id, "goodsid", au.get("goodsid"), "name", au.get("name"), "goods_name", au.get("goods_name"), "desc",
				au.get("desc"), "goods_specifications", au.get("spec"), "goods_picture_url", pic, "img",
				List.of(Json.obj("goods_picture_url", pic), Json.obj("goods_picture_url", pic + "?view=2")), "start_time",
				s.time(Json.num(au, "startHours")), "end_time", s.time(Json.num(au, "endHours")), "takepart_count", count, "goods_price",
				au.get("price"), "min_integral", au.get("min"), "takepart", mine != null, "finished", s.past(Json.num(au, "endHours")),
				"accepted", won, "my_integral", mine == null ? 0 : mine.integral, "service_integral", au.get("service"),
				"max_accept_count", au.get("max_accept"), "accepted_integral", accepted);
	}

	private Object auctions(Call c) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> au : s.auctions) {
			if (!s.past(Json.num(au, "endHours"))) {
				l.add(auction(c, au));
			}
		}
		return l;
	}

	private Object auctionHistory(Call c) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> au : s.auctions) {
			if (s.bidOf(Json.num(au, "id"), c.a.id) != null) {
				l.add(auction(c, au));
			}
		}
		return l;
	}

	/**
	 * A bid costs its points plus, the first time, the service points; changing a bid refunds the
	 * old one. Bids close ten minutes before the end.
	 */
	private Object bid(Call c) {
		Map<String, Object> au = auctionOf(c);
		int integral = c.num("integral", 0);
		if (!s.past(Json.num(au, "startHours"))) {
			throw new Fail(201, "拍卖尚未开始");
		}
		if (s.past(Json.num(au, "endHours"))) {
			throw new Fail(202, "拍卖已结束");
		}
		if (System.currentTimeMillis() + 600000L > s.startMillis + Json.num(au, "endHours") * 3600000L) {
			throw new Fail(203, "结束前10分钟内不能出价");
		}
		if (integral < Json.num(au, "min")) {
			throw new Fail(204, "出价不能低于" + au.get("min") + "积分");
		}
		Store.Bid b = s.bidOf(Json.num(au, "id"), c.a.id);
		int cost = b == null ? integral + Json.num(au, "service") : integral - b.integral;
		if (cost > c.a.points) {
			throw new Fail(205, "积分不足");
		}
		if (b == null) {
			b = new Store.Bid();
			b.id = s.newId();
			b.auction = Json.num(au, "id");
			b.account = c.a.id;
			s.bids.add(b);
			s.addPoints(c.a, -Json.num(au, "service"), "竞拍服务费：" + au.get("name"));
			s.addPoints(c.a, -integral, "竞拍出价：" + au.get("name"));
			c.moved += s.taskEvent(c.a, "bid", 1);
		} else {
			s.addPoints(c.a, -cost, "修改出价：" + au.get("name"));
		}
		b.integral = integral;
		b.time = Store.now();
		return Json.obj("my_integral", integral, "available_integral", c.a.points);
	}

	// ---- rebates (goods paid with cash)

	private Map<String, Object> rebate(Call c, Map<String, Object> r) {
		return Json.obj("id", r.get("id"), "name", r.get("name"), "shop_price", r.get("shop_price"), "market_price", r.get("market_price"),
				"integral", r.get("integral"), "brief", r.get("brief"), "stockquantity", s.stock.get(Json.num(r, "id")), "img",
				photo(c.base + "/upload/rebate/" + r.get("id") + ".png"));
	}

	private Object rebates(Call c) {
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, Object> r : s.rebates) {
			goods.add(rebate(c, r));
		}
		return List.of(Json.obj("id", 1, "goods", goods));
	}

	private Object rebateOrder(Call c) {
		Map<String, Object> r = Store.byId(s.rebates, "id", c.num("goodsid", 0));
		String account = c.need("paymentusername");
		if (r == null) {
			throw new Fail(404, "商品不存在");
		}
		double price = Double.parseDouble(Json.str(r, "shop_price"));
		if (s.stock.get(Json.num(r, "id")) <= 0) {
			throw new Fail(301, "库存不足");
		}
		if (price > c.a.cash) {
			throw new Fail(302, "余额不足");
		}
		s.stock.merge(Json.num(r, "id"), -1, Integer::sum);
		s.addCash(c.a, -price, "兑换：" + r.get("name"), "支付宝 " + account, Store.now());
		if (c.a.alipay == null || c.a.alipay.isEmpty()) {
			c.a.alipay = account;
		}
		c.moved += s.taskEvent(c.a, "rebate", 1);
		return Json.obj("available_cash", c.a.cash);
	}

	// ---- lucky draws

	private int drawsToday(Store.Account a, int lottery) {
		int n = 0;
		for (Store.Draw d : s.draws) {
			n += d.account == a.id && d.lottery == lottery && d.time.startsWith(Store.today()) ? 1 : 0;
		}
		return n;
	}

	private boolean running(Map<String, Object> l) {
		return s.past(Json.num(l, "startHours")) && !s.past(Json.num(l, "endHours"));
	}

	private Object lotteries(Call c) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> l : s.lotteries) {
			if (running(l)) {
				out.add(Json.obj("lotterid", l.get("id"), "name", l.get("name"), "desc", l.get("desc"), "start_time",
						s.time(Json.num(l, "startHours")), "end_time", s.time(Json.num(l, "endHours")), "max_times", l.get("max_times"),
						"left_times", Json.num(l, "max_times") - drawsToday(c.a, Json.num(l, "id")), "const_integral", l.get("cost"),
						"takepart_condition", l.get("condition")));
			}
		}
		return out;
	}

	private static Map<String, Object> draw(Store.Draw d, String lottery) {
		return Json.obj("drawid", d.id, "prize_name", d.prizeName, "lottery_name", lottery, "prize_number", d.number, "prize_type",
				d.prizeType, "win_prize", d.win, "takeaway", d.takeaway, "prize_value", String.valueOf(d.prizeValue), "draw_time", d.time);
	}

	/** Each draw costs the lottery's points; the prize is picked by weight, seeded by account and draw number. */
	private Object draw(Call c) {
		Map<String, Object> l = Store.byId(s.lotteries, "id", c.num("lotteryid", 0));
		int times = Math.max(1, c.num("times", 1));
		if (l == null || !running(l)) {
			throw new Fail(404, "抽奖活动不存在或已结束");
		}
		if (drawsToday(c.a, Json.num(l, "id")) + times > Json.num(l, "max_times")) {
			throw new Fail(401, "今日抽奖次数已用完");
		}
		if (c.a.points < Json.num(l, "condition") || c.a.points < Json.num(l, "cost") * times) {
			throw new Fail(402, "积分不足");
		}
		List<Object> out = new ArrayList<Object>();
		List<Object> prizes = Json.list(l.get("prizes"));
		int weights = 0;
		for (Object p : prizes) {
			weights += Json.num(Json.map(p), "weight");
		}
		for (int k = 0; k < times; k++) {
			s.addPoints(c.a, -Json.num(l, "cost"), "抽奖：" + l.get("name"));
			Store.Draw d = new Store.Draw();
			d.id = s.newId();
			d.lottery = Json.num(l, "id");
			d.account = c.a.id;
			d.number = s.draws.size() + 1;
			int pick = new Random(31L * c.a.id + d.number).nextInt(weights);
			Map<String, Object> prize = null;
			for (Object p : prizes) {
				prize = Json.map(p);
				pick -= Json.num(prize, "weight");
				if (pick < 0) {
					break;
				}
			}
			d.prizeName = Json.str(prize, "name");
			d.prizeType = Json.num(prize, "type");
			d.prizeValue = Json.num(prize, "value");
			d.win = d.prizeType != 0;
			d.time = Store.now();
			s.draws.add(d);
			out.add(draw(d, Json.str(l, "name")));
		}
		c.moved += s.taskEvent(c.a, "draw", times);
		return out;
	}

	private Object drawHistory(Call c) {
		List<Object> out = new ArrayList<Object>();
		for (int k = s.draws.size() - 1; k >= 0; k--) {
			Store.Draw d = s.draws.get(k);
			if (d.account == c.a.id && d.win) {
				out.add(draw(d, Json.str(Store.byId(s.lotteries, "id", d.lottery), "name")));
			}
		}
		return out;
	}

	/** Prize type 1 pays points, 3 cash; other prizes are only marked as taken. */
	private Object takePrize(Call c) {
		int id = c.num("drawid", 0);
		for (Store.Draw d : s.draws) {
			if (d.id == id && d.account == c.a.id) {
				if (!d.win) {
					throw new Fail(403, "未中奖");
				}
				if (d.takeaway) {
					throw new Fail(404, "奖品已领取");
				}
				d.takeaway = true;
				if (d.prizeType == 1) {
					s.addPoints(c.a, d.prizeValue, "抽奖奖品：" + d.prizeName);
				} else if (d.prizeType == 3) {
					s.addCash(c.a, d.prizeValue, "抽奖红包：" + d.prizeName, "抽奖", Store.now());
				}
				return new ArrayList<Object>();
			}
		}
		throw new Fail(404, "没有这条中奖记录");
	}

	// ---- tasks (GetTaskList with type:N for one kind or exctype:N for all others)

	private Object taskList(Call c) {
		int type = c.num("type", 0);
		int exclude = c.num("exctype", 0);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : s.tasks) {
			int tt = Json.num(t, "type");
			if ((type > 0 && tt != type) || (exclude > 0 && tt == exclude)) {
				continue;
			}
			int[] p = s.progress(c.a, t);
			out.add(Json.obj("taskid", t.get("id"), "task_type", tt, "reward_point", t.get("reward"), "name", t.get("name"), "desc",
					t.get("desc"), "finished", p[0] >= Json.num(t, "max"), "today", tt == 1, "takeaway", p[1] == 1, "current_times", p[0],
					"start_time", s.time(-24), "end_time", s.time(24 * 365), "max_task_times", t.get("max")));
		}
		return out;
	}

	private Object taskReward(Call c) {
		Map<String, Object> t = Store.byId(s.tasks, "id", c.num("taskid", 0));
		if (t == null) {
			throw new Fail(404, "任务不存在");
		}
		int[] p = s.progress(c.a, t);
		if (p[0] < Json.num(t, "max")) {
			throw new Fail(501, "任务还没有完成");
		}
		if (p[1] == 1) {
			throw new Fail(502, "奖励已经领取");
		}
		p[1] = 1;
		s.addPoints(c.a, Json.num(t, "reward"), "任务奖励：" + t.get("name"));
		return String.valueOf(t.get("reward"));
	}

	// ---- cart (goods of won auctions), checkout and orders

	private Map<String, Object> goods(Call c, Store.Bid b) {
		Map<String, Object> au = Store.byId(s.auctions, "id", b.auction);
		double price = Double.parseDouble(Json.str(au, "price"));
		return Json.obj("rec_id", b.id, "goods_id", au.get("goodsid"), "goods_name", au.get("goods_name"), "goods_price",
				String.format("%.2f", price), "goods_number", b.number, "subtotal", String.format("%.2f", price * b.number), "auctionid",
				b.auction, "my_integral", b.integral, "img", photo(c.base + "/upload/goods/" + au.get("goodsid") + ".png"));
	}

	private double amount(List<Store.Bid> l) {
		double sum = 0;
		for (Store.Bid b : l) {
			sum += Double.parseDouble(Json.str(Store.byId(s.auctions, "id", b.auction), "price")) * b.number;
		}
		return sum;
	}

	private Object cart(Call c) {
		List<Object> goods = new ArrayList<Object>();
		List<Store.Bid> cart = s.cart(c.a);
		for (Store.Bid b : cart) {
			goods.add(goods(c, b));
		}
		return Json.obj("goods_list", goods, "total", Json.obj("goods_price", String.format("%.2f", amount(cart)), "real_goods_count",
				cart.size()));
	}

	/** new_num 0 removes the goods from the cart, any other number sets the quantity. */
	private Object cartChange(Call c) {
		int rec = c.num("rec_id", 0);
		int num = c.num("new_num", 0);
		for (Store.Bid b : s.cart(c.a)) {
			if (b.id == rec) {
				if (num <= 0) {
					b.state = "removed";
				} else {
					b.number = num;
				}
				return Json.obj();
			}
		}
		throw new Fail(404, "购物车中没有这件商品");
	}

	private List<Store.Bid> fullCart(Call c) {
		List<Store.Bid> cart = s.cart(c.a);
		if (cart.isEmpty()) {
			throw new Fail(601, "购物车是空的");
		}
		return cart;
	}

	/** 100 points pay one yuan, up to the whole amount. */
	private Object checkOrder(Call c) {
		List<Store.Bid> cart = fullCart(c);
		List<Object> goods = new ArrayList<Object>();
		for (Store.Bid b : cart) {
			goods.add(goods(c, b));
		}
		Map<String, Object> def = c.a.addresses.get(c.a.defaultAddress);
		return Json.obj("requires_shipping", true, "consignee", def == null ? null : address(c.a, def), "integral",
				Json.obj("your_integral", c.a.points, "order_max_integral", Math.round(amount(cart) * 100)), "goods_list", goods,
				"shipping_list", shipping(), "payment_list", Json.list(s.seed.get("payments")));
	}

	private List<Object> shipping() {
		List<Object> out = new ArrayList<Object>();
		for (Object o : Json.list(s.seed.get("shippings"))) {
			Map<String, Object> m = Json.map(o);
			out.add(Json.obj("shipping_id", m.get("shipping_id"), "shipping_name", m.get("shipping_name"), "shipping_fee", m.get("fee"),
					"format_shipping_fee", String.format("￥%.2f元", ((Number) m.get("fee")).doubleValue())));
		}
		return out;
	}

	private Object validateIntegral(Call c) {
		int integral = c.num("integral", -1);
		long max = Math.round(amount(fullCart(c)) * 100);
		if (integral < 0) {
			throw new Fail(101, "请输入积分");
		}
		if (integral > c.a.points) {
			throw new Fail(205, "积分不足");
		}
		if (integral > max) {
			throw new Fail(602, "本单最多可用" + max + "积分");
		}
		return Json.obj("integral", integral, "bonus_money", String.format("%.2f", integral / 100.0), "bonus_money_formated",
				String.format("￥%.2f元", integral / 100.0));
	}

	private Object flowDone(Call c) {
		List<Store.Bid> cart = fullCart(c);
		if (c.a.addresses.get(c.a.defaultAddress) == null) {
			throw new Fail(603, "请先填写收货地址");
		}
		Map<String, Object> ship = byKey(Json.list(s.seed.get("shippings")), "shipping_id", c.num("shippingid", 0));
		Map<String, Object> pay = byKey(Json.list(s.seed.get("payments")), "pay_id", c.num("payid", 0));
		if (ship == null || pay == null) {
			throw new Fail(604, "请选择配送方式和支付方式");
		}
		int integral = c.num("integral", 0);
		double total = amount(cart) + ((Number) ship.get("fee")).doubleValue();
		if (integral < 0 || integral > c.a.points || integral > Math.round(amount(cart) * 100)) {
			throw new Fail(205, "积分不足或超出可用积分");
		}
		Store.Order o = new Store.Order();
		o.id = s.newId();
		o.sn = "2015" + o.id;
		o.account = c.a.id;
		o.shipping = Json.num(ship, "shipping_id");
		o.payment = Json.num(pay, "pay_id");
		o.integral = integral;
		o.time = Store.now();
		o.status = total - integral / 100.0 > 0.004 ? "await_pay" : "await_ship";
		for (Store.Bid b : cart) {
			b.state = "ordered";
			o.bids.add(b.id);
		}
		s.orders.add(o);
		if (integral > 0) {
			s.addPoints(c.a, -integral, "订单" + o.sn + "积分抵扣");
		}
		return Json.obj("order_id", o.id, "order_sn", o.sn);
	}

	private static Map<String, Object> byKey(List<Object> l, String key, int id) {
		for (Object o : l) {
			if (Json.num(Json.map(o), key) == id) {
				return Json.map(o);
			}
		}
		return null;
	}

	private double orderTotal(Store.Order o) {
		double sum = ((Number) byKey(Json.list(s.seed.get("shippings")), "shipping_id", o.shipping).get("fee")).doubleValue()
				- o.integral / 100.0;
		for (Store.Bid b : s.bids) {
			if (o.bids.contains(b.id)) {
				sum += Double.parseDouble(Json.str(Store.byId(s.auctions, "id", b.auction), "price")) * b.number;
			}
		}
		return Math.max(0, sum);
	}

	private Object orders(Call c) {
		String type = c.any("type");
		List<Store.Order> l = new ArrayList<Store.Order>();
		for (int k = s.orders.size() - 1; k >= 0; k--) {
			Store.Order o = s.orders.get(k);
			if (o.account == c.a.id && (type == null || type.equals(o.status))) {
				l.add(o);
			}
		}
		int size = c.num("PageSize", 10);
		List<Object> out = new ArrayList<Object>();
		List<Store.Order> page = GalleryApi.page(l, c.num("PageIndex", 1), size);
		for (Store.Order o : page) {
			List<Object> goods = new ArrayList<Object>();
			for (Store.Bid b : s.bids) {
				if (o.bids.contains(b.id)) {
					goods.add(goods(c, b));
				}
			}
			String fee = String.format("%.2f", orderTotal(o));
			out.add(Json.obj("order_id", o.id, "order_sn", o.sn, "order_time", o.time, "status", o.status, "total_fee", fee,
					"formated_total_fee", "￥" + fee + "元", "integral", o.integral, "goods_list", goods));
		}
		int shown = (c.num("PageIndex", 1) - 1) * size + page.size();
		c.out.put("pagenated", Json.obj("total", l.size(), "count", page.size(), "more", shown < l.size()));
		return out;
	}

	/** The payment page of an unpaid order; this stand-in's gateway pays it at once. */
	private Object pay(Call c) {
		int id = c.num("OrderId", 0);
		for (Store.Order o : s.orders) {
			if (o.id == id && o.account == c.a.id) {
				if (!o.status.equals("await_pay")) {
					throw new Fail(701, "订单无需支付");
				}
				o.status = "await_ship";
				return "<html><head><meta charset=\"utf-8\"></head><body><p>订单 " + o.sn + " 已支付 ￥"
						+ String.format("%.2f", orderTotal(o)) + "</p></body></html>";
			}
		}
		throw new Fail(404, "订单不存在");
	}

	// ---- collections

	/** The shop's goods are the goods of the auctions, each priced in yuan or 100 points a yuan. */
	private Map<String, Object> shopGoods(Call c, Map<String, Object> au) {
		int id = Json.num(au, "goodsid");
		return Json.obj("id", id, "rec_id", id, "goods_id", id, "name", au.get("goods_name"), "shop_price", au.get("price"), "brief",
				au.get("desc"), "integral", Math.round(Double.parseDouble(Json.str(au, "price")) * 100), "is_collect",
				c.a != null && c.a.collections.contains(id), "img", photo(c.base + "/upload/goods/" + id + ".png"));
	}

	private Map<String, Object> goodsOf(Call c) {
		for (Map<String, Object> au : s.auctions) {
			if (Json.num(au, "goodsid") == c.num("goods_id", 0)) {
				return au;
			}
		}
		throw new Fail(404, "商品不存在");
	}

	private Object goodsDetail(Call c) {
		return shopGoods(c, goodsOf(c));
	}

	private List<Object> paged(Call c, List<Object> all) {
		int size = c.num("PageSize", 10);
		int index = c.num("PageIndex", 1);
		List<Object> page = GalleryApi.page(all, index, size);
		c.out.put("paginated", Json.obj("total", all.size(), "count", page.size(), "more", (index - 1) * size + page.size() < all.size()));
		return page;
	}

	private Object searchGoods(Call c) {
		String kw = c.any("keywords");
		int cat = c.num("category_id", 0);
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> au : s.auctions) {
			if ((cat == 0 || Json.num(au, "category") == cat)
					&& (kw == null || Json.str(au, "goods_name").contains(kw) || Json.str(au, "desc").contains(kw))) {
				all.add(shopGoods(c, au));
			}
		}
		return paged(c, all);
	}

	private Object collections(Call c) {
		List<Object> all = new ArrayList<Object>();
		for (int goodsId : c.a.collections) {
			for (Map<String, Object> au : s.auctions) {
				if (Json.num(au, "goodsid") == goodsId) {
					all.add(shopGoods(c, au));
					break;
				}
			}
		}
		return paged(c, all);
	}

	private Object collect(Call c) {
		int id = Json.num(goodsOf(c), "goodsid");
		if (c.a.collections.contains(id)) {
			throw new Fail(801, "已经收藏过了");
		}
		c.a.collections.add(id);
		return Json.obj();
	}

	private Object collectDelete(Call c) {
		if (!c.a.collections.remove(Integer.valueOf(c.num("rec_id", 0)))) {
			throw new Fail(404, "收藏不存在");
		}
		return Json.obj();
	}

	// ---- addresses and regions

	private String regionName(String id) {
		for (Object o : Json.list(s.seed.get("regions"))) {
			List<Object> r = Json.list(o);
			if (String.valueOf(r.get(0)).equals(id)) {
				return (String) r.get(2);
			}
		}
		return "";
	}

	private Map<String, Object> address(Store.Account a, Map<String, Object> ad) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(ad);
		for (String k : new String[] { "country", "province", "city", "district" }) {
			out.put(k + "_name", regionName(Json.str(ad, k)));
		}
		out.put("default_address", Json.num(ad, "id") == a.defaultAddress);
		return out;
	}

	private List<Object> addresses(Store.Account a) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> ad : a.addresses.values()) {
			out.add(address(a, ad));
		}
		return out;
	}

	private Map<String, Object> addressOf(Call c) {
		Map<String, Object> ad = c.a.addresses.get(c.num("address_id", 0));
		if (ad == null) {
			throw new Fail(404, "地址不存在");
		}
		return ad;
	}

	/** Adds an address (the first becomes the default) or updates one; replies with the list. */
	private Object saveAddress(Call c, Map<String, Object> ad) {
		String consignee = c.need("consignee");
		String street = c.need("address");
		if (c.any("mobile", "tel") == null) {
			throw new Fail(101, "请填写联系电话");
		}
		if (ad == null) {
			ad = Json.obj("id", s.newId());
			c.a.addresses.put(Json.num(ad, "id"), ad);
			if (c.a.defaultAddress == 0) {
				c.a.defaultAddress = Json.num(ad, "id");
			}
		}
		ad.put("consignee", consignee);
		ad.put("address", street);
		for (String k : new String[] { "tel", "email", "mobile", "zipcode", "country", "province", "city", "district" }) {
			ad.put(k, c.p.getOrDefault(k, ""));
		}
		return addresses(c.a);
	}

	private Object defaultAddress(Call c) {
		Map<String, Object> ad = addressOf(c);
		c.a.defaultAddress = Json.num(ad, "id");
		return address(c.a, ad);
	}

	private Object deleteAddress(Call c) {
		Map<String, Object> ad = addressOf(c);
		c.a.addresses.remove(Json.num(ad, "id"));
		if (c.a.defaultAddress == Json.num(ad, "id")) {
			c.a.defaultAddress = c.a.addresses.isEmpty() ? 0 : c.a.addresses.keySet().iterator().next();
		}
		return Json.obj();
	}

	/** The children of parent_id; more is 1 when they have children of their own. */
	private Object regions(Call c) {
		String parent = c.p.getOrDefault("parent_id", "0").trim();
		List<Object> all = Json.list(s.seed.get("regions"));
		List<Object> out = new ArrayList<Object>();
		int more = 0;
		for (Object o : all) {
			List<Object> r = Json.list(o);
			if (String.valueOf(r.get(1)).equals(parent)) {
				out.add(Json.obj("id", String.valueOf(r.get(0)), "name", r.get(2), "parent_id", parent));
				for (Object o2 : all) {
					more |= String.valueOf(Json.list(o2).get(1)).equals(String.valueOf(r.get(0))) ? 1 : 0;
				}
			}
		}
		return Json.obj("more", more, "regions", out);
	}
}
