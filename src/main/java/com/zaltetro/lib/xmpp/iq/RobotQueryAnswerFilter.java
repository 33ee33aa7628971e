/*
 * Accepts a packet only if it is a RobotQueryAnswer instance; null and every other packet type are
 * rejected.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.xmpp.filter.PacketFilter;
import com.zaltetro.xmpp.packet.Packet;

public class RobotQueryAnswerFilter implements PacketFilter {

	@Override
	public boolean accepts(Packet packet) {
		boolean flag = packet instanceof RobotQueryAnswer;
		if (flag) {
			return true;
		}
		return false;
	}

}
