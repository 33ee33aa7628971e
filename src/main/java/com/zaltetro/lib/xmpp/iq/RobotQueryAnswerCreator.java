/*
 * Parcelable creator that rebuilds RobotQueryAnswer objects from a parcel through their Parcel
 * constructor. The untyped interface methods pass their calls on to the typed create and array
 * helpers.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

final class RobotQueryAnswerCreator implements Parcelable.Creator {

    public RobotQueryAnswer createRobotQueryAnswer(Parcel parcel) {
        return new RobotQueryAnswer(parcel);
    }

    public RobotQueryAnswer[] newRobotQueryAnswerArray(int size) {
        return new RobotQueryAnswer[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRobotQueryAnswer(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRobotQueryAnswerArray(size);
    }
}
