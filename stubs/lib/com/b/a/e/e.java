// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils.http.ResponseInfo, obfuscated as com.b.a.e.e): the result of
// a request (the response text, or the downloaded File) and its response headers.
package com.b.a.e;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.List;
import java.util.Map;

public class e<T> {
	/** result */
	public final T a;
	private final Map<String, List<String>> headers;

	public e(T result, Map<String, List<String>> headers) {
		this.a = result;
		this.headers = headers;
	}

	/** getFirstHeader: the first response header of that name (any case), or null. */
	public Header c(String name) {
		for (Map.Entry<String, List<String>> h : headers.entrySet()) {
			if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) {
				return new BasicHeader(h.getKey(), h.getValue().get(0));
			}
		}
		return null;
	}
}
