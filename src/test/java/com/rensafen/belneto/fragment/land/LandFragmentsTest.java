package com.rensafen.belneto.fragment.land;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each land fragment shows its layout in its host against the server replacement. */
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

	@Test
	public void fragmentsShowTheirLayouts() throws Exception {
		Fragment[] fragments = {new L_CommentFragment(), new L_PersonFragment(), new L_BaskShareFragment(), new L_LatestAnnFragment(), new L_ExpFragment()};
		for (Fragment f : fragments) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
			AppHost.settle(1500);
			assertTrue(f.getClass().getSimpleName(), shown(host.getSupportFragmentManager(), f.getClass()));
			if (f instanceof L_ExpFragment) assertTrue(shown(host.getSupportFragmentManager(), L_ExpListFragment.class));
		}
	}

	/** Whether a fragment of the type is added, with its view on screen, in the manager or a child manager. */
	private static boolean shown(FragmentManager fm, Class<?> type) {
		if (fm.getFragments() == null) return false;
		for (Fragment f : fm.getFragments()) {
			if (f == null) continue;
			if (type.isInstance(f) && f.isAdded() && f.getView() != null && f.getView().isShown()) return true;
			if (shown(f.getChildFragmentManager(), type)) return true;
		}
		return false;
	}
}
