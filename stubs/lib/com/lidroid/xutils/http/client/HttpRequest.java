// Stand-in for xUtils 2 HttpRequest under its readable name: only its nested HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
