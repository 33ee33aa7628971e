package com.rensafen.belneto.common;

import com.rensafen.belneto.callback.ResponseCallback;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.util.JsonUtils;

import java.util.Map;

/**
 * 旧版的请求入口：参数转成 json 文本，经 HttpHelper 发往接口 act
 */
public class HttpRequest {
	public static <T> void post(String act, Map<String, Object> params, ResponseCallback<T> callback) {
		HttpHelper.post(act, params == null ? null : JsonUtils.toJson(params), callback);
	}
}
