/*
 * Sends each RobotQueryAnswer packet as a broadcast with the robot query-answer response action,
 * and puts the packet in the "robot" extra.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.packet.Packet;

public class RobotQueryAnswerListener implements PacketListener {

	private Context context;

	public RobotQueryAnswerListener(Context context) {
		this.context = context;
	}

	@Override
	public void handle(Packet packet) {
		// The cast throws for any other packet type, so the listener may only receive
		// RobotQueryAnswer packets.
		RobotQueryAnswer ele = (RobotQueryAnswer) packet;
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE");
		intent.putExtra("robot", ele);
		context.sendBroadcast(intent);
	}
}
