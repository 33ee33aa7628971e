/*
 * Robolectric tests that open the land main activity against a backend server, which AppHost
 * starts before each test and which is stopped after it. The first test switches screens in one of
 * three ways: clicking a radio button, paging the seckill ViewPager, or passing 5 to
 * onTabSelected. After each switch it calls settle and searches the fragment tree for a shown
 * fragment of the expected type, then opens the my tab's pages through L_MyFragment. The second
 * test reaches L_HotSecFragment's private handler by reflection to watch its poll message around
 * pause and resume.
 */
package com.rensafen.belneto.fragment.land;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.land.L_MainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Each land fragment shows its layout in the land main screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LandFragmentsTest {
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The five tabs (clicked), the seckill tab's other pages, a goods column of the home menu, and the my tab's pages. */
	@Test
	public void mainScreenShowsEachFragment() throws Exception {
		L_MainAct main = Robolectric.buildActivity(L_MainAct.class).setup().visible().get();
		FragmentManager fm = main.getSupportFragmentManager();
		Object[][] tabs = {{R.id.rbt_land_main_shouye, L_HomePageFragment.class}, {R.id.rbt_land_main_kind, L_ClassFragment.class},
				{R.id.rbt_land_main_jingyan, L_ExpFragment.class}, {R.id.rbt_land_main_jingyan, L_ExpListFragment.class},
				{R.id.rbt_land_main_miaosha, L_HotSecFragment.class}, {R.id.vp_sec_body, L_LatestAnnFragment.class},
				{R.id.vp_sec_body, L_BaskShareFragment.class}, {5, L_ClassGoodsFragment.class}, {R.id.rbt_land_main_wode, L_MyFragment.class}};
		for (Object[] tab : tabs) {
			int id = (Integer) tab[0];
			// The vp_sec_body entries find the L_SecFragment that the earlier miaosha click
			// showed, so they must stay after that entry. The pager moves to page 2 for
			// L_BaskShareFragment and to page 1 otherwise. The 5 entry is not a view id and is
			// passed to onTabSelected as it stands.
			if (id == R.id.vp_sec_body) ((ViewPager) find(fm, L_SecFragment.class).getView().findViewById(id)).setCurrentItem(tab[1] == L_BaskShareFragment.class ? 2 : 1);
			else if (id == 5) main.onTabSelected(id);
			else main.findViewById(id).performClick();
			AppHost.settle(1000);
			assertTrue(((Class<?>) tab[1]).getSimpleName(), find(fm, (Class<?>) tab[1]) != null);
		}
		// This only works while the last table entry is the wode tab, because find returns null
		// for a fragment that is not shown and the cast would then fail.
		L_MyFragment my = (L_MyFragment) find(fm, L_MyFragment.class);
		for (Fragment page : new Fragment[] {new L_PersonFragment(), new L_SecRecordFragment(), new L_WinFragment(), new L_BaskFragment(), new L_CollectFragment(), new L_CommentFragment()}) {
			my.onTabSelected(page);
			AppHost.settle(1000);
			// Each page must have a view that is on screen, so onTabSelected has to attach the
			// page rather than only record it.
			assertTrue(page.getClass().getSimpleName(), page.getView() != null && page.getView().isShown());
		}
	}

	/** A hot-list reply that comes after the screen paused queues no reload; the next resume starts the poll again. */
	@Test
	public void hotSecListPollsOnlyWhileResumed() throws Exception {
		ActivityController<L_MainAct> main = Robolectric.buildActivity(L_MainAct.class).setup().visible();
		main.get().findViewById(R.id.rbt_land_main_miaosha).performClick();
		AppHost.settle(1000);
		Fragment hot = find(main.get().getSupportFragmentManager(), L_HotSecFragment.class);
		Field field = L_HotSecFragment.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler poll = (Handler) field.get(hot);
		// Calling handleMessage directly runs the reload at once and starts a hot-list request
		// whose reply arrives during the settle after the pause.
		poll.handleMessage(Message.obtain(poll, 1));// the poll reloads page 1
		main.pause();
		AppHost.settle(1500);
		// No message 1 may be queued after that late reply; resume must queue it again.
		assertFalse(poll.hasMessages(1));
		main.resume();
		assertTrue(poll.hasMessages(1));
	}

	/** The shown fragment of the type, in the manager or a child manager. */
	private static Fragment find(FragmentManager fm, Class<?> type) {
		// A manager that reports no fragment list counts as having no match.
		if (fm.getFragments() == null) return null;
		for (Fragment f : fm.getFragments()) {
			// Fragments that are hidden or not added are skipped together with their children, so
			// an instance left behind a hidden tab does not count; the search is depth-first and
			// returns the first match.
			if (f == null || !f.isVisible()) continue;
			if (type.isInstance(f) && f.getView().isShown()) return f;
			Fragment child = find(f.getChildFragmentManager(), type);
			if (child != null) return child;
		}
		return null;
	}
}
