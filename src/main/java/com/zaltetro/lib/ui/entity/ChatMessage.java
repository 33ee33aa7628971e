/*
 * Immutable record of one chat bubble, except for its send status, built by the caller with all
 * nine values at once.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 聊天界面中的一条消息。direction 为 1 时是用户发出的消息，sendStatus 1 发送中、2 已发送、3 发送失败。
 */
public class ChatMessage {
	private final String msgId;
	private final String content;
	private final int direction;
	/**
	 * The only non-final field, so a message's status can move from sending to sent or failed
	 * through setSendStatus without rebuilding the object.
	 */
	private int sendStatus;
	private final String time;
	private final String userId;
	/**
	 * Kept as the String it was given; nothing here parses or checks it.
	 */
	private final String voiceLength;
	private final String sessionId;
	private final String sessionName;

	public ChatMessage(String msgId, String content, int direction, int sendStatus, String time,
			String userId, String voiceLength, String sessionId, String sessionName) {
		this.msgId = msgId;
		this.content = content;
		this.direction = direction;
		this.sendStatus = sendStatus;
		this.time = time;
		this.userId = userId;
		this.voiceLength = voiceLength;
		this.sessionId = sessionId;
		this.sessionName = sessionName;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getContent() {
		return content;
	}

	public int getDirection() {
		return direction;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 客服消息为客服名，用户消息为用户名
	 */
	public String getUserId() {
		return userId;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 工作组名称
	 */
	public String getSessionName() {
		return sessionName;
	}
}
