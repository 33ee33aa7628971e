/*
 * Sends API requests whose parameters are already a JSONObject. Its toString text becomes the
 * single json query parameter, with no Map2String conversion, so values keep their JSON types.
 * doGet defaults to 3 seconds of response caching and doPost to 10. Both go through doRequest.
 * doRequest builds a new HttpUtils with the same timeouts, zero retries and preference-backed
 * cookie store as HttpFactory, and rewrites the host through HttpFactory.siteUrl. It then stores
 * the HttpUtils and the send handler on the callback so the callback can cancel.
 */
package com.rensafen.belneto.model;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.impl.HttpResponseCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 网络请求管理类
 */
public class HttpRequestManager<K> {

	/**
	 * 请求URL需要给定Session，默认缓存3S
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static <T> void doGet(String url, JSONObject params,
			HttpResponseCallBack<T> callback) {
		doGet(url, params, 3, callback);
	}

	public static <T> void doGet(String url, JSONObject params,
			int cacheSecend, HttpResponseCallBack<T> callback) {
		doRequest(HttpRequest.HttpMethod.GET, url, params, cacheSecend,
				callback);
	}

	public static <T> void doRequest(HttpRequest.HttpMethod method, String url,
			JSONObject params, int cacheSecend, HttpResponseCallBack<T> callback) {
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(6000);
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configResponseTextCharset("utf-8");
		// Seconds become milliseconds: the default 10 for POST becomes 10000.
		http.configCurrentHttpCacheExpiry(cacheSecend * 1000);
		http.configRequestRetryCount(0);
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(
				MyApplication.getInstance());
		http.configCookieStore(cookieStore);
		if (callback != null) {
			callback.setHttp(http);
		}
		String paramsStr = "";
		if (params != null) {
			// A null JSONObject sends an empty json field, and the URL is logged only when
			// parameters exist.
			paramsStr = params.toString();
			LogUtils.d("url:" + url);
		}
		RequestParams pa = new RequestParams();
		pa.addQueryStringParameter(new BasicNameValuePair("json", paramsStr));
		HttpHandler<T> handler = http.send(method, HttpFactory.siteUrl(url), pa, callback);
		if (callback != null) {
			callback.mHttpHandler = handler;
		}
	}

	/**
	 * 请求URL需要给定Session，默认缓存10S
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static <T> void doPost(String url, JSONObject params,
			HttpResponseCallBack<T> callback) {
		doPost(url, params, 10, callback);
	}

	public static <T> void doPost(String url, JSONObject params,
			int cacheSecend, HttpResponseCallBack<T> callback) {
		doRequest(HttpRequest.HttpMethod.POST, url, params, cacheSecend,
				callback);
	}

}
