/*
 * Runs the indiana flow as a visitor against a backend server started for each test: the tab's
 * period list and how its sort buttons order it, the rules page, a period page's remaining count,
 * and the quantity popup with its presets and bounds. Confirming the popup puts the period into
 * the offline cart. openIndianaTab builds the main screen and switches to the indiana tab. confirm
 * closes the popup and hands its result to the period page by hand, so the page updates as it
 * would on a device. The tests then read the cart from OfflineCartManager's shared instance.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Indiana as a visitor: periods and rules from the indiana tab, the quantity popup, the offline cart. */
@RunWith(RobolectricTestRunner.class)
public class IndianaTest {
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Child 1 of the tab bar is the indiana tab; settling before the tap lets the main screen
	 * load, and settling after lets the tab's list request go out.
	 */
	private static Activity openIndianaTab() throws Exception {
		Activity main = Robolectric.buildActivity(MainTabAct.class).setup().visible().get();
		AppHost.settle(1000);
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		AppHost.settle(500);
		return main;
	}

	/** Confirms the popup and hands its result back to the period page, as the system does. */
	private static void confirm(Activity popup, Activity prize) throws Exception {
		// The sure button has to finish the popup, which the next assertion checks before the
		// result is passed on.
		popup.findViewById(R.id.bt_sec_good_sure).performClick();
		assertTrue(popup.isFinishing());
		// The popup's own intent serves as the request intent, together with its result code and
		// data, so the period page handles the result as if it came back from the popup.
		shadowOf(prize).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		AppHost.settle(1000);
	}

	@Test
	public void periodFromIndianaTabGoesIntoOfflineCart() throws Exception {
		Activity main = openIndianaTab();
		View grid = main.findViewById(R.id.gv_latest_one_gridview);
		// the most joined period comes first: goods 8, 60 of 100 joined
		assertTrue(AppHost.until(() -> AppHost.texts(grid).indexOf("华为 Mate 8") == 1, 5000));
		main.findViewById(R.id.bt_yiyuan_rule).performClick();
		WebAct rules = (WebAct) AppHost.follow(main, 3000);
		// The rules open in a WebAct whose web view loads a page from the server.
		assertTrue(shadowOf(rules.mWebView).getLastLoadedUrl().startsWith(server.baseUrl() + "page/"));
		main.findViewById(R.id.rl_latest_sec_content).performClick();
		Activity prize = AppHost.follow(main, 3000);
		// Goods 8 has 60 of 100 joined, so 100 − 60 = 40 are left, as the page shows.
		assertTrue(AppHost.texts(prize.getWindow().getDecorView()).contains("剩余40人次"));

		prize.findViewById(R.id.bt_prize_detail_sec).performClick();
		Activity popup = AppHost.follow(prize, 3000);
		popup.findViewById(R.id.cb_sec_goods_num1).performClick();
		// The picked count is read from the preset button's own label, so the test holds whatever
		// preset values the popup offers; the edit box has to show the same number.
		int picked = Integer.parseInt(((TextView) popup.findViewById(R.id.cb_sec_goods_num1)).getText().toString());
		assertEquals(String.valueOf(picked), ((EditText) popup.findViewById(R.id.et_cart_num_num)).getText().toString());
		confirm(popup, prize);

		List<OfflineCart> cart = OfflineCartManager.getInstance().getCartList();
		assertEquals(1, cart.size());
		assertEquals("8", cart.get(0).ygid);
		assertEquals(picked, cart.get(0).num);
		// After one period is added, the period page's badge reads 1.
		assertEquals("1", ((TextView) prize.findViewById(R.id.tv_prize_detail_point)).getText().toString());
	}

	@Test
	public void quantityPopupRefusesZeroAndClampsToWhatIsLeft() throws Exception {
		// Worked out: 30 − (12 + 6) = 12 person-times left.
		int left = 30 - (12 + 6); // period 102 in seed.json: goods 2 needs 30, two joins of 12 and 6
		Intent open = new Intent(Intent.ACTION_VIEW).putExtra("id", "102");
		Activity prize = Robolectric.buildActivity(PrizeDetailAct.class, open).setup().visible().get();
		assertTrue(AppHost.until(() -> AppHost.texts(prize.getWindow().getDecorView()).contains("剩余" + left + "人次"), 5000));

		prize.findViewById(R.id.bt_prize_detail_sec).performClick();
		Activity popup = AppHost.follow(prize, 3000);
		CompoundButton tail = (CompoundButton) popup.findViewById(R.id.cb_sec_goods_num3);
		// The third preset is the tail preset, which fills in everything left: 12 here.
		assertEquals("包尾", tail.getText().toString());
		tail.performClick();
		assertEquals(String.valueOf(left), ((EditText) popup.findViewById(R.id.et_cart_num_num)).getText().toString());
		((EditText) popup.findViewById(R.id.et_cart_num_num)).setText("0");
		// Confirming a count of 0 adds nothing, so the cart stays empty.
		confirm(popup, prize);
		assertEquals(0, OfflineCartManager.getInstance().getCount());

		prize.findViewById(R.id.bt_prize_detail_sec).performClick();
		popup = AppHost.follow(prize, 3000);
		EditText num = (EditText) popup.findViewById(R.id.et_cart_num_num);
		num.setText(String.valueOf(left));
		// At the limit, add keeps the count at 12 and shows a toast with the limit.
		popup.findViewById(R.id.bt_cart_num_add).performClick();
		assertEquals(String.valueOf(left), num.getText().toString());
		assertEquals("该商品最多可购买" + left + "人次", ShadowToast.getTextOfLatestToast());
		confirm(popup, prize);
		// The second confirm stores one row with the whole remaining count.
		assertEquals(left, OfflineCartManager.getInstance().getCartList().get(0).num);
	}

	@Test
	public void surplusTogglesBetweenMostAndLeastLeftThenPopularityRestores() throws Exception {
		Activity main = openIndianaTab();
		View grid = main.findViewById(R.id.gv_latest_one_gridview);
		assertTrue(AppHost.until(() -> AppHost.texts(grid).indexOf("华为 Mate 8") == 1, 5000));
		// ongoing in seed.json, by what is left: 创意保温杯 50 ... 九阳豆浆机 and 进口坚果礼盒 10 (their next periods)
		int[] buttons = {R.id.rl_latest_sec_surplus, R.id.rl_latest_sec_surplus, R.id.tv_latest_sec_popularity};
		// Indexed with buttons: the first surplus click puts the goods with the most left first, a
		// second click reverses to the least left, and popularity brings back the most-joined
		// order.
		String[] firsts = {"创意保温杯", "九阳豆浆机", "华为 Mate 8"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			String first = firsts[i];
			// The expected title is the failure message, so a failed step names the title it
			// waited for.
			assertTrue(first, AppHost.until(() -> AppHost.texts(grid).indexOf(first) == 1, 5000));
		}
	}
}
