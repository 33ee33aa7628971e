/*
 * Opens the detail screen for a tapped row, passing the id of that row's adapter item as the "id"
 * extra.
 */
package com.belneto.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belneto.app.entity.WinRecordBean;
import com.belneto.app.ui.IndianaDetailsAct;

class BaskNoRecordItemClickListener implements AdapterView.OnItemClickListener {
    final BaskNoRecordFragment fragment;

    BaskNoRecordItemClickListener(BaskNoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        WinRecordBean item = (WinRecordBean)this.fragment.adapter.getItem(position - 1);
        // Position counts the header, so a tap at position 3 reads adapter item 2; the context
        // comes from the fragment.
        Intent intent = new Intent(this.fragment.context, IndianaDetailsAct.class);
        intent.putExtra("id", item.getId());
        this.fragment.startActivity(intent);
    }
}
