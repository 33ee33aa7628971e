/*
 * Packet extension with the robot's answer to one question id, its workgroup and follow-up
 * questions, parceled in field order.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.xmpp.packet.Extension;

import java.util.ArrayList;

/**
 * 机器人对某个问题的回答，附带相关问题
 */
public class RobotQueryAnswer implements Extension, Parcelable {
	public static final Parcelable.Creator CREATOR = new RobotQueryAnswerCreator();

	private String workgroupName;
	private String questionId;
	private String answerText;
	/**
	 * Starts as an empty list, so a new or unparceled object has a list to return;
	 * setQuestionItems replaces the reference.
	 */
	private ArrayList<QuestionItem> questionItems = new ArrayList<QuestionItem>();

	public RobotQueryAnswer() {
	}

	/**
	 * Reads workgroup, question id, answer and then the items, mirroring writeToParcel; a new
	 * field must go in the same place in both.
	 */
	RobotQueryAnswer(Parcel parcel) {
		workgroupName = parcel.readString();
		questionId = parcel.readString();
		answerText = parcel.readString();
		parcel.readTypedList(questionItems, QuestionItem.CREATOR);
	}

	public void setWorkgroupName(String workgroupName) {
		this.workgroupName = workgroupName;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerText() {
		return answerText;
	}

	public void setAnswerText(String answerText) {
		this.answerText = answerText;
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
		dest.writeString(questionId);
		dest.writeString(answerText);
		dest.writeTypedList(questionItems);
	}
}
