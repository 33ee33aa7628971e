/*
 * Holds one process-wide connection to the support server and translates between it and the rest
 * of the library. login builds a fresh Connection, registers parsers and listeners for the robot,
 * user-tag and pre-notice extensions, and adds a catch-all listener that hands chat bodies to
 * ChatStrings and turns command replies into broadcasts. sendCommand and broadcastResult share
 * pendingActions: each outgoing iq id is recorded with its full action name, and the matching
 * reply is broadcast under that name plus _RESPONSE. login, disconnect and the send methods
 * synchronize on the manager, and ConnectionStatus.connected mirrors the login state.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.ui.entity.SessionInfo;
import com.zaltetro.lib.util.ChatStrings;
import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.lib.xmpp.iq.MsgIdIq;
import com.zaltetro.lib.xmpp.iq.MsgPreKnowFilter;
import com.zaltetro.lib.xmpp.iq.MsgPreKnowListener;
import com.zaltetro.lib.xmpp.iq.MsgPreKnowParser;
import com.zaltetro.lib.xmpp.iq.RobotJoinChatFilter;
import com.zaltetro.lib.xmpp.iq.RobotJoinChatListener;
import com.zaltetro.lib.xmpp.iq.RobotJoinChatParser;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerBymsgFilter;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerBymsgListener;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerBymsgParser;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerFilter;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerListener;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerParser;
import com.zaltetro.lib.xmpp.iq.UserInfoFilter;
import com.zaltetro.lib.xmpp.iq.UserInfoListener;
import com.zaltetro.lib.xmpp.iq.UserInfoParser;
import com.zaltetro.xmpp.Connection;
import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.filter.PacketFilter;
import com.zaltetro.xmpp.packet.Packet;
import com.zaltetro.xmpp.packet.Stanza;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 与客服服务器的连接（KefuApi.serverDomain:serverPort），由 KFMainService 的工作线程调用
 */
public class XmppManager {
	/**
	 * Created lazily in getInstance under the class lock, then reused for the life of the process.
	 */
	private static XmppManager instance;

	private final Context context;
	private Connection connection;
	private String username;
	/**
	 * Maps each sent command's iq id to its full action name, and an entry is removed when its
	 * reply arrives; broadcastResult reads this map outside the manager's lock, hence the
	 * concurrent map.
	 */
	private final Map<String, String> pendingActions = new ConcurrentHashMap<String, String>();
	private int packetId = 0;

	// 服务器 query-user-tag2 返回的用户标签
	private String nickname, sex, language, country, province, city, other;

	private XmppManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized XmppManager getInstance(Context context) {
		if (instance == null) {
			instance = new XmppManager(context);
		}
		return instance;
	}

	/**
	 * 连接并登录；create 为 true 时服务器为未知用户注册
	 */
	public synchronized boolean login(String username, String password, boolean create) {
		// Closing any earlier connection first means the manager holds at most one connection at a
		// time.
		disconnect();
		final Connection conn = new Connection(KefuApi.serverDomain, KefuApi.serverPort);
		conn.addExtensionParser("robot-join-chat2", new RobotJoinChatParser());
		conn.addExtensionParser("robot-query-answer", new RobotQueryAnswerParser());
		conn.addExtensionParser("robot-query-answer-bymsg2", new RobotQueryAnswerBymsgParser());
		conn.addExtensionParser("query-user-tag2", new UserInfoParser());
		conn.addExtensionParser("msg-pre-know", new MsgPreKnowParser());
		conn.addPacketListener(new RobotJoinChatListener(context), new RobotJoinChatFilter());
		conn.addPacketListener(new RobotQueryAnswerListener(context), new RobotQueryAnswerFilter());
		conn.addPacketListener(new RobotQueryAnswerBymsgListener(context), new RobotQueryAnswerBymsgFilter());
		conn.addPacketListener(new UserInfoListener(context), new UserInfoFilter());
		conn.addPacketListener(new MsgPreKnowListener(context), new MsgPreKnowFilter());
		conn.addPacketListener(new PacketListener() {
			@Override
			public void handle(Packet packet) {
				Stanza stanza = (Stanza) packet;
				if ("message".equals(stanza.getName()) && stanza.getBody() != null) {
					ChatStrings.dispatchMessageReceived(context, stanza.getBody(), stanza.getAttribute("from"));
				} else if ("iq".equals(stanza.getName())) {
					broadcastResult(stanza);
				}
			}
		}, new PacketFilter() {
			@Override
			public boolean accepts(Packet packet) {
				return packet instanceof Stanza;
			}
		});
		// The identity check stops a late close from a replaced connection from clearing the flag
		// that belongs to the current one.
		conn.setCloseListener(new Runnable() {
			@Override
			public void run() {
				if (connection == conn) {
					ConnectionStatus.connected = false;
				}
			}
		});

		boolean ok = false;
		try {
			conn.connect(KefuApi.serverDomain);
			ok = conn.login(username, password, create);
		} catch (IOException e) {
			DebugLog.debugLog("login failed: " + e);
		}
		// A thrown IOException and a refused login both land here; connection stays null and the
		// flag stays false, as disconnect left them.
		if (!ok) {
			conn.disconnect();
			return false;
		}
		connection = conn;
		this.username = username;
		ConnectionStatus.connected = true;
		return true;
	}

	public synchronized boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public synchronized void disconnect() {
		if (connection != null) {
			// The field is cleared before closing, so this connection's close listener sees a
			// mismatch and does nothing; the flag is reset below instead.
			Connection conn = connection;
			connection = null;
			conn.disconnect();
		}
		ConnectionStatus.connected = false;
	}

	/**
	 * 发送给工作组的聊天消息，msgId 随 &lt;msgid/&gt; 一起发出
	 */
	public synchronized boolean sendMessage(String workgroupName, String body, String msgId) {
		Stanza message = new Stanza("message");
		// Addresses the workgroup service: a workgroup named sales goes to sales@workgroup.
		// followed by the server domain.
		message.setAttribute("to", workgroupName + "@workgroup." + KefuApi.serverDomain);
		message.setAttribute("type", "chat");
		message.setBody(body);
		message.addExtension(new MsgIdIq(msgId));
		return send(message);
	}

	/**
	 * 其它指令作为 &lt;iq type="set"&gt;&lt;command action="..." 参数.../&gt;&lt;/iq&gt; 发出，
	 * 服务器的结果以 action + "_RESPONSE" 广播
	 */
	public synchronized boolean sendCommand(String action, Bundle extras) {
		Stanza iq = new Stanza("iq");
		// Ids run kf1, kf2 and so on, and the counter only changes under the manager's lock.
		String id = "kf" + (++packetId);
		iq.setAttribute("id", id);
		iq.setAttribute("type", "set");
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		// Only the part after the last dot is sent: an action a.b.QUERY yields QUERY, and an
		// action with no dot is sent whole.
		params.put("action", action.substring(action.lastIndexOf('.') + 1));
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Null extras are dropped; the others are sent as their toString text, after
				// action, in the Bundle's key order.
				if (value != null) {
					params.put(key, value.toString());
				}
			}
		}
		iq.setChild("command", params);
		pendingActions.put(id, action);
		return send(iq);
	}

	private boolean send(Stanza stanza) {
		if (connection == null) {
			return false;
		}
		try {
			connection.sendPacket(stanza);
			return true;
		} catch (IOException e) {
			DebugLog.debugLog("send failed: " + e);
			return false;
		}
	}

	private void broadcastResult(Stanza iq) {
		// remove lets each id be answered at most once; an iq with no id or an unknown id gives
		// null and is ignored.
		String action = iq.getAttribute("id") == null ? null : pendingActions.remove(iq.getAttribute("id"));
		// 机器人、用户标签等已由各自的 parser/listener 处理
		if (action == null || iq.getExtension() != null) {
			return;
		}
		// For the action a.b.QUERY the broadcast is a.b.QUERY_RESPONSE. It carries the iq type,
		// each child attribute as a string extra, and the items as Bundles under items. A child
		// attribute named type replaces the iq type, because it is put later.
		Intent intent = new Intent(action + "_RESPONSE");
		intent.putExtra("type", iq.getAttribute("type"));
		for (Map.Entry<String, String> e : iq.getChildAttributes().entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		ArrayList<Bundle> items = new ArrayList<Bundle>();
		for (Map<String, String> item : iq.getItems()) {
			Bundle bundle = new Bundle();
			for (Map.Entry<String, String> e : item.entrySet()) {
				bundle.putString(e.getKey(), e.getValue());
			}
			items.add(bundle);
		}
		intent.putParcelableArrayListExtra("items", items);
		context.sendBroadcast(intent);
	}

	/**
	 * Combines the username from the last successful login with the stored nickname and a fresh
	 * connection check.
	 */
	public SessionInfo getSessionInfo() {
		return new SessionInfo(username, nickname, isConnected());
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
