// Stand-in for the XMPP client library's outgoing extension type (com.zaltetro.xmpp.packet.PacketExtension).
package com.zaltetro.xmpp.packet;

public interface PacketExtension {
	String getElementName();

	String getNamespace();

	String toXml();
}
