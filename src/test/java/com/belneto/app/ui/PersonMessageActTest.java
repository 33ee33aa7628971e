/*
 * Drives the personal-info screen end to end against a BackendServer that is started before the
 * test and stopped after it. The user logs in from the fifth tab. An empty nickname is refused and
 * a new one is saved. A picture picked from the gallery and cropped is uploaded as the avatar.
 * Each step is checked on screen and also by asking the server for the signed-in user's record, so
 * the two must agree.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belneto.app.AppHost;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The my tab's personal info: log in, change the nickname, change the avatar from a picture. */
@RunWith(RobolectricTestRunner.class)
public class PersonMessageActTest {
	/**
	 * Started fresh for each test; the login, nickname and avatar steps all read and change its
	 * state.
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
	public void nicknameAndAvatarReachTheServer() throws Exception {
		// setup() takes the activity through create, start and resume, and visible() attaches its
		// window so clicks and view lookups behave as on a device.
		MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().visible().get();
		AppHost.settle(1000);
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
		AppHost.settle(500);
		// The my tab's login button leads to the login screen, which is reached through
		// AppHost.follow from main with a 3000 ms bound.
		main.findViewById(R.id.bt_my_login).performClick();
		Activity login = AppHost.follow(main, 3000);
		((EditText) login.findViewById(R.id.tv_login_user)).setText(server.userMobile());
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(server.userPassword());
		login.findViewById(R.id.bt_login_login).performClick();
		// The login screen finishing within 5000 ms is taken as a successful login, and serverInfo
		// depends on the session that login leaves.
		assertTrue(AppHost.until(login::isFinishing, 5000));
		// Kept so the empty-input step below can prove that the server's nickname did not change.
		String seeded = serverInfo().getString("nickname");

		main.findViewById(R.id.tv_my_user).performClick();
		Activity person = AppHost.follow(main, 3000);
		person.findViewById(R.id.rl_person_nickname).performClick();
		Activity modify = AppHost.follow(person, 3000);
		EditText input = (EditText) modify.findViewById(R.id.et_person_info_input);
		// An empty nickname must leave the modify screen open and the server still holding the
		// nickname the test started with.
		input.setText("");
		modify.findViewById(R.id.bt_person_info_sure).performClick();
		AppHost.settle(1000);
		assertFalse(modify.isFinishing());
		assertEquals(seeded, serverInfo().getString("nickname"));

		// A non-empty name must close the modify screen and appear on the person row, in the my
		// tab's header and on the server.
		input.setText("幸运星");
		modify.findViewById(R.id.bt_person_info_sure).performClick();
		assertTrue(AppHost.until(modify::isFinishing, 5000));
		assertTrue(AppHost.texts(person.findViewById(R.id.rl_person_nickname)).contains("幸运星"));
		assertTrue(AppHost.texts(main.findViewById(R.id.rl_my_person)).contains("幸运星"));
		assertEquals("幸运星", serverInfo().getString("nickname"));

		// The gallery hands back a picture, the crop screen its 120 x 120 square, which is uploaded.
		person.findViewById(R.id.rl_person_head).performClick();
		// The most recent dialog is the avatar source popup, and its from-photo item starts the
		// gallery pick for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_from_photo).performClick();
		IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
		// A 200 x 200 JPEG written to the cache directory at quality 90 serves as the picture the
		// gallery returns.
		File picture = new File(person.getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			square(200).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answering the pick with this file's URI must start the crop screen on that same URI,
		// which the next two lines check.
		shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		// The crop result carries the bitmap in the data extra; its 120 x 120 size is what the
		// stored upload must keep.
		shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square(120)));
		View head = person.findViewById(R.id.iv_person_head);
		// The head view's tag becomes the uploaded URL once the upload is done, so polling for
		// /upload/ in it waits for that moment.
		assertTrue(AppHost.until(() -> head.getTag() != null && head.getTag().toString().contains("/upload/"), 5000));
		// avatar128 from the server must equal the tag on both the person screen and the my tab,
		// so both views were updated.
		String avatar = serverInfo().getString("avatar128");
		assertEquals(avatar, head.getTag());
		assertEquals(avatar, main.findViewById(R.id.iv_my_person).getTag());
		// Downloading the stored file and decoding it shows the server kept the 120 x 120 crop
		// rather than the 200 x 200 picture.
		byte[] upload = read(new URL(avatar));
		Bitmap held = BitmapFactory.decodeByteArray(upload, 0, upload.length);
		assertEquals(120, held.getWidth());
		assertEquals(120, held.getHeight());
	}

	/**
	 * Builds a size x size ARGB_8888 bitmap filled with one color; it is used both as the gallery
	 * picture and as the crop result.
	 */
	private static Bitmap square(int size) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		return b;
	}

	/** The signed-in user as the server holds it, through its refresh/info act. */
	private JSONObject serverInfo() throws Exception {
		// Takes uid and sid from the person the app holds as current, so this can only be called
		// after the login step.
		Person p = Person.getCurPerson();
		JSONObject session = new JSONObject().put("uid", p.getUid()).put("sid", p.getSid());
		return AppHost.call(server, "refresh/info", new JSONObject().put("session", session));
	}

	/**
	 * Reads the whole body behind the URL; try-with-resources closes the stream even when the read
	 * fails.
	 */
	private static byte[] read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}
}
