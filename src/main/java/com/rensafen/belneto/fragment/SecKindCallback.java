/*
 * Stores the fetched category JSON in the sec_kind preferences under the same key and passes it to
 * parseKinds. A failure status, empty data or a detached fragment leaves both the cache and the
 * lists unchanged.
 */
package com.rensafen.belneto.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;

/**
 * 秒杀分类的返回：保存到 "sec_kind" 供下次直接使用，并显示父、子分类
 */
class SecKindCallback extends ResponseCallback<String> {
	private final LatestSecFragment fragment;

	SecKindCallback(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		String data = bean.getData();
		if (bean.getStatus().isSucceed() && !TextUtils.isEmpty(data) && fragment.getActivity() != null) {
			fragment.getActivity().getSharedPreferences("sec_kind", Context.MODE_PRIVATE).edit().putString("sec_kind", data).commit();
			fragment.parseKinds(data);
		}
	}
}
