// Stand-in for xUtils 2 RequestParams under its readable name: the same parameters as the obfuscated stand-in
// com.b.a.e.d, which it is, so HttpUtils_2 hands it on unchanged.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;

public class RequestParams extends com.b.a.e.d {
	public void addQueryStringParameter(NameValuePair pair) {
		a(pair);
	}

	/** Sent as a multipart/form-data part. */
	public void addBodyParameter(String name, File file) {
		a(name, file);
	}
}
