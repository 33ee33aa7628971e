// Stand-in for Umeng push IUmengUnregisterCallback (com.umeng.message.IUmengUnregisterCallback).
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String result);
}
