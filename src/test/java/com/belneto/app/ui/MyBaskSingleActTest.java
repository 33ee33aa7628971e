/*
 * Drives the posting of a bask order against a backend server started for each test, signing in
 * through LoginAct with the server's user. The first test writes two JPEG files and registers them
 * in Media, a small content provider put in the media store's place. It then walks 未晒单 → editor →
 * photo dialog → selector → upload → 已晒单, using AppHost.follow for each screen and handing each
 * activity result back by hand. It checks the posted text and that the server holds both pictures,
 * told apart by their widths. openBask repeats the sign-in and opening steps for the other two
 * tests. One of them posts text only and checks the result code. The other posts four pictures
 * through the server API and looks for them in the share list.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.app.adapter.PhotosListAdapter;
import com.belneto.app.entity.Person;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Posting a bask order: 未晒单 → BaskSingleAct → SelectPhotosDialog → PhotosSelectorAct → upload → 已晒单. */
@RunWith(RobolectricTestRunner.class)
public class MyBaskSingleActTest {
	/**
	 * Longer than six characters, so it passes the length check that the three-character text
	 * fails.
	 */
	private static final String CONTENT = "奖品收到了，非常满意，谢谢平台！";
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
	public void postsBaskWithTextAndTwoPictures() throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().visible().get();
		((EditText) login.findViewById(R.id.tv_login_user)).setText(server.userMobile());
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(server.userPassword());
		login.findViewById(R.id.bt_login_login).performClick();
		// Login finishes asynchronously; the test waits until the current Person reports logged
		// in.
		assertTrue(AppHost.until(() -> Person.getCurPerson().islogin(), 5000));
		// Two pictures of different sizes in the media store, as the camera would leave them.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// Both pictures are 30 high but 40 and 60 wide, and the widths are what later tells the
		// two uploaded images apart.
		for (int width : new int[] {40, 60}) {
			File f = new File(dir, "p" + width + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			ContentValues v = new ContentValues();
			// Only the file path is stored, which is all that Media.query gives back.
			v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
			login.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}

		// The my tab's 未晒单 row
		Intent notDrying = new Intent(login, MyBaskSingleAct.class).putExtra("status", "1");
		MyBaskSingleAct my = Robolectric.buildActivity(MyBaskSingleAct.class, notDrying).setup().visible().get();
		// The not-posted list loads from the server, so the test waits for its row button to
		// exist.
		assertTrue(AppHost.until(() -> my.findViewById(R.id.bt_nobask_record_return) != null, 5000));
		my.findViewById(R.id.bt_nobask_record_return).performClick();
		// The intent is peeked, not taken, so follow can still open it; it is kept as the request
		// intent for the result handed back later.
		Intent toBask = shadowOf(my).peekNextStartedActivityForResult().intent;
		BaskSingleAct bask = (BaskSingleAct) AppHost.follow(my, 1000);
		GridView grid = bask.findViewById(R.id.gv_basksingle_photos);
		// With no pictures chosen, the grid's first cell opens the picture-source dialog, and the
		// next line picks the album option.
		grid.getChildAt(0).findViewById(R.id.iv_photos_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_from_photo).performClick();
		Intent toSelector = shadowOf(bask).peekNextStartedActivityForResult().intent;
		PhotosSelectorAct selector = (PhotosSelectorAct) AppHost.follow(bask, 1000);
		GridView photos = selector.findViewById(R.id.gv_photos_selector);
		// Two cells, one for each row inserted into Media.
		assertTrue(AppHost.until(() -> photos.getChildCount() == 2, 2000));
		for (int i = 0; i < 2; i++) photos.getChildAt(i).findViewById(R.id.iv_photos_image).performClick();
		selector.findViewById(R.id.bt_photos_selector_sure).performClick();
		// Only the result code is passed back, with no data intent.
		shadowOf(bask).receiveResult(toSelector, shadowOf(selector).getResultCode(), null);
		AppHost.settle(500);
		// The grid shows one cell per chosen picture plus the add cell.
		assertEquals(3, grid.getChildCount());// two pictures and the add cell

		EditText text = bask.findViewById(R.id.et_basksingle_content);
		text.setText("太好了");
		bask.findViewById(R.id.bt_basksingle_upload).performClick();
		// The short text is refused with a toast, and the editor stays open.
		assertEquals("内容不能少于6个字", ShadowToast.getTextOfLatestToast());
		assertFalse(bask.isFinishing());
		text.setText(CONTENT);
		bask.findViewById(R.id.bt_basksingle_upload).performClick();
		// The upload is asynchronous; the editor finishing marks success.
		assertTrue(AppHost.until(bask::isFinishing, 5000));
		// Passing the editor's result back to the list screen makes it show the posted entry.
		shadowOf(my).receiveResult(toBask, shadowOf(bask).getResultCode(), shadowOf(bask).getResultIntent());

		// 已晒单 now shows the post, with the two pictures the server holds.
		assertTrue(AppHost.until(() -> my.findViewById(R.id.tv_bask_record_content) != null, 5000));
		assertEquals(CONTENT, ((TextView) my.findViewById(R.id.tv_bask_record_content)).getText().toString());
		// With two pictures the third image slot is left invisible.
		assertEquals(View.INVISIBLE, my.findViewById(R.id.iv_bask_record_image3).getVisibility());
		HashSet<Integer> widths = new HashSet<Integer>();
		for (int id : new int[] {R.id.iv_bask_record_image1, R.id.iv_bask_record_image2}) {
			// Each image view's tag holds its picture's URL on the server; the picture is
			// downloaded and decoded, and its width is compared as a set, so their order does not
			// matter.
			try (InputStream in = new URL((String) my.findViewById(id).getTag()).openStream()) {
				widths.add(BitmapFactory.decodeStream(in).getWidth());
			}
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(40, 60)), widths);
	}

	/** Signs in and opens the editor for the first prize not yet shown, from 未晒单. */
	private BaskSingleAct openBask() throws Exception {
		// Clears the adapter's static selection list, so no earlier selection is part of this
		// post.
		PhotosListAdapter.mSelectedPhotos.clear();
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().visible().get();
		((EditText) login.findViewById(R.id.tv_login_user)).setText(server.userMobile());
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(server.userPassword());
		login.findViewById(R.id.bt_login_login).performClick();
		assertTrue(AppHost.until(() -> Person.getCurPerson().islogin(), 5000));
		Intent notDrying = new Intent(login, MyBaskSingleAct.class).putExtra("status", "1");
		MyBaskSingleAct my = Robolectric.buildActivity(MyBaskSingleAct.class, notDrying).setup().visible().get();
		assertTrue(AppHost.until(() -> my.findViewById(R.id.bt_nobask_record_return) != null, 5000));
		my.findViewById(R.id.bt_nobask_record_return).performClick();
		// Unlike the first test, the editor's request intent is not kept, because these tests
		// never hand its result back.
		return (BaskSingleAct) AppHost.follow(my, 1000);
	}

	@Test
	public void postsBaskWithTextAndNoPicture() throws Exception {
		BaskSingleAct bask = openBask();
		((EditText) bask.findViewById(R.id.et_basksingle_content)).setText(CONTENT);
		bask.findViewById(R.id.bt_basksingle_upload).performClick();
		assertTrue(AppHost.until(bask::isFinishing, 5000));
		// A successful upload with no picture finishes the editor with result code 102.
		assertEquals(102, shadowOf(bask).getResultCode());
	}

	/** Each of a post's four pictures goes into its own slot of the bask share list. */
	@Test
	public void baskShareRowShowsFourPictures() throws Exception {
		BaskSingleAct bask = openBask();
		String[] imgs = new String[4];
		// Four image URLs served by the test server, goods1 to goods4.
		for (int i = 0; i < 4; i++) imgs[i] = server.baseUrl() + "img/goods" + (i + 1) + ".png";
		Person p = Person.getCurPerson();
		// Posts straight through the server's show action with the signed-in session and the order
		// id from the editor's intent; the images go as one comma-joined string.
		AppHost.call(server, "user/yungou/show", new JSONObject()
				.put("session", new JSONObject().put("uid", p.getUid()).put("sid", p.getSid()))
				.put("yungou_order_id", bask.getIntent().getStringExtra("order_id"))
				.put("content", CONTENT).put("img", String.join(",", imgs)));
		server.advanceClock(60);// past the review

		// The prize awaiting its post is period 104, of goods 4.
		Intent toShare = new Intent(bask, BaskShareAct.class).putExtra("ygpid", "4");
		BaskShareAct share = Robolectric.buildActivity(BaskShareAct.class, toShare).setup().visible().get();
		assertTrue(AppHost.until(() -> AppHost.texts(share.getWindow().getDecorView()).contains(CONTENT), 5000));
		int[] slots = {R.id.iv_bask_share_image1, R.id.iv_bask_share_image2, R.id.iv_bask_share_image3, R.id.iv_bask_share_image4};
		ListView list = share.findViewById(R.id.lv_base_listview);
		// Skips rows whose fourth slot is missing or not visible; the first row that shows it has
		// to carry the four URLs in slot order, and the throw after the loop fails the test when
		// no row does.
		for (int r = 0; r < list.getChildCount(); r++) {
			View row = list.getChildAt(r);
			if (row.findViewById(slots[3]) == null || row.findViewById(slots[3]).getVisibility() != View.VISIBLE) continue;
			for (int i = 0; i < 4; i++) assertEquals(imgs[i], row.findViewById(slots[i]).getTag());
			return;
		}
		throw new AssertionError("no row shows a fourth picture");
	}

	/** The media store: the pictures the test inserts, each row its file path. */
	public static class Media extends ContentProvider {
		/**
		 * The paths in insertion order, held in memory by this provider instance.
		 */
		private final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row holds one path, whatever selection or order the caller gives.
			MatrixCursor c = new MatrixCursor(projection);
			for (String path : paths) c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// Gives back the URI it was called with rather than one for the new row.
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
