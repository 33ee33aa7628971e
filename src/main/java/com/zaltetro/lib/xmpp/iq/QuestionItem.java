/*
 * Parcelable id-and-question pair used in the question lists of the robot extensions.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机器人给出的一个可选问题
 */
public class QuestionItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new QuestionItemCreator();

	private String id;
	private String question;

	public QuestionItem() {
	}

	/**
	 * Reads id, then question, the same order in which writeToParcel writes them; changing one
	 * side without the other swaps or shifts the fields.
	 */
	QuestionItem(Parcel parcel) {
		id = parcel.readString();
		question = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(question);
	}
}
