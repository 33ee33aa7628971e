/*
 * Packet extension that holds a message id and writes it out as a msgid element with no namespace.
 * The id can be replaced later with setMsgId.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.xmpp.packet.PacketExtension;

public class MsgIdIq implements PacketExtension {
	private String msgId;

	public MsgIdIq(String msgId) {
		this.msgId = msgId;
	}

	@Override
	public String getElementName() {
		return "msgid";
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	/**
	 * The id is appended exactly as stored, so a null id produces the text "null" inside the
	 * element.
	 */
	@Override
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append("<msgid>");
		buf.append(msgId);
		buf.append("</msgid>");
		return buf.toString();
	}

	public String getMsgId() {
		return msgId;
	}

}
