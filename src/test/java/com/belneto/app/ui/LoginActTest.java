/*
 * Drives the account screens in Robolectric against a new BackendServer for each test, reaching
 * every screen the way a user does. The splash leads to the main screen, kept in main for the
 * whole test, and the my tab's login button opens the login screen. Further screens come from
 * AppHost.follow on the screen that started them. The type and click helpers first assert the view
 * is shown, and click then settles 1500 ms so the screen can take the server's answer. The
 * server's own record (lastCode, lastCaptcha, loggedIn) then shows what the app sent.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belneto.app.AppHost;
import com.belneto.app.config.ApiUrls;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The account, from the my tab: register, log out, log in, reset a password, third-party sign-in, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
	private BackendServer server;
	private Activity main;

	@Before
	public void openMyTab() throws Exception {
		server = AppHost.startServer();
		// follow is given the splash and a 5000 ms bound, and the screen it returns is kept as
		// main, so later checks read the user name and the login button from it after other
		// screens finish.
		main = AppHost.follow(Robolectric.buildActivity(SplashAct.class).setup().get(), 5000);
		// Index 4 is the my tab, which holds the login button and the shown user name.
		tab(4);
	}

	@After
	public void stopServer() {
		// Clears the canned third-party answer that the sign-in tests set on UMShareAPI.
		UMShareAPI.answerWith(null);
		server.stop();
	}

	@Test
	public void registerANewMobileLogOutAndLogInWithIt() throws Exception {
		// name is what the my tab should show after a fresh registration: "用户" plus the last four
		// digits, so for 13712345678 substring(7) gives "5678" and the name "用户5678".
		String phone = "13712345678", password = "abc123", name = "用户" + phone.substring(7);
		Activity login = openLogin();
		// The login screen's top-right button leads to registration, and the register fields are
		// then typed on the same login Activity.
		click(login, R.id.bt_base_top_right);
		type(login, R.id.et_register_phone, phone);
		click(login, R.id.bt_register_codes);
		// The code typed is the one the server recorded for this phone, so no SMS is needed.
		type(login, R.id.et_register_codes, server.lastCode(phone));
		click(login, R.id.bt_register_next);
		type(login, R.id.et_password_pwd, password);
		click(login, R.id.bt_password_register);
		assertTrue(AppHost.until(login::isFinishing, 3000));
		assertEquals(name, myName());
		assertTrue(server.loggedIn(phone));

		main.findViewById(R.id.bt_base_top_setting).performClick();
		Activity setting = AppHost.follow(main, 3000);
		click(setting, R.id.bt_setting_exit);
		click(ShadowDialog.getLatestDialog(), R.id.tv_bind_sure);
		// The logout is checked on both sides: the server no longer counts the phone as logged in,
		// settings closes, and the my tab shows its login button again.
		assertTrue(AppHost.until(() -> !server.loggedIn(phone), 3000));
		assertTrue(setting.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_my_login).getVisibility());

		login = openLogin();
		type(login, R.id.tv_login_user, phone);
		// A wrong password, with one extra "0", must bring the toast and leave the login screen
		// open; the right one then finishes it.
		type(login, R.id.et_login_pwd, password + "0");
		click(login, R.id.bt_login_login);
		assertTrue(toastIs("账号或密码错误"));
		assertFalse(login.isFinishing());
		type(login, R.id.et_login_pwd, password);
		click(login, R.id.bt_login_login);
		assertTrue(AppHost.until(login::isFinishing, 3000));
		assertEquals(name, myName());
		assertTrue(server.loggedIn(phone));
	}

	/** The phone, the SMS code and the password are checked on the screen before anything is sent. */
	@Test
	public void formsRefuseABadPhoneAnEmptyCodeAndAShortPassword() throws Exception {
		Activity login = openLogin();
		type(login, R.id.tv_login_user, server.userMobile());
		// substring(1) drops the first character, so the password is one short of the real one;
		// the screen refuses it by length and the server sees no login.
		type(login, R.id.et_login_pwd, server.userPassword().substring(1));
		click(login, R.id.bt_login_login);
		assertTrue(toastIs(MyApplication.string(R.string.password_length_error)));
		assertFalse(server.loggedIn(server.userMobile()));

		click(login, R.id.bt_base_top_right);
		// Ten digits is one short of a mobile number, so sending is refused and the server records
		// no code. Adding "8" gives eleven digits, but with the code field empty the next button
		// is refused too, and still no code is recorded.
		String phone = "1371234567";
		type(login, R.id.et_register_phone, phone);
		click(login, R.id.bt_register_codes);
		assertTrue(toastIs(MyApplication.string(R.string.input_right_phone)));
		assertNull(server.lastCode(phone));
		type(login, R.id.et_register_phone, phone + "8");
		click(login, R.id.bt_register_next);
		assertTrue(toastIs(MyApplication.string(R.string.verification_cannot_be_empty)));
		assertNull(server.lastCode(phone + "8"));
	}

	/** Sending the code again is signed; after captcha_after sends the server asks for the picture code. */
	@Test
	public void sendingTheCodeAgainNeedsThePictureCode() throws Exception {
		String phone = "13712345678";
		Activity login = openLogin();
		click(login, R.id.bt_base_top_right);
		type(login, R.id.et_register_phone, phone);
		String code = null;
		// Each of the three sends must give a code differing from the previous one; between taps
		// the main looper's clock is moved on 61 seconds.
		for (int i = 0; i < 3; i++) {
			click(login, R.id.bt_register_codes);
			assertNotEquals(code, server.lastCode(phone));
			code = server.lastCode(phone);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		}
		// The fourth tap brings up the picture-code dialog instead, and the server still holds the
		// third code.
		click(login, R.id.bt_register_codes);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(code, server.lastCode(phone));
		View input = dialog.findViewById(R.id.et_dialog_code);// the focused field brings up the keyboard
		// Clearing and then requesting focus makes the field gain focus anew; idling 250 ms lets
		// what that posted run before the keyboard is checked.
		input.clearFocus();
		input.requestFocus();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertTrue(shadowOf((InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// A wrong picture code, with one extra "0", leaves the dialog open and sends no new SMS
		// code; the right one closes it.
		type(dialog, R.id.et_dialog_code, server.lastCaptcha() + "0");
		click(dialog, R.id.bt_dialog_code);
		assertTrue(dialog.isShowing());
		assertEquals(code, server.lastCode(phone));
		type(dialog, R.id.et_dialog_code, server.lastCaptcha());
		click(dialog, R.id.bt_dialog_code);
		assertFalse(dialog.isShowing());
		type(login, R.id.et_register_codes, server.lastCode(phone));
		click(login, R.id.bt_register_next);
		assertTrue(login.findViewById(R.id.bt_password_register).isShown());
	}

	/** errorCode 5: a session the server no longer knows logs the app out. */
	@Test
	public void aSessionTheServerForgotLogsOut() throws Exception {
		Activity login = openLogin();
		type(login, R.id.tv_login_user, server.userMobile());
		type(login, R.id.et_login_pwd, server.userPassword());
		click(login, R.id.bt_login_login);
		assertTrue(AppHost.until(login::isFinishing, 3000));
		// A restarted server knows no session, so the app's stored one goes stale; the app is
		// pointed at the new server's base URL.
		server.stop();
		server = BackendServer.start();
		ApiUrls.SITE_ROOT_URL = server.baseUrl();
		// Leaving the my tab and coming back makes it load again, which is where the stale session
		// meets the server.
		tab(0);
		tab(4);
		assertTrue(AppHost.until(() -> main.findViewById(R.id.bt_my_login).isShown(), 3000));
		// The stored uid in the "Users" preferences must be gone too, not only the button shown.
		assertNull(MyApplication.getPreferences("Users").getString("uid", null));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeTheServerSent() throws Exception {
		String phone = server.userMobile(), password = "new" + server.userPassword();
		Activity login = openLogin();
		// The retrieve screen's forget_sure button is tapped twice: first with the phone typed,
		// then with the picture code the server recorded.
		click(login, R.id.bt_login_pwd_back);
		Activity retrieve = AppHost.follow(login, 3000);
		type(retrieve, R.id.registered_mail, phone);
		click(retrieve, R.id.forget_sure);
		type(retrieve, R.id.et_return_pwd_code, server.lastCaptcha());
		click(retrieve, R.id.forget_sure);
		Activity modify = AppHost.follow(retrieve, 3000);
		// The modify screen must name the phone the SMS code went to.
		assertTrue(AppHost.texts(modify.getWindow().getDecorView()).contains("验证码已发送至手机：" + phone));
		type(modify, R.id.et_modify_pwd_codes, server.lastCode(phone));
		type(modify, R.id.et_modify_pwd_pwd1, password);
		type(modify, R.id.et_modify_pwd_pwd2, password);
		click(modify, R.id.bt_modify_pwd_sure);
		// A successful change leads to a login screen again, where the new password is tried.
		login = AppHost.follow(modify, 3000);
		type(login, R.id.tv_login_user, phone);
		type(login, R.id.et_login_pwd, password);
		click(login, R.id.bt_login_login);
		assertTrue(AppHost.until(login::isFinishing, 3000));
		assertTrue(server.loggedIn(phone));
	}

	/** 605: a third-party account the server doesn't know binds a new mobile with its SMS code. */
	@Test
	public void aNewThirdPartyAccountBindsANewMobile() throws Exception {
		String phone = "13711112222", nickname = "新朋友";
		// The canned profile's uid is unknown to the server, so the app opens the bind screen,
		// where the toggle for binding an existing account stays hidden.
		UMShareAPI.answerWith(Map.of("uid", "qq-1", "access_token", "t1", "screen_name", nickname, "profile_image_url", ""));
		Activity login = openLogin();
		click(login, R.id.iv_login_qq);
		Activity bind = AppHost.follow(login, 3000);
		assertFalse(bind.findViewById(R.id.tv_other_login_selected).isShown());
		type(bind, R.id.et_other_login_phone, phone);
		click(bind, R.id.bt_other_login_codes);
		type(bind, R.id.et_other_login_codes, server.lastCode(phone));
		type(bind, R.id.et_other_login_password, "pass99");
		click(bind, R.id.bt_ohter_login_bind);
		assertTrue(AppHost.until(bind::isFinishing, 3000));
		// Binding finishes both the bind and the login screens, and the my tab shows the
		// third-party screen name.
		assertTrue(login.isFinishing());
		assertTrue(server.loggedIn(phone));
		assertEquals(nickname, myName());
	}

	/** 606: a third-party account named like a member may bind that member's account with its password. */
	@Test
	public void aThirdPartyAccountBindsAnExistingAccount() throws Exception {
		// This screen name matches a member, so the toggle is offered; taking it hides the code
		// field, and the binding uses the member's mobile and password.
		UMShareAPI.answerWith(Map.of("uid", "sina-1", "access_token", "t2", "screen_name", "夺宝达人", "profile_image_url", ""));
		Activity login = openLogin();
		click(login, R.id.iv_login_sina);
		Activity bind = AppHost.follow(login, 3000);
		click(bind, R.id.tv_other_login_selected);
		assertFalse(bind.findViewById(R.id.et_other_login_codes).isShown());
		type(bind, R.id.et_other_login_phone, server.userMobile());
		type(bind, R.id.et_other_login_password, server.userPassword());
		click(bind, R.id.bt_ohter_login_bind);
		assertTrue(AppHost.until(bind::isFinishing, 3000));
		assertTrue(server.loggedIn(server.userMobile()));
		assertEquals("夺宝达人", myName());
	}

	/**
	 * Index 0 is the home tab and 4 the my tab; the settle lets the chosen tab load.
	 */
	private void tab(int index) throws InterruptedException {
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		AppHost.settle(1500);
	}

	/** Signed in with QQ but the profile is cancelled: the loading dialog closes and the login screen stays usable. */
	@Test
	public void cancelledThirdPartyProfileClosesTheLoadingDialog() throws Exception {
		UMShareAPI.answerWith(Map.of("uid", "qq-2", "access_token", "t3", "screen_name", "新朋友", "profile_image_url", ""));
		Activity login = openLogin();
		login.findViewById(R.id.iv_login_qq).performClick();
		// Clearing the answer right after the tap means the profile step gets nothing back.
		UMShareAPI.answerWith(null);
		AppHost.settle(1000);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Either no dialog was ever shown or the latest one is closed.
		assertTrue(loading == null || !loading.isShowing());
		assertFalse(login.isFinishing());
	}

	/**
	 * main must show its login button, so this works only while no one is logged in.
	 */
	private Activity openLogin() throws Exception {
		main.findViewById(R.id.bt_my_login).performClick();
		return AppHost.follow(main, 3000);
	}

	private String myName() {
		return ((TextView) main.findViewById(R.id.tv_my_user)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		type(screen.findViewById(id), text);
	}

	private static void type(Dialog dialog, int id, String text) {
		type(dialog.findViewById(id), text);
	}

	/**
	 * Asserting isShown fails the test at the step where a field the user could not reach is typed
	 * into.
	 */
	private static void type(View field, String text) {
		assertTrue(field.isShown());
		((EditText) field).setText(text);
	}

	private static void click(Activity screen, int id) throws InterruptedException {
		click(screen.findViewById(id));
	}

	private static void click(Dialog dialog, int id) throws InterruptedException {
		click(dialog.findViewById(id));
	}

	/** Clicks a view the user can see, and lets the screen take the server's answer. */
	private static void click(View view) throws InterruptedException {
		assertTrue(view.isShown());
		view.performClick();
		AppHost.settle(1500);
	}

	/**
	 * Only the latest toast is compared, polled for up to 3000 ms.
	 */
	private static boolean toastIs(String text) throws InterruptedException {
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}
}
