/*
 * Tap handler for a message's text bubble. If the content is the path of an existing local image
 * file, it opens that file in an external image viewer; each tap also closes the keyboard and
 * hides the overlay and popup panel.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.util.AppUtils;

import java.io.File;

class LocalImageClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    final ChatMessage message;

    LocalImageClickListener(ChatAdapter chatadapter, ChatMessage chatmessage)
    {
        adapter = chatadapter;
        message = chatmessage;
    }

    @Override
    public void onClick(View view)
    {
        // Same extension list as ChatAdapter's local image branch; the two must stay in step, or a
        // shown image stops opening on tap.
        if(message.getContent().endsWith(".jpg") || message.getContent().endsWith(".jpeg") ||
                message.getContent().endsWith(".png")
                || message.getContent().endsWith(".bmp")
                || message.getContent().endsWith(".gif")) {
            File file = new File(message.getContent());
            // A missing file is skipped with no message.
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "image/*");
                adapter.context.startActivity(intent);
            }
        }

        AppUtils.toggleKeyboard(adapter.context, false);
        ((KFChatActivity)adapter.context).overlay.setVisibility(View.GONE);
        ((KFChatActivity)adapter.context).popupPanel.setVisibility(View.GONE);
    }
}
