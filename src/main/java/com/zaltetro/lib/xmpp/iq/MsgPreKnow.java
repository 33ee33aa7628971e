/*
 * Packet extension holding an agent jid, which can also be written to and read from a Parcel.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.xmpp.packet.Extension;

/**
 * 客服即将接入的预告，带客服的 jid
 */
public class MsgPreKnow implements Extension, Parcelable {
	public static final Parcelable.Creator CREATOR = new MsgPreKnowCreator();

	private String agentJid;

	public MsgPreKnow() {
	}

	/**
	 * Reads the single string that writeToParcel writes, so the two must stay in step.
	 */
	MsgPreKnow(Parcel parcel) {
		agentJid = parcel.readString();
	}

	public void setAgentJid(String agentJid) {
		this.agentJid = agentJid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(agentJid);
	}
}
