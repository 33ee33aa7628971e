/*
 * Volatile login flag, written by XmppManager and readable from any thread.
 */
package com.zaltetro.lib.xmpp;

/**
 * 与客服服务器的连接是否已登录，由 XmppManager 维护
 */
public class ConnectionStatus {
	static volatile boolean connected = false;

	public static Boolean isConnected() {
		return connected;
	}
}
