package com.rensafen.belneto.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;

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

	@Test
	public void fragmentsShowTheirLayouts() throws Exception {
		ClassGoodsFragment goods = new ClassGoodsFragment();
		goods.setCategory("32", "九块九", "");
		Fragment[] fragments = {goods, new ExperienceFragment(), new ExpListFragment("total"), new FindFragment()};
		for (Fragment f : fragments) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
			AppHost.settle(1000);
			assertTrue(f.getClass().getSimpleName(), f.getView() != null && f.getView().isShown());
		}
	}
}
