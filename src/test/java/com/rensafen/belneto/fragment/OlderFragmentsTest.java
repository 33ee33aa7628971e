package com.rensafen.belneto.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each older-version fragment shows its layout in a host screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OlderFragmentsTest {
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The main screen's tabs by fragment slot: home, kinds, seckill (its hot list inside), a category page, discovery. */
	@Test
	public void mainScreenShowsEachTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Slot 2 appears twice: the seckill tab and the hot list inside it. Slot 5 is a category
		// page with no tab button.
		Object[][] slots = {{0, HomeFirstFragment.class}, {1, GoodsKindFragment.class}, {2, OneYuanSecFragment.class}, {2, LatestSecFragment.class}, {5, ClassGoodsFragment.class}, {8, FindFragment.class}};
		for (Object[] slot : slots) {
			main.onTabSelected((Integer) slot[0]);
			AppHost.settle(1000);
			assertTrue(((Class<?>) slot[1]).getSimpleName(), shown(main.getSupportFragmentManager(), (Class<?>) slot[1]));
		}
	}

	private static boolean shown(FragmentManager manager, Class<?> type) {
		for (Fragment f : manager.getFragments()) {
			// Only visible fragments count here, so a tab left behind a newer one fails.
			if (f == null || !f.isVisible()) continue;
			// isVisible holds only while a view is attached, so getView is not null here.
			if (type.isInstance(f) && f.getView().isShown() || shown(f.getChildFragmentManager(), type)) return true;
		}
		return false;
	}

	/** The experience tab and its lists, whose host is the oldest version's main screen. */
	@Test
	public void fragmentsShowTheirLayouts() throws Exception {
		// Each fragment gets its own plain host, as its real host belongs to the oldest version.
		Fragment[] fragments = {new ExperienceFragment(), new ExpListFragment("total")};
		for (Fragment f : fragments) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
			AppHost.settle(1000);
			assertTrue(f.getClass().getSimpleName(), f.getView() != null && f.getView().isShown());
		}
	}
}
