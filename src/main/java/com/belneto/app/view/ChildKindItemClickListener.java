/*
 * Handles a tap on a child category in the kind panel of LatestSecFragment. It switches the list
 * filter to that child's id, restarts paging from page 1 and starts a reload. It then closes the
 * panel and updates the header through the fragment's handler: message 2 sets the label text and
 * message 3 highlights the kind tab.
 */
package com.belneto.app.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ChildKindItemClickListener implements AdapterView.OnItemClickListener {

    private final LatestSecFragment fragment;

    ChildKindItemClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.page = 1;
        fragment.reset = true;
        // The adapter position indexes childKinds directly, so childKinds must still match what
        // ParKindItemClickListener last loaded into the child adapter.
        fragment.category = fragment.childKinds.get(position).id;
        String kind = fragment.childKinds.get(position).title;
        // Clearing kindExpanded means the next surplus tap sorts "numberdesc" first.
        fragment.kindExpanded = false;
        fragment.mGridView.scrollToTop();
        fragment.gridAdapter.notifyDataSetChanged();
        fragment.loadMore();
        fragment.mll_content.setVisibility(View.GONE);
        // The kind checkbox is kept in step with the panel's visibility, so it is cleared when the
        // panel is hidden.
        fragment.mcb_kind.setChecked(false);
        fragment.mcb_surplus.setChecked(true);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        msg.setData(bundle);
        msg.what = 2;
        // The label is sent through the handler as a Bundle under "kind", which LatestSecHandler
        // case 2 reads.
        fragment.handler.sendMessage(msg);
        fragment.handler.sendEmptyMessage(3);
    }
}
