// Stand-in for the XMPP client library's packet listener (com.zaltetro.xmpp.PacketListener).
package com.zaltetro.xmpp;

import com.zaltetro.xmpp.packet.Packet;

public interface PacketListener {
	void handle(Packet packet);
}
