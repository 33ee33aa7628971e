package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.belneto.app.AppHost;
import com.belneto.app.entity.Person;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.RechargeAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart and pay: a visitor puts two goods into the cart, logs in, settles and pays from the balance;
 * an order larger than the balance is refused; a recharge paid through the payment stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {
	private BackendServer server;
	/** The started screens, the top last, each with the intent and request code that started it. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final List<IntentForResult> starts = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
		// 手指点按的屏幕处于触摸模式
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
	}

	@After
	public void stopServer() {
		PayTask.paid = false;
		server.stop();
	}

	@Test
	public void visitorCartLoginPayFromBalanceAndRecharge() throws Exception {
		open(Robolectric.buildActivity(SplashAct.class), null);
		Activity main = follow();
		ViewGroup tabs = (ViewGroup) main.findViewById(android.R.id.tabs);
		String[] goods = {"小米平板2 16G", "保湿面膜10片装"};
		int[] periods = {102, 107};
		int[] counts = {3, 5};
		for (int i = 0; i < 2; i++) {
			pick(tabs, goods[i], counts[i]);
			shows(R.id.tv_shop_cart_num, "共" + (i + 1) + "件商品");
		}
		click(R.id.bt_shop_cart_submit);// 未登录：先登录
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		find(popup, R.id.bt_com_sure, "登录").performClick();
		follow();
		((EditText) find(R.id.tv_login_user, null)).setText("13900000004");
		((EditText) find(R.id.et_login_pwd, null)).setText("654321");
		click(R.id.bt_login_login);
		back();
		int total = counts[0] + counts[1];
		shows(R.id.ll_shop_cart_view, "合计" + total + "元");

		int[] joined = new int[2];
		for (int i = 0; i < 2; i++) joined[i] = joins(periods[i]);
		click(R.id.bt_shop_cart_submit);
		follow();
		shows(R.id.tv_pay_total, "合计：" + total);
		click(R.id.bt_pay_sure);
		Activity paid = follow();
		assertEquals(WebAct.class, paid.getClass());
		assertEquals(server.baseUrl() + "page/paid?id=", paid.getIntent().getStringExtra("url").replaceAll("\\d+$", ""));
		long balance = 1000 - total * 100;
		assertEquals(Store(balance), ask("check/cash", "").optString("money"));
		for (int i = 0; i < 2; i++) {
			assertEquals(joined[i] + counts[i], joins(periods[i]));
		}
		assertEquals(0, ask("buycar/info", "").getJSONArray("buycar_info").length());

		// 余额不足的订单被拒绝
		top().finish();
		back();
		pick(tabs, goods[0], counts[0]);
		click(R.id.bt_shop_cart_submit);
		follow();
		shows(R.id.tv_pay_balance, Store(balance) + "元");
		click(R.id.cb_pay_balance);
		click(R.id.bt_pay_sure);
		assertTrue(AppHost.until(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(Store(balance), ask("check/cash", "").optString("money"));
		assertEquals(joined[0] + counts[0], joins(periods[0]));
		assertEquals(1, ask("buycar/info", "").getJSONArray("buycar_info").length());

		// 充值：支付替身由测试设为已付
		top().finish();
		back();
		click(R.id.tv_shop_cart_recharge);
		Activity recharge = follow();
		assertEquals(RechargeAct.class, recharge.getClass());
		find(R.id.cb_topop_50, "20").performClick();// 预设金额由服务器给出：10、20、50、100、200
		PayTask.paid = true;
		click(R.id.bt_topop_sure);
		Activity record = follow();
		assertEquals(WebAct.class, record.getClass());
		assertEquals("充值记录", record.getIntent().getStringExtra("name"));
		assertTrue(record.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "page/paid?id="));
		assertEquals(Store(balance + 2000), ask("check/cash", "").optString("money"));
	}

	private static String Store(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	/** On the indiana tab opens the goods, takes 立即夺宝 with that count and comes back to the cart tab. */
	private void pick(ViewGroup tabs, String goods, int count) throws Exception {
		tabs.getChildAt(1).performClick();
		AppHost.settle(1000);
		find(R.id.rl_latest_sec_content, goods).performClick();
		follow();
		click(R.id.bt_prize_detail_sec);
		follow();
		((EditText) find(R.id.et_cart_num_num, null)).setText(String.valueOf(count));
		click(R.id.bt_sec_good_sure);
		back();
	}

	/** The person-times the logged-in user holds in the period, by the server replacement. */
	private int joins(int period) throws Exception {
		return ask("record_yungou_detail", "\"id\":\"" + period + "\"").optInt("user_join_count");
	}

	/** Asks the server replacement as the logged-in user. */
	private JSONObject ask(String act, String params) throws Exception {
		Person p = Person.getCurPerson();
		String json = "{\"session\":{\"uid\":\"" + p.getUid() + "\",\"sid\":\"" + p.getSid() + "\"}" + (params.isEmpty() ? "" : "," + params) + "}";
		try (InputStream in = new URL(server.baseUrl() + "home/m?act=" + act + "&json=" + URLEncoder.encode(json, "UTF-8")).openStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return reply.getJSONObject("data");
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	private void open(ActivityController<? extends Activity> c, IntentForResult start) {
		c.setup().visible();
		screens.add(c);
		starts.add(start);
	}

	/** Opens the screen the top one started; the top one pauses and stops under it, as on a device. */
	private Activity follow() throws Exception {
		Activity from = top();
		IntentForResult[] next = new IntentForResult[1];
		AppHost.until(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 5000);
		assertNotNull(from.getClass().getSimpleName() + " started nothing", next[0]);
		shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
		below.pause();
		open(Robolectric.buildActivity(Class.forName(next[0].intent.getComponent().getClassName()).asSubclass(Activity.class), next[0].intent), next[0]);
		below.saveInstanceState(new Bundle()).stop();
		AppHost.settle(1500);
		return top();
	}

	/** Closes the finished screens; the one below a closed top comes back with its result. */
	private Activity back() throws Exception {
		AppHost.until(() -> {
			for (ActivityController<?> c : screens) if (c.get().isFinishing()) return true;
			return false;
		}, 5000);
		while (true) {
			AppHost.settle(100);
			for (int i = screens.size() - 2; i > 0; i--) {
				if (screens.get(i).get().isFinishing()) {
					screens.remove(i).destroy();
					starts.remove(i);
				}
			}
			int i = screens.size() - 1;
			ActivityController<? extends Activity> c = screens.get(i);
			if (!c.get().isFinishing()) break;
			c.pause();
			ActivityController<? extends Activity> below = screens.get(i - 1);
			below.restart();
			if (starts.get(i).requestCode >= 0) {
				shadowOf(below.get()).receiveResult(starts.get(i).intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
			}
			below.resume();
			screens.remove(i).stop().destroy();
			starts.remove(i);
		}
		AppHost.settle(1500);
		return top();
	}

	private void click(int id) throws Exception {
		find(id, null).performClick();
		AppHost.settle(500);
	}

	/** Waits until the shown view with this id shows the text. */
	private void shows(int id, String text) throws Exception {
		AppHost.until(() -> {
			View v = find(top().getWindow().getDecorView(), id, null);
			return v != null && String.join("|", AppHost.texts(v)).contains(text);
		}, 5000);
		View v = find(id, null);
		assertTrue(AppHost.texts(v) + " lacks " + text, String.join("|", AppHost.texts(v)).contains(text));
	}

	private View find(int id, String text) throws Exception {
		View[] found = new View[1];
		AppHost.until(() -> (found[0] = find(top().getWindow().getDecorView(), id, text)) != null, 5000);
		assertNotNull("no " + text + " in " + AppHost.texts(top().getWindow().getDecorView()), found[0]);
		return found[0];
	}

	/** The shown view with this id that shows the text, or any shown one when text is null. */
	private static View find(View v, int id, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id && (text == null || AppHost.texts(v).contains(text))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id, text);
			if (found != null) return found;
		}
		return null;
	}
}
