package com.belneto.app;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.ui.MainTabAct;
import com.belneto.app.ui.SplashAct;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: `mvn -B test -Dtest=RunApp`. Runs the server replacement,
 * points the app at it, opens SplashAct, follows it to the main tabs, opens each tab, then starts
 * the app once more to reach the activity page; prints what each screen shows and saves
 * screenshots under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

	@Test
	public void run() throws Exception {
		BackendServer server = AppHost.startServer();
		System.out.println("server replacement at " + server.baseUrl());
		try {
			SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().visible().get();
			show(splash, "SplashAct");
			Activity main = AppHost.follow(splash, 5000);
			System.out.println("SplashAct started " + main.getClass().getName());
			// If SplashAct leads somewhere other than MainTabAct, that screen is shown and then
			// followed once more to reach the tabs.
			if (!(main instanceof MainTabAct)) {
				show(main, main.getClass().getSimpleName());
				main = AppHost.follow(main, 8000);
			}
			ViewGroup tabs = (ViewGroup) main.findViewById(android.R.id.tabs);
			// Same order as the tab widget's children. Index 1 is the tab with the inner
			// ViewPager.
			String[] names = {"home", "indiana", "discovery", "cart", "my"};
			for (int i = 0; i < names.length; i++) {
				tabs.getChildAt(i).performClick();
				AppHost.settle(2500);
				show(main, "tab-" + (i + 1) + "-" + names[i]);
				if (i == 1) {
					ViewPager pager = (ViewPager) main.findViewById(R.id.vp_sec_body);
					// Pages 1 and 2 only, since page 0 already shows after the tab click.
					for (int page = 1; page < 3; page++) {
						pager.setCurrentItem(page);
						AppHost.settle(2500);
						show(main, "tab-2-indiana-" + page);
					}
				}
			}
			// A later start (not the first after install) shows the activity page before the tabs.
			main.finish();
			SplashAct again = Robolectric.buildActivity(SplashAct.class).setup().visible().get();
			Activity page = AppHost.follow(again, 8000);
			System.out.println("second start: SplashAct started " + page.getClass().getName());
			show(page, "second-start-" + page.getClass().getSimpleName());
		} finally {
			server.stop();
		}
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ") ===");
		dump(root, 0);
		// createBitmap refuses a width or height of 0, so the decor view must be laid out. The
		// qualifiers give it 360×640 dp.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The system property screenshot.dir replaces the folder. mkdirs creates it when missing.
		File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("screenshot " + out);
	}

	/** Prints the visible views that show something: texts and images, with their ids. */
	static void dump(View v, int depth) {
		// A view with no global visible rect lies off screen, for example a scrolled-away row, so
		// its subtree is skipped.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ').trim() : "";
		if (!text.isEmpty() || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			// Indentation stops growing after 12 levels, so deep decor trees stay within the line.
			System.out.println("  ".repeat(Math.min(depth, 12)) + v.getClass().getSimpleName() + idName(v)
					+ (text.isEmpty() ? "" : " \"" + text + "\""));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
		}
	}

	static String idName(View v) {
		try {
			// Ids of 0 or below have no name. An id that is not a resource throws
			// NotFoundException and prints nothing.
			return v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}
}
