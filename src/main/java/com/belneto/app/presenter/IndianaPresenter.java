/*
 * Parses detail data and sends it to one IndianaListener callback by status: ING goes to
 * onIndiana, END goes to onFinish, and anything else, including null, goes to onAnnounced. A parse
 * failure or an unset listener produces no callback.
 */
package com.belneto.app.presenter;

import com.belneto.app.entity.IndianaDetails;

/**
 * 夺宝详情：解析数据并按本期状态（进行中/揭晓中/已揭晓）回调
 */
public class IndianaPresenter {

	public interface IndianaListener {
		/** 夺宝中 */
		void onIndiana(IndianaDetails bean);

		/** 开奖中 */
		void onAnnounced(IndianaDetails bean);

		/** 结束 */
		void onFinish(IndianaDetails bean);
	}

	private IndianaListener mListener;

	public void setIndianaListener(IndianaListener listener) {
		mListener = listener;
	}

	public void handleData(String data) {
		IndianaDetails bean = new IndianaDetails();
		try {
			bean.fromJson(data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (mListener == null) {
			return;
		}
		if ("ING".equalsIgnoreCase(bean.status)) {
			mListener.onIndiana(bean);
		} else if ("END".equalsIgnoreCase(bean.status)) {
			mListener.onFinish(bean);
		} else {
			mListener.onAnnounced(bean);
		}
	}
}
