/*
 * Toggles audio playback for one answer row when its audio area is tapped, using the MediaPlayer,
 * Timer and flags kept on the adapter and shared by every row. When ready is true, a tap builds a
 * new player, starts it, schedules a one-second progress task and attaches a completion listener;
 * otherwise the tap pauses. playingIds names the row that owns the player, so tapping a different
 * row pauses the old audio first.
 */
package com.example.zonghenggongkao.View.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.example.zonghenggongkao.Bean.QuestionAnswer;

import java.io.IOException;
import java.util.Timer;

class PlayClickListener implements View.OnClickListener{
    final int position;
     final QuestionAnswerAdapter2 adapter;
    final QuestionAnswer answer;
    final QuestionAnswerAdapter2.ViewHolder holder;

    PlayClickListener(QuestionAnswerAdapter2 adapter,int position, QuestionAnswer answer, QuestionAnswerAdapter2.ViewHolder holder ){
        this.adapter=adapter;
        this.position=position;
        this.answer=answer;
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition=this.position;
        // Read from the tag getView set on the tapped layout, so it equals this.position.
        int position = (int) v.getTag();
        // Example: row 2 is playing and row 5 is tapped; playingIds.get(0) is 2, so the old audio
        // pauses and ready becomes true, sending this tap into the start branch.
        if(adapter.playingIds.size()!=0&&adapter.playingIds.get(0)!=this.position){
            adapter.player.pause();
            adapter.notifyDataSetChanged();
            adapter.ready=true;
            adapter.playing=false;
            if (adapter.timer != null) {
                adapter.timer.cancel();
                adapter.timer = null;
            }
        }
        if(adapter.ready){
            adapter.playingIds.clear();
            adapter.playingIds.add(position);
            if (adapter.player != null) {
                adapter.player.release();
            }
            adapter.player=new MediaPlayer();
            try {
                adapter.player.setDataSource(answer.getAudioUri());
                adapter.player.prepare();
            } catch (IOException e) {
                // A failed load is logged and the unprepared player is released without starting.
                e.printStackTrace();
                adapter.player.release();
                adapter.player=null;
                adapter.playingIds.clear();
                return;
            }

            adapter.playing=true;
            adapter.player.start();
            holder.startIcon.setVisibility(View.GONE);
            holder.pauseIcon.setVisibility(View.VISIBLE);
            // Max is the duration in milliseconds, the same unit ProgressUpdater writes as
            // progress.
            holder.seekBar.setMax(adapter.player.getDuration());
            adapter.timer=new Timer();
            // The Handler binds to the tapping thread, so timer ticks can update views there.
            Handler handler=new Handler();
            adapter.timer.schedule(new ProgressTimerTask(this,handler),0,1000);
            adapter.player.setOnCompletionListener(new PlaybackCompletionListener(this));
            // Cleared so the next tap on this row pauses instead of restarting.
            adapter.ready=false;
        }
        else{
            adapter.player.pause();
            holder.startIcon.setVisibility(View.VISIBLE);
            holder.pauseIcon.setVisibility(View.GONE);
            adapter.ready=true;
            adapter.playing=false;
            if (adapter.timer != null) {
                adapter.timer.cancel();
                adapter.timer = null;
            }
        }


    }

}
