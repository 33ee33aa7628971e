/*
 * Parcelable creator that rebuilds RobotJoinChat objects from a parcel through their Parcel
 * constructor. The untyped interface methods pass their calls on to the typed helpers.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

final class RobotJoinChatCreator implements Parcelable.Creator {

	public RobotJoinChat createRobotJoinChat(Parcel parcel) {
	    return new RobotJoinChat(parcel);
	}
	
	public RobotJoinChat[] newRobotJoinChatArray(int size) {
	    return new RobotJoinChat[size];
	}
	    
	@Override
	public Object createFromParcel(Parcel parcel) {
	    return createRobotJoinChat(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
	    return newRobotJoinChatArray(size);
	}

}
