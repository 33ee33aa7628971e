package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: the splash screen leads to the main tabs, whose home tab shows the server's goods. */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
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
	public void splashOpensMainTabsWithHomeGoods() throws Exception {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		Activity main = AppHost.follow(splash, 5000);
		assertTrue(main instanceof MainTabAct);
		View home = main.findViewById(R.id.gv_homepage_content);
		assertTrue(AppHost.until(() -> AppHost.texts(home).contains("华为 Mate 8"), 5000));
	}

	/** With one slider picture, each of the three pages the pager keeps alive holds its own view, so none is blank. */
	@Test
	public void oneSliderPictureFillsEachLivePage() throws Exception {
		server.seed().getJSONArray("slider").remove(2);
		server.seed().getJSONArray("slider").remove(1);
		Activity main = AppHost.follow(Robolectric.buildActivity(SplashAct.class).setup().get(), 5000);
		View home = main.findViewById(R.id.gv_homepage_content);
		assertTrue(AppHost.until(() -> AppHost.texts(home).contains("华为 Mate 8"), 5000));
		AppHost.settle(500);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.vp_homepage_images)).getChildCount());
	}
}
