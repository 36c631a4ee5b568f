/*
 * Plays a list of audio clips one at a time through one shared MediaPlayer. paths and durations
 * are parallel lists indexed by row, and DurationReader fills durations as each clip's length
 * becomes known. A row tap either starts a fresh player for that row or pauses the current one, as
 * chosen by idle. A Timer posts progress to the main thread each second. The owner can call
 * pause() or release() to stop playback from outside a row.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TeacherAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, the next row tap creates, prepares and starts a new player; when false, a tap
     * pauses the current one.
     */
    public boolean idle = true;
    public boolean playing = false;
    /**
     * Holds at most one entry, the row that owns the player, because it is cleared before each
     * add.
     */
    public List<Integer> playingPositions = new ArrayList<>();
    /**
     * The last tapped row; -1 until the first tap. Binding uses it to reset the icons of other
     * rows.
     */
    public int selectedPosition = -1;
    /**
     * At most one timer runs. It is cancelled and set to null on pause, on switching rows, on
     * completion, and in pause() and release().
     */
    Timer timer;
    List<String> paths;
    MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Clip lengths in milliseconds, parallel to paths; binding reads durations.get(position), so
     * the list needs an entry for every path.
     */
    private List<Integer> durations;

    public TeacherAudioAdapter(Context context, List<String> paths, List<Integer> durations) {
        this.context = context;
        this.paths = paths;
        this.durations = durations;
    }

    /**
     * Treats the milliseconds as a time since the epoch and prints minutes and seconds. For
     * example, 95000 gives "01:35". Hours are not shown, so 3,700,000 ms (1:01:40) gives "01:40".
     */
    final String formatTime(int duration) {
        Date date = new Date(duration);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final AudioViewHolder holder = (AudioViewHolder) viewHolder;
        // The click listener reads this tag back as itemPosition.
        holder.layout.setTag(position);

        // Rows other than the selected one are forced to the start icon; with nothing selected, or
        // on the selected row, the icons are left as they are.
        if (selectedPosition == -1 || selectedPosition == position) {
        } else {
            // 非当前选中的条目恢复为未播放状态
            holder.startIcon.setVisibility(View.VISIBLE);
            holder.pauseIcon.setVisibility(View.GONE);
        }


        // Shows "00:00" while DurationReader still holds 0 for this clip.
        holder.endTimeView.setText(formatTime(durations.get(position)));
        // Every row's bar seeks the one shared player; the value is in milliseconds because setMax
        // uses the clip duration.
        holder.seekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;

                int itemPosition = (int) view.getTag();
                if (playingPositions.size() != 0) {
                    // Tapping a different row releases the old player and marks the state idle. The
                    // code below then creates a new player for the tapped row.
                    if (playingPositions.get(0) != position) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // Rebinds all rows so that, with selectedPosition now the tapped row, the
                        // row that was playing shows the start icon again.
                        notifyDataSetChanged();
                        idle = true;
                        playing = false;
                        if(timer!=null) {
                            timer.cancel();
                            timer = null;
                        }

                    }
                }
                // The player is created and prepared synchronously, so large or remote files block
                // the UI thread. If prepare fails, the player is released and nothing starts.
                if (idle) {
                    // Both idle cases pass here, so a row that was paused restarts: tap row 1 to
                    // play, tap it again to pause (idle becomes true), and a third tap releases
                    // that player and starts a new one from 0.
                    playingPositions.clear();
                    playingPositions.add(itemPosition);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    try {

                        mediaPlayer.setDataSource(paths.get(position));
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingPositions.clear();
                        return;
                    }
                    playing = true;
                    mediaPlayer.start();
                    holder.startIcon.setVisibility(View.GONE);
                    holder.pauseIcon.setVisibility(View.VISIBLE);
                    // The bar's max is the clip length in milliseconds, so timer progress and
                    // seekTo share one unit.
                    holder.seekBar.setMax(mediaPlayer.getDuration());

                    //定时器
                    timer = new Timer();
                    // Created during the click on the main thread, so posted updates run where
                    // views may be touched; the Timer thread itself must not touch them.
                    final Handler handler = new Handler();
                    // The first update runs at once, then every 1000 ms until the timer is
                    // cancelled.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    holder.startTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                }
                            });

                        }
                    }, 0, 1000);

                    //播放结束监听
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        // Setting idle to true means the next tap on any row starts a fresh player
                        // instead of calling pause.
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.startIcon.setVisibility(View.VISIBLE);
                            holder.pauseIcon.setVisibility(View.GONE);
                            idle = true;
                            holder.startTimeView.setText("00:00");
                            holder.seekBar.setProgress(0);
                            //播放完取消定时器
                            if(timer!=null) {
                                timer.cancel();
                                timer = null;
                            }

                        }
                    });
                    // Set last, so the next tap on this row takes the pause branch.
                    idle = false;
                } else {
                    // Reached only when idle is false, which means a player was started and has
                    // not finished or been paused.
                    mediaPlayer.pause();
                    holder.startIcon.setVisibility(View.VISIBLE);
                    holder.pauseIcon.setVisibility(View.GONE);
                    idle = true;
                    playing = false;
                    if(timer!=null) {
                        timer.cancel();
                        timer = null;
                    }

                }

            }
        });

    }


    /**
     * Stops and frees the player and timer for teardown, but only when the player is currently
     * playing; a paused player is kept.
     */
    public void release() {
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * After stop, the player must be prepared again before start. So idle is reset, and a later
     * tap on the same row starts a fresh player.
     */
    public void pause() {
        // idle and playing are reset only when the player was playing at the time of the call.
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mediaPlayer.pause();
                mediaPlayer.stop();
                idle = true;
                playing = false;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Each row view comes from teacher_audio_item; no parent is given, so the root's layout_
        // attributes are not applied.
        View view = View.inflate(context, R.layout.teacher_audio_item, null);
        return new AudioViewHolder(view);
    }

    /**
     * Views are package-visible so the click listener and completion listener can update this
     * holder directly.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        final TextView startTimeView;
        final ImageView startIcon;
        final ImageView pauseIcon;
        final SeekBar seekBar;
        private final TextView endTimeView;
        private final RelativeLayout layout;

        public AudioViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            endTimeView = itemView.findViewById(R.id.tv_end_time);
            startIcon = itemView.findViewById(R.id.iv_start);
            pauseIcon = itemView.findViewById(R.id.iv_pause);
            seekBar = itemView.findViewById(R.id.seek_bar);
            layout = itemView.findViewById(R.id.rl_mp3);
        }
    }

    /**
     * Seeks only on user drags, so the timer's own setProgress calls, which arrive with fromUser
     * false, do not feed back into seekTo.
     */
    public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Reads one clip's length for the rows: made before its player is prepared in the background,
     * it puts a 0 at the clip's place in durations; once prepared it stores the length there,
     * releases the player and refreshes that row. A clip that fails to prepare keeps 0.
     */
    public static class DurationReader implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
        private final List<Integer> durations;
        private final int index;
        private final RecyclerView recycler;

        public DurationReader(List<Integer> durations, RecyclerView recycler) {
            this.durations = durations;
            // The slot index is the list size before the 0 is added. For example, with two entries
            // the reader gets index 2 and the list grows to three, so readers must be created in
            // path order.
            this.index = durations.size();
            this.recycler = recycler;
            durations.add(0);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            durations.set(index, mp.getDuration());
            mp.release();
            // The list may be filled before an adapter is attached; then the row reads the stored
            // length when it is first bound.
            if (recycler.getAdapter() != null) {
                recycler.getAdapter().notifyItemChanged(index);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mp.release();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener.
            return true;
        }
    }


}
