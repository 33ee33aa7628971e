/*
 * Handles a tap on a parent category in the LatestSecFragment kind panel. It rebuilds childKinds
 * from the parent's chird_cate JSON array, refreshes the child list, marks the row as checked and
 * scrolls the parent list toward it. The child list built here is what ChildKindItemClickListener
 * indexes later.
 */
package com.belneto.app.view;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.belneto.app.entity.SecChildKindBean;

import org.json.JSONArray;

class ParKindItemClickListener implements AdapterView.OnItemClickListener {

    private final LatestSecFragment fragment;

    ParKindItemClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list is cleared in place, so the child adapter, which uses this same list, sees
            // the new contents after notifyDataSetChanged.
            fragment.childKinds.removeAll(fragment.childKinds);
            JSONArray array = new JSONArray(fragment.parKinds.get(position).chird_cate);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                SecChildKindBean childKindBean = new SecChildKindBean();
                // Each array element is read as a string and parsed by SecChildKindBean.fromJson.
                childKindBean.fromJson(array.getString(i));
                fragment.childKinds.add(childKindBean);
            }
            fragment.childAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A parse error is only logged, so the child list may hold just the entries added
            // before the error; the row is still checked and scrolled below.
            e.printStackTrace();
        }
        fragment.mlv_par.setItemChecked(position, true);
        int curSdk = Build.VERSION.SDK_INT;
        // smoothScrollToPositionFromTop exists only from API 11. On API 8 to 10 a target for
        // smoothScrollToPosition is worked out instead.
        if (8 <= curSdk && 11 > curSdk) {
            int firstVisible = fragment.mlv_par.getFirstVisiblePosition();
            int lastVisible = fragment.mlv_par.getLastVisiblePosition();
            if (position < firstVisible) {
                fragment.mlv_par.smoothScrollToPosition(position);
            } else {
                // Example: with position 7, first visible 3 and last visible 9, the target is 9 +
                // 7 - 3 - 2 = 11, past the tapped row, so that row scrolls upward.
                fragment.mlv_par.smoothScrollToPosition(lastVisible + position - firstVisible - 2);
            }
        } else {
            fragment.mlv_par.smoothScrollToPositionFromTop(position, 0);
        }
    }
}
