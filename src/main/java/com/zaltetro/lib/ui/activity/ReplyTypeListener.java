/*
 * Writes the chosen reply type into the leave-message activity's replyType field whenever the
 * radio selection changes.
 */
package com.zaltetro.lib.ui.activity;

import android.widget.RadioGroup;

/**
 * Reply type of the leave-message form: "0" no reply, "1" by sms, "2" by telephone.
 */
class ReplyTypeListener implements RadioGroup.OnCheckedChangeListener {
	final KFLeaveMessageActivity activity;

	ReplyTypeListener(KFLeaveMessageActivity kfleavemessageactivity) {
		activity = kfleavemessageactivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.smsReplyButton.getId()) {
			activity.replyType = "1";
		} else if (checkedId == activity.telephoneReplyButton.getId()) {
			activity.replyType = "2";
		} else {
			// Any other id falls back to "0", including -1, which RadioGroup passes when the
			// selection is cleared.
			activity.replyType = "0";
		}
	}
}
