/*
 * Single callback that receives the TextView tied to a finish event.
 */
package com.belneto.app.listener;

import android.widget.TextView;

public interface OnFinishListener {
	public void onFinish(TextView view);

}
