/*
 * Opens the profile screen, with no extras, from the adapter's context whenever an avatar is
 * tapped.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltetro.lib.ui.activity.KFProfileActivity;

/**
 * A tap on an avatar opens the profile screen.
 */
class HeaderClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    HeaderClickListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public void onClick(View view)
    {
        // The same screen opens whichever row's avatar is tapped.
        adapter.context.startActivity(new Intent(adapter.context, KFProfileActivity.class));
    }
}
