/*
 * Restores an answer row to its idle look when the shared player finishes: the start icon is
 * shown, the time label and seek bar are zeroed, and the progress timer is cancelled so no further
 * ticks read the player. Setting ready lets the next tap start playback again.
 */
package com.example.zonghenggongkao.View.adapter;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayClickListener playClickListener;

    PlaybackCompletionListener(PlayClickListener playClickListener){
        this.playClickListener = playClickListener;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        playClickListener.holder.startIcon.setVisibility(View.VISIBLE);
        playClickListener.holder.pauseIcon.setVisibility(View.GONE);
        playClickListener.adapter.ready=true;
        playClickListener.holder.startTime.setText("00:00");
        playClickListener.holder.seekBar.setProgress(0);
        if(playClickListener.adapter.timer!=null){
            playClickListener.adapter.timer.cancel();
            playClickListener.adapter.timer=null;
        }

    }
}
