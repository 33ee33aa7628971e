/*
 * Parcelable creator that rebuilds QuestionItem objects through their Parcel constructor. The
 * untyped creator methods pass their calls on to the typed helpers, which return QuestionItem and
 * QuestionItem[] values.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionItemCreator implements Parcelable.Creator {

    public QuestionItem createQuestionItem(Parcel parcel) {
        return new QuestionItem(parcel);
    }

    public QuestionItem[] newQuestionItemArray(int size) {
        return new QuestionItem[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createQuestionItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newQuestionItemArray(size);
    }
}
