/*
 * Runs one test case per screen in the com.rensafen.belneto.activity packages. Each row of
 * screens() gives a class and its extras, the runner builds one instance per row through the
 * constructor, and opens starts that screen with those extras. Before each case the server is
 * started and Person's static myApp and curPerson are set to null, so no person from an earlier
 * case carries over. A screen passes if it stays open and shows text; GuideAct instead passes if
 * its web view loaded the guide page from the app's assets.
 */
package com.rensafen.belneto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.bean.PaySuccessBean;
import com.rensafen.belneto.activity.land.L_ActivityAct;
import com.rensafen.belneto.activity.land.L_MainAct;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Each older-version screen opens against the server replacement when started with the extras its callers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OlderScreensTest {
	/**
	 * name = "{0}" labels each case with its screen class, so a failing case names the screen.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{AccountActivity.class, new Object[0]},
				{AccountBindAct.class, new Object[0]},
				{AlbumAct.class, new Object[0]},
				{BaskInSingleActivity.class, new Object[0]},
				{BaskShareActivity.class, new Object[] {"ygpid", "1"}},
				{BaskUploadAct.class, new Object[] {"order_id", "1", "is_modify", false}},
				{ContactCusSerAct.class, new Object[0]},
				{ExpCommentActivity.class, new Object[] {"isreturn", "0", "type", 0, "id", "1"}},
				{ExperienceDetailActivity.class, new Object[] {"goods", bundle("id", "1", "url", "http://www.shop.example/", "title", "体验", "content", "体验内容", "pic", "goods1")}},
				{ExchangeActivity.class, new Object[] {"goods_id", "3", "type", "支付宝兑换", "integral", "500 积分"}},
				{FeedbackActivity.class, new Object[0]},
				{GoodsDetailActivity.class, new Object[] {"goods", bundle("name", "Apple iPhone 6s 64G", "id", 101, "item_url", "http://www.shop.example/item/101", "is_like", 0, "preprice", "5288", "price", "4988", "img", "goods1")}},
				{GoodsListActivity.class, new Object[] {"title", "手机", "key", "手机", "kind", "11"}},
				{GuideAct.class, new Object[0]},
				{HelpCenterActivity.class, new Object[0]},
				{IntegralExchange.class, new Object[0]},
				{InviteCodesActivity.class, new Object[0]},
				{InviteFriendsActivity.class, new Object[0]},
				{InviteRecordActivity.class, new Object[0]},
				{LoginActivity.class, new Object[0]},
				{JumpActivity.class, new Object[] {"goods", JsonUtils.jsonToObject("{\"id\":101,\"title\":\"Apple iPhone 6s 64G\",\"item_url\":\"http://www.shop.example/item/101\"}", ShopItem.class)}},
				{L_ActivityAct.class, new Object[] {"name", "活动", "img", "src/main/res/drawable/img_bg.png", "url", "http://www.shop.example/", "type", "0", "id", "1"}},
				{L_MainAct.class, new Object[] {"type", "11"}},
				{LogisticActivity.class, new Object[] {"id", "1", "type", "yungou"}},
				{LotteryResult.class, new Object[0]},
				{MainActivity.class, new Object[0]},
				{ModifyPasswordActivity.class, new Object[] {"phone", "13800138000"}},
				{MyBaskActivity.class, new Object[0]},
				{MyCollection.class, new Object[0]},
				{MyComment.class, new Object[0]},
				{MyIntegral.class, new Object[0]},
				{MyRedEnvelope.class, new Object[0]},
				{OtherBindActivity.class, new Object[] {"open_id", "o1", "type", "qq", "token", "t1", "name", "QQ用户", "code", "605"}},
				{PaySuccessAct.class, new Object[] {"info", paid(), "name", "Apple iPhone 6s 64G", "id", "101", "num", "2"}},
				{PersonMessage.class, new Object[] {"Address", "address"}},
				{PaySuccessActivity.class, new Object[] {"name", "Apple iPhone 6s 64G", "id", "101", "num", "2", "number", "10000001,10000002", "url", "goods1"}},
				{PhaseOutActivity.class, new Object[] {"ygpid", "1"}},
				{PrizeDetailActivity.class, new Object[] {"id", "1", "is_latest", "1"}},
				{PresentFailureActivity.class, new Object[] {"remark", "账号有误", "title", "提现失败原因"}},
				{RetrievePwdActivity.class, new Object[0]},
				{SecNumActivity.class, new Object[] {"winNumber", new String[] {"10000001", "10000002"}, "title", "(第1期)手机", "count", "2", "promt", ""}},
				{SecRecordActivity.class, new Object[0]},
				{SendEmailForgetActivity.class, new Object[] {"reg_email", "user@mail.example", "emailUrl", "http://mail.example/"}},
				{SettingActivity.class, new Object[0]},
				{ShakeActActivity.class, new Object[] {"errorDesc", null, "data", "{\"packet_title\":\"恭喜\",\"packet_money\":\"1.00\"}", "money", "1.00"}},
				{WebActivity.class, new Object[] {"name", "晒单分享", "url", "http://www.shop.example/"}},
				{WinningRecordActivity.class, new Object[0]},
		});
	}

	private final Class<? extends Activity> screen;
	private final Object[] extras;
	private BackendServer server;

	/**
	 * Called once for each row of screens(), receiving that row's class and extras array.
	 */
	public OlderScreensTest(Class<? extends Activity> screen, Object[] extras) {
		this.screen = screen;
		this.extras = extras;
	}

	/** 支付成功的返回：可分享领红包，还剩60秒 */
	private static PaySuccessBean paid() {
		PaySuccessBean bean = new PaySuccessBean();
		bean.info.is_show_return = true;
		bean.info.redPacket_money = "5";
		bean.info.countdown = 60L;
		return bean;
	}

	/**
	 * Each value keeps its own type: booleans, ints, bundles, string arrays and strings each go
	 * through their own put, null is put as a string, and anything else as a Serializable, so
	 * is_modify false stays a boolean and type 0 stays an int.
	 */
	private static Bundle bundle(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
			else if (v instanceof Integer) b.putInt(k, (Integer) v);
			else if (v instanceof Bundle) b.putBundle(k, (Bundle) v);
			else if (v instanceof String[]) b.putStringArray(k, (String[]) v);
			else if (v == null || v instanceof String) b.putString(k, (String) v);
			else b.putSerializable(k, (Serializable) v);
		}
		return b;
	}

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
		// Both statics are set to null through reflection, with setAccessible so that the write
		// works whatever their access.
		for (String name : new String[] {"myApp", "curPerson"}) {
			Field f = Person.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void opens() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The whole extras array becomes one Bundle, which is copied into the intent in a single
		// call.
		intent.putExtras(bundle(extras));
		Activity a = Robolectric.buildActivity(screen, intent).setup().visible().get();
		AppHost.settle(1500);
		assertFalse(a.isFinishing());
		// GuideAct shows its content in a WebView rather than as text, so the check is on the last
		// URL the shadow saw loaded.
		if (a instanceof GuideAct) {
			assertEquals("file:///android_asset/app_guide.html", shadowOf((WebView) a.findViewById(R.id.wb_first_guide)).getLastLoadedUrl());
		} else {
			// Any text found under the decor view is enough for every other screen.
			assertTrue(AppHost.texts(a.getWindow().getDecorView()).size() > 0);
		}
	}
}
