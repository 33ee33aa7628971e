/*
 * Routes clicks on the LatestSecFragment controls. Refresh hides the retry layout and shows the
 * loading animation before it loads, and the category header toggles the panel. Popularity and
 * remaining-count both reset to all categories and reload with a sort key, and the top button
 * scrolls up.
 */
package com.rensafen.belneto.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rensafen.belneto.R;

/**
 * 最热秒杀的点击：重新加载、展开或收起分类、按人气、按剩余人次（再点一次反过来排）、回到顶部
 */
class SecClickListener implements View.OnClickListener {
	private final LatestSecFragment fragment;

	SecClickListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_content_refresh:
			fragment.refreshLayout.setVisibility(View.GONE);
			fragment.animationView.setVisibility(View.VISIBLE);
			fragment.loadPage();
			break;
		case R.id.rl_one_sec_kind:
			boolean open = fragment.contentLayout.getVisibility() == View.GONE;
			fragment.selectBox.setChecked(open);
			fragment.contentLayout.setVisibility(open ? View.VISIBLE : View.GONE);
			break;
		case R.id.tv_one_sec_popularity:
			fragment.handler.sendEmptyMessage(4);
			reload("");
			break;
		case R.id.tv_one_sec_surplus:
			fragment.handler.sendEmptyMessage(5);
			// isRefreshing also holds the sort direction. Starting from false, the first click
			// sorts by numberdesc, the second by number, and selectBox2 shows the inverse.
			fragment.isRefreshing = !fragment.isRefreshing;
			fragment.selectBox2.setChecked(!fragment.isRefreshing);
			reload(fragment.isRefreshing ? "numberdesc" : "number");
			break;
		case R.id.bt_one_sec_top:
			fragment.gridView.scrollToTop();
			break;
		default:
			break;
		}
	}

	/** 全部分类按 sort 从第一页重新加载 */
	private void reload(String sort) {
		fragment.contentLayout.setVisibility(View.GONE);
		fragment.selectBox.setChecked(false);
		// An empty category id goes with the 全部 label sent below.
		fragment.categoryId = "";
		fragment.sortOrder = sort;
		fragment.page = 1;
		fragment.clearOnLoad = true;
		fragment.gridView.scrollToTop();
		fragment.loadPage();
		Message msg = fragment.handler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("kind", "全部");
		msg.setData(bundle);
		fragment.handler.sendMessage(msg);
	}
}
