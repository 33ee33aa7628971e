/*
 * Parses prize detail responses and reports them to one OnPrizeListener. The first page fills the
 * shared PrizeDetail, stores its id, then calls onCommon, one status callback and onList with the
 * records it contains. Later pages read only a "record" array and pass it to onList. If a first
 * page fails to parse, no callback runs and the stored id keeps its previous value.
 */
package com.belneto.app.helper;

import android.text.TextUtils;

import com.belneto.app.entity.JoinRecordBean;
import com.belneto.app.entity.PrizeDetail;
import com.belneto.app.listener.OnPrizeListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 奖品详情数据解析：第一页为商品详情（含参与记录），后续页只有参与记录
 */
public class PrizeDataHelper {

	private OnPrizeListener mListener;
	private PrizeDetail mPrize = new PrizeDetail();
	private String mPrizeId;

	public PrizeDataHelper setOnPrizeListener(OnPrizeListener listener) {
		mListener = listener;
		return this;
	}

	/** 服务器返回的本期id */
	public String getPrizeId() {
		return mPrizeId;
	}

	public void parseFirstPage(String data) {
		try {
			mPrize.fromJson(data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mPrizeId = mPrize.id;
		if (mListener == null) {
			return;
		}
		mListener.onCommon(mPrize);
		// Status is compared without regard to case; any value other than ING or END, including
		// null, goes to onAnnounced.
		if ("ING".equalsIgnoreCase(mPrize.status)) {
			mListener.onCarried(mPrize);
		} else if ("END".equalsIgnoreCase(mPrize.status)) {
			mListener.onFinish(mPrize);
		} else {
			mListener.onAnnounced(mPrize);
		}
		mListener.onList(mPrize.mlist);
	}

	public void parseNextPage(String data) {
		ArrayList<JoinRecordBean> list = new ArrayList<JoinRecordBean>();
		try {
			String record = new JSONObject(data).optString("record");
			if (!TextUtils.isEmpty(record)) {
				list.addAll(JsonUtils.jsonToList(record, JoinRecordBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This also runs after a parse failure or a missing "record", so the listener then gets an
		// empty list rather than no call.
		if (mListener != null) {
			mListener.onList(list);
		}
	}
}
