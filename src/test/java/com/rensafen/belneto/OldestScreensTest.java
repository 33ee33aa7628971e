/*
 * Opens screens from the com.rensafen.belneto packages against a BackendServer started for each
 * test. Each is given the intent extras its callers pass, and each must stay open and show some
 * text. SplashActivity must finish after starting GuideActivity. Several hosts' fragment trees are
 * searched for each expected fragment with a created view. Screens are given as rows holding a
 * class followed by key/value pairs, and open and put turn each row into an intent.
 */
package com.rensafen.belneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.belneto.app.AppHost;
import com.belneto.app.util.JsonUtils;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.entry.MySeconds;
import com.rensafen.belneto.entry.SecondsKill;
import com.rensafen.belneto.fragment.*;
import com.rensafen.belneto.my.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/** Each screen of the oldest version opens against the server replacement when started with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class OldestScreensTest {
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void screensOpenWithTheirCallersExtras() throws Exception {
		// Objects built from JSON, passed as Serializable extras to MiaoShaSelect and
		// SecondsKillDetails further down.
		SecondsKill kill = JsonUtils.jsonToObject("{\"id\":3,\"lottery_name\":\"蓝牙耳机\",\"color\":\"黑|白\",\"size\":\"\",\"sdate\":1000,\"edate\":2000}", SecondsKill.class);
		MySeconds mine = JsonUtils.jsonToObject("{\"lottery_name\":\"蓝牙耳机\",\"add_date\":\"1000\",\"is_lottery\":\"1\",\"status\":\"1\"}", MySeconds.class);
		// bundle only puts strings, so the int type is added separately.
		Bundle comment = bundle("isreturn", "0", "id", "1");
		comment.putInt("type", 0);
		// item_url points at the test server so the goods page loads from it; id is added
		// afterwards as an int.
		Bundle goods = bundle("name", "蓝牙耳机", "item_url", server.baseUrl() + "page/goods", "preprice", "99.00", "price", "59.00", "img", "");
		goods.putInt("id", 1);
		// Each row is a screen class followed by key/value pairs, so every row has an odd length;
		// values are strings, ints, string arrays, bundles or Serializable objects.
		Object[][] screens = {
				{BindActivity.class, "open_id", "o1", "type", "qq", "token", "t1"},
				{BindCreateActivity.class, "user", bundle("open_id", "o1", "type", "qq", "token", "t1", "name", "QQ用户", "image", "")},
				{ExperienceDetailActivity.class, "goods", bundle("id", "1", "url", server.baseUrl() + "page/exp", "title", "体验分享", "content", "好用", "pic", "")},
				{GoodsDetailActivity.class, "goods", goods},
				{GuideActivity.class},
				{ImagePagerActivity.class, "image_urls", new String[] {server.baseUrl() + "img/goods1.png", null, null, null}, "image_index", 0},
				{MainActivity.class},
				{MiaoShaSelect.class, "data", kill},
				{MiaoShaSuccess.class, "lottery", "恭喜您秒杀成功"},
				{ModifyPasswordActivity.class, "phone", "13800138000"},
				{RetrievePwdActivity.class},
				{SearchActivity.class},
				{SearchResultAcitivity.class, "search", bundle("title", "女装", "kind", "1")},
				{SecondskillRulesActivity.class},
				{SendEmailForgetActivity.class, "reg_email", "user@mail.example", "emailUrl", "http://mail.example/"},
				{ShareCommentActivity.class, "goods", comment},
				{SharkActivity.class},
				{SplashActivity.class},
				{ShakeActActivity.class, "shake_result", bundle("data", "{\"packet_title\":\"恭喜\",\"packet_money\":\"1.00\"}", "errorDesc", null, "money", "1.00")},
				{ExchangeActivity.class, "goods_id", "3", "type", "支付宝兑换", "integral", "500"},
				{FeedBack.class},
				{HelpCenter.class},
				{IntegralExchange.class},
				{LogisticActivity.class, "aid", "1"},
				{LotteryResult.class, "aid", "1", "name", "张三", "phone", "13800138000", "pos_province", "广东", "pos_city", "深圳", "pos_district", "南山", "address_info", "科技园"},
				{MyCollection.class},
				{MyComment.class},
				{MyIntegral.class},
				{MyRedEnvelope.class},
				{MySecondsKill.class},
				{PersonMessage.class, "Address", "address"},
				{SecondsKillDetails.class, "Goods", mine},
				{SignSuccess.class, "score", "10"},
				{UploadPicture.class, "aid", "1"},
				{WithdrawalFailure_Activity.class, "remark", "账号有误"},
		};
		for (Object[] s : screens) {
			// asSubclass throws ClassCastException if a row's first element is not an Activity
			// class.
			Class<? extends Activity> type = ((Class<?>) s[0]).asSubclass(Activity.class);
			Activity a = open(s);
			// The simple class name is the assertion message, so a failure names the screen.
			assertFalse(type.getSimpleName(), a.isFinishing());
			if (a instanceof ImagePagerActivity) {
				// The image pager may show no text, so instead its adapter must hold one page per
				// URL, four here, with the null entries counted.
				assertTrue(((ViewPager) a.findViewById(R.id.vp_image_pager)).getAdapter().getCount() == 4);
			} else {
				// Every other screen passes if at least one text is found anywhere under its decor
				// view.
				assertTrue(type.getSimpleName(), AppHost.texts(a.getWindow().getDecorView()).size() > 0);
			}
		}
	}

	/** The splash hands on (to the guide on a first start) and closes, so back from there does not land on it. */
	@Test
	public void splashClosesWhenItHandsOn() throws Exception {
		// SplashActivity with no extras, started as on a first launch.
		Activity splash = open(new Object[] {SplashActivity.class});
		// The splash must finish by itself within 5000 ms, and the activity it started must be
		// GuideActivity.
		assertTrue(AppHost.until(splash::isFinishing, 5000));
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** Each fragment shows its view in the screen that hosts it. */
	@Test
	public void fragmentsShowInTheirHosts() throws Exception {
		// Pairs of a fragment class and the screen that hosts it; the first element is searched
		// for inside the second.
		Object[][] hosts = {
				{WithdrawaRecordFragment.class, MyRedEnvelope.class},
				{CollectionExperienceFragment.class, MyCollection.class},
				{SharkInitFragment.class, SharkActivity.class},
		};
		for (Object[] h : hosts) {
			FragmentActivity host = (FragmentActivity) open(new Object[] {h[1]});
			// Passes if a fragment of that class with a view sits anywhere in the host's fragment
			// tree, nested managers included.
			assertTrue(((Class<?>) h[0]).getSimpleName(), shown(host.getSupportFragmentManager(), (Class<?>) h[0]));
		}
		// the main screen's tabs, and the shake results (pages 1 and 3) that a shake's answer selects
		MainActivity main = (MainActivity) open(new Object[] {MainActivity.class});
		// Both tab buttons are clicked before the search so that those tabs' fragments exist
		// alongside the home ones.
		main.findViewById(R.id.rbt_main_miaosha).performClick();
		main.findViewById(R.id.rbt_main_jingyan).performClick();
		AppHost.settle(1000);
		for (Class<?> c : new Class<?>[] {HomeFragment.class, HomeCommonFragment.class, SecondsKillFragment.class, ExperienceFragment.class, ExpListFragment.class}) {
			assertTrue(c.getSimpleName(), shown(main.getSupportFragmentManager(), c));
		}
		SharkActivity shark = (SharkActivity) open(new Object[] {SharkActivity.class});
		String result = "{\"title\":\"蓝牙耳机\",\"price\":\"59.00\",\"packet_money\":\"1.00\"}";
		// Page 1 must bring up SharkActFragment and page 3 SharkNormlFragment; the same result
		// JSON and money serve both calls.
		shark.onPageSelect(1, result, null, "1.00");
		AppHost.settle(500);
		assertTrue(shown(shark.getSupportFragmentManager(), SharkActFragment.class));
		shark.onPageSelect(3, result, null, "1.00");
		AppHost.settle(500);
		assertTrue(shown(shark.getSupportFragmentManager(), SharkNormlFragment.class));
		// the side menu has no host in the tree: a plain FragmentActivity
		FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		// MenuFragment is added straight into the content view of a plain FragmentActivity, and
		// the settle lets the commit run.
		plain.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		AppHost.settle(500);
		assertTrue(shown(plain.getSupportFragmentManager(), MenuFragment.class));
	}

	/**
	 * Depth-first search of a manager and all child managers; a fragment counts only once its view
	 * exists, and a null list or null entries are skipped.
	 */
	private static boolean shown(FragmentManager fm, Class<?> type) {
		if (fm.getFragments() == null) return false;
		for (Fragment f : fm.getFragments()) {
			if (f == null) continue;
			if (type.isInstance(f) && f.getView() != null) return true;
			if (shown(f.getChildFragmentManager(), type)) return true;
		}
		return false;
	}

	private static Activity open(Object[] s) throws InterruptedException {
		Class<? extends Activity> type = ((Class<?>) s[0]).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Keys sit at odd indexes and values right after them, so a row of even length would read
		// s[i + 1] past the end and throw.
		for (int i = 1; i < s.length; i += 2) put(intent, (String) s[i], s[i + 1]);
		// The screen is created, started, resumed and attached to a window, and
		// AppHost.settle(1000) then runs before it is returned.
		Activity a = Robolectric.buildActivity(type, intent).setup().visible().get();
		AppHost.settle(1000);
		return a;
	}

	/**
	 * Pairs consecutive strings into one Bundle; a null value is put as given, as errorDesc is for
	 * ShakeActActivity.
	 */
	private static Bundle bundle(String... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
		return b;
	}

	/**
	 * Picks the putExtra overload from the value's runtime type; anything else, null included,
	 * goes in as a Serializable.
	 */
	private static void put(Intent intent, String key, Object value) {
		if (value instanceof Bundle) intent.putExtra(key, (Bundle) value);
		else if (value instanceof String[]) intent.putExtra(key, (String[]) value);
		else if (value instanceof Integer) intent.putExtra(key, (Integer) value);
		else if (value instanceof String) intent.putExtra(key, (String) value);
		else intent.putExtra(key, (Serializable) value);
	}
}
