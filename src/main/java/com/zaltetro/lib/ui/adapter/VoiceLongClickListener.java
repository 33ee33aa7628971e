package com.zaltetro.lib.ui.adapter;

import android.view.View;

/**
 * Consumes a long press on a voice bubble, so releasing it does not also start playback.
 */
class VoiceLongClickListener implements View.OnLongClickListener
{
    final ChatAdapter adapter;

    VoiceLongClickListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Does nothing but return true. That true stops a click from firing on release.
        return true;
    }
}
