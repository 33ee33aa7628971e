/*
 * Tap handler for whole chat rows that closes the soft keyboard and hides the chat activity's
 * overlay and popup panel.
 */
package com.zaltetro.lib.ui.adapter;

import android.view.View;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.util.AppUtils;

/**
 * Row-wide tap handler that hides the overlay and popup panel. setVisibility(View.GONE) is View.GONE.
 */
class HideOverlayClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    HideOverlayClickListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public void onClick(View view)
    {
        // The keyboard is closed first; the casts require the adapter's context to be a
        // KFChatActivity, otherwise ClassCastException is thrown.
        AppUtils.toggleKeyboard(adapter.context, false);
        ((KFChatActivity)adapter.context).overlay.setVisibility(View.GONE);
        ((KFChatActivity)adapter.context).popupPanel.setVisibility(View.GONE);
    }
}
