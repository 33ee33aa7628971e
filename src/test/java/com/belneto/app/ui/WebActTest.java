/*
 * Calls the web screens' code directly instead of loading real pages: the "app" bridge object and
 * the WebViewClient are fetched through Robolectric's shadows and called as a page's script or
 * navigation would. The first test runs from the discovery tab through a period and the member's
 * own page to a share popup, then back to the cart tab. The other two build each web screen class
 * on its own, from an intent carrying "url" and "type".
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.app.entity.Person;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web pages and their bridge "app": a discovery page asks for a period, the member's own join record there opens
 * the member's page, whose script shares, and the first page's script asks for the cart tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActTest {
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
	public void pageScriptOpensPeriodShareAndCartTab() throws Exception {
		MainTabAct main = (MainTabAct) AppHost.follow(Robolectric.buildActivity(SplashAct.class).setup().get(), 5000);
		// The login screen is built on its own rather than from main; only the logged-in session
		// matters, and the test waits until Person.isLogin turns true.
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().visible().get();
		((EditText) login.findViewById(R.id.tv_login_user)).setText(server.userMobile());
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(server.userPassword());
		login.findViewById(R.id.bt_login_login).performClick();
		assertTrue(AppHost.until(Person::isLogin, 5000));

		// Tab index 2 is the discovery tab.
		main.mTabHost.getTabWidget().getChildAt(2).performClick();
		assertTrue(AppHost.until(() -> find(main.getWindow().getDecorView(), "晒单广场", View.class) != null, 5000));
		// The matched text view may have no listener of its own, so clickUp clicks its nearest
		// ancestor that has one.
		clickUp(find(main.getWindow().getDecorView(), "晒单广场", View.class));
		Activity web = AppHost.follow(main, 3000);
		WebAct.JavaScriptInterface page = (WebAct.JavaScriptInterface) bridge(web);

		// Calls the bridge as a page's script would, with period id 101; the detail screen must
		// show that period's goods line.
		page.openYgDetail(101);
		PrizeDetailAct prize = (PrizeDetailAct) AppHost.follow(web, 3000);
		assertTrue(AppHost.texts(prize.mlistView).contains("(第12期)Apple iPhone 6s 64G"));
		// Selecting the position just past the header views scrolls to the first record rows, so
		// the member's own nickname row is shown and can be found.
		prize.mlistView.setSelection(prize.mlistView.getHeaderViewsCount());
		AppHost.settle(500);
		clickUp(find(prize.mlistView, Person.getCurPerson().getNickname(), View.class));
		Activity own = AppHost.follow(prize, 3000);
		// The full name tells the base package's WebAct apart from the WebAct of this package.
		assertTrue(own instanceof com.belneto.app.ui.base.WebAct);

		((com.belneto.app.ui.base.WebAct.JavaScriptInterface) bridge(own)).invite_share("0", "一元夺宝", "快来试试手气", "http://share.example/i", "http://share.example/i.png");
		AppHost.settle(500);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// An item click needs the grid's direct child, so the search climbs from the matched text
		// view up to it.
		GridView grid = find(share.getContentView(), null, GridView.class);
		View copy = find(grid, "复制链接", View.class);
		while (copy.getParent() != grid) copy = (View) copy.getParent();
		grid.performItemClick(copy, grid.getPositionForView(copy), 0);
		ClipboardManager clip = (ClipboardManager) own.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the share text directly followed by the link, with no separator.
		assertEquals("快来试试手气http://share.example/i", clip.getText().toString());

		// jump_buycar on the first page's bridge must select tab 3, show the fragment tagged "d"
		// and finish every screen opened on top of main.
		page.jump_buycar("");
		AppHost.settle(1000);
		assertEquals(3, MainTabAct.jz);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("d").isVisible());
		assertTrue(web.isFinishing() && prize.isFinishing() && own.isFinishing());
	}

	/** A page's link to an outside address opens in the browser, not in a web screen that carries the bridge. */
	@Test
	public void outsideLinkOpensInTheBrowser() throws Exception {
		// Two screen classes from this package and two from the base package, each checked with
		// the same steps.
		Class<?>[] screens = {WebAct.class, WebX5Act.class, com.belneto.app.ui.base.WebAct.class, com.belneto.app.ui.base.WebX5Act.class};
		for (Class<?> type : screens) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", server.baseUrl() + "page/help").putExtra("type", 4);
			Activity a = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().visible().get();
			WebView view = find(a.getWindow().getDecorView(), null, WebView.class);
			// true means the WebView does not load the outside address itself; the screen must
			// instead start an ACTION_VIEW intent carrying it.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://outside.example/a"));
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(type.getSimpleName(), Intent.ACTION_VIEW, next.getAction());
			assertEquals("http://outside.example/a", next.getDataString());
			// A server address instead opens a new screen of the same class.
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "page/guide");
			assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Type 7 shows the local page, then the address; an address the server redirects is not loaded again. */
	@Test
	public void localPageLeadsToTheAddressOnce() throws Exception {
		String url = server.baseUrl() + "page/help";
		for (Class<?> type : new Class<?>[] {WebAct.class, WebX5Act.class}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("type", 7);
			Activity a = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().visible().get();
			WebView view = find(a.getWindow().getDecorView(), null, WebView.class);
			// Finishing the local asset page makes the screen load the intent's url.
			shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/de.html");
			assertEquals(type.getSimpleName(), url, shadowOf(view).getLastLoadedUrl());
			// Another address that finishes loading must not be loaded again, so the last loaded
			// url stays url + "/moved".
			view.loadUrl(url + "/moved");
			shadowOf(view).getWebViewClient().onPageFinished(view, url + "/moved");
			assertEquals(type.getSimpleName(), url + "/moved", shadowOf(view).getLastLoadedUrl());
		}
	}

	/** The object a page's script calls as "app". */
	private static Object bridge(Activity a) {
		// "app" is the name a page's script uses for the bridge.
		return shadowOf(find(a.getWindow().getDecorView(), null, WebView.class)).getJavascriptInterface("app");
	}

	/** The first shown view of the type, with the text when one is given. */
	private static <T> T find(View v, String text, Class<T> type) {
		// isShown is false under any hidden ancestor, so the search skips whole hidden subtrees.
		if (!v.isShown()) return null;
		// Text matches only a TextView whose whole text is equal, not one that merely contains it.
		if (type.isInstance(v) && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), text, type);
			if (found != null) return found;
		}
		return null;
	}

	private static void clickUp(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}
}
