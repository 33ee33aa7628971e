/*
 * Parcelable creator that rebuilds MsgPreKnow objects from a parcel through their Parcel
 * constructor. The two untyped interface methods pass their calls on to the typed helpers.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgPreKnowCreator implements Parcelable.Creator {

    public MsgPreKnow createMsgPreKnow(Parcel parcel) {
        return new MsgPreKnow(parcel);
    }

    public MsgPreKnow[] newMsgPreKnowArray(int size) {
        return new MsgPreKnow[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMsgPreKnow(parcel);
    }

    /**
     * The returned array is typed MsgPreKnow[], so a caller can cast the result to that type.
     */
    @Override
    public Object[] newArray(int size) {
        return newMsgPreKnowArray(size);
    }
}
