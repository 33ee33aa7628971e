// Part of the stand-in for the app's backend: start-up configuration, the home page, goods, categories,
// search, likes, comments, discovery, shake, and the small web pages the replies link to.
package com.belneto.server;

import com.belneto.server.BackendServer.Handler;
import com.belneto.server.BackendServer.Req;
import com.belneto.server.Store.Goods;
import com.belneto.server.Store.Period;
import com.belneto.server.Store.User;

import org.json.*;

import java.util.*;

final class ShopApi {
	private ShopApi() {
	}

	static void register(Map<String, Handler> m) {
		m.put("wallpaper/list", r -> {
			JSONObject w = r.s.seed.optJSONObject("wallpaper");
			return J.o("id", w.optString("id"), "name", w.optString("name"), "type", w.optString("type"),
					"url", r.s.page("activity", w.optString("id")), "img", r.s.img(w.optString("img")),
					"interval_time", w.optLong("interval_time"));
		});
		m.put("configure", ShopApi::configure);
		m.put("config", ShopApi::systemConfig);
		m.put("home/data", r -> r.json.has("search") ? search(r) : home(r));
		m.put("get_cate", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : Store.list(r.s.seed.optJSONArray("categories"))) {
				JSONArray kids = new JSONArray();
				for (JSONObject k : Store.list(c.optJSONArray("children"))) {
					kids.put(J.o("id", k.optString("id"), "title", k.optString("title"), "img", r.s.img(k.optString("img", c.optString("img")))));
				}
				a.put(J.o("id", c.optString("id"), "title", c.optString("title"), "img", r.s.img(c.optString("img")), "cate_chird", kids));
			}
			return a;
		});
		m.put("do/like", r -> {
			User u = r.user();
			JSONObject info = r.json.optJSONObject("like_info");
			Goods g = r.s.goods.get(info == null ? 0 : info.optInt("pid"));
			if (g == null) throw new J.Fail(1, "商品不存在");
			boolean added = u.likes.add(g.id);
			if (added) g.likes++;
			return J.o("likes", g.likes, "is_like", "1", "successDesc", added ? "点赞成功" : "已经赞过了");
		});
		m.put("check/like", r -> {
			Goods g = r.s.goods.get(r.json.optInt("pid"));
			if (g != null) g.clicks++;
			User u = r.guest();
			return J.o("is_like", g != null && u != null && u.likes.contains(g.id) ? "1" : "0", "likes", g == null ? 0 : g.likes);
		});
		m.put("comment/list", r -> J.page(r.s.comments.getOrDefault(r.str("type") + "/" + r.str("pid"), new ArrayList<>()), r.page(), r.size(), r.s.now()));
		m.put("do/comment", r -> {
			User u = r.user();
			JSONObject c = r.json.optJSONObject("comment_info");
			String text = c == null ? "" : c.optString("comment").trim();
			if (text.isEmpty()) throw new J.Fail(1, "请输入评论内容");
			r.s.comments.computeIfAbsent(c.optString("type") + "/" + c.optString("pid"), k -> new ArrayList<>()).add(0,
					J.o("id", String.valueOf(r.s.nextId++), "comment", text, "rid", c.optString("rid"), "add_time", String.valueOf(r.s.now()),
							"is_check", 1, "userinfo", J.o("nickname", u.nickname, "avatar128", u.avatar)));
			return J.o("score", u.score);
		});
		m.put("discovery/menu", ShopApi::discovery);
		m.put("share/redpackage", r -> J.o("red_info_box", r.s.page("redpacket", r.user().uid)));
		m.put("wave/tips", r -> r.s.seed.optJSONArray("shake_tips"));
		m.put("wave/leavenum", r -> J.o("leave_num", shakesLeft(r.s, r.user())));
		m.put("report/device", ShopApi::shake);
		m.put("miaosha/show/tips", r -> r.s.seed.optString("bask_tips"));
		m.put("charge/info", r -> J.o("charge_info", r.s.seed.optJSONArray("charge_info"), "tips", r.s.seed.optString("charge_tips")));
	}

	/** 启动配置；system_config 的版本号取请求里的 versionCode，所以已装的版本不会被提示升级 */
	static Object configure(Req r) {
		JSONObject c = r.s.seed.optJSONObject("config");
		JSONObject tab = c.optJSONObject("tab_bar");
		JSONArray icons = new JSONArray(), imgs = new JSONArray();
		for (String i : Store.strings(tab.optJSONArray("icons"))) icons.put(r.s.img(i));
		for (String i : Store.strings(c.optJSONArray("imgs"))) imgs.put(r.s.img(i));
		JSONObject guide = c.optJSONObject("guide");
		long tipTime = 0;
		for (JSONObject d : Store.list(r.s.seed.optJSONArray("discovery"))) tipTime = Math.max(tipTime, r.s.start - d.optLong("updated_ago"));
		JSONObject o = J.o("api_url", "", "system_config", systemConfig(r),
				"tab_bar_config", J.o("bar_color", tab.optString("bar_color"), "text_color", tab.optString("text_color"), "img_url", icons),
				"guide_config", J.o("is_show", guide.optString("is_show"), "guide_img1", r.s.img(guide.optString("img1")), "guide_img2", r.s.img(guide.optString("img2"))),
				"imgs", imgs, "tip_time", String.valueOf(tipTime), "defaultPrice", r.s.settings.optInt("default_price"),
				"tips_config", c.optJSONObject("tips_config"), "recharge_tips_config", c.optJSONObject("tips_config"),
				"get_score_url", r.s.page("score", 0));
		for (String k : new String[] {"pay_remarks", "pay_tips", "invite_tip", "ucenter_invite_tip", "is_show_hot", "is_x5"}) J.put(o, k, c.optString(k));
		for (String k : new String[] {"alipay", "wechat", "jd", "aibei_alipay", "aibei_wechat", "huifubao_alipay", "huifubao_wechat", "weifutong"}) {
			boolean on = c.optJSONArray("pay_ways").toString().contains("\"" + k + "\"");
			J.put(o, "is_show_" + k, on ? "1" : "0");
			J.put(o, "is_show_recharge_" + k, on ? "1" : "0");
		}
		return o;
	}

	static JSONObject systemConfig(Req r) {
		return J.o("is_update", "0", "version", r.str("versionName"), "version_code", r.json.optInt("versionCode"),
				"upgrade_url", r.s.page("download", 0), "update_content", "", "now_time", r.s.now());
	}

	/** 首页：轮播、菜单、三个进行中的夺宝(adver_info)，商品列表先列进行中的夺宝，再列商品 */
	static Object home(Req r) {
		User u = r.guest();
		List<JSONObject> items = new ArrayList<>();
		JSONArray adver = new JSONArray();
		for (Period p : ongoing(r.s)) {
			items.add(J.o("id", p.id, "title", p.g.title, "img", p.g.imgs.get(0), "item_type", "miaosha",
					"totalCount", p.g.all, "usedcount", p.used(), "price", Store.yuan(p.g.price)));
			if (adver.length() < 3) {
				adver.put(J.o("id", p.g.id, "title", p.g.title, "content", "剩余" + (p.g.all - p.used()) + "人次",
						"type", "miaosha", "url", "", "img", p.g.imgs.get(0)));
			}
		}
		for (Goods g : r.s.goods.values()) items.add(goodsJson(r.s, g, u));
		J.Reply reply = J.page(items, r.page(), r.size(), r.s.now());
		JSONArray slider = new JSONArray(), menu = new JSONArray();
		for (JSONObject o : Store.list(r.s.seed.optJSONArray("slider"))) {
			slider.put(J.o("id", o.optString("id"), "img", r.s.img(o.optString("img")), "descript", o.optString("descript"),
					"url", o.optString("page").isEmpty() ? "" : r.s.page(o.optString("page"), o.optString("id")), "type", o.optInt("type")));
		}
		for (JSONObject o : Store.list(r.s.seed.optJSONArray("menu"))) {
			menu.put(J.o("icon", r.s.img(o.optString("icon")), "title", o.optString("title"), "type", o.optInt("type"),
					"url", o.optString("page").isEmpty() ? o.optString("url") : r.s.page(o.optString("page"), 0)));
		}
		reply.data = J.o("slider", slider, "menu", menu, "adver_info", adver, "items", reply.data, "update_time", r.s.now());
		return reply;
	}

	/** 搜索：q=a 精选(全部)，q=d 热门(按赞数)；keyword 标题关键字；cid 大类或小类；chird_cid 小类 */
	static Object search(Req r) {
		JSONObject s = r.json.optJSONObject("search");
		String q = s.optString("q"), kw = s.optString("keyword").trim(), cid = s.optString("cid"), child = s.optString("chird_cid");
		List<Goods> found = new ArrayList<>();
		for (Goods g : r.s.goods.values()) {
			boolean ok = kw.isEmpty() || g.title.contains(kw) || g.desc.contains(kw);
			ok &= cid.isEmpty() || cid.equals("" + g.cid) || cid.equals("" + parentOf(r.s, g.cid));
			ok &= child.isEmpty() || child.equals("" + g.cid);
			if (ok) found.add(g);
		}
		if ("d".equals(q)) found.sort(Comparator.comparingInt((Goods g) -> -g.likes));
		List<JSONObject> items = new ArrayList<>();
		for (Goods g : found) items.add(goodsJson(r.s, g, r.guest()));
		J.Reply reply = J.page(items, r.page(), r.size(), r.s.now());
		reply.data = J.o("items", reply.data);
		return reply;
	}

	static int parentOf(Store s, int cid) {
		for (JSONObject c : Store.list(s.seed.optJSONArray("categories"))) {
			for (JSONObject k : Store.list(c.optJSONArray("children"))) if (k.optInt("id") == cid) return c.optInt("id");
		}
		return 0;
	}

	static JSONObject goodsJson(Store s, Goods g, User u) {
		return J.o("id", g.id, "title", g.title, "img", g.imgs.get(0), "source", g.source, "price", Store.yuan(g.price),
				"preprice", Store.yuan(g.preprice), "likes", g.likes, "click", g.clicks, "item_url", s.page("goods", g.id),
				"is_like", u != null && u.likes.contains(g.id) ? "1" : "0", "is_open_app", false, "item_type", "item");
	}

	/** 进行中的期次，人气(参与人次)高的在前 */
	static List<Period> ongoing(Store s) {
		List<Period> l = new ArrayList<>();
		for (Period p : s.periods.values()) if (p.sold == 0) l.add(p);
		l.sort(Comparator.comparingInt((Period p) -> -p.used()));
		return l;
	}

	static Object discovery(Req r) {
		User u = r.guest();
		boolean winner = u != null && !r.s.wins(u).isEmpty();
		JSONArray a = new JSONArray();
		for (JSONObject d : Store.list(r.s.seed.optJSONArray("discovery"))) {
			JSONObject share = r.s.seed.optJSONObject("share");
			a.put(J.o("title", d.optString("title"), "content", d.optString("content"), "img", r.s.img(d.optString("img")),
					"url", r.s.page(d.optString("page"), 0), "type", d.optString("type"), "button_title", d.optString("button_title"),
					"button_url", d.optString("button_title").isEmpty() ? "" : r.s.page(d.optString("page") + "_go", 0),
					"tip_title", d.optString("tip_title"), "tip_color", d.optString("tip_color"), "is_winner", winner && "1".equals(d.optString("type")) ? 1 : 0,
					"share_info", J.o("title", share.optString("title"), "content", share.optString("content"),
							"img", r.s.img(share.optString("pic")), "url", r.s.page("invite", 0))));
		}
		return a;
	}

	static int shakesLeft(Store s, User u) {
		long day = (s.now() + 8 * 3600) / 86400;
		if (u.shakeDay != day) {
			u.shakeDay = (int) day;
			u.shakesUsed = 0;
		}
		return Math.max(0, s.settings.optInt("daily_shakes") - u.shakesUsed);
	}

	/** 摇一摇：每天有限次数，每次按顺序得一笔奖金(进余额)并推荐一件商品 */
	static Object shake(Req r) {
		User u = r.user();
		if (shakesLeft(r.s, u) == 0) throw new J.Fail(1, "今天的机会已用完，明天再来吧").data(J.o("is_redpacket", "0"));
		JSONArray prizes = r.s.settings.optJSONArray("shake_cents");
		long cents = prizes.optLong(u.shakesUsed % prizes.length());
		u.shakesUsed++;
		u.money += cents;
		r.s.log(u, "摇一摇奖励", cents);
		List<Goods> all = new ArrayList<>(r.s.goods.values());
		Goods g = all.get(r.s.random.nextInt(all.size()));
		JSONObject data = goodsJson(r.s, g, u);
		J.put(data, "type", "0");
		return J.o("is_redpacket", "0", "money", Store.yuan(cents), "leave_money", Store.yuan(u.money), "data", data);
	}

	// ---------------------------------------------------------------- 网页

	/** The pages the replies link to: goods details and the draw calculation from the state, others from seed.json. */
	static String page(Store s, String name, Map<String, String> q) {
		String id = q.getOrDefault("id", "");
		JSONObject def = s.seed.optJSONObject("pages").optJSONObject(name);
		String title = def == null ? name : def.optString("title");
		StringBuilder b = new StringBuilder("<p>").append(def == null ? "" : def.optString("text")).append("</p>");
		Goods g = s.goods.get(id.matches("\\d+") ? Integer.parseInt(id) : 0);
		Period p = s.periods.get(id.matches("\\d+") ? Integer.parseInt(id) : 0);
		if ("goods".equals(name) && g != null) {
			title = g.title;
			b.append("<p>").append(g.desc).append("</p><p>价格：").append(Store.yuan(g.price)).append("</p>");
			for (String img : g.imgs) b.append("<img src=\"").append(img).append("\" width=\"100%\">");
		} else if ("calc".equals(name) && p != null && p.winJoin != null) {
			title = "计算详情";
			for (Store.Join j : p.joins) {
				b.append("<p>").append(j.u.nickname).append(" ").append(j.count).append("人次 ").append(String.format("%03d", j.ms)).append("</p>");
			}
			b.append("<p>").append(s.hash(p)).append(" % ").append(p.g.all).append(" + ").append(Store.FIRST_NUMBER).append(" = ").append(p.winNumber).append("</p>");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + b + "</body></html>";
	}
}
