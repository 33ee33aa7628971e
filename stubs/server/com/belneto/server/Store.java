// Part of the stand-in for the app's backend (api.shop.example/home/m): the in-memory state, loaded from
// seed.json, and the JSON shapes the app's entity classes read.
package com.belneto.server;

import org.json.*;

import java.util.*;

final class Store {
	static final int FIRST_NUMBER = 10000001;

	static final class User {
		int uid, score, shakeDay, shakesUsed;
		String mobile, email = "", password, nickname, avatar, alipay = "", inviteCode, tips = ""; // tips: 登录提示框的页面名
		long money, red, win; // 分
		boolean newWin;
		final Set<Integer> likes = new HashSet<>();
	}

	static final class Goods {
		int id, cid, all, likes, clicks;
		String title, source, desc;
		long price, preprice; // 分
		final List<String> imgs = new ArrayList<>();
	}

	static final class Period {
		int id, nper;
		Goods g;
		final List<Join> joins = new ArrayList<>();
		long sold, draw; // 满员时间、开奖时间(秒)，未满员为0
		int winNumber;
		Join winJoin;

		int used() { return joins.isEmpty() ? 0 : last().first + last().count - FIRST_NUMBER; }
		Join last() { return joins.get(joins.size() - 1); }
	}

	static final class Join { int id, count, first, ms; Period p; User u; long time; String ip; }

	static final class Order { int id; Period p; String status; Bask bask; } // 中奖订单

	static final class Bask {
		int id;
		Order o;
		String content, status, err = "";
		List<String> imgs;
		long time;
	}

	static final class Cart { int id, count; User u; Period p; }

	static final class Coupon { int id; User u; long money, min; boolean used; } // money、min 单位元

	static final class Pending { // 第三方渠道订单：充值或购物车支付，等待确认
		int id;
		String no;
		User u;
		long cents;
		JSONArray items; // 购物车支付时的商品，充值时为null
		Coupon coupon;
		boolean done;
	}

	final JSONObject seed, settings;
	final String base;
	long offset;
	final long start = now();
	int nextId = 1000;
	final Random random = new Random();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Set<String> tipped = new HashSet<>(); // 已发过登录提示页的 session
	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final Map<Integer, Period> periods = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<Bask> basks = new ArrayList<>();
	final List<Cart> carts = new ArrayList<>();
	final List<Coupon> coupons = new ArrayList<>();
	final List<Object[]> logs = new ArrayList<>(); // {User, info, 分, time}
	final Map<String, Pending> pendings = new HashMap<>();
	final Map<String, Integer> binds = new HashMap<>(); // 第三方类型:openid -> uid
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, List<JSONObject>> comments = new HashMap<>(); // 类型/内容id -> 评论，新的在前
	final Map<String, Sms> sms = new HashMap<>(); // 手机号 -> 短信验证码
	final Map<String, String> captchas = new HashMap<>(); // verify_token -> 图形验证码
	final Map<String, Integer> loginFails = new HashMap<>();
	String lastCaptcha;

	static final class Sms { String code, last, sign; long time, signTime; int sends; }

	Store(JSONObject seed, String base) {
		this.seed = seed;
		this.base = base;
		settings = seed.optJSONObject("settings");
		long now = now();
		for (JSONObject o : list(seed.optJSONArray("periods"))) nextId = Math.max(nextId, o.optInt("id") + 1);
		for (JSONObject o : list(seed.optJSONArray("users"))) {
			User u = new User();
			u.uid = o.optInt("uid");
			u.mobile = o.optString("mobile");
			u.password = o.optString("password");
			u.nickname = o.optString("nickname");
			u.avatar = img(o.optString("avatar", "my_head"));
			u.inviteCode = o.optString("invite_code", "BN" + u.uid);
			u.tips = o.optString("login_tips");
			u.money = o.optLong("money");
			u.red = o.optLong("red_money");
			u.score = o.optInt("score");
			for (JSONObject c : list(o.optJSONArray("coupons"))) addCoupon(u, c.optLong("money"), c.optLong("min"));
			for (String id : strings(o.optJSONArray("likes"))) u.likes.add(Integer.parseInt(id));
			users.put(u.uid, u);
		}
		for (JSONObject o : list(seed.optJSONArray("goods"))) {
			Goods g = new Goods();
			g.id = o.optInt("id");
			g.cid = o.optInt("cid");
			g.all = o.optInt("all");
			g.likes = o.optInt("likes");
			g.title = o.optString("title");
			g.source = o.optString("source");
			g.desc = o.optString("desc");
			g.price = Math.round(o.optDouble("price") * 100);
			g.preprice = Math.round(o.optDouble("preprice") * 100);
			for (String i : strings(o.optJSONArray("imgs"))) g.imgs.add(img(i));
			goods.put(g.id, g);
		}
		for (JSONObject o : list(seed.optJSONArray("periods"))) {
			Period p = new Period();
			p.id = o.optInt("id");
			p.nper = o.optInt("nper");
			p.g = goods.get(o.optInt("goods"));
			periods.put(p.id, p);
			JSONArray js = o.optJSONArray("joins");
			for (int i = 0; js != null && i < js.length(); i++) {
				JSONArray j = js.optJSONArray(i);
				join(p, users.get(j.optInt(0)), j.optInt(1), now - j.optLong(2), (i * 137 + p.id * 31) % 1000);
			}
			if (p.sold > 0) { // 满员时间按种子记录
				p.sold = now - o.optLong("sold_ago");
				p.draw = p.sold + settings.optLong("draw_delay");
			}
		}
		tick();
		for (JSONObject o : list(seed.optJSONArray("orders"))) {
			for (Order x : orders) if (x.p.id == o.optInt("period")) x.status = o.optString("status");
		}
		for (JSONObject o : list(seed.optJSONArray("basks"))) {
			List<String> imgs = new ArrayList<>();
			for (String i : strings(o.optJSONArray("imgs"))) imgs.add(img(i));
			for (Order x : orders) if (x.p.id == o.optInt("period")) addBask(x, o.optString("content"), imgs).time = now - o.optLong("ago");
		}
		for (User u : users.values()) u.newWin = false;
		for (JSONObject o : list(seed.optJSONArray("cart"))) addCart(users.get(o.optInt("uid")), periods.get(o.optInt("period")), o.optInt("count"));
		for (JSONObject o : list(seed.optJSONArray("money_log"))) {
			logs.add(new Object[] {users.get(o.optInt("uid")), o.optString("info"), o.optLong("cents"), now - o.optLong("ago")});
		}
	}

	static List<String> strings(JSONArray a) {
		List<String> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
		return l;
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	long now() { return System.currentTimeMillis() / 1000 + offset; }

	String img(String name) { return name.isEmpty() || name.startsWith("http") ? name : base + "img/" + name + ".png"; }

	String page(String name, Object id) { return base + "page/" + name + "?id=" + id; }

	static String yuan(long cents) { return String.format("%d.%02d", cents / 100, Math.abs(cents % 100)); }

	// ---------------------------------------------------------------- 云购期次

	/** 满员后的开奖：开奖时间到了就算出中奖号码和中奖人，并生成中奖订单 */
	void tick() {
		long now = now();
		for (Period p : new ArrayList<>(periods.values())) {
			if (p.sold > 0 && p.winJoin == null && now >= p.draw) {
				p.winNumber = FIRST_NUMBER + (int) (hash(p) % p.g.all);
				for (Join j : p.joins) {
					if (p.winNumber >= j.first && p.winNumber < j.first + j.count) p.winJoin = j;
				}
				Order o = new Order();
				o.id = orders.size() + 1;
				o.p = p;
				o.status = "nofill";
				orders.add(o);
				p.winJoin.u.newWin = true;
				p.winJoin.u.win += p.g.price;
			}
		}
	}

	/** 开奖的依据：按顺序对每条参与记录的用户、人次和毫秒数加权求和 */
	static long hash(Period p) {
		long h = 0;
		for (int i = 0; i < p.joins.size(); i++) {
			Join j = p.joins.get(i);
			h += (i + 1L) * (j.u.uid * 7L + j.count * 13L + j.ms);
		}
		return h;
	}

	String status(Period p) { return p.sold == 0 ? "ING" : p.winJoin == null ? "OPENING" : "END"; }

	/** 该商品正在进行的一期 */
	Period current(Goods g) {
		for (Period p : periods.values()) if (p.g == g && p.sold == 0) return p;
		return null;
	}

	/** 购买count人次，号码顺序分配；满员后记下开奖时间并开始下一期 */
	Join join(Period p, User u, int count, long time, int ms) {
		Join j = new Join();
		j.id = nextId++;
		j.p = p;
		j.u = u;
		j.count = count;
		j.first = FIRST_NUMBER + p.used();
		j.time = time;
		j.ms = ms;
		j.ip = "127.0.0." + u.uid;
		p.joins.add(j);
		if (p.used() >= p.g.all) {
			p.sold = time;
			p.draw = time + settings.optLong("draw_delay");
			Period next = new Period();
			next.id = nextId++;
			next.g = p.g;
			int nper = 0;
			for (Period x : periods.values()) if (x.g == p.g) nper = Math.max(nper, x.nper);
			next.nper = nper + 1;
			periods.put(next.id, next);
		}
		return j;
	}

	int joined(Period p, User u) {
		int n = 0;
		for (Join j : p.joins) if (j.u == u) n += j.count;
		return n;
	}

	String numbers(Period p, User u) {
		StringBuilder sb = new StringBuilder();
		for (Join j : p.joins) {
			for (int i = 0; j.u == u && i < j.count; i++) sb.append(sb.length() > 0 ? "," : "").append(j.first + i);
		}
		return sb.toString();
	}

	JSONObject winnerInfo(Period p) {
		if (p.winJoin == null) return null;
		User u = p.winJoin.u;
		return J.o("uid", u.uid, "win_nickname", u.nickname, "win_avatar", u.avatar, "level_img_a", img("ic_person_grade"),
				"join_count", joined(p, u), "etime", p.draw, "roundnumber", p.winNumber, "winnumber", p.winNumber);
	}

	/** 云购列表、夺宝记录的一项(LatestSecBean/SecRecordBean) */
	JSONObject periodJson(Period p) {
		String st = status(p);
		JSONObject o = J.o("id", p.id, "ygpid", p.g.id, "pid", p.g.id, "name", p.g.title, "photos", p.g.imgs.get(0),
				"nper", p.nper, "allcount", p.g.all, "usedcount", p.used(), "residuecount", p.g.all - p.used(),
				"status", st, "money", yuan(p.g.price), "url", page("goods", p.g.id), "join_num", p.joins.size(),
				"buyCount", settings.optInt("default_price"), "level_img_a", img("ic_person_grade"),
				"btime", p.joins.isEmpty() ? 0 : p.joins.get(0).time, "etime", p.sold == 0 ? 0 : p.draw,
				"rest_time", "OPENING".equals(st) ? p.draw - now() : 0, "winnumber", p.winJoin == null ? "" : "" + p.winNumber);
		JSONObject w = winnerInfo(p);
		if (w != null) J.put(o, "winner_info", w);
		return o;
	}

	/** click_type 2: 看本人的记录，打开本人的页面(current_user_url)；1: 看别人在这一期的号码 */
	JSONObject joinJson(Join j, User viewer) {
		return J.o("uid", j.u.uid, "pid", j.p.id, "win_nickname", j.u.nickname, "win_avatar", j.u.avatar,
				"level_img_a", img("ic_person_grade"), "rncount", j.count, "buytime", j.time,
				"millisecond", String.format("%03d", j.ms), "clientip", j.ip, "click_type", j.u == viewer ? 2 : 1,
				"current_user_url", page("user", j.u.uid));
	}

	// ---------------------------------------------------------------- 用户

	String login(User u) {
		String sid;
		do {
			sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		} while (sessions.containsKey(sid));
		sessions.put(sid, u.uid);
		return sid;
	}

	User byName(String name) {
		for (User u : users.values()) {
			if (!name.isEmpty() && (name.equals(u.mobile) || name.equalsIgnoreCase(u.email))) return u;
		}
		return null;
	}

	User addUser(String mobile, String password, String nickname) {
		User u = new User();
		u.uid = users.isEmpty() ? 1 : users.keySet().stream().max(Integer::compare).get() + 1;
		u.mobile = mobile;
		u.password = password;
		u.nickname = nickname != null && !nickname.isEmpty() ? nickname : "用户" + mobile.substring(mobile.length() - 4);
		u.avatar = img("my_head");
		u.inviteCode = "BN" + (1000 + u.uid);
		users.put(u.uid, u);
		return u;
	}

	void addCoupon(User u, long money, long min) {
		Coupon c = new Coupon();
		c.id = coupons.size() + 1;
		c.u = u;
		c.money = money;
		c.min = min;
		coupons.add(c);
	}

	void log(User u, String info, long cents) { logs.add(new Object[] {u, info, cents, now()}); }

	int cartCount(User u) {
		int n = 0;
		for (Cart c : carts) if (c.u == u) n++;
		return n;
	}

	Cart addCart(User u, Period p, int count) {
		for (Cart c : carts) {
			if (c.u == u && c.p == p) {
				c.count = count;
				return c;
			}
		}
		Cart c = new Cart();
		c.id = nextId++;
		c.u = u;
		c.p = p;
		c.count = count;
		carts.add(c);
		return c;
	}

	/** 用户的中奖订单，不含未揭晓的期次 */
	List<Order> wins(User u) {
		List<Order> l = new ArrayList<>();
		for (Order o : orders) if (o.p.winJoin.u == u) l.add(0, o);
		return l;
	}

	/** 会员信息(Person/PersonInfoBean)；is_winner 只在有新中奖时报告一次 */
	JSONObject person(User u, String sid) {
		int unused = 0;
		for (Coupon c : coupons) if (c.u == u && !c.used) unused++;
		boolean failSun = false;
		for (Bask b : basks) if (b.o.p.winJoin.u == u && "FAIL".equals(review(b))) failSun = true;
		JSONObject share = seed.optJSONObject("share");
		JSONObject o = J.o("uid", u.uid, "nickname", u.nickname, "avatar128", u.avatar, "mobile", u.mobile,
				"email", u.email, "alipay", u.alipay, "money", yuan(u.money), "red_money", yuan(u.red),
				"win_money", yuan(u.win), "weired_money", "0.00", "wmoney", "0", "score", u.score, "coupons_count", unused,
				"is_winner", u.newWin ? 1 : 0, "is_show_fail_sun", failSun ? 1 : 0, "is_show_score", true,
				"invite_code", u.inviteCode, "num_cart", cartCount(u), "level_img_a", img("ic_person_grade"),
				"login_tips_box", tipsBox(u), "is_show_find", u.newWin ? 1 : 0, "is_comment", false, "is_suggest", false,
				"new_share_redpackage_config", false, "share_title", share.optString("title"),
				"share_content", share.optString("content"), "share_url", base + "page/invite?id=" + u.inviteCode,
				"share_pic", img(share.optString("pic")), "recharge_url", page("recharge", u.uid),
				"get_cash_url", page("cash", u.uid), "coupons_url", page("coupons", u.uid),
				"score_url", page("score", u.uid), "wmoney_url", page("wmoney", u.uid));
		if (sid != null) J.put(o, "sid", sid);
		u.newWin = false;
		return o;
	}

	/** 登录提示框(login_tips_box)：提示页的html，没有提示页时为空 */
	String tipsBox(User u) {
		return u.tips.isEmpty() ? "" : ShopApi.page(this, u.tips, Collections.singletonMap("id", "" + u.uid));
	}

	// ---------------------------------------------------------------- 晒单

	Bask addBask(Order o, String content, List<String> imgs) {
		Bask b = new Bask();
		b.id = basks.size() + 1;
		b.o = o;
		b.content = content;
		b.imgs = imgs;
		b.time = now();
		b.status = "CHECK";
		o.bask = b;
		o.status = "finish_show_check";
		basks.add(0, b);
		return b;
	}

	/** 审核：提交review_delay秒后，内容够长且有图片的通过(送bask_score积分)，否则不通过 */
	String review(Bask b) {
		if ("CHECK".equals(b.status) && now() >= b.time + settings.optLong("review_delay")) {
			boolean ok = b.content.trim().length() >= settings.optInt("bask_min_length") && !b.imgs.isEmpty();
			b.status = ok ? "PASS" : "FAIL";
			b.err = ok ? "" : "晒单内容不少于" + settings.optInt("bask_min_length") + "个字并至少有一张图片";
			b.o.status = ok ? "finish_show_pass" : "finish_show_fail";
			if (ok) b.o.p.winJoin.u.score += settings.optInt("bask_score");
		}
		return b.status;
	}

	JSONObject baskJson(Bask b) {
		User u = b.o.p.winJoin.u;
		return J.o("id", b.id, "pid", b.o.p.id, "title", "(第" + b.o.p.nper + "期)" + b.o.p.g.title, "content", b.content,
				"img", new JSONArray(b.imgs).toString(), "url", page("bask", b.id), "status", review(b), "err_info", b.err,
				"create_time", b.time, "nickname", u.nickname, "avatar128", u.avatar, "level_img_a", img("ic_person_grade"));
	}
}
