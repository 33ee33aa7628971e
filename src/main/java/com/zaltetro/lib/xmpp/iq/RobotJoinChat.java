/*
 * Packet extension carrying a workgroup name, welcome text and suggested questions, and it can be
 * written to a Parcel.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.xmpp.packet.Extension;

import java.util.ArrayList;

/**
 * 机器人接入：欢迎语和可选问题
 */
public class RobotJoinChat implements Extension, Parcelable {
	public static final Parcelable.Creator CREATOR = new RobotJoinChatCreator();

	private String workgroupName;
	private String welcomeText;
	/**
	 * Starts empty rather than null, so getQuestionItems returns a list even when none was set;
	 * setQuestionItems replaces the reference.
	 */
	private ArrayList<QuestionItem> questionItems = new ArrayList<QuestionItem>();

	public RobotJoinChat() {
	}

	RobotJoinChat(Parcel parcel) {
		workgroupName = parcel.readString();
		welcomeText = parcel.readString();
		// Fields are read in writeToParcel's order, and the questions are read into the list
		// already created, using QuestionItem's creator.
		parcel.readTypedList(questionItems, QuestionItem.CREATOR);
	}

	public void setWorkgroupName(String workgroupName) {
		this.workgroupName = workgroupName;
	}

	public String getWelcomeText() {
		return welcomeText;
	}

	public void setWelcomeText(String welcomeText) {
		this.welcomeText = welcomeText;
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
		dest.writeString(welcomeText);
		dest.writeTypedList(questionItems);
	}
}
