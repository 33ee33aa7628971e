/*
 * Runnable that animates a voice row's speaker icon. Each run shows the next of three frames and
 * reposts itself on the view one second later, until stop removes it and restores the static icon.
 */
package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

import com.zaltetro.lib.util.ResourceHelper;

final class VoiceAnimator
    implements Runnable
{

    private int frame;
    private TextView view;
    /**
     * Chooses the icon side: left for incoming and right for outgoing, matching ChatAdapter.
     */
    private Boolean outgoing;
    final ChatAdapter adapter;

    VoiceAnimator(ChatAdapter chatadapter , TextView textview, Boolean flag, int i)
    {
        adapter = chatadapter;
        view = textview;
        outgoing = flag;
        frame = i;
    }

    public TextView getView()
    {
        return view;
    }

    public void stop()
    {
        // Also cancels a run still waiting on its initial delay.
        view.removeCallbacks(this);
        if(!outgoing)
            view.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getInstance(adapter.context).getDrawableId("zaltetro_chatfrom_voice_playing"), 0, 0, 0);
        else
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceHelper.getInstance(adapter.context).getDrawableId("zaltetro_chatto_voice_playing"), 0);
    }

    @Override
    public void run()
    {
        if(!outgoing)
        {
            // The frame number cycles through 1 to 3 using the value before the increment:
            // starting at 1 it shows f2, f3, f1, f2 and so on.
            view.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getInstance(adapter.context).getDrawableId("zaltetro_chatfrom_voice_playing_f"+(frame++ % 3 + 1)) , 0, 0, 0);
        } else
        {
        	// chatto_voice_playing
        	// chatto_voice_playing_f1
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceHelper.getInstance(adapter.context).getDrawableId("zaltetro_chatto_voice_playing_f"+(frame++ % 3 + 1)), 0);
        }
        view.postDelayed(this, 1000L);
    }


}
