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
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belneto.app.AppHost;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.view.ShopCartFragment;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Cart and pay: a visitor puts two goods into the cart, logs in, settles and pays from the balance;
 * an order larger than the balance is refused; a recharge is paid through the payment stand-in. Then
 * the rules the job rests on: the cart row's count bounds, deleting a row, the offline cart on login.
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
		// Fingers tap the screens, so the window is in touch mode, where an EditText takes the focus.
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
		follow();
		String[] goods = {"小米平板2 16G", "保湿面膜10片装"};
		int[] periods = {102, 107};
		int[] counts = {3, 5};
		for (int i = 0; i < 2; i++) {
			pick(goods[i], counts[i]);
			shows(R.id.tv_shop_cart_num, "共" + (i + 1) + "件商品");
		}
		login("13900000004", "654321");// a balance of 10.00 and an empty cart on the server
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
		assertTrue(paid.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "page/paid?id="));
		long balance = 1000 - total * 100;
		assertEquals(yuan(balance), ask("check/cash", "").optString("money"));
		for (int i = 0; i < 2; i++) assertEquals(joined[i] + counts[i], joins(periods[i]));
		assertEquals(0, ask("buycar/info", "").getJSONArray("buycar_info").length());

		// An order larger than the balance is refused.
		top().finish();
		back(MainTabAct.class);
		pick(goods[0], counts[0]);
		click(R.id.bt_shop_cart_submit);
		follow();
		shows(R.id.tv_pay_balance, yuan(balance) + "元");
		click(R.id.cb_pay_balance);
		click(R.id.bt_pay_sure);
		assertTrue(AppHost.until(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(yuan(balance), ask("check/cash", "").optString("money"));
		assertEquals(joined[0] + counts[0], joins(periods[0]));
		assertEquals(1, ask("buycar/info", "").getJSONArray("buycar_info").length());

		// A recharge, with the payment stand-in set paid by the test.
		top().finish();
		back(MainTabAct.class);
		click(R.id.tv_shop_cart_recharge);
		assertEquals(RechargeAct.class, follow().getClass());
		find(R.id.cb_topop_50, "20").performClick();// the server gives the presets 10, 20, 50, 100, 200
		PayTask.paid = true;
		click(R.id.bt_topop_sure);
		Activity record = follow();
		assertEquals(WebAct.class, record.getClass());
		assertEquals("充值记录", record.getIntent().getStringExtra("name"));
		assertTrue(record.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "page/paid?id="));
		assertEquals(yuan(balance + 2000), ask("check/cash", "").optString("money"));
	}

	@Test
	public void cartRowKeepsTheCountBetweenOneAndThePersonTimesLeft() throws Exception {
		visitorCart("2", 11);// goods 2 is on period 102 with 12 person-times left
		View row = find(R.id.rl_shopcart_content, "(第5期)小米平板2 16G");
		EditText count = (EditText) find(row, R.id.et_cart_num_num, null);
		find(row, R.id.bt_cart_num_add, null).performClick();
		assertEquals("12", count.getText().toString());
		find(row, R.id.bt_cart_num_add, null).performClick();
		assertEquals("12", count.getText().toString());
		assertEquals("该商品最多可购买12人次", ShadowToast.getTextOfLatestToast());
		shows(R.id.ll_shop_cart_view, "合计12元");
		assertEquals(12, OfflineCartManager.getInstance().getCartList().get(0).num);
		count.setText("1");
		find(row, R.id.bt_cart_num_sub, null).performClick();
		assertEquals("1", count.getText().toString());
		assertEquals("该商品最少可购买1人次", ShadowToast.getTextOfLatestToast());
		shows(R.id.ll_shop_cart_view, "合计1元");
		assertEquals(1, OfflineCartManager.getInstance().getCartList().get(0).num);
	}

	@Test
	public void longPressDeletesTheRowAfterThePrompt() throws Exception {
		visitorCart("2", 3, "7", 5);
		find(R.id.rl_shopcart_content, "(第5期)小米平板2 16G").performLongClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定要删除吗？", ((TextView) popup.findViewById(R.id.tv_com_promt)).getText().toString());
		popup.findViewById(R.id.bt_com_sure).performClick();
		shows(R.id.ll_shop_cart_view, "合计5元");
		find(R.id.rl_shopcart_content, "(第7期)保湿面膜10片装");
		assertEquals(1, OfflineCartManager.getInstance().getCount());
		assertEquals("7", OfflineCartManager.getInstance().getCartList().get(0).ygid);
	}

	@Test
	public void offlineCartJoinsTheServerCartOnLogin() throws Exception {
		visitorCart("2", 3, "8", 4);// the user's server cart holds period 102 ×2 and 107 ×1
		shows(R.id.tv_shop_cart_num, "共2件商品");
		login("13800138000", "123456");
		shows(R.id.tv_shop_cart_num, "共3件商品   合计8元");
		assertEquals("102×3 107×1 108×4 ", rows());
		assertEquals(0, OfflineCartManager.getInstance().getCount());
	}

	/** The logged-in user's server cart as period×count. */
	private String rows() throws Exception {
		JSONArray cart = ask("buycar/info", "").getJSONArray("buycar_info");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < cart.length(); i++) rows.append(cart.getJSONObject(i).getInt("id")).append("×").append(cart.getJSONObject(i).getInt("rncount")).append(" ");
		return rows.toString();
	}

	@Test
	public void offlineCartNeverShownJoinsTheServerCartOnLogin() throws Exception {
		ShopCartFragment.cartItems.clear();
		OfflineCart item = new OfflineCart();
		item.toObject("8", 4);
		OfflineCartManager.getInstance().addItem(item);
		open(Robolectric.buildActivity(MainTabAct.class), null);
		tab(4);// the visitor logs in on the my tab, never having opened the cart
		click(R.id.bt_my_login);
		follow();
		((EditText) find(R.id.tv_login_user, null)).setText("13800138000");
		((EditText) find(R.id.et_login_pwd, null)).setText("123456");
		click(R.id.bt_login_login);
		back(MainTabAct.class);
		tab(3);
		shows(R.id.tv_shop_cart_num, "共3件商品");
		assertEquals("102×2 107×1 108×4 ", rows());
		assertEquals(0, OfflineCartManager.getInstance().getCount());
	}

	private static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	/** A visitor's cart kept offline (goods id, count, ...), shown on the cart tab. */
	private void visitorCart(Object... items) throws Exception {
		for (int i = 0; i < items.length; i += 2) {
			OfflineCart item = new OfflineCart();
			item.toObject((String) items[i], (Integer) items[i + 1]);
			OfflineCartManager.getInstance().addItem(item);
		}
		open(Robolectric.buildActivity(MainTabAct.class), null);
		tab(3);
	}

	/** On the indiana tab opens the goods, takes 立即夺宝 with that count and comes back to the cart tab. */
	private void pick(String goods, int count) throws Exception {
		tab(1);
		ListView grid = (ListView) find(R.id.gv_latest_one_gridview, null);// scrolled down to the goods, as a user does
		for (int row = 0; row < grid.getCount() && find(grid, R.id.rl_latest_sec_content, goods) == null; row++) {
			grid.setSelection(row);
			AppHost.settle(200);
		}
		find(R.id.rl_latest_sec_content, goods).performClick();
		follow();
		click(R.id.bt_prize_detail_sec);
		follow();
		((EditText) find(R.id.et_cart_num_num, null)).setText(String.valueOf(count));
		click(R.id.bt_sec_good_sure);
		back(MainTabAct.class);
	}

	/** Taps the main screen's tab: 0 home, 1 indiana, 2 discovery, 3 cart, 4 my. */
	private void tab(int index) throws Exception {
		((ViewGroup) top().findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		AppHost.settle(1500);
	}

	/** A visitor on the cart tab settles: the prompt leads to the login screen, which comes back to the cart. */
	private void login(String mobile, String password) throws Exception {
		click(R.id.bt_shop_cart_submit);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		find(popup, R.id.bt_com_sure, "登录").performClick();
		follow();
		((EditText) find(R.id.tv_login_user, null)).setText(mobile);
		((EditText) find(R.id.et_login_pwd, null)).setText(password);
		click(R.id.bt_login_login);
		back(MainTabAct.class);
	}

	/** The person-times the logged-in user holds in the period, by the server replacement. */
	private int joins(int period) throws Exception {
		return ask("record_yungou_detail", "\"id\":\"" + period + "\"").optInt("user_join_count");
	}

	/** Asks the server replacement as the logged-in user. */
	private JSONObject ask(String act, String params) throws Exception {
		Person p = Person.getCurPerson();
		String json = "{\"session\":{\"uid\":\"" + p.getUid() + "\",\"sid\":\"" + p.getSid() + "\"}" + (params.isEmpty() ? "" : "," + params) + "}";
		return AppHost.call(server, act, new JSONObject(json));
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

	/** Closes the finished screens until one of that class is on top; the one below a closed top comes back with its result. */
	private Activity back(Class<? extends Activity> to) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!to.isInstance(top()) && System.currentTimeMillis() < end) {
			AppHost.settle(100);
			for (int i = screens.size() - 2; i > 0; i--) {
				if (screens.get(i).get().isFinishing()) {
					screens.remove(i).destroy();
					starts.remove(i);
				}
			}
			int i = screens.size() - 1;
			ActivityController<? extends Activity> c = screens.get(i);
			if (!c.get().isFinishing()) continue;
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
		assertTrue(top() + " is on top", to.isInstance(top()));
		AppHost.settle(1500);
		return top();
	}

	private void click(int id) throws Exception {
		click(id, null);
	}

	private void click(int id, String text) throws Exception {
		find(id, text).performClick();
		AppHost.settle(1000);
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
