// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils.http.ResponseInfo): the result of a request (the response
// text, or the downloaded File) and its response headers.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.List;
import java.util.Map;

public class ResponseInfo<T> {
	public final T result;
	private final Map<String, List<String>> headers;

	public ResponseInfo(T result, Map<String, List<String>> headers) {
		this.result = result;
		this.headers = headers;
	}

	/** The first response header of that name (any case), or null. */
	public Header getFirstHeader(String name) {
		for (Map.Entry<String, List<String>> h : headers.entrySet()) {
			if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) {
				return new BasicHeader(h.getKey(), h.getValue().get(0));
			}
		}
		return null;
	}
}
