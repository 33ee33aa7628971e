// Stand-in for xUtils 2 HttpRequest (com.lidroid.xutils.http.client.HttpRequest, obfuscated as com.b.a.e.b.c_2):
// only its nested HttpMethod enum (a_2) is used.
package com.b.a.e.b;

public class c_2 {
	/** HttpMethod */
	public enum a_2 {
		GET, POST
	}
}
