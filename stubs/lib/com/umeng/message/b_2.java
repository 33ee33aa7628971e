// Stand-in for Umeng push IUmengRegisterCallback under its obfuscated name com.umeng.message.b_2.
package com.umeng.message;

public interface b_2 {
	void onRegistered(String deviceToken);
}
