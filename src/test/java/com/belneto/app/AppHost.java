package com.belneto.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneto.app.config.ApiUrls;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.server.BackendServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app the way Robolectric hosts it: the server replacement, the main looper, started screens. */
public final class AppHost {
	private AppHost() {
	}

	/**
	 * Starts the server replacement and points the app at it. Robolectric keeps the app's static
	 * caches between tests in one JVM, so the ones that hold the previous Application are cleared.
	 */
	public static BackendServer startServer() throws Exception {
		// Every class is tried for both field names. A name a class lacks throws
		// NoSuchFieldException and is skipped. A null target sets the static field.
		for (Class<?> c : new Class<?>[] {Person.class, OfflineCartManager.class, ActivityRegistry.class}) {
			for (String name : new String[] {"myApp", "instance"}) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					f.set(null, null);
				} catch (NoSuchFieldException ignored) {
				}
			}
		}
		BackendServer server = BackendServer.start();
		// SITE_ROOT_URL is static. It is set after the server starts and before any screen is
		// built, so requests reach this server and not the previous test's.
		ApiUrls.SITE_ROOT_URL = server.baseUrl();
		return server;
	}

	/** Runs the main looper and lets background requests finish, for about ms of app time. */
	public static void settle(long ms) throws InterruptedException {
		// Each step is 50 ms of looper time and 15 ms of real sleep. settle(2000) is 40 steps: 2 s
		// of app time, about 0.6 s of real time plus the idling.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(15);
		}
	}

	/** Waits up to ms of app time, and at least ms of real time for the server's answers. */
	public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Two clocks. t counts app time in 50 ms settles. Once t reaches ms, the loop only idles
		// the looper in real time until end, because the server answers on real threads.
		// until(done, 5000) gives 5 s of app time and at least 5 s of wall time.
		for (long t = 0; t < ms || System.currentTimeMillis() < end; t += 50) {
			if (done.getAsBoolean()) return true;
			if (t < ms) {
				settle(50);
			} else {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
		}
		return done.getAsBoolean();
	}

	/** Waits for the activity to start the next screen, and starts that screen. */
	public static Activity follow(Activity from, long ms) throws Exception {
		final Intent[] next = new Intent[1];
		// Assigns while it checks, because each getNextStartedActivity call takes the intent off
		// the queue.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
		if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(type, next[0]).setup().visible().get();
		// The new screen starts its own requests while it is set up. Settling lets them land
		// before the caller reads the screen.
		settle(2000);
		return a;
	}

	/** What the server replacement answers to one act: the data of its reply. */
	public static JSONObject call(BackendServer server, String act, JSONObject json) throws Exception {
		URL url = new URL(server.baseUrl() + "home/m?act=" + act + "&json=" + URLEncoder.encode(json.toString(), "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
	}

	/** The texts of the shown views (a list holds only the rows on screen), in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that isn't VISIBLE hides its whole subtree, so nothing under it is collected.
		// Empty texts are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
