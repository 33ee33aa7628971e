/*
 * Packet extension listing the questions the robot matched for a workgroup, parceled as the name
 * followed by the typed list.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.xmpp.packet.Extension;

import java.util.ArrayList;

/**
 * 机器人按用户消息找到的相关问题
 */
public class RobotQueryAnswerBymsg implements Extension, Parcelable {
	public static final Parcelable.Creator CREATOR = new RobotQueryAnswerBymsgCreator();

	private String workgroupName;
	/**
	 * Defaults to an empty list, so a new or unparceled object always has a list to return.
	 */
	private ArrayList<QuestionItem> questionItems = new ArrayList<QuestionItem>();

	public RobotQueryAnswerBymsg() {
	}

	/**
	 * Reads the name and then the list, matching the order of writeToParcel.
	 */
	RobotQueryAnswerBymsg(Parcel parcel) {
		workgroupName = parcel.readString();
		parcel.readTypedList(questionItems, QuestionItem.CREATOR);
	}

	public void setWorkgroupName(String workgroupName) {
		this.workgroupName = workgroupName;
	}

	public ArrayList<QuestionItem> getQuestionItems() {
		return questionItems;
	}

	public void setQuestionItems(ArrayList<QuestionItem> questionItems) {
		this.questionItems = questionItems;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(workgroupName);
		dest.writeTypedList(questionItems);
	}
}
