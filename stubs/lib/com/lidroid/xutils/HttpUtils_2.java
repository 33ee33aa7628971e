// Stand-in for xUtils 2 HttpUtils under the readable name the older screens use (com.lidroid.xutils.HttpUtils_2):
// hands every request on to the obfuscated stand-in com.b.a.c_2, which sends it with HttpURLConnection on a worker
// thread and calls back on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

public class HttpUtils_2 {
	private final com.b.a.c_2 client = new com.b.a.c_2();

	public HttpUtils_2 configSoTimeout(int ms) { client.c(ms); return this; }

	public HttpUtils_2 configTimeout(int ms) { client.b(ms); return this; }

	public HttpUtils_2 configRequestThreadPoolSize(int size) { client.e(size); return this; }

	public HttpUtils_2 configResponseTextCharset(String charset) { client.a(charset); return this; }

	public HttpUtils_2 configCurrentHttpCacheExpiry(long ms) { client.a(ms); return this; }

	public HttpUtils_2 configRequestRetryCount(int count) { client.d(count); return this; }

	public HttpUtils_2 configCookieStore(PreferencesCookieStore store) { client.a(store); return this; }

	/** The result handed to onSuccess is the response text. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callback) {
		RequestCallBack<T> relay = new RequestCallBack<T>() {
			@Override
			public void onStart() { if (callback != null) callback.onStart(); }

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (callback != null) callback.onLoading(total, current, isUploading);
			}

			@Override
			public void onCancelled() { if (callback != null) callback.onCancelled(); }

			@Override
			public void onSuccess(ResponseInfo<T> info) { if (callback != null) callback.onSuccess(info); }

			@Override
			public void onFailure(HttpException error, String msg) { if (callback != null) callback.onFailure(error, msg); }
		};
		return client.a(method, url, params, relay);
	}
}
