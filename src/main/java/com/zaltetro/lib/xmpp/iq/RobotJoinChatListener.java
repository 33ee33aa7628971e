/*
 * Sends each RobotJoinChat packet as a broadcast with the robot join-chat response action, and
 * puts the packet in the "robot" extra.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.packet.Packet;

public class RobotJoinChatListener implements PacketListener {

	private Context context;

	public RobotJoinChatListener(Context context) {
		this.context = context;
	}

	@Override
	public void handle(Packet packet) {
		// The cast throws for any other packet type, so only RobotJoinChat packets may reach this
		// listener.
		RobotJoinChat ele = (RobotJoinChat) packet;
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE");
		intent.putExtra("robot", ele);
		context.sendBroadcast(intent);
	}

}
