// Stand-in for xUtils 2 RequestParams (com.lidroid.xutils.http.RequestParams, obfuscated as com.b.a.e.d): request
// headers, query-string parameters and files to upload.
package com.b.a.e;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final List<NameValuePair> query = new ArrayList<NameValuePair>();
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	/** addHeader */
	public void a(String name, String value) {
		headers.put(name, value);
	}

	/** addQueryStringParameter */
	public void a(NameValuePair pair) {
		query.add(pair);
	}

	/** addBodyParameter(name, file): sent as a multipart/form-data part. */
	public void a(String name, File file) {
		files.put(name, file);
	}
}
