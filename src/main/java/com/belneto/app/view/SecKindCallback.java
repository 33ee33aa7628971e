/*
 * Receives the category tree for LatestSecFragment. When the request succeeds with non-empty data,
 * it stores the raw JSON in MyApplication under "sec_kind" and hands it to the fragment. An error
 * status or a failed request falls back to ServerApi.getHotKeywords, with the fragment's
 * parKindCallback handling the result.
 */
package com.belneto.app.view;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;

class SecKindCallback extends ApiCallback<String> {

    private final LatestSecFragment fragment;

    SecKindCallback(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        Status status = response.status;
        if (status.succeed) {
            String data = response.data;
            // An empty payload on success does nothing: it is not cached, not loaded, and no
            // fallback request is made.
            if (!TextUtils.isEmpty(data)) {
                // The data is cached before loadKinds runs, so the stored copy is written even if
                // parsing in loadKinds fails.
                MyApplication.set("sec_kind", data);
                fragment.loadKinds(data);
            }
        } else {
            ServerApi.getHotKeywords(fragment.parKindCallback);
        }
    }

    @Override
    public void onFailure(HttpException e, String errorMsg) {
        ServerApi.getHotKeywords(fragment.parKindCallback);
    }
}
