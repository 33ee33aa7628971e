/*
 * Clickable label inside a robot menu message. The action code decides what a tap does: "01", "02"
 * and "03" are fixed commands, and any other code is passed to KefuApi.queryRobotAnswer while the
 * label is echoed into the chat.
 */
package com.zaltetro.lib.ui.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.util.ResourceHelper;
import com.zaltetro.lib.util.SettingsStore;

class RobotLinkSpan extends ClickableSpan
{
    final ChatAdapter adapter;
    /**
     * Digits before the colon in the matched link, e.g. "01".
     */
    String action;
    String text;

    public RobotLinkSpan(ChatAdapter chatadapter, String s, String s1)
    {
    	adapter = chatadapter;
        action = s;
        text = s1;
    }

    @Override
    public void onClick(View view)
    {

        // Codes are compared as strings, so "1" and "01" differ.
        if( action.equals("01") )
        {
        	KefuApi.robotJoinChat(adapter.userName, adapter.context);
            String s = adapter.context.getString(ResourceHelper.getInstance(adapter.context).getStringId("zaltetro_robot_get_default"));
            ((KFChatActivity)adapter.context).appendMessage(s, true);
        }
        else
        {
            if( action.equals("02") )
            {
            	// Passes both the adapter's user name and the username stored in SettingsStore.
            	KefuApi.joinChatSession(adapter.userName, SettingsStore.getInstance(adapter.context).getUsername(), adapter.context);
                String s1 = adapter.context.getString(ResourceHelper.getInstance(adapter.context).getStringId("zaltetro_robot_is_routing_human_service"));
                ((KFChatActivity)adapter.context).appendMessage(s1, true);
            }
            else
            {
                if( action.equals("03") ) // leave goLeaveMessage
                {
                	 ((KFChatActivity)adapter.context).goLeaveMessage();
                }else{
                	// The tapped label is appended as a chat message after the answer is
                	// requested.
                	KefuApi.queryRobotAnswer(adapter.userName, action, adapter.context);
                	((KFChatActivity)adapter.context).appendMessage(text, true);
                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint textpaint)
    {
        // Draws in the paint's link colour with an underline, like a standard link.
        textpaint.setColor(textpaint.linkColor);
        textpaint.setUnderlineText(true);
    }
}
