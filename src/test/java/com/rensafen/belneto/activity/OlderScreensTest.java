package com.rensafen.belneto.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.bean.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Each older-version screen opens against the server replacement when started with the extras its callers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OlderScreensTest {
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{AccountBindAct.class, new String[0]},
				{BaskInSingleActivity.class, new String[0]},
				{BaskShareActivity.class, new String[] {"ygpid", "1"}},
				{ContactCusSerAct.class, new String[0]},
				{ExchangeActivity.class, new String[] {"goods_id", "3", "type", "支付宝兑换", "integral", "500 积分"}},
				{FeedbackActivity.class, new String[0]},
				{GoodsListActivity.class, new String[] {"title", "手机", "key", "手机", "kind", "11"}},
				{HelpCenterActivity.class, new String[0]},
				{IntegralExchange.class, new String[0]},
				{InviteCodesActivity.class, new String[0]},
				{InviteFriendsActivity.class, new String[0]},
				{InviteRecordActivity.class, new String[0]},
				{LogisticActivity.class, new String[] {"id", "1", "type", "yungou"}},
				{LotteryResult.class, new String[0]},
				{MyBaskActivity.class, new String[0]},
				{MyIntegral.class, new String[0]},
				{PaySuccessActivity.class, new String[] {"name", "Apple iPhone 6s 64G", "id", "101", "num", "2", "number", "10000001,10000002", "url", "goods1"}},
				{PresentFailureActivity.class, new String[] {"remark", "账号有误", "title", "提现失败原因"}},
				{SecRecordActivity.class, new String[0]},
				{SendEmailForgetActivity.class, new String[] {"reg_email", "user@mail.example", "emailUrl", "http://mail.example/"}},
				{SettingActivity.class, new String[0]},
		});
	}

	private final Class<? extends Activity> screen;
	private final String[] extras;
	private BackendServer server;

	public OlderScreensTest(Class<? extends Activity> screen, String[] extras) {
		this.screen = screen;
		this.extras = extras;
	}

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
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
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		Activity a = Robolectric.buildActivity(screen, intent).setup().visible().get();
		AppHost.settle(1500);
		assertFalse(a.isFinishing());
		assertTrue(AppHost.texts(a.getWindow().getDecorView()).size() > 0);
	}
}
