/*
 * Accepts a packet only if it is a UserInfo instance; null and every other packet type are
 * rejected.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.lib.ui.entity.UserInfo;
import com.zaltetro.xmpp.filter.PacketFilter;
import com.zaltetro.xmpp.packet.Packet;

public class UserInfoFilter implements PacketFilter {

	@Override
	public boolean accepts(Packet packet) {
		boolean flag = packet instanceof UserInfo;
		if (flag) {
			return true;
		}
		return false;
	}
	
}
