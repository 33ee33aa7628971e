/*
 * Tap handler for the image view of a remote-image message. It opens the image loader's cached
 * copy in an external viewer, then closes the keyboard and hides the overlay and popup panel.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltetro.lib.image.loader.ImageLoader;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.lib.util.AppUtils;

import java.io.File;

class RemoteImageClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    final ChatMessage message;

    RemoteImageClickListener(ChatAdapter chatadapter, ChatMessage chatmessage)
    {
        adapter = chatadapter;
        message = chatmessage;
    }

    @Override
    public void onClick(View view)
    {
        DebugLog.debugLog(message.getContent());

        // remote image
        File file = new File(message.getContent());

        if( message.getContent().startsWith("<img") )
        {
            // Extracts the URL exactly as ChatAdapter does, so both must change together.
            String imageUrl = message.getContent().substring(10, message.getContent().length() - 2).trim();
            file = ImageLoader.getInstance(adapter.context).getCachedFile(imageUrl);
        }

        // If no file exists at the chosen path, only a log line is written.
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            adapter.context.startActivity(intent);
        }else{
            DebugLog.debugLog("imageFile not exist");
        }
        AppUtils.toggleKeyboard(adapter.context, false);
        ((KFChatActivity)adapter.context).overlay.setVisibility(View.GONE);
        ((KFChatActivity)adapter.context).popupPanel.setVisibility(View.GONE);
    }
}
