/*
 * Accepts a packet only if it is a MsgPreKnow instance; a null packet is rejected because
 * instanceof is false for null.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.xmpp.filter.PacketFilter;
import com.zaltetro.xmpp.packet.Packet;

public class MsgPreKnowFilter implements PacketFilter {

	@Override
	public boolean accepts(Packet packet) {
		boolean flag=packet instanceof MsgPreKnow;
		if(flag){
			return true;
		}
		return false;
	}

}
