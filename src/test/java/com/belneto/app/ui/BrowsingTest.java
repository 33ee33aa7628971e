/*
 * Walks the browse path through the real screens against a backend server started for each test:
 * from the main tab screen it opens search, types a keyword, checks the result list, then opens
 * the one goods found and checks the web page its details screen loads. After each tap,
 * AppHost.follow opens the activity the current screen started and returns it, so the test moves
 * from one screen to the next. Results arrive from the server asynchronously, so the test polls
 * with AppHost.until or waits with AppHost.settle instead of reading the views right away.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Browsing: a keyword searched from the home page lists the goods that match, and the goods found opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
	/**
	 * Started before each test and stopped after it; its baseUrl is the prefix the details page
	 * URL is checked against.
	 */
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
	public void searchFromHomeOpensGoodsFound() throws Exception {
		Activity main = Robolectric.buildActivity(MainTabAct.class).setup().visible().get();
		// Lets the main screen finish its first loads before the search icon is tapped.
		AppHost.settle(1000);
		main.findViewById(R.id.iv_homepage_search).performClick();
		Activity search = AppHost.follow(main, 3000);
		String keyword = "Mate", found = "华为 Mate 8"; // the one title in seed.json with the keyword: goods 8
		((EditText) search.findViewById(R.id.et_search_goods_search)).setText(keyword);
		search.findViewById(R.id.bt_search_goods_search).performClick();
		Activity list = AppHost.follow(search, 3000);
		assertEquals(keyword, ((TextView) list.findViewById(R.id.tv_base_top_title)).getText().toString());
		View grid = list.findViewById(R.id.gv_base_gridview);
		// The grid fills once the server answers, so the texts are polled for up to 5000 ms.
		assertTrue(AppHost.until(() -> AppHost.texts(grid).contains(found), 5000));
		List<String> shown = AppHost.texts(grid);
		// Drops the pull-to-refresh and load-more labels from the grid's texts, so that only the
		// goods cells remain; a second match would add more texts and fail the next equality.
		shown.removeAll(Arrays.asList(list.getString(R.string.pull_to_refresh_pull_label), list.getString(R.string.load_more)));
		assertEquals(Arrays.asList(found, "3199.00", "276"), shown); // the one goods found: title, price, likes

		list.findViewById(R.id.iv_goods_img).performClick();
		Activity details = AppHost.follow(list, 3000);
		assertTrue(details instanceof GoodsDetailsAct);
		assertEquals(found, ((TextView) details.findViewById(R.id.tv_base_top_title)).getText().toString());
		// The details page is the first child of the content layout, and the shadow reports the
		// last URL it loaded, which carries goods id 8.
		WebView page = (WebView) ((ViewGroup) details.findViewById(R.id.ll_goods_details_content)).getChildAt(0);
		assertEquals(server.baseUrl() + "page/goods?id=8", shadowOf(page).getLastLoadedUrl());
	}
}
