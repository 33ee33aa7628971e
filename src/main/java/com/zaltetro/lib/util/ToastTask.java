/*
 * Shows a toast when run, so it can be posted to a thread that displays UI; the text is an
 * optional prefix, then the message, then a detail line if there is one.
 */
package com.zaltetro.lib.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {
	private final String message;
	private final Context context;
	private final String detail;
	private final boolean showPrefix;

	public ToastTask(String message,String detail,Context context,boolean showPrefix) {
		this.message = message;
		this.context = context;
		this.detail = detail;
		this.showPrefix = showPrefix;
	}
	
	@Override
	public void run() {
		// The prefix is ChatStrings.toastPrefix followed by a colon and a space.
		String prefix = showPrefix ? ChatStrings.toastPrefix+": " : "";
		String msg = null;
		int time = 0;
		// a toast with a detail line stays on screen longer
		if(detail ==null){
			msg = prefix+message;
			time = Toast.LENGTH_SHORT;
		}else {
			msg = prefix+message+"\n"+detail;
			time = Toast.LENGTH_LONG;
		}	
		
		Toast.makeText(context, msg, time).show();
	}
}
