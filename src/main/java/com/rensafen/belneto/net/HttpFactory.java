/*
 * Builds and sends the app's HTTP requests through xUtils HttpUtils. Request maps are turned into
 * JSON by Map2String and sent as a single "json" query parameter, with the URL passed through
 * siteUrl. doGet and doPost both go through doRequest, which also hands the HttpUtils and the
 * HttpHandler to the callback. upLoadImage adds a file body part, belneto_user_info logs in with a
 * saved session and marks the person online, and LongTimetoString formats timestamps given in
 * seconds.
 */
package com.rensafen.belneto.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpFactory {
	private HttpFactory() {
	}

	/**
	 * 将Map转成JSONObject
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject Map2String(Map<String, Object> pa) throws JSONException {
		// Entries with a null key or value are skipped. A value whose exact class is
		// java.util.HashMap becomes a nested JSON object, and any other value, numbers included,
		// is stored as its toString string, so {"pid": 5} yields {"pid":"5"}.
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> m : pa.entrySet()) {
			String key = m.getKey();
			Object o = m.getValue();
			if (key == null || o == null)
				continue;
			String type = o.getClass().getName();
			if ("java.util.HashMap".equals(type)) {

				@SuppressWarnings("unchecked")
				Map<String, Object> mobj = (Map<String, Object>) o;
				jsonObject.put(key, Map2String(mobj));
			} else {
				jsonObject.put(key, o.toString());
			}
		}
		return jsonObject;
	}

	/**
	 * 接口地址的站点部分换成 ApiUrls.SITE_ROOT_URL
	 */
	public static String siteUrl(String url) {
		// Delegates to siteUrl of the HttpFactory in the model package.
		return com.rensafen.belneto.model.HttpFactory.siteUrl(url);
	}

	public static <T> void doGet(String url, Map<String, Object> map, HttpResponseCallBack<T> callBack) {
		// Default GET cache lifetime of 3 seconds.
		doGet(url, map, 3, callBack);
	}

	/**
	 * cacheSecend为缓存的秒数
	 * 
	 * @param url
	 * @param map
	 * @param cacheSecend
	 * @param callBack
	 */
	public static <T> void doGet(String url, Map<String, Object> map, int cacheSecend,
			HttpResponseCallBack<T> callBack) {
		doRequest(HttpRequest.HttpMethod.GET, url, map, cacheSecend, callBack);
	}

	/**
	 * 发送http请求
	 * 
	 * @param method
	 * @param url
	 * @param map
	 * @param cacheSecend
	 * @param callBack
	 */
	public static <T> void doRequest(HttpRequest.HttpMethod method, String url, Map<String, Object> map, int cacheSecend,
			HttpResponseCallBack<T> callBack) {
		// A new HttpUtils is built per call with a 6000 ms socket timeout, a 5000 ms connect
		// timeout and no retries. cacheSecend is converted to milliseconds, so the default GET's 3
		// becomes 3000 ms and doPost's 10 becomes 10000 ms.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(6000);
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configResponseTextCharset("utf-8");
		http.configCurrentHttpCacheExpiry(cacheSecend * 1000);
		http.configRequestRetryCount(0);

		// 使用本地cookie
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(MyApplication.getInstance());
		// 配置请求的cookie
		http.configCookieStore(cookieStore);

		// 把http对象交给回调保存
		if (callBack != null) {
			callBack.setHttp(http);
		}

		// If map is null or conversion fails, the json parameter is sent as an empty string.
		String param = "";
		if (map != null) {
			try {
				param = Map2String(map).toString();
				LogUtils.d("json=" + map.keySet());
			} catch (JSONException e) {
				LogUtils.e(e.getLocalizedMessage());
			}
		}
		RequestParams pa = new RequestParams();
		// The JSON travels as a query parameter even for POST requests.
		pa.addQueryStringParameter(new BasicNameValuePair("json", param));
		HttpHandler<T> handler = http.send(method, siteUrl(url), pa, callBack);
		if (callBack != null) {
			// Set after send, so the callback holds the handler of the running request.
			callBack.mHttpHandler = handler;
		}

	}

	public static <T> void doPost(String url, Map<String, Object> map, HttpResponseCallBack<T> callBack) {
		doPost(url, map, 10, callBack);
	}

	public static <T> void doPost(String url, Map<String, Object> map, int cacheSecend,
			HttpResponseCallBack<T> callBack) {
		doRequest(HttpRequest.HttpMethod.POST, url, map, cacheSecend, callBack);
	}

	public static <T> void belneto_item_dolike(int id, int type, Person p, HttpResponseCallBack<T> callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> item = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		item.put("pid", id);
		item.put("type", type);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		map.put("like_info", item);
		map.put("session", session);
		// Cache lifetime 0, so a like is not served from the HTTP cache.
		doGet("http://www.belneto.com/home/m?act=do/like", map, 0, callBack);
	}

	public interface UserInfoCallback {
		void callback(Person p, String error);
	}

	public static void belneto_user_info(final Context context, String uid, String sid,
			final UserInfoCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> session =new HashMap<String, Object>();;
		session.put("uid", uid);
		session.put("sid", sid);
		map.put("session", session);

		doPost("http://www.belneto.com/home/m?act=user/slogin", map, new HttpResponseCallBack<String>(context) {
			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					// The response data is parsed into a Person and marked online before the
					// callback runs, so the login takes effect even with a null callback.
					Person p = JsonUtils.jsonToObject(result.getData(), Person.class);
					p.doOnline(context);
					if (callback != null) {
						callback.callback(p, null);
					}
				} else {
					if (callback != null) {
						callback.callback(null, result.getStatus().getErrorDesc());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (callback != null) {
					callback.callback(null, error.getMessage());
				}
			}
		});
	}

	/**
	 * 上传图片的接口
	 * 
	 * @param urlStr
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param filePath
	 *            图片路径
	 * @param callBack
	 *            回调
	 */
	public static <T> void upLoadImage(String urlStr, Map<String, Object> params, String filePath,
			HttpResponseCallBack<T> callBack) {
		// Uses a fresh HttpUtils with caching off; unlike doRequest it attaches no cookie store
		// and gives neither the HttpUtils nor the handler to the callback.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0L);
		String param = "";
		if (params != null) {
			try {
				param = Map2String(params).toString();
			} catch (JSONException e) {
				LogUtils.e(e.getMessage());
			}
		}

		RequestParams pa = new RequestParams();
		pa.addQueryStringParameter(new BasicNameValuePair("json", param));
		// The file at filePath goes in the multipart body under "img".
		pa.addBodyParameter("img", new File(filePath));

		http.send(HttpRequest.HttpMethod.POST, siteUrl(urlStr), pa, callBack);

	}

	@SuppressLint("SimpleDateFormat")
	public static String LongTimetoString(String longtime, String pattern) {
		// longtime is in seconds and is converted to milliseconds, so "60" becomes 60000 ms; a
		// non-numeric string throws NumberFormatException.
		Long time = Long.parseLong(longtime) * 1000;
		SimpleDateFormat __format = new SimpleDateFormat(pattern);
		String dateStr = __format.format(new Date(time));

		return dateStr;
	}

}
