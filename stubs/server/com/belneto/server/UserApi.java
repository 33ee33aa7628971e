// Part of the stand-in for the app's backend: members, sessions, SMS and picture verification codes,
// third-party account binding and profile edits.
package com.belneto.server;

import com.belneto.server.BackendServer.Handler;
import com.belneto.server.BackendServer.Req;
import com.belneto.server.Store.Sms;
import com.belneto.server.Store.User;

import org.json.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.security.MessageDigest;
import java.util.*;

import javax.imageio.ImageIO;

final class UserApi {
	private UserApi() {
	}

	static void register(Map<String, Handler> m) {
		m.put("user/login", UserApi::login);
		m.put("user/register", UserApi::register);
		m.put("sendSms", UserApi::sendSms);
		m.put("check/phone/verify", r -> {
			if (r.s.byName(r.str("phone")) != null) throw new J.Fail(1, "该手机号已注册，请直接登录");
			useCode(r, false);
			return J.o("is_register", 0);
		});
		m.put("refresh/phone/verify", r -> {
			String token = captcha(r.s);
			return J.o("verify_token", token, "img", png(r.s.captchas.get(token)));
		});
		m.put("find/password", UserApi::findPassword);
		m.put("save/password", r -> {
			User u = r.s.byName(r.str("phone"));
			if (u == null) throw new J.Fail(1, "该账号不存在");
			checkPassword(r.str("password"));
			useCode(r, true);
			u.password = r.str("password");
			return "";
		});
		m.put("user/slogin", r -> r.s.person(r.user(), r.json.optJSONObject("session").optString("sid")));
		m.put("user/logout", r -> {
			if (r.guest() != null) r.s.sessions.remove(r.json.optJSONObject("session").optString("sid"));
			return "";
		});
		m.put("sync/login_v2_6", r -> {
			Integer uid = r.s.binds.get(syncKey(r, "synclogin_"));
			if (uid != null) return login(r.s, r.s.users.get(uid));
			// 未绑定：昵称与某会员相同时答606，可直接绑定已有账号；否则答605，只能绑定新手机号
			String nickname = r.json.optJSONObject("sync_info").optString("nickname");
			for (User u : r.s.users.values()) if (!nickname.isEmpty() && nickname.equals(u.nickname)) throw new J.Fail(606, "请绑定手机号或已有账号");
			throw new J.Fail(605, "请先绑定手机号");
		});
		m.put("sync/phone/register", r -> {
			if (r.s.byName(r.str("phone")) != null) throw new J.Fail(1, "该手机号已注册，请直接绑定");
			checkPassword(r.str("password"));
			useCode(r, true);
			User u = r.s.addUser(r.str("phone"), r.str("password"), r.str("nickname"));
			r.s.binds.put(syncKey(r, "sync_"), u.uid);
			return login(r.s, u);
		});
		m.put("bind/sync/phone", r -> {
			User u = r.s.byName(r.str("phone"));
			if (u == null || !u.password.equals(r.str("password"))) throw new J.Fail(1, "账号或密码错误");
			r.s.binds.put(syncKey(r, "sync_"), u.uid);
			return login(r.s, u);
		});
		m.put("check/sync", r -> {
			User u = r.user();
			JSONObject o = new JSONObject();
			for (String t : new String[] {"qq", "sina", "wechat"}) {
				boolean bound = false;
				for (Map.Entry<String, Integer> e : r.s.binds.entrySet()) bound |= e.getKey().startsWith(t + ":") && e.getValue() == u.uid;
				J.put(o, t + "_sync", bound ? "1" : "0");
			}
			return o;
		});
		m.put("sync/existaccount", r -> {
			User u = r.user();
			String key = syncKey(r, "synclogin_");
			Integer uid = r.s.binds.get(key);
			if (uid != null && uid != u.uid) throw new J.Fail(1, "该账号已绑定其他用户");
			r.s.binds.put(key, u.uid);
			return J.o("successDesc", "绑定成功");
		});
		m.put("refresh/info", r -> r.s.person(r.user(), null));
		m.put("edit/user/info", UserApi::edit);
		m.put("upload/image", r -> {
			User u = r.user();
			u.avatar = upload(r);
			return J.o("url", u.avatar);
		});
	}

	static Object login(Req r) {
		String name = r.str("name");
		int fails = r.s.loginFails.getOrDefault(name, 0);
		if (fails >= r.s.settings.optInt("captcha_after")) checkCaptcha(r);
		User u = r.s.byName(name);
		if (u == null || !u.password.equals(r.str("password"))) {
			r.s.loginFails.put(name, fails + 1);
			throw new J.Fail(1, "账号或密码错误");
		}
		r.s.loginFails.remove(name);
		return login(r.s, u);
	}

	static JSONObject login(Store s, User u) {
		return s.person(u, s.login(u));
	}

	/** 注册：email 字段是手机号，verify 是短信验证码 */
	static Object register(Req r) {
		String phone = r.str("email");
		checkPhone(phone);
		if (r.s.byName(phone) != null) throw new J.Fail(1, "该手机号已注册，请直接登录");
		checkPassword(r.str("password"));
		User inviter = null;
		if (!r.str("invite_code").isEmpty()) {
			for (User x : r.s.users.values()) if (x.inviteCode.equalsIgnoreCase(r.str("invite_code"))) inviter = x;
			if (inviter == null) throw new J.Fail(1, "邀请码不存在");
		}
		Sms m = r.s.sms.get(phone);
		if (m == null || !codeOk(r.s, m, r.str("verify"))) throw new J.Fail(1, "验证码错误或已过期");
		m.code = null;
		User u = r.s.addUser(phone, r.str("password"), null);
		if (inviter != null) inviter.score += r.s.settings.optInt("invite_score");
		return login(r.s, u);
	}

	/**
	 * 发短信验证码。发过多次后要图形验证码(1200/1210)；已有验证码时重发要签名：先答1300和verify_token，
	 * 客户端再带 phone_verify = md5(verify_token + 1300应答的Date秒数) 重发。
	 */
	static Object sendSms(Req r) {
		String phone = r.str("phone");
		checkPhone(phone);
		Sms m = r.s.sms.computeIfAbsent(phone, k -> new Sms());
		if (!r.str("verify_token").isEmpty()) {
			checkCaptcha(r);
		} else if (m.sends >= r.s.settings.optInt("captcha_after")) {
			throw needCaptcha(r.s, 1200, "请输入图形验证码");
		} else if (m.code != null) {
			String sig = r.str("phone_verify");
			if (sig.isEmpty() || m.sign == null) {
				m.sign = Long.toHexString(r.s.random.nextLong());
				m.signTime = System.currentTimeMillis() / 1000;
				throw new J.Fail(1300, "请稍候").with("verify_token", m.sign);
			}
			boolean ok = false;
			for (long t = m.signTime - 2; t <= m.signTime + 2; t++) ok |= sig.equals(md5(m.sign + t));
			m.sign = null;
			if (!ok) throw new J.Fail(1, "签名校验失败，请重试");
		}
		return issue(r.s, phone, m, "1".equals(r.str("is_voice")));
	}

	/** 找回密码：带 email 时校验账号和图形验证码后发重置密码的短信；带 phone 时重发它。验证码按账号记录，发到它的手机 */
	static Object findPassword(Req r) {
		if (r.json.has("email")) {
			User u = r.s.byName(r.str("email"));
			if (u == null) throw new J.Fail(1, "该账号不存在");
			checkCaptcha(r);
			return issue(r.s, u.mobile, r.s.sms.computeIfAbsent(r.str("email"), k -> new Sms()), false);
		}
		User u = r.s.byName(r.str("phone")); // 账号(手机号或邮箱)，验证码按它记录，发到它的手机
		if (u == null) throw new J.Fail(1, "该账号不存在");
		Sms m = r.s.sms.computeIfAbsent(r.str("phone"), k -> new Sms());
		if (!r.str("verify_token").isEmpty()) checkCaptcha(r);
		else if (m.sends >= r.s.settings.optInt("captcha_after")) throw needCaptcha(r.s, 1200, "请输入图形验证码");
		return issue(r.s, u.mobile, m, false);
	}

	static Object edit(Req r) {
		User u = r.user();
		String type = r.str("type"), v = r.str("data");
		if ("nickname".equals(type) && v.length() >= 2 && v.length() <= 16) u.nickname = v;
		else if ("email".equals(type) && v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) u.email = v;
		else if ("alipay".equals(type) && !v.isEmpty()) u.alipay = v;
		else throw new J.Fail(1, "nickname".equals(type) ? "昵称为2-16个字" : "email".equals(type) ? "邮箱格式不正确" : "资料不能为空");
		return J.o(type, v, "successDesc", "修改成功");
	}

	/** 保存上传的图片 img，返回它的地址 */
	static String upload(Req r) {
		byte[] b = r.files.get("img");
		if (b == null || b.length == 0) throw new J.Fail(1, "请选择图片");
		String name = "u" + r.s.nextId++ + ".jpg";
		r.s.uploads.put(name, b);
		return r.s.base + "upload/" + name;
	}

	static String lastCode(Store s, String mobile) {
		Sms m = s.sms.get(mobile);
		return m == null ? null : m.last;
	}

	// ---------------------------------------------------------------- 验证码

	private static Object issue(Store s, String phone, Sms m, boolean voice) {
		m.code = m.last = String.format("%06d", s.random.nextInt(1000000));
		m.time = s.now();
		m.sends++;
		String tips = voice ? "语音验证码将通过电话告知，请注意接听" : "验证码已发送至手机" + phone.substring(0, 3) + "****" + phone.substring(7) + "，请注意查收";
		return J.o("tips", tips, "is_show_voice", m.sends > 1 ? "1" : "0");
	}

	private static boolean codeOk(Store s, Sms m, String code) {
		return m.code != null && m.code.equals(code) && s.now() - m.time <= s.settings.optLong("code_ttl");
	}

	/** 校验 phone 的短信验证码 verify；consume 时用掉它 */
	private static void useCode(Req r, boolean consume) {
		Sms m = r.s.sms.get(r.str("phone"));
		if (m == null || !codeOk(r.s, m, r.str("verify"))) throw new J.Fail(1, "验证码错误或已过期");
		if (consume) m.code = null;
	}

	private static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) throw new J.Fail(1, "请输入正确的手机号");
	}

	private static void checkPassword(String pwd) {
		if (pwd.length() < 6 || pwd.length() > 20) throw new J.Fail(1, "密码为6-20位");
	}

	private static String syncKey(Req r, String prefix) {
		JSONObject info = r.json.optJSONObject("sync_info");
		String type = info == null ? "" : info.optString(prefix + "type").toLowerCase(), id = info == null ? "" : info.optString(prefix + "openid");
		if (type.isEmpty() || id.isEmpty()) throw new J.Fail(1, "第三方账号信息不完整");
		return type + ":" + id;
	}

	/** 图形验证码：verify_token + phone_verify，用过即失效；没有时答1200，错了答1210，都带新的验证码 */
	private static void checkCaptcha(Req r) {
		String token = r.str("verify_token");
		String text = r.s.captchas.remove(token);
		if (text == null) throw needCaptcha(r.s, 1200, "请输入图形验证码");
		if (!text.equalsIgnoreCase(r.str("phone_verify"))) throw needCaptcha(r.s, 1210, "图形验证码错误");
	}

	private static J.Fail needCaptcha(Store s, int code, String desc) {
		String token = captcha(s);
		return new J.Fail(code, desc).with("verify_token", token).with("img", png(s.captchas.get(token)));
	}

	private static String captcha(Store s) {
		String token = Long.toHexString(s.random.nextLong());
		s.captchas.put(token, s.lastCaptcha = String.format("%04d", s.random.nextInt(10000)));
		return token;
	}

	/** The digits drawn with a 3x5 pixel font, scaled up, as base64 PNG. */
	static String png(String text) {
		String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
		int k = 6;
		BufferedImage img = new BufferedImage((text.length() * 4 + 1) * k, 7 * k, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xEEEEEE);
		for (int i = 0; i < text.length(); i++) {
			String f = font[text.charAt(i) - '0'];
			for (int p = 0; p < 15; p++) {
				if (f.charAt(p) != '1') continue;
				for (int x = 0; x < k; x++) for (int y = 0; y < k; y++) img.setRGB((1 + i * 4 + p % 3) * k + x, (1 + p / 3) * k + y, 0x333399);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
