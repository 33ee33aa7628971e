// Stand-in for xUtils 2 HttpRequest (com.lidroid.xutils.http.client.HttpRequest): only its nested HttpMethod enum
// is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
