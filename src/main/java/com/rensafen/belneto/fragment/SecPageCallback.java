/*
 * Ends each listing request. done() always stops the spinner and refresh, hides the retry layout
 * and allows loading again. Success shows the page and schedules message 1 in 30 seconds; a
 * failure status or network error calls failed(), and a network error retries in 10 seconds.
 */
package com.rensafen.belneto.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;

/**
 * 秒杀商品一页的返回：成功时显示并在30秒后刷新；失败时退回已加载的页，列表为空时显示重新加载
 */
class SecPageCallback extends ResponseCallback<String> {
	private final LatestSecFragment fragment;

	SecPageCallback(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		done();
		if (bean.getStatus().isSucceed()) {
			fragment.parsePagination(bean);
			fragment.showData(bean);
			fragment.handler.sendEmptyMessageDelayed(1, 30000);
		} else {
			failed();
			ToastUtil.show(bean.getStatus().getErrorDesc());
		}
	}

	@Override
	public void onFailure(HttpException cause, String message) {
		super.onFailure(cause, message);
		done();
		failed();
		fragment.handler.sendEmptyMessageDelayed(1, 10000);
	}

	private void done() {
		fragment.animationView.setVisibility(View.GONE);
		fragment.gridView.stopRefreshAndLoad();
		fragment.refreshLayout.setVisibility(View.GONE);
		fragment.canLoad = true;
	}

	private void failed() {
		// page goes back to count and clearOnLoad is cleared, so the items already shown stay; the
		// retry layout appears only when no item is shown.
		fragment.page = fragment.count;
		fragment.clearOnLoad = false;
		if (fragment.items.size() == 0) {
			fragment.refreshLayout.setVisibility(View.VISIBLE);
		}
	}
}
