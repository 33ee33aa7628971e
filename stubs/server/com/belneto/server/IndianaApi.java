// Part of the stand-in for the app's backend: indiana ("1元夺宝") periods, their details and join records,
// the draw result, the user's join and win records, and bask (share order) posts.
package com.belneto.server;

import com.belneto.server.BackendServer.Handler;
import com.belneto.server.BackendServer.Req;
import com.belneto.server.Store.Bask;
import com.belneto.server.Store.Join;
import com.belneto.server.Store.Order;
import com.belneto.server.Store.Period;
import com.belneto.server.Store.User;

import org.json.*;

import java.util.*;

final class IndianaApi {
	private IndianaApi() {
	}

	static void register(Map<String, Handler> m) {
		m.put("miaosha/cate", IndianaApi::kinds);
		m.put("yungou/list", IndianaApi::list);
		m.put("yungou/detail", IndianaApi::detail);
		m.put("yungou/win/info", r -> {
			Period p = r.s.periods.get(r.json.optInt("yungou_id"));
			if (p == null) throw new J.Fail(1, "该期不存在");
			if (p.winJoin == null) throw new J.Fail(1, "正在揭晓，请稍候");
			return r.s.winnerInfo(p);
		});
		m.put("record_yungou_detail", IndianaApi::recordDetail);
		m.put("record_yungou", IndianaApi::records);
		m.put("record_yungou_win", IndianaApi::wins);
		m.put("yungou/show", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (Bask b : r.s.basks) {
				if ("PASS".equals(r.s.review(b)) && (r.str("ygpid").isEmpty() || r.str("ygpid").equals("" + b.o.p.g.id))) l.add(r.s.baskJson(b));
			}
			return J.page(l, r.page(), r.size(), r.s.now());
		});
		m.put("record_yungou_show", r -> {
			User u = r.user();
			List<JSONObject> l = new ArrayList<>();
			for (Bask b : r.s.basks) if (b.o.p.winJoin.u == u) l.add(r.s.baskJson(b));
			return J.page(l, r.page(), r.size(), r.s.now()).ext("tips", "", "no_record_tips", "您还没有晒过单", "info", "");
		});
		m.put("record_miaosha_show", r -> {
			User u = r.user();
			List<JSONObject> l = new ArrayList<>();
			for (Order o : r.s.wins(u)) if (o.bask == null) l.add(winJson(r.s, o));
			return J.page(l, r.page(), r.size(), r.s.now()).ext("tips", "晒单通过审核可获得积分奖励", "no_record_tips", "没有待晒单的奖品", "info", "");
		});
		m.put("order/status", r -> {
			order(r, r.str("yungou_order_id"));
			return J.o("path", UserApi.upload(r));
		});
		m.put("user/yungou/show", r -> {
			Order o = order(r, r.str("yungou_order_id"));
			if (o.bask != null) throw new J.Fail(1, "该奖品已经晒过单了");
			Bask b = r.s.addBask(o, content(r), images(r));
			return J.o("id", b.id, "url", r.s.page("bask", b.id));
		});
		m.put("edit/miaosha/show", r -> {
			Order o = order(r, r.str("id"));
			if (o.bask == null) throw new J.Fail(1, "晒单不存在");
			Bask b = o.bask;
			if ("PASS".equals(r.s.review(b))) throw new J.Fail(1, "已通过审核的晒单不能修改");
			b.content = content(r);
			b.imgs = images(r);
			b.time = r.s.now();
			b.status = "CHECK";
			b.err = "";
			o.status = "finish_show_check";
			return J.o("id", b.id, "url", r.s.page("bask", b.id));
		});
	}

	/** 商品分类和每个小类里进行中的期数；第一项是全部 */
	static Object kinds(Req r) {
		List<Period> ongoing = ShopApi.ongoing(r.s);
		JSONArray a = new JSONArray();
		a.put(J.o("title", "全部", "chird_cate", new JSONArray().put(J.o("id", "", "title", "全部商品", "count", ongoing.size()))));
		for (JSONObject c : Store.list(r.s.seed.optJSONArray("categories"))) {
			JSONArray kids = new JSONArray();
			for (JSONObject k : Store.list(c.optJSONArray("children"))) {
				int n = 0;
				for (Period p : ongoing) if (p.g.cid == k.optInt("id")) n++;
				kids.put(J.o("id", k.optString("id"), "title", k.optString("title"), "count", n));
			}
			a.put(J.o("title", c.optString("title"), "chird_cate", kids));
		}
		return a;
	}

	/** status=ING：进行中(cid 小类或大类，sort：人气/number 剩余少的在前/numberdesc 剩余多的在前)；END：满员的，最近的在前 */
	static Object list(Req r) {
		List<Period> l = new ArrayList<>();
		if ("END".equals(r.str("status"))) {
			for (Period p : r.s.periods.values()) if (p.sold > 0) l.add(p);
			l.sort(Comparator.comparingLong((Period p) -> -p.draw));
		} else {
			String cid = r.str("cid");
			for (Period p : ShopApi.ongoing(r.s)) {
				if (cid.isEmpty() || cid.equals("" + p.g.cid) || cid.equals("" + ShopApi.parentOf(r.s, p.g.cid))) l.add(p);
			}
			if ("number".equals(r.str("sort"))) l.sort(Comparator.comparingInt((Period p) -> p.g.all - p.used()));
			if ("numberdesc".equals(r.str("sort"))) l.sort(Comparator.comparingInt((Period p) -> p.used() - p.g.all));
		}
		List<JSONObject> items = new ArrayList<>();
		for (Period p : l) items.add(r.s.periodJson(p));
		return J.page(items, r.page(), r.size(), r.s.now());
	}

	/** is_latest=1 时 yungou_id 是商品id，取它正在进行(或最近)的一期 */
	static Period period(Req r, String id, boolean latest) {
		Period p = null;
		if (latest) {
			Store.Goods g = r.s.goods.get(id.matches("\\d+") ? Integer.parseInt(id) : 0);
			if (g != null) p = r.s.current(g);
			for (Period x : r.s.periods.values()) if (p == null && g != null && x.g == g) p = x;
		}
		if (p == null && id.matches("\\d+")) p = r.s.periods.get(Integer.parseInt(id));
		if (p == null) throw new J.Fail(1, "该期不存在");
		return p;
	}

	/** 奖品详情(PrizeDetail)和参与记录的一页；后面的页也带全部字段，客户端只读 record */
	static Object detail(Req r) {
		Period p = period(r, r.str("yungou_id"), "1".equals(r.str("is_latest")));
		User u = r.guest();
		List<JSONObject> joins = new ArrayList<>();
		for (int i = p.joins.size() - 1; i >= 0; i--) joins.add(r.s.joinJson(p.joins.get(i), u));
		J.Reply reply = J.page(joins, r.page(), r.size(), r.s.now());
		Period next = r.s.current(p.g);
		JSONObject d = r.s.periodJson(p);
		JSONObject w = r.s.winnerInfo(p);
		int def = r.s.settings.optInt("default_price");
		for (Object[] kv : new Object[][] {{"photos", new JSONArray(p.g.imgs)}, {"desc", p.g.desc}, {"winner_info", w == null ? "" : w},
				{"roundnumbers", u == null ? "" : r.s.numbers(p, u)}, {"url", r.s.page("goods", p.g.id)},
				{"caculate_detail_url", r.s.page("calc", p.id)}, {"caculate_detail_url2", r.s.page("calc", p.id)},
				{"record_before_url", r.s.page("history", p.g.id)}, {"record", reply.data}, {"defaultPrice", def},
				{"buyCount", def}, {"max_buy_count", p.g.all - p.used()}, {"min_buy_count", 1}, {"step_buy_count", 1},
				{"is_yungouing", next != null && next != p ? "1" : "0"}, {"yungouing", next != null && next != p ? next.id : ""},
				{"yungouing_nper", next == null ? 0 : next.nper}, {"is_show_shopcar_top", "0"}, {"is_show_yungou_shopcar_top", "1"},
				{"button_info", ""}, {"is_login", u != null ? "1" : "0"}}) {
			J.put(d, (String) kv[0], kv[1]);
		}
		reply.data = d;
		return reply;
	}

	/** 某人在某期的夺宝详情；session 只带 uid 时是看别人的记录 */
	static Object recordDetail(Req r) {
		JSONObject session = r.json.optJSONObject("session");
		User u = session != null && session.has("sid") ? r.user() : r.s.users.get(session == null ? 0 : session.optInt("uid"));
		if (u == null) throw new J.Fail(1, "用户不存在");
		Period p = period(r, r.str("id"), false);
		JSONObject w = r.s.winnerInfo(p);
		JSONObject d = J.o("id", p.id, "nper", p.nper, "photos", p.g.imgs.get(0), "name", p.g.title, "status", r.s.status(p),
				"allcount", p.g.all, "usedcount", p.used(), "residuecount", p.g.all - p.used(),
				"rest_time", p.winJoin == null && p.sold > 0 ? p.draw - r.s.now() : 0, "winner_info", w == null ? "" : w);
		JSONArray list = new JSONArray();
		for (Join j : p.joins) {
			if (j.u != u) continue;
			StringBuilder nums = new StringBuilder();
			for (int i = 0; i < j.count; i++) nums.append(i > 0 ? "," : "").append(j.first + i);
			list.put(J.o("buytime", j.time, "millisecond", String.format("%03d", j.ms), "rncount", j.count, "numbers", nums));
		}
		Period next = r.s.current(p.g);
		return J.o("yungou_datail", d, "yungou_ing", next == null || next == p ? "" : J.o("id", next.id, "nper", next.nper),
				"yungou_list", list, "user_join_count", r.s.joined(p, u));
	}

	/** 夺宝记录：ALL 全部，ING 进行中和揭晓中，END 已揭晓；最近参与的在前 */
	static Object records(Req r) {
		User u = r.user();
		String status = r.str("status");
		List<Period> l = new ArrayList<>();
		for (Period p : r.s.periods.values()) {
			boolean ended = p.winJoin != null;
			if (r.s.joined(p, u) > 0 && ("ALL".equals(status) || status.isEmpty() || ended == "END".equals(status))) l.add(p);
		}
		l.sort(Comparator.comparingLong((Period p) -> {
			long t = 0;
			for (Join j : p.joins) if (j.u == u) t = Math.max(t, j.time);
			return -t;
		}));
		List<JSONObject> items = new ArrayList<>();
		for (Period p : l) {
			JSONObject o = r.s.periodJson(p);
			J.put(o, "join_count", r.s.joined(p, u));
			J.put(o, "uid", u.uid);
			items.add(o);
		}
		return J.page(items, r.page(), r.size(), r.s.now()).ext("tips", "", "no_record_tips", "您还没有参与夺宝哦", "info", "");
	}

	static Object wins(Req r) {
		User u = r.user();
		List<JSONObject> items = new ArrayList<>();
		for (Order o : r.s.wins(u)) {
			Period p = o.p;
			if (o.bask != null) r.s.review(o.bask);
			items.add(J.o("ygid", p.id, "uid", u.uid, "ygor_id", o.id, "name", p.g.title, "photos", p.g.imgs.get(0),
					"winnumber", p.winNumber, "etime", p.draw, "nper", p.nper, "join_count", r.s.joined(p, u),
					"sun_url", o.bask == null ? "" : r.s.page("bask", o.bask.id), "is_show_error_msg", o.bask == null ? "" : o.bask.err,
					"money_info", "价值：<font color=\"#e53b3b\">" + Store.yuan(p.g.price) + "</font>元", "type", 0, "status", o.status,
					"address_url", r.s.page("address", o.id), "card_url", r.s.page("express", o.id), "is_show_yungou_detail", "1"));
		}
		return J.page(items, r.page(), r.size(), r.s.now()).ext("tips", "", "no_record_tips", "您还没有中奖记录", "info", "");
	}

	static JSONObject winJson(Store s, Order o) {
		Period p = o.p;
		return J.o("id", p.id, "ygor_id", o.id, "name", p.g.title, "photos", p.g.imgs.get(0), "nper", p.nper,
				"winnumber", "" + p.winNumber, "etime", p.draw, "join_count", s.joined(p, p.winJoin.u), "allcount", "" + p.g.all,
				"winner_info", s.winnerInfo(p), "sun_url", "", "address_url", s.page("address", o.id), "out_status", o.status,
				"is_show", 1, "is_phone", false, "money_info", "价值：" + Store.yuan(p.g.price) + "元", "is_show_error_msg", "");
	}

	/** 用户的中奖订单，id 是期次id(客户端传的 order_id)或订单id */
	static Order order(Req r, String id) {
		User u = r.user();
		for (Order o : r.s.wins(u)) if (id.equals("" + o.p.id)) return o;
		for (Order o : r.s.wins(u)) if (id.equals("" + o.id)) return o;
		throw new J.Fail(1, "没有找到该中奖记录");
	}

	static String content(Req r) {
		String c = r.str("content");
		if (c.isEmpty()) throw new J.Fail(1, "请输入晒单内容");
		if (c.length() > 256) throw new J.Fail(1, "晒单内容不能超过256个字");
		return c;
	}

	static List<String> images(Req r) {
		List<String> l = new ArrayList<>();
		for (String s : Arrays.asList(r.str("img").split(","))) if (!s.trim().isEmpty()) l.add(s.trim());
		return l;
	}
}
