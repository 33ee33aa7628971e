// Stand-in for the XMPP client library's packet filter (com.zaltetro.xmpp.filter.PacketFilter).
package com.zaltetro.xmpp.filter;

import com.zaltetro.xmpp.packet.Packet;

public interface PacketFilter {
	boolean accepts(Packet packet);
}
