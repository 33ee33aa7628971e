/*
 * Copies every profile field of a received UserInfo packet (nickname, sex, language, country,
 * province, city and other) into the XmppManager instance for this listener's context. It sends no
 * broadcast.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;

import com.zaltetro.lib.ui.entity.UserInfo;
import com.zaltetro.lib.xmpp.XmppManager;
import com.zaltetro.xmpp.PacketListener;
import com.zaltetro.xmpp.packet.Packet;

public class UserInfoListener implements PacketListener {

	private Context context;

	public UserInfoListener(Context context) {
		this.context = context;
	}

	@Override
	public void handle(Packet packet) {
		// Any other packet type makes this cast throw, so only UserInfo packets may reach this
		// listener.
		UserInfo ele = (UserInfo) packet;

		// The fields are passed on exactly as parsed, so an attribute missing from the item
		// reaches its setter as null.
		XmppManager.getInstance(context).setNickname(ele.getNickname());
        XmppManager.getInstance(context).setSex(ele.getSex());
        XmppManager.getInstance(context).setLanguage(ele.getLanguage());
        XmppManager.getInstance(context).setCountry(ele.getCountry());
        XmppManager.getInstance(context).setProvince(ele.getProvince());
        XmppManager.getInstance(context).setCity(ele.getCity());
        XmppManager.getInstance(context).setOther(ele.getOther());
	}
}
