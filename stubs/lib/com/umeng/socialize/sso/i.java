// Stand-in for the older Umeng social SDK's SinaSsoHandler under its obfuscated name com.umeng.socialize.sso.i.
package com.umeng.socialize.sso;

public class i extends u {
	public i() {
		super(5659);
	}
}
