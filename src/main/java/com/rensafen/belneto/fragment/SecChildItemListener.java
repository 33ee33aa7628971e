/*
 * Applies a subcategory choice to the LatestSecFragment listing: it resets to page 1, marks the
 * list for clearing, filters by the child's id, hides the category panel and reloads.
 */
package com.rensafen.belneto.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点子分类：按这个分类从第一页重新加载，收起分类并显示分类名
 */
class SecChildItemListener implements AdapterView.OnItemClickListener {
	private final LatestSecFragment fragment;

	SecChildItemListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.page = 1;
		fragment.clearOnLoad = true;
		fragment.categoryId = fragment.childKinds.get(position).id;
		fragment.contentLayout.setVisibility(View.GONE);
		fragment.selectBox.setChecked(false);
		fragment.loadPage();
		// Message 2 carries the child's title for the kind label, then message 3 colors the kind
		// tab as selected.
		Message msg = fragment.handler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("kind", fragment.childKinds.get(position).title);
		msg.setData(bundle);
		fragment.handler.sendMessage(msg);
		fragment.handler.sendEmptyMessage(3);
	}
}
