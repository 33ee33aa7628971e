/*
 * Mutable row holder that a database layer fills through setters and reads back through getters.
 * Its natural order follows only the row id, so sorting a list of these puts messages back in the
 * order they were stored, whatever their timestamp strings say.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 数据库 message4 表中的一行；按 _id 排序，即按存入的先后。
 */
public class MessageEntity implements Comparable<MessageEntity> {
	/**
	 * Row id, and the only field compareTo reads, so two entities with the same id compare as
	 * equal whatever their other fields hold.
	 */
	private int id;
	private String msgId;
	private String sessionId;
	private String username;
	private String workgroupName;
	private String agentName;
	private String agentNickname;
	private String agentAvatar;
	private String content;
	private String type;
	private String voiceLength;
	private int isSend;
	private int isRead;
	/**
	 * Kept as the text it was stored with; ordering never looks at it.
	 */
	private String timestamp;
	private int sendStatus;

	@Override
	public int compareTo(MessageEntity other) {
		// Compares instead of subtracting, so the sign is right for any pair of ints: ids 3 and 7
		// give -1, 7 and 3 give 1, and equal ids give 0.
		return id < other.id ? -1 : (id == other.id ? 0 : 1);
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWorkgroupName() {
		return workgroupName;
	}

	public void setWorkgroupName(String workgroupName) {
		this.workgroupName = workgroupName;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setAgentNickname(String agentNickname) {
		this.agentNickname = agentNickname;
	}

	public void setAgentAvatar(String agentAvatar) {
		this.agentAvatar = agentAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
}
