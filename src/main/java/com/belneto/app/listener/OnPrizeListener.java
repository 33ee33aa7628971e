/*
 * Callbacks for the states of a draw: four hand over a PrizeDetail (announced, carried, finish,
 * common), and one hands over a list of JoinRecordBean entries.
 */
package com.belneto.app.listener;

import com.belneto.app.entity.JoinRecordBean;
import com.belneto.app.entity.PrizeDetail;

import java.util.ArrayList;

/**
 * 开奖回调接口
 */
public interface OnPrizeListener {
	void onAnnounced(PrizeDetail detail);

	void onCarried(PrizeDetail detail);

	void onFinish(PrizeDetail detail);

	void onList(ArrayList<JoinRecordBean> list);

	void onCommon(PrizeDetail detail);
}
