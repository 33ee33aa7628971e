/*
 * Replaces the subcategory list with the children of the tapped parent, parsed from its chird_cate
 * JSON array, then checks that parent row and scrolls it to the top.
 */
package com.rensafen.belneto.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belneto.app.entity.SecChildKindBean;

import org.json.JSONArray;

/**
 * 点父分类：换成它的子分类
 */
class SecParentItemListener implements AdapterView.OnItemClickListener {
	private final LatestSecFragment fragment;

	SecParentItemListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The list is cleared first. If parsing fails partway, it keeps the children read so
			// far and the adapter is not notified, but the parent row is still checked.
			fragment.childKinds.clear();
			JSONArray array = new JSONArray(fragment.parentKinds.get(position).chird_cate);
			for (int i = 0; i < array.length(); i++) {
				SecChildKindBean child = new SecChildKindBean();
				child.fromJson(array.getString(i));
				fragment.childKinds.add(child);
			}
			fragment.childAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.parentList.setItemChecked(position, true);
		fragment.parentList.smoothScrollToPositionFromTop(position, 0);
	}
}
