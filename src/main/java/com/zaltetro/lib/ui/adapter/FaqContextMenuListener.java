package com.zaltetro.lib.ui.adapter;

import android.view.ContextMenu;
import android.view.View;

/**
 * The context menu of a FAQ row is headed by the row's question.
 */
class FaqContextMenuListener implements View.OnCreateContextMenuListener
{
    final FaqAdapter adapter;

    FaqContextMenuListener(FaqAdapter faqadapter)
    {
        adapter = faqadapter;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        // The row's tag must be its FaqViewHolder, or the cast throws.
        menu.setHeaderTitle(((FaqViewHolder) view.getTag()).question.getText());
    }
}
