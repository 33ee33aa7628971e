/*
 * Static request helpers that turn a parameter map into JSON text and hand it to HttpHelper with
 * the endpoint and callback. Most methods are aliases: request, query, sendRequest and
 * sendRequestWithMode go through get, while send, postForm and sendSessionRequest go through post.
 * A null map is passed on as null rather than as empty JSON.
 */
package com.rensafen.belneto.common;

import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版的请求入口：参数转成 json 文本，经 HttpHelper 发往接口 act（或完整地址）
 */
public class HttpRequest {
	public static <T> void post(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		HttpHelper.post(act, params == null ? null : JsonUtils.toJson(params), callback);
	}

	/** second 为缓存秒数 */
	public static <T> void post(String act, Map<String, Object> params, int second, ResponseCallback<T> callback) {
		post(act, params, callback);
	}

	public static <T> void get(String act, Map<String, Object> params, ApiCallback<T> callback) {
		HttpHelper.get(act, params == null ? null : JsonUtils.toJson(params), callback);
	}

	public static <T> void request(String act, Map<String, Object> params, ApiCallback<T> callback) {
		get(act, params, callback);
	}

	public static <T> void query(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		get(act, params, callback);
	}

	public static <T> void send(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		post(act, params, callback);
	}

	public static <T> void postForm(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		post(act, params, callback);
	}

	public static <T> void sendRequest(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		get(act, params, callback);
	}

	public static <T> void sendRequestWithMode(String act, Map<String, Object> params, int second, ResponseCallback<T> callback) {
		get(act, params, callback);
	}

	public static <T> void sendSessionRequest(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		post(act, params, callback);
	}

	/** 上传图片 path */
	public static <T> void upload(String act, Map<String, Object> params, String path, ResponseCallback<T> callback) {
		// Uses the same JSON conversion as post and sends the file path alongside it for upload.
		HttpHelper.upload(act, params == null ? null : JsonUtils.toJson(params), path, callback);
	}

	/** 点赞：like_info{pid,type} */
	public static <T> void addLike(int id, int type, Person p, ResponseCallback<T> callback) {
		// Builds {"like_info":{"pid":id,"type":type},"session":{"uid":...,"sid":...}} and sends it
		// with get. p must not be null, because its uid and sid are read directly.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> likeInfo = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		likeInfo.put("pid", id);
		likeInfo.put("type", type);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		param.put("like_info", likeInfo);
		param.put("session", session);
		get(ApiUrls.DO_LIKE_URL, param, callback);
	}
}
