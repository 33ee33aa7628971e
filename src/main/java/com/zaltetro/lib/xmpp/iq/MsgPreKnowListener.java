/*
 * Turns each received MsgPreKnow packet into a broadcast Intent with the MSG_PRE_KNOW action, and
 * puts the packet itself in the "msgpreknow" extra.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.packet.Packet;

public class MsgPreKnowListener implements PacketListener {
	private Context context;
	
	public MsgPreKnowListener(Context context){
		this.context=context;
	}

	@Override
	public void handle(Packet packet) {
		// Any other packet type makes this cast throw, so the listener must only be given
		// MsgPreKnow packets.
		MsgPreKnow msgPreKnow=(MsgPreKnow)packet;
		Intent intent = new Intent("com.zaltetro.lib.action.MSG_PRE_KNOW");
    	intent.putExtra("msgpreknow", msgPreKnow);
    	context.sendBroadcast(intent);
	}
	

}
