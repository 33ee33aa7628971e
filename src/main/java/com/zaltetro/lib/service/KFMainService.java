/*
 * Background service that runs client-support commands one at a time on a single worker thread.
 * Commands arrive through sendCommand, or through onStartCommand; commands sent before onCreate
 * wait in a static pending list, which onCreate then flushes in order. Login commands store the
 * credentials in SettingsStore, and other commands reconnect with those saved credentials before
 * sending. Incoming messages are stored in MessageStore and, when the chat screen is open on the
 * same workgroup, are passed to it live.
 */
package com.zaltetro.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zaltetro.lib.cache.MessageStore;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.lib.util.SettingsStore;
import com.zaltetro.lib.util.ToastTask;
import com.zaltetro.lib.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 客服后台服务：在一个工作线程上依次执行 KefuApi 发来的指令（登录、断开、发消息、其它指令）
 */
public class KFMainService extends Service {
	/**
	 * Prefix of every action name matched in handle.
	 */
	private static final String ACTION = "com.zaltetro.lib.action.";

	private static KFMainService instance;
	private static Context appContext;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 服务启动前收到的指令
	private static final ArrayList<Intent> pending = new ArrayList<Intent>();

	/**
	 * One worker thread runs commands strictly in arrival order, so a login finishes before any
	 * command queued after it.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * KefuApi 的指令；服务未启动时先保存，启动后执行
	 */
	public static void sendCommand(Intent intent) {
		// Checking instance under the same lock that onCreate and onDestroy hold means each
		// command is either buffered or queued, never both.
		synchronized (pending) {
			if (instance == null) {
				pending.add(intent);
				return;
			}
			instance.enqueue(intent);
		}
	}

	/**
	 * 库内部的消息收发，与 sendCommand 同一队列
	 */
	public static void sendToService(Intent intent) {
		sendCommand(intent);
	}

	/**
	 * 在主线程以提示框显示，detail 不为空时显示得更久
	 */
	public static void showNotification(String message, String detail, boolean showPrefix) {
		if (appContext != null) {
			mainHandler.post(new ToastTask(message, detail, appContext, showPrefix));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		MessageStore.getInstance(this);
		synchronized (pending) {
			instance = this;
			// Buffered commands are queued in the order they were received, then the buffer is
			// emptied.
			for (Intent intent : pending) {
				enqueue(intent);
			}
			pending.clear();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, which is skipped.
		if (intent != null) {
			enqueue(intent);
		}
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (pending) {
			instance = null;
		}
		// instance is already null at this point, so new commands go to pending and wait for the
		// next onCreate.
		worker.shutdown();
		XmppManager.getInstance(this).disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void enqueue(final Intent intent) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					handle(intent);
				} catch (RuntimeException e) {
					DebugLog.debugLog("command " + intent.getAction() + " failed: " + e);
				}
			}
		});
	}

	private void handle(Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		SettingsStore settings = SettingsStore.getInstance(this);
		XmppManager xmpp = XmppManager.getInstance(this);

		if (action.equals(ACTION + "kefu.LOGIN_WITH_OPENUDID")) {
			String udid = settings.getString("openudid", "");
			// The first OPENUDID login creates a random 32-hex-character id without dashes and
			// stores it, so later logins reuse it. The id serves as both username and password.
			if (udid.length() == 0) {
				udid = settings.setString("openudid", UUID.randomUUID().toString().replace("-", ""));
			}
			login(udid, udid, true);
		} else if (action.equals(ACTION + "kefu.LOGIN_WITH_USERID")) {
			String userId = intent.getStringExtra("username");
			login(userId, userId, true);
		} else if (action.equals(ACTION + "LOGIN_WITH_USERNAME_AND_PASSWORD")) {
			login(intent.getStringExtra("username"), intent.getStringExtra("password"), false);
		} else if (action.equals(ACTION + "kefu.REGISTER_WITH_USERNAME_AND_PASSWORD")) {
			login(intent.getStringExtra("username"), intent.getStringExtra("password"), true);
		} else if (action.equals(ACTION + "DISCONNECT")) {
			xmpp.disconnect();
		} else if (action.equals(ACTION + "XMPP.MESSAGE_RECEIVED")) {
			messageReceived(intent.getStringExtra("body"), intent.getStringExtra("from"));
		} else if (action.equals(ACTION + "SEND_WORKGROUP_MESSAGE")) {
			String msgId = intent.getStringExtra("msgpacketid");
			// Sends only after reconnect succeeds. Status 2 means sent and 3 means failed; the
			// status is stored before any open chat screen is told.
			boolean sent = reconnect() && xmpp.sendMessage(intent.getStringExtra("workgroupname"), intent.getStringExtra("body"), msgId);
			int status = sent ? 2 : 3;
			MessageStore.updateSendStatus(msgId, status);
			KFChatActivity chat = KFChatActivity.getInstance();
			if (chat != null) {
				chat.onSendStatus(msgId, status);
			}
		} else {
			Bundle extras = intent.getExtras();
			// Any other action is sent with its extras over the XMPP connection, and a failure is
			// only logged.
			if (!(reconnect() && xmpp.sendCommand(action, extras))) {
				DebugLog.debugLog("not sent: " + action);
			}
		}
	}

	private void login(String username, String password, boolean create) {
		SettingsStore settings = SettingsStore.getInstance(this);
		settings.setUsername(username);
		settings.setPassword(password);
		boolean ok = XmppManager.getInstance(this).login(username, password, create);
		// lastError is cleared on success, and the callback, if set, receives "connected" or
		// "disconnected".
		settings.lastError = ok ? "" : "login failed";
		if (settings.callback != null) {
			settings.callback.onStatusChange(ok ? "connected" : "disconnected");
		}
	}

	/**
	 * 连接断开后用保存的帐号重新登录
	 */
	private boolean reconnect() {
		XmppManager xmpp = XmppManager.getInstance(this);
		if (xmpp.isConnected()) {
			return true;
		}
		SettingsStore settings = SettingsStore.getInstance(this);
		String username = settings.getUsername();
		// A blank saved username returns false with no login attempt. create is false, so
		// reconnecting never registers a new account.
		return username != null && username.trim().length() > 0
				&& xmpp.login(username, settings.getPassword(), false);
	}

	/**
	 * from 形如 工作组@workgroup.域名/客服名
	 */
	private void messageReceived(String body, String from) {
		String workgroupName = from;
		String agentName = from;
		int at = from.indexOf('@');
		int slash = from.indexOf('/');
		if (at > 0) {
			workgroupName = from.substring(0, at);
		}
		if (slash > 0) {
			agentName = from.substring(slash + 1);
		}
		SettingsStore settings = SettingsStore.getInstance(this);
		settings.setAgentName(workgroupName, agentName);

		KFChatActivity chat = KFChatActivity.getInstance();
		// The message is shown live only when the chat screen is open on the same workgroup, and
		// the flag passed to saveChatMessage follows this.
		boolean open = chat != null && workgroupName.equals(chat.getWorkgroupName());
		String sessionId = settings.getSessionId(workgroupName);
		String msgId = MessageStore.saveChatMessage(sessionId, workgroupName, agentName, body, 0, open ? 1 : 0, 2, "");
		if (open) {
			chat.onMessageReceived(msgId, body, agentName, sessionId);
		}
		if (settings.callback != null) {
			settings.callback.onReceive(body);
		}
	}
}
