/*
 * Fires on the Timer's background thread and only posts a ProgressUpdater to the handler, so the
 * view changes run on the handler's thread.
 */
package com.example.zonghenggongkao.View.adapter;

import android.os.Handler;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
    final PlayClickListener playClickListener;
    final Handler handler;

    ProgressTimerTask(PlayClickListener playClickListener,Handler handler){
        this.playClickListener = playClickListener;
        this.handler=handler;
    }
    @Override
    public void run() {
        handler.post(new ProgressUpdater(this));
    }
}
