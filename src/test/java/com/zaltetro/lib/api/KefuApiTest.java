/*
 * Robolectric test that points KefuApi at a local chat server started by the backend, logs in and
 * starts KFMainService by hand. It then saves and sends a question through MessageStore and
 * ChatStrings, and waits until the answer appears as a second stored message.
 */
package com.zaltetro.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.belneto.app.AppHost;
import com.belneto.server.BackendServer;
import com.zaltetro.lib.cache.MessageStore;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.ui.entity.MessageEntity;
import com.zaltetro.lib.util.ChatStrings;
import com.zaltetro.lib.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/**
 * Customer-service chat at the level the code reaches (its chat screen cannot find its views): a member logs in
 * through KefuApi, sends a question the way the chat screen does, and ChatServer's answer is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuApiTest {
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
	public void questionGetsStoredAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KefuApi.serverDomain = "127.0.0.1";
		// The client's static domain and port must be set before login, so that the connection
		// goes to the port of the chat server that startChat opened.
		KefuApi.serverPort = server.startChat();
		ServiceController<KFMainService> service = Robolectric.buildService(KFMainService.class).create();
		KefuApi.loginWithUserId("1_belneto", app);
		// Robolectric only records the intent from the login's start request, so the test hands
		// that intent to the created service itself.
		service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		assertTrue(AppHost.until(KefuApi::isXmppConnected, 5000));

		String session = SettingsStore.getInstance(app).getSessionId("belneto");
		// The question is stored before it is sent, which gives sendWorkgroupMessage a message id
		// whose send status it can update.
		String msgId = MessageStore.saveChatMessage(session, "belneto", "", "怎样充值？", 1, 1, 1, "");
		ChatStrings.sendWorkgroupMessage("belneto", "怎样充值？", "", msgId, session, app);
		// The test waits up to 5000 ms for two rows: the question first, then the answer.
		assertTrue(AppHost.until(() -> MessageStore.loadMessages("belneto", 0, 10).size() == 2, 5000));
		ArrayList<MessageEntity> stored = MessageStore.loadMessages("belneto", 0, 10);
		assertEquals("怎样充值？", stored.get(0).getContent());
		assertEquals(2, MessageStore.getSendStatus(msgId));
		assertEquals("在个人中心点击充值，可用支付宝充值到余额。", stored.get(1).getContent());
		assertEquals(0, stored.get(1).getIsSend());
		service.destroy();
	}
}
