package com.belneto.app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
		// The splash screen starts the next screen itself; follow hands back the activity it
		// started, waiting up to 5000 ms.
		Activity main = AppHost.follow(splash, 5000);
		assertTrue(main instanceof MainTabAct);
		View home = main.findViewById(R.id.gv_homepage_content);
		// The goods come from the server after the grid exists, so the text is polled for up to
		// 5000 ms instead of read once.
		assertTrue(AppHost.until(() -> AppHost.texts(home).contains("华为 Mate 8"), 5000));
	}
}
