/*
 * Static helpers that build and send xUtils HTTP requests to the app's API. Each request carries
 * its parameters as one query-string field named json, holding JSON text. The host part of each
 * URL is swapped for ApiUrls.SITE_ROOT_URL by siteUrl. doGet and doPost funnel into doRequest.
 * doRequest configures a new HttpUtils per call with timeouts, no retries, a response-cache time
 * and the preference-backed cookie store. It then stores the HttpUtils and the returned handler on
 * the callback so the callback can cancel. belneto_item_dolike and belneto_user_info wrap specific
 * endpoints with nested session maps.
 */
package com.rensafen.belneto.model;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 * 
 */
public class HttpFactory {

	private HttpFactory() {
	}

	/**
	 * Recurses only when a value's runtime class is exactly java.util.HashMap. Every other value,
	 * including other Map types, becomes its toString text. Entries with a null key or value are
	 * dropped. For example, {session={uid=5}} gives {"session":{"uid":"5"}}, so numbers arrive as
	 * strings.
	 */
	public static JSONObject Map2String(Map<String, Object> params)
			throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (key != null && value != null) {
				String name = value.getClass().getName();
				if ("java.util.HashMap".equals(name)) {
					@SuppressWarnings("unchecked")
					Map<String, Object> value2 = (Map<String, Object>) value;
					json.put(key, Map2String(value2));
				} else {
					json.put(key, value.toString());
				}
			}
		}

		return json;
	}

	/**
	 * 接口地址的站点部分换成 ApiUrls.SITE_ROOT_URL
	 */
	public static String siteUrl(String url) {
		return url.replaceFirst("^https?://[^/]+/", Matcher.quoteReplacement(ApiUrls.SITE_ROOT_URL));
	}

	/**
	 * 请求URL需要给定Session，默认缓存3S
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static <T> void doGet(String url, Map<String, Object> params,
			HttpResponseCallBack<T> callback) {
		doGet(url, params, 3, callback);
	}

	public static <T> void doGet(String url, Map<String, Object> params,
			int cacheSecend, HttpResponseCallBack<T> callback) {
		doRequest(HttpRequest.HttpMethod.GET, url, params, cacheSecend,
				callback);
	}

	public static <T> void doRequest(HttpRequest.HttpMethod method, String url,
			Map<String, Object> params, int cacheSecend,
			HttpResponseCallBack<T> callback) {
		HttpUtils http = new HttpUtils();
		// Socket read timeout is 6000 ms and connect timeout is 5000 ms.
		http.configSoTimeout(6000);
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configResponseTextCharset("utf-8");
		// Converts seconds to milliseconds: the default 3 becomes 3000.
		http.configCurrentHttpCacheExpiry(cacheSecend * 1000);
		// With zero retries, a failed request reaches onFailure once and is never resent.
		http.configRequestRetryCount(0);
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(
				MyApplication.getInstance());
		http.configCookieStore(cookieStore);
		if (callback != null) {
			callback.setHttp(http);
		}
		// When params is null or conversion fails, the json field is sent as an empty string.
		String paramsStr = "";
		if (params != null) {
			try {
				paramsStr = Map2String(params).toString();
				LogUtils.d("url:" + url);
			} catch (JSONException e) {
				LogUtils.e(e.getLocalizedMessage());
			}
		}

		RequestParams pa = new RequestParams();
		// Even for POST, the JSON travels in the query string rather than the request body.
		pa.addQueryStringParameter(new BasicNameValuePair("json", paramsStr));
		HttpHandler<T> handler = http.send(method, siteUrl(url), pa, callback);
		if (callback != null) {
			// Assigned only after send returns. Until then the callback cannot cancel through the
			// handler.
			callback.mHttpHandler = handler;
		}
	}

	/**
	 * 请求URL需要给定Session，默认缓存3S
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static <T> void doRequest1(String url, String params,
			HttpResponseCallBack<T> callback) {
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(6000);
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configResponseTextCharset("utf-8");
		// The cache time here is fixed at 3000 ms, and the method is always POST.
		http.configCurrentHttpCacheExpiry(3000);
		http.configRequestRetryCount(0);
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(
				MyApplication.getInstance());
		http.configCookieStore(cookieStore);
		if (callback != null) {
			callback.setHttp(http);
		}
		String paramsStr = "";
		// A null or empty string sends an empty json field.
		if (!TextUtils.isEmpty(params)) {
			paramsStr = params;
		}
		RequestParams pa = new RequestParams();
		pa.addQueryStringParameter(new BasicNameValuePair("json", paramsStr));
		HttpHandler<T> handler = http.send(HttpRequest.HttpMethod.POST, siteUrl(url), pa, callback);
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
	public static <T> void doPost(String url, Map<String, Object> params,
			HttpResponseCallBack<T> callback) {
		doPost(url, params, 10, callback);
	}

	public static <T> void doPost(String url, Map<String, Object> params,
			int cacheSecend, HttpResponseCallBack<T> callback) {
		doRequest(HttpRequest.HttpMethod.POST, url, params, cacheSecend,
				callback);
	}

	/**
	 * 点赞
	 * 
	 * @param id
	 * @param type
	 * @param p
	 * @param callback
	 */
	public static <T> void belneto_item_dolike(final int id, final int type,
			final Person p, HttpResponseCallBack<T> callback) {
		// Builds {"like_info":{"pid":id,"type":type},"session":{"uid":..,"sid":..}}. p must be
		// non-null, and a cache time of 0 is used.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		param1.put("pid", id);
		param1.put("type", type);
		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());
		param.put("like_info", param1);
		param.put("session", param2);
		doGet(
				"http://a.deals.example/home/m?target=android&v=275&act=do/like",
				param, 0, callback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 * @param sid
	 */
	public static void belneto_user_info(final Context context,
			final String uid, final String sid, final UserInfoCallback callback) {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("uid", uid);
		param1.put("sid", sid);
		param.put("session", param1);
		doPost("http://a.deals.example/home/m?target=android&v=275&act=user/slogin", param,
				new HttpResponseCallBack<String>(context) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							Person p = (Person) JsonUtils.jsonToObject(
									result.getData(), Person.class);
							// redpacket_info is itself JSON text. A missing key throws a caught
							// JSONException, so the red-packet fields set before it keep their
							// values and later ones are skipped. doOnline and the callback still
							// run.
							String info = p.getRedpacket_info();
							if (!TextUtils.isEmpty(info)) {
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(info);
									p.setRed_content(jsonObject
											.getString("content"));
									p.setRed_pic(jsonObject.getString("img"));
									p.setRed_title(jsonObject.getString("title"));
									p.setRed_url(jsonObject.getString("url"));
									int isread = jsonObject.getInt("is_read");
									if (isread == 0) {
										p.setIs_read(true);
									} else {
										p.setIs_read(false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							p.doOnline(context);
							if (callback != null) {
								callback.callback(p, null);
							}
						} else {
							if (callback != null) {
								callback.callback(null, result.getStatus()
										.getErrorDesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Requiring a non-null exception means the base class's parse-failure
						// path, which passes null, never reaches the callback.
						if (callback != null && e != null) {
							callback.callback(null, e.getMessage());
						}
					}
				});
	}

	/**
	 * On success it receives a Person with a null message. Otherwise it receives null with the
	 * server or exception message.
	 */
	public interface UserInfoCallback {
		void callback(Person p, String msg);
	}

	public static <T> void upLoadImage(String urlStr,
			Map<String, Object> params, String filePath,
			HttpResponseCallBack<T> callback) {
		HttpUtils http = new HttpUtils();
		// Sets only the cache time: no timeouts or cookie store. The returned handler is not kept,
		// so the callback's mHttpHandler stays null.
		http.configCurrentHttpCacheExpiry(0);
		String paramsStr = "";
		if (params != null) {
			try {
				paramsStr = Map2String(params).toString();
				LogUtils.d("url:" + urlStr);
			} catch (JSONException e) {
				LogUtils.e(e.getMessage());
			}
		}
		RequestParams pa = new RequestParams();
		pa.addQueryStringParameter(new BasicNameValuePair("json", paramsStr));
		// The file goes as the multipart body field img, while the JSON parameters still ride in
		// the query string.
		pa.addBodyParameter("img", new File(filePath));
		http.send(HttpRequest.HttpMethod.POST, siteUrl(urlStr), pa, callback);
	}

}
