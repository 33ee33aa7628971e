/*
 * Builds request URLs and sends GET, POST, upload and download requests through xUtils HttpUtils.
 * buildUrl swaps the fixed host prefix for ApiUrls.SITE_ROOT_URL and adds common parameters before
 * any request is sent. request and uploadFile share one lazily created client with a
 * preference-backed cookie store, put the JSON string in a "json" query parameter, and store the
 * returned handler on the ApiCallback. download uses its own fresh client.
 */
package com.belneto.app.net;

import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.util.AppUtils2;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
	private static String baseUrl = "http://api.shop.example/home/m?";
	private static HttpUtils client;

	private HttpHelper() {

	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * Relative paths are put into the expanded base with String.format, so the base is used as the
	 * pattern, while http and https URLs skip the base and only get their host prefix replaced.
	 */
	public static String buildUrl(String url) {
		String result = UrlParams.appendCommonParams(baseUrl.replace("http://api.shop.example/", ApiUrls.SITE_ROOT_URL));
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			return String.format(result, url);
		}
		return url.replace("http://api.shop.example/", ApiUrls.SITE_ROOT_URL);
	}

	/** 是否本站地址(与 SITE_ROOT_URL 同一主机)：站外页面不在带 app 接口的网页界面里打开 */
	public static boolean isSiteUrl(String url) {
		// Compares only the host parts of the two URLs, so the scheme, port and path do not
		// matter.
		return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ApiUrls.SITE_ROOT_URL).getHost());
	}

	/**
	 * Sets a 6000 ms socket timeout, a 5000 ms connect timeout, 10 worker threads and no retries,
	 * and keeps cookies in preferences; MyApplication.sContext must be set before the first
	 * request.
	 */
	private static void initClient() {
		client = new HttpUtils();
		client.configSoTimeout(6000);
		client.configTimeout(5000);
		client.configRequestThreadPoolSize(10);
		client.configResponseTextCharset("utf-8");
		client.configDefaultHttpCacheExpiry(1000L);
		client.configRequestRetryCount(0);

		PreferencesCookieStore cfg = new PreferencesCookieStore(MyApplication.sContext);
		client.configCookieStore(cfg);
	}

	/**
	 * GET请求
	 */
	public static <T> void get(String url, String json, ApiCallback<T> callback) {
		request(HttpRequest.HttpMethod.GET, buildUrl(url), json, 0, callback);
	}

	/**
	 * GET请求
	 */
	public static <T> void getWithTimeout(String url, String json, int second, ApiCallback<T> callback) {
		request(HttpRequest.HttpMethod.GET, buildUrl(url), json, second, callback);
	}

	/**
	 * POST请求
	 */
	public static <T> void post(String url, String json, ApiCallback<T> callback) {
		request(HttpRequest.HttpMethod.POST, buildUrl(url), json, 0, callback);
	}

	/**
	 * 上传图片
	 */
	public static <T> void upload(String url, String json, String path, ApiCallback<T> callback) {

		uploadFile(buildUrl(url), json, path, callback);

	}

	/**
	 * 封装请求
	 */
	public static <T> void request(HttpRequest.HttpMethod method, String url, String json, int second, ApiCallback<T> callback) {
		if (client == null) {
			initClient();
		}

		// The cache expiry is given in seconds and set in milliseconds, so 3 becomes 3000 ms, and
		// get and post pass 0.
		client.configCurrentHttpCacheExpiry((long) (second * 1000));

		RequestParams params = new RequestParams();
		String parameters = null;
		// An empty json leaves parameters null, yet the "json" query parameter is still added
		// below.
		if (!TextUtils.isEmpty(json)) {
			parameters = json.trim();
			// Only payloads that contain these keys get escaped quotes unescaped, so \" becomes ".
			if (parameters.contains("buycar_info") || parameters.contains("miaosha")) {
				parameters = parameters.replace("\\\"", "\"");
			}
			// Removes the quotes around array text, so {"a":"[1,2]"} is sent as {"a":[1,2]}.
			parameters = parameters.replace("\"[", "[");
			parameters = parameters.replace("]\"", "]");
			LogUtils.d(url + "&json=" + parameters);
		}
		params.addHeader("User-Screen", MyApplication.getDisplayWidth() + "," + MyApplication.getDisplayHeight());
		// 渠道
		String channel = AppUtils2.getChannel("UMENG_CHANNEL");
		if (!TextUtils.isEmpty(channel)) {
			params.addHeader("User-Channel", channel);
		}
		params.addQueryStringParameter(new BasicNameValuePair("json", parameters));
		// The handler is kept on the callback so that it refers to the request in flight.
		callback.mHttpHandler = client.send(method, url, params, callback);
	}

	/**
	 * 封装上传请求
	 */
	public static <T> void uploadFile(String url, String json, String path, ApiCallback<T> callback) {
		if (client == null) {
			initClient();
		}

		String parameters = "";
		RequestParams params = new RequestParams();
		// A null json is sent as an empty string rather than null.
		if (json != null) {
			parameters = json.trim();
			LogUtils.d(url + "&json=" + parameters);
		}
		params.addQueryStringParameter(new BasicNameValuePair("json", parameters));
		// 上传文件
		params.addBodyParameter("img", new File(path));
		callback.mHttpHandler = client.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}

	/**
	 * 封装下载
	 */
	public static HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		// A new HttpUtils is built here, so the shared client's timeouts and cookie store do not
		// apply.
		HttpUtils h = new HttpUtils();
		return h.download(url, target, true, true, callback);
	}

}
