// Part of the stand-in for the app's backend: the shopping cart, checkout with coupons, paying from the
// balance (buys the numbers at once), third-party channel orders and recharges (pending until the app
// confirms them), the balance and its records.
package com.belneto.server;

import com.belneto.server.BackendServer.Handler;
import com.belneto.server.BackendServer.Req;
import com.belneto.server.Store.Cart;
import com.belneto.server.Store.Coupon;
import com.belneto.server.Store.Join;
import com.belneto.server.Store.Pending;
import com.belneto.server.Store.Period;
import com.belneto.server.Store.User;

import org.json.*;

import java.security.KeyPairGenerator;
import java.util.*;

final class CartApi {
	private static String rsaKey;

	private CartApi() {
	}

	static void register(Map<String, Handler> m) {
		m.put("buycar/info", r -> cart(r.s, carts(r.s, r.user(), null)));
		m.put("add/buycar", r -> {
			User u = r.user();
			JSONArray info = r.json.optJSONArray("buycar_info");
			for (int i = 0; info != null && i < info.length(); i++) {
				JSONObject o = info.optJSONObject(i);
				Period p = r.s.periods.get(o.optInt("id"));
				if (p != null && p.sold > 0) p = r.s.current(p.g);
				if (p == null) continue;
				int count = Math.max(1, Math.min(o.optInt("count", 1), p.g.all - p.used()));
				r.s.addCart(u, p, count);
			}
			return J.o("buycarinfo_count", r.s.cartCount(u));
		});
		m.put("delete/buycar", r -> {
			User u = r.user();
			List<String> ids = Arrays.asList(r.str("buycar_id").split(","));
			r.s.carts.removeIf(c -> c.u == u && ids.contains("" + c.id));
			return J.o("buycarinfo_count", r.s.cartCount(u));
		});
		m.put("miaosha/info", r -> { // 未登录的购物车：id 是商品id，按顺序答各商品正在进行的一期
			List<JSONObject> items = new ArrayList<>();
			for (String id : r.str("id").split(",")) {
				Store.Goods g = r.s.goods.get(id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0);
				Period p = g == null ? null : r.s.current(g);
				if (p != null) items.add(item(r.s, p, 0, 1));
			}
			return J.o("multiple", 1, "unit", "元", "use_coupons_money", 0, "top_info", r.s.seed.optString("cart_tips"), "buycar_info", new JSONArray(items));
		});
		m.put("get/buycar/info", r -> {
			User u = r.user();
			List<Cart> sel = carts(r.s, u, Arrays.asList(r.str("buycar_id").split(",")));
			if (sel.isEmpty()) throw new J.Fail(1, "请选择要结算的商品");
			JSONObject o = cart(r.s, sel);
			long total = 0;
			for (Cart c : sel) total += Math.min(c.count, c.p.g.all - c.p.used());
			Coupon best = null;
			for (Coupon c : r.s.coupons) if (c.u == u && !c.used && c.min <= total && (best == null || c.money > best.money)) best = c;
			long pay = best == null ? total : total - best.money;
			for (Object[] kv : new Object[][] {{"coupons_id", best == null ? 0 : best.id}, {"coupons_money", best == null ? "" : "" + best.money},
					{"coupons_price", pay}, {"choose_coupons_url", r.s.page("coupons", u.uid)}, {"is_show_coupons", best == null ? "0" : "1"},
					{"tips", best == null ? "" : "已使用优惠券，立减" + best.money + "元"}, {"default_pay_way", u.money >= pay * 100 ? "0" : "1"},
					{"pay_tips", r.s.seed.optJSONObject("config").optString("pay_tips")}}) {
				J.put(o, (String) kv[0], kv[1]);
			}
			return o;
		});
		m.put("pay/miaosha", CartApi::pay);
		m.put("recharge", r -> {
			User u = r.user();
			long money = r.json.optLong("money");
			if (money <= 0 || money > 50000) throw new J.Fail(1, "请输入正确的充值金额");
			Pending p = pending(r.s, u, money * 100, null, null);
			JSONObject o = channelOrder(r.s, p, "账户充值"); // type: alipay|wechat|jd|aibei
			if ("jd".equals(r.str("type"))) J.put(o, "payUrlHTML", "<html><body><p>充值" + money + "元</p><p>订单号 " + p.no + "</p></body></html>");
			if ("aibei".equals(r.str("type"))) { // 爱贝(iapppay)的下单信息
				J.put(J.put(J.put(J.put(o, "aibei_app_id", "3000000000"), "aibei_private_key", rsaKey()), "aibei_wares_id", 1), "allmoney", money);
			}
			return o;
		});
		m.put("pay/shop", CartApi::confirm);
		m.put("delete/yungou/order", r -> {
			User u = r.user();
			Pending p = find(r.s, u, r.str("yungou_order_id"), r.str("ordernumber"));
			if (p.done) throw new J.Fail(1, "订单已支付，不能取消");
			r.s.pendings.remove(p.no);
			return J.o("successDesc", "订单已取消");
		});
		m.put("check/cash", r -> {
			User u = r.user();
			return J.o("money", Store.yuan(u.money), "red_money", Store.yuan(u.red), "alipay", u.alipay);
		});
		m.put("record_money_v3", r -> {
			User u = r.user();
			List<JSONObject> l = new ArrayList<>();
			for (Object[] log : r.s.logs) {
				long cents = (Long) log[2];
				if (log[0] == u) l.add(0, J.o("info", log[1], "money", (cents >= 0 ? "+" : "-") + Store.yuan(Math.abs(cents)),
						"time", log[3], "color", cents >= 0 ? "#e53b3b" : "#333333"));
			}
			return J.page(l, r.page(), r.size(), r.s.now()).ext("info", "可用余额：" + Store.yuan(u.money) + "元", "tips", "", "no_record_tips", "暂无记录");
		});
	}

	/** 用户的购物车(ids 为 null 时全部)；已满员的一期换成该商品正在进行的一期 */
	static List<Cart> carts(Store s, User u, List<String> ids) {
		List<Cart> l = new ArrayList<>();
		for (Cart c : new ArrayList<>(s.carts)) {
			if (c.u != u || ids != null && !ids.contains("" + c.id)) continue;
			if (c.p.sold > 0) {
				Period next = s.current(c.p.g);
				s.carts.remove(c);
				if (next == null) continue;
				c = s.addCart(u, next, c.count);
			}
			l.add(c);
		}
		return l;
	}

	static JSONObject cart(Store s, List<Cart> carts) {
		JSONArray a = new JSONArray();
		long min = 0;
		for (Cart c : carts) a.put(item(s, c.p, c.id, c.count));
		for (Coupon c : s.coupons) if (!carts.isEmpty() && c.u == carts.get(0).u && !c.used && (min == 0 || c.min < min)) min = c.min;
		return J.o("multiple", 1, "unit", "元", "use_coupons_money", min, "top_info", s.seed.optString("cart_tips"), "buycar_info", a);
	}

	static JSONObject item(Store s, Period p, int buycarId, int count) {
		int left = p.g.all - p.used();
		return J.o("id", p.id, "buycar_id", buycarId == 0 ? "" : "" + buycarId, "ygpid", p.g.id, "name", p.g.title,
				"money", Store.yuan(p.g.price), "price", 1, "usedcount", p.used(), "residuecount", left, "totalcount", p.g.all,
				"photos", p.g.imgs.get(0), "rncount", Math.min(count, left), "nper", p.nper, "info", "",
				"max_buy_count", left, "min_buy_count", 1, "step_buy_count", 1,
				"shop_cart_goods_promt", count > left ? "仅剩" + left + "人次" : "");
	}

	/** 结算：miaosha=[{id(期次),buycar_id,count}]；余额支付立刻买下号码，其它渠道生成待支付订单 */
	static Object pay(Req r) {
		User u = r.user();
		JSONArray items = r.json.optJSONArray("miaosha");
		if (items == null || items.length() == 0) throw new J.Fail(1, "请选择要结算的商品");
		long total = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			Period p = r.s.periods.get(o.optInt("id"));
			if (p == null || p.sold > 0) throw new J.Fail(1, (p == null ? "商品" : "第" + p.nper + "期") + "已满员，请重新选择");
			if (o.optInt("count") <= 0 || o.optInt("count") > p.g.all - p.used()) throw new J.Fail(1, p.g.title + " 剩余" + (p.g.all - p.used()) + "人次");
			total += o.optInt("count");
		}
		Coupon coupon = null;
		if (r.json.optInt("coupons_id") > 0) {
			for (Coupon c : r.s.coupons) if (c.id == r.json.optInt("coupons_id") && c.u == u && !c.used && c.min <= total) coupon = c;
			if (coupon == null) throw new J.Fail(1, "优惠券不可用");
		}
		long cents = (total - (coupon == null ? 0 : coupon.money)) * 100;
		if (!"balance".equals(r.str("pay_type"))) {
			return channelOrder(r.s, pending(r.s, u, cents, items, coupon), "夺宝商品");
		}
		if (u.money < cents) throw new J.Fail(1, "余额不足，请先充值");
		u.money -= cents;
		r.s.log(u, "夺宝消费", -cents);
		return buy(r.s, u, items, coupon, cents);
	}

	/** 买下号码、用掉优惠券、移出购物车、送积分 */
	static JSONObject buy(Store s, User u, JSONArray items, Coupon coupon, long cents) {
		JSONArray info = new JSONArray();
		StringBuilder ids = new StringBuilder();
		long time = s.now();
		for (int i = 0; i < items.length(); i++) {
			Period p = s.periods.get(items.optJSONObject(i).optInt("id"));
			int count = Math.min(items.optJSONObject(i).optInt("count"), p.g.all - p.used());
			if (count <= 0) continue;
			Join j = s.join(p, u, count, time, (int) (System.currentTimeMillis() % 1000));
			s.carts.removeIf(c -> c.u == u && c.p == p);
			ids.append(ids.length() > 0 ? "," : "").append(j.id);
			info.put(J.o("id", p.id, "pid", p.g.id, "name", p.g.title, "nper", p.nper, "roundnumber", s.numbers(p, u),
					"residuecount", p.g.all - p.used(), "photos", p.g.imgs.get(0)));
		}
		if (coupon != null) coupon.used = true;
		u.score += cents / 100;
		return J.o("ylId", ids, "recharge_id", "", "score", cents / 100, "money", Store.yuan(cents),
				"success_url", s.page("paid", ids.toString().split(",")[0]), "share_success_url", "",
				"show_return_info", J.o("is_show_return", "0"), "miaosha_info", info);
	}

	static Pending pending(Store s, User u, long cents, JSONArray items, Coupon coupon) {
		Pending p = new Pending();
		p.id = s.nextId++;
		p.no = "BN" + s.now() + p.id;
		p.u = u;
		p.cents = cents;
		p.items = items;
		p.coupon = coupon;
		s.pendings.put(p.no, p);
		return p;
	}

	/** 第三方渠道(支付宝)的下单信息，私钥是本服务器生成的；付款结果由渠道(替身)答复 */
	static JSONObject channelOrder(Store s, Pending p, String product) {
		return J.o("partner", "2088000000000000", "seller", "pay@belneto.example", "ordernumber", p.no, "productName", product,
				"productDes", product, "money", Store.yuan(p.cents), "notifyurl", s.page("notify", p.id), "rsa_private_key", rsaKey(),
				"order_id", p.id, "recharge_id", p.id, "ygor_id", p.id, "success_url", s.page("paid", p.id), "alipay_pay_way", "0",
				"wechat_pay_way", "0", "pay_url", s.page("pay", p.id));
	}

	/** 渠道付款后的确认(paystate=1)：充值记入余额，购物车订单买下号码 */
	static Object confirm(Req r) {
		User u = r.user();
		Pending p = find(r.s, u, r.str("recharge_id").isEmpty() ? r.str("order_id") : r.str("recharge_id"), "");
		if (!"1".equals(r.str("paystate"))) throw new J.Fail(1, "支付未完成");
		if (p.done) throw new J.Fail(1, "订单已处理");
		p.done = true;
		if (p.items == null) {
			u.money += p.cents;
			r.s.log(u, "账户充值", p.cents);
		} else {
			buy(r.s, u, p.items, p.coupon, p.cents);
		}
		return J.o("alltoxmoney", "" + u.score, "recharge_success_url", r.s.page("paid", p.id), "money", Store.yuan(u.money));
	}

	static Pending find(Store s, User u, String id, String no) {
		for (Pending p : s.pendings.values()) if (p.u == u && (id.equals("" + p.id) || no.equals(p.no))) return p;
		throw new J.Fail(1, "订单不存在");
	}

	private static synchronized String rsaKey() {
		if (rsaKey == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return rsaKey;
	}
}
