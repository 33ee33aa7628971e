// Stand-in for xUtils 2 RequestParams (com.lidroid.xutils.http.RequestParams): request headers, query-string
// parameters and files to upload.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final List<NameValuePair> query = new ArrayList<NameValuePair>();
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addHeader(String name, String value) {
		// A second header of the same name replaces the first here; xUtils' addHeader keeps both.
		headers.put(name, value);
	}

	public void addQueryStringParameter(NameValuePair pair) {
		query.add(pair);
	}

	/** Sent as a multipart/form-data part. */
	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}
}
