// Stand-in for xUtils 2 HttpException under its obfuscated name com.b.a.d.c. It is a
// com.lidroid.xutils.exception.HttpException, so callbacks written with either name get the same failures.
package com.b.a.d;

public class c extends com.lidroid.xutils.exception.HttpException {
	public c(String message, Throwable cause) {
		super(message, cause);
	}
}
