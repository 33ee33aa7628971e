/*
 * A long press on a text bubble copies its text to the clipboard, using the adapter's context to
 * reach the clipboard service.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A long press on a text bubble copies its text to the clipboard.
 */
class ContentLongClickListener implements View.OnLongClickListener
{
    final ChatAdapter adapter;

    ContentLongClickListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Assumes the listener is attached only to TextView bubbles.
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The bubble text serves as both the clip label and the clip content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }
}
