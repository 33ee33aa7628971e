/*
 * Positive-button handler that asks KFChatActivity to send the captured message's content, session
 * id and session name again; the dialog and button index are not read.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.DialogInterface;

import com.zaltetro.lib.ui.activity.KFChatActivity;

class HumanServiceDialogListener implements DialogInterface.OnClickListener
{
    final HumanServiceClickListener parent;

    HumanServiceDialogListener(HumanServiceClickListener humanserviceclicklistener)
    {
        parent = humanserviceclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        ((KFChatActivity)parent.adapter.context).sendMessage(parent.message.getContent(), parent.message.getSessionId(), parent.message.getSessionName());
    }
}
