/*
 * Parcelable creator that rebuilds RobotQueryAnswerBymsg objects through their Parcel constructor.
 * The untyped interface methods pass their calls on to the typed helpers, so results can be cast
 * to RobotQueryAnswerBymsg or RobotQueryAnswerBymsg[].
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

final class RobotQueryAnswerBymsgCreator implements Parcelable.Creator {

    public RobotQueryAnswerBymsg createRobotQueryAnswerBymsg(Parcel parcel) {
        return new RobotQueryAnswerBymsg(parcel);
    }

    public RobotQueryAnswerBymsg[] newRobotQueryAnswerBymsgArray(int size) {
        return new RobotQueryAnswerBymsg[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRobotQueryAnswerBymsg(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRobotQueryAnswerBymsgArray(size);
    }
}
