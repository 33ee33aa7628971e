/*
 * Sends each RobotQueryAnswerBymsg packet as a broadcast with the query-answer-by-message response
 * action, and puts the packet in the "robot" extra.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.packet.Packet;

public class RobotQueryAnswerBymsgListener implements PacketListener {

	private Context context;

	public RobotQueryAnswerBymsgListener(Context context) {
		this.context = context;
	}

	@Override
	public void handle(Packet packet) {
		// Any other packet type makes this cast throw, so only RobotQueryAnswerBymsg packets may
		// be given to this listener.
		RobotQueryAnswerBymsg ele = (RobotQueryAnswerBymsg) packet;
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE");
		intent.putExtra("robot", ele);
		context.sendBroadcast(intent);
	}
	
}
