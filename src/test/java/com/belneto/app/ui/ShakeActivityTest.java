/*
 * Feeds accelerometer readings to the shake screen through Robolectric's sensor shadow. In the
 * first test a logged-in user opens shake from the home menu, shakes once and lands on
 * ShakeNomarlActivity. The reward shown there must match the rise in money the server reports. In
 * the second test a visitor's weak reading is ignored and a strong one sends them to LoginAct.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.app.entity.Person;
import com.belneto.app.util.JsonUtils;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.math.BigDecimal;

/** Shake: the accelerometer the screen registers, the threshold, the reward credited on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
	private BackendServer server;
	/**
	 * Made and registered before each test so the screen finds an accelerometer to listen to, and
	 * reused by shake() to build events.
	 */
	private Sensor accelerometer;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added to the application's SensorManager shadow, the same service the screens look up.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void shakeCreditsBalanceAndShowsReward() throws Exception {
		// Logs in by calling the server directly rather than through the login screen.
		JSONObject login = AppHost.call(server, "user/login", new JSONObject().put("name", server.userMobile()).put("password", server.userPassword()));
		// Turning the reply into a Person and calling doOnline leaves the app signed in without
		// going through a screen.
		JsonUtils.jsonToObject(login.toString(), Person.class).doOnline(); // what a login on LoginAct leaves
		JSONObject session = new JSONObject().put("uid", login.getInt("uid")).put("sid", login.getString("sid"));
		// Balance before the shake, in cents, so that the check after it is exact integer
		// arithmetic.
		long before = cents(login.getString("money"));
		Activity main = Robolectric.buildActivity(MainTabAct.class).setup().visible().get();
		// Waits until the home page shows 摇一摇 (shake), so the menu is filled before it is clicked.
		assertTrue(AppHost.until(() -> AppHost.texts(main.getWindow().getDecorView()).contains("摇一摇"), 5000));
		main.findViewById(R.id.rl_homepage_menu1).performClick(); // the home menu's 摇一摇
		Activity shake = AppHost.follow(main, 3000);
		// A user who has not shaken yet sees three chances left for the day.
		assertTrue(AppHost.until(() -> AppHost.texts(shake.getWindow().getDecorView()).contains("今天还有3次机会"), 3000));

		// An x of 20 with 9.8 on y is strong enough to count as a shake and open the result
		// screen.
		shake(shake, 20);
		Activity result = AppHost.follow(shake, 5000);
		assertTrue(result instanceof ShakeNomarlActivity);
		// The reward is shown in yuan and read back in cents, so 0.50 becomes 50.
		long reward = cents(((TextView) result.findViewById(R.id.tv_shark_integral)).getText().toString());
		assertEquals(50, reward); // the first of seed.json's shake_cents
		// The server balance must rise by exactly the reward, that is before + 50.
		assertEquals(before + reward, cents(AppHost.call(server, "refresh/info", new JSONObject().put("session", session)).getString("money")));
		assertTrue(((TextView) result.findViewById(R.id.shark_item_name)).getText().length() > 0);
	}

	@Test
	public void weakMovementIgnoredStrongOneAsksVisitorToLogIn() throws Exception {
		Activity shake = Robolectric.buildActivity(ShakeActivity.class).setup().visible().get();
		AppHost.settle(500);
		// An x of 16 stays below the threshold, so no activity is started in the 2.5 s that
		// follow.
		shake(shake, 16);
		AppHost.settle(2500);
		assertNull(shadowOf(shake).getNextStartedActivity());
		// An x of -18 does trigger, so a negative reading still counts; with no login the screen
		// must send the visitor to LoginAct.
		shake(shake, -18);
		assertTrue(AppHost.follow(shake, 2500) instanceof LoginAct);
	}

	private static long cents(String yuan) {
		// movePointRight(2) turns yuan into cents, so "12.34" gives 1234; longValueExact throws
		// when a fraction is left, as with "1.005", or when the value overflows a long.
		return new BigDecimal(yuan).movePointRight(2).longValueExact();
	}

	/** One accelerometer reading through the listener the screen registered: x on one axis, gravity on another. */
	private void shake(Activity shake, float x) {
		// The event goes to every listener registered on the shadowed SensorManager, including the
		// one the screen registered.
		SensorManager sm = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 9.8f, 0}).build());
	}
}
