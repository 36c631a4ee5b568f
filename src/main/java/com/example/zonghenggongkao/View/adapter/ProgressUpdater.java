/*
 * Copies the shared player's current position, in milliseconds, into the row's seek bar and shows
 * it as mm:ss in the elapsed-time label; it expects the adapter's player to be non-null.
 */
package com.example.zonghenggongkao.View.adapter;

class ProgressUpdater implements Runnable{


    final ProgressTimerTask timerTask;

    ProgressUpdater(ProgressTimerTask timerTask){
        this.timerTask = timerTask;
    }


    @Override
    public void run() {
        PlayClickListener playClickListener=this.timerTask.playClickListener;
        playClickListener.holder.seekBar
                .setProgress(playClickListener.adapter .player.getCurrentPosition());
        playClickListener.holder.startTime.setText(playClickListener.adapter
                .formatTime(playClickListener.adapter.player.getCurrentPosition()));
    }
}
