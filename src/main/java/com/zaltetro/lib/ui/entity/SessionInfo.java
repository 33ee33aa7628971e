/*
 * Immutable snapshot of the logged-in user and of whether the link was up when it was built;
 * connected does not follow later changes.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 当前 xmpp 会话的状态
 */
public class SessionInfo {
	private final String username;
	private final String nickname;
	private final boolean connected;

	public SessionInfo(String username, String nickname, boolean connected) {
		this.username = username;
		this.nickname = nickname;
		this.connected = connected;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isConnected() {
		return connected;
	}
}
