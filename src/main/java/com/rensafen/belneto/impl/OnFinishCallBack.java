/*
 * A single-method callback that hands a TextView back when an action finishes.
 */
package com.rensafen.belneto.impl;

import android.widget.TextView;

public interface OnFinishCallBack {
	
	public void onFinish(TextView reSend);
	
}
