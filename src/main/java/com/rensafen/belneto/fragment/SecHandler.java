/*
 * Main-thread message hub for LatestSecFragment, so callbacks and listeners change its views and
 * schedule reloads by message code.
 */
package com.rensafen.belneto.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.activity.MainActivity;

/**
 * 最热秒杀的消息：0 没有更多，1 定时刷新（夺宝页显示时从第一页重新加载），2 显示分类名，3/4/5 选中分类、人气、剩余
 */
class SecHandler extends Handler {
	private final LatestSecFragment fragment;

	SecHandler(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtil.show(R.string.no_more);
			fragment.gridView.stopRefreshAndLoad();
			break;
		case 1:
			// Auto-refresh runs only when MainActivity.jz is 2 and this fragment is resumed.
			// Otherwise it checks again in 50 seconds, so the timer chain keeps going while the
			// page is hidden.
			if (MainActivity.jz == 2 && fragment.isResumed()) {
				fragment.page = 1;
				fragment.clearOnLoad = true;
				fragment.loadPage();
			} else {
				fragment.handler.sendEmptyMessageDelayed(1, 50000);
			}
			break;
		case 2:
			fragment.kindText.setText(msg.getData().getString("kind"));
			break;
		case 3:
		case 4:
		case 5:
			// Each code sets all three tabs: only the matching one turns red, e.g. what 4 turns
			// popularity red and kind and surplus gray.
			fragment.kindText.setTextColor(color(msg.what == 3));
			fragment.popularityText.setTextColor(color(msg.what == 4));
			fragment.surplusText.setTextColor(color(msg.what == 5));
			break;
		default:
			break;
		}
	}

	private static int color(boolean selected) {
		return MyApplication.sResource.getColor(selected ? R.color.tab_red1 : R.color.my_lightgray3);
	}
}
