/*
 * Tap handler for a voice bubble that starts, switches or stops playback, keeping the adapter's
 * single VoiceAnimator and MediaPlayer in step with the tapped view.
 */
package com.zaltetro.lib.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.util.AppUtils;

class VoiceClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    final ChatMessage message;
    final boolean outgoing;

    VoiceClickListener(ChatAdapter chatadapter, ChatMessage chatmessage, boolean flag)
    {
        adapter = chatadapter;
        message = chatmessage;
        outgoing = flag;
    }

    @Override
    public void onClick(View v)
    {
        // Matches .amr anywhere in the content.
        if (message.getContent().contains(".amr")) {
            // Three cases: with nothing animating, this view starts; tapping the animating view
            // stops everything; tapping another view stops the old animation and starts this one.
            if (adapter.voiceAnimator == null) {
                // start animation
                adapter.voiceAnimator = new VoiceAnimator(adapter, (TextView) v, outgoing, 1);
                // delay start voice playing animation together with
                // mediaPlayer
                v.postDelayed(adapter.voiceAnimator, 500);
            } else {
                if (adapter.voiceAnimator.getView().equals(v)) {
                    // stop animation
                    adapter.voiceAnimator.stop();
                    // The player is stopped, not reset; playVoice resets it before the next clip.
                    adapter.mediaPlayer.stop();
                    adapter.voiceAnimator = null;
                    // Returning here skips playVoice and also leaves the keyboard, overlay and
                    // popup untouched.
                    return;
                } else {
                    // stop animation
                    adapter.voiceAnimator.stop();
                    // start new animation
                    adapter.voiceAnimator = new VoiceAnimator(adapter, (TextView) v,
                            outgoing, 1);
                    // delay start voice playing animation together with
                    // mediaPlayer
                    v.postDelayed(adapter.voiceAnimator, 500);
                }
            }

            // play voice
            adapter.playVoice(message.getContent());
        }
        // Runs on each tap except the stop case, including taps on content that is not voice.
        AppUtils.toggleKeyboard(adapter.context, false);
        ((KFChatActivity)adapter.context).overlay.setVisibility(View.GONE);
        ((KFChatActivity)adapter.context).popupPanel.setVisibility(View.GONE);
    }
}
