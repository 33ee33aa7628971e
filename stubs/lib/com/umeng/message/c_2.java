// Stand-in for Umeng push IUmengUnregisterCallback under its obfuscated name com.umeng.message.c_2.
package com.umeng.message;

public interface c_2 {
	void onUnregistered(String result);
}
