package com.zaltetro.lib.ui.adapter;

import android.media.MediaPlayer;

/**
 * Starts the voice clip once the adapter's player has prepared it.
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener
{
    final ChatAdapter adapter;

    VoicePreparedListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        // start() is legal only after preparation, which is why playback begins here.
        mediaplayer.start();
    }
}
