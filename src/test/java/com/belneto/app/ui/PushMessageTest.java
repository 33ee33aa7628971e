/*
 * Checks the push path in two steps. The app is started from the splash screen, and the activity
 * manager reports MainTabAct as the top activity. A device token registered through PushAgent must
 * then be stored under device_token. A message flagged as a winner must then show a
 * WinImageDialog.
 */
package com.belneto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;

import com.belneto.app.AppHost;
import com.belneto.app.dialog.WinImageDialog;
import com.belneto.server.BackendServer;
import com.rensafen.belneto.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;

/** Push: the handlers MyApplication registers get the device token, and a winner message shows the win dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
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
	public void winnerMessageShowsWinDialog() throws Exception {
		// The splash screen must hand on to MainTabAct within 5000 ms; that screen is the one the
		// win dialog has to appear over.
		MainTabAct main = (MainTabAct) AppHost.follow(Robolectric.buildActivity(SplashAct.class).setup().get(), 5000);
		// A single running task is reported, and its top activity is MainTabAct, so any check of
		// the foreground screen finds the main tabs.
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(main, MainTabAct.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

		PushAgent push = PushAgent.getInstance(main);
		// The token passed here must reach MyApplication's store; an empty default means a missing
		// value fails the check.
		push.register("device-1");
		assertEquals("device-1", MyApplication.get("device_token", ""));
		UMessage msg = new UMessage();
		msg.extra = new LinkedHashMap<String, String>();
		// A winner message is shaped as is_winner 1 plus a miaosha_id, and both go in the
		// message's extra map.
		msg.extra.put("is_winner", "1");
		msg.extra.put("miaosha_id", "101");
		push.deliver(main.getApplication(), msg);
		// Gives the delivered message 500 ms to reach the UI before the latest dialog is read.
		AppHost.settle(500);
		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win instanceof WinImageDialog && win.isShowing());
	}
}
