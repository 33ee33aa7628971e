/*
 * Tap handler for an outgoing message's error icon. It shows a confirm dialog, and the dialog's
 * positive button, through HumanServiceDialogListener, sends the same message content again in its
 * session.
 */
package com.zaltetro.lib.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.util.ResourceHelper;

class HumanServiceClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    final ChatMessage message;

    HumanServiceClickListener(ChatAdapter chatadapter, ChatMessage chatmessage)
    {
        adapter = chatadapter;
        message = chatmessage;
    }

    /**
     * The negative button has no listener, so cancel only closes the dialog.
     */
    @Override
    public void onClick(View view)
    {
        (new AlertDialog.Builder(adapter.context)).setMessage(ResourceHelper.getInstance(adapter.context).getStringId("zaltetro_robot_route_human_service")).setPositiveButton(ResourceHelper.getInstance(adapter.context).getStringId("zaltetro_ok"), new HumanServiceDialogListener(this)).setNegativeButton(ResourceHelper.getInstance(adapter.context).getStringId("zaltetro_cancel"), null).create().show();
    }
}
