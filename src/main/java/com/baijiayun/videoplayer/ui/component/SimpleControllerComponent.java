/*
 * Puts a minimal playback controller over the video: a pause indicator, a seek bar with elapsed
 * and total time labels, and seeking by horizontal drag. Player events set the bar's max, progress
 * and buffer and the pause icon, while touch gestures and seek-bar drags send seek, play and pause
 * requests through the base component. A one-second timer starts during construction and is
 * disposed in destroy. It counts idle seconds in noTouchTime, any interaction resets the count,
 * and after five ticks the labels and bar are hidden.
 */
package com.baijiayun.videoplayer.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SimpleControllerComponent extends BaseComponent implements OnTouchGestureListener {
    /**
     * Number of one-second timer ticks without a reset before the seek bar and time labels are
     * hidden.
     */
    private static final int AUTO_HIDE_TIME = 5;
    /**
     * Horizontal travel, in pixels, that a drag must exceed before onScroll starts seeking, so
     * small finger jitter during a tap does not move playback.
     */
    private final int scaledTouchSlop;
    private ImageView pauseIv;
    private SeekBar seekBar;
    private TextView valueTv;
    private TextView totalTv;
    private Disposable disposeOfAutoHide;
    /**
     * Idle seconds counted by the timer; the timer and the touch handlers both write it on the
     * main thread, because the timer is observed there.
     */
    private int noTouchTime;
    /**
     * Seek-bar position captured in onDown; onScroll offsets from this value and not from the
     * current position, so repeated scroll callbacks within one drag do not add up.
     */
    private int gestureStartProgress;
    private VideoPlayerConfig videoPlayerConfig;

    public SimpleControllerComponent(Context context) {
        super(context);
        scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // initView must run before initListener, because the listener setup dereferences seekBar
        // and starts a timer that touches the views.
        initView();
        initListener();
    }

    /**
     * Moves the bar and rewrites the elapsed-time label from the same value, so the two stay in
     * step.
     */
    private void changeProgress(int progress) {
        seekBar.setProgress(progress);
        valueTv.setText(UtilsKt.getFormatterTime(progress));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send seeks; the setProgress calls in changeProgress also trigger
                // this callback and would otherwise loop back into a seek.
                if (fromUser) {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", progress);
                    requestSeek(bundle);
                    changeProgress(progress);
                    // A drag counts as activity: it restarts the auto-hide countdown and shows the
                    // labels again.
                    noTouchTime = 0;
                    valueTv.setVisibility(View.VISIBLE);
                    totalTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Ticks every second from construction on, and the subscription is kept so destroy can
        // stop it. Views are hidden only after five ticks without a reset; onDown or playback
        // completion shows the bar again.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    noTouchTime++;
                    if (noTouchTime >= AUTO_HIDE_TIME) {
                        valueTv.setVisibility(View.GONE);
                        totalTv.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                    }
                });
    }

    private void initView() {
        pauseIv = findViewById(R.id.pause_iv);
        seekBar = findViewById(R.id.seek_bar);
        valueTv = (TextView) findViewById(R.id.value_tv);
        totalTv = (TextView) findViewById(R.id.total_tv);
    }

    /**
     * The selected state of pauseIv also serves as the paused flag that onSingleTapUp reads.
     */
    private void setPlayState(boolean paused) {
        if (paused) {
            pauseIv.setVisibility(View.VISIBLE);
            pauseIv.setSelected(true);
        } else {
            pauseIv.setVisibility(View.GONE);
            pauseIv.setSelected(false);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        RxUtils.dispose(disposeOfAutoHide);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_simple_controller_component, null);
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        // Caches the player config sent with this custom event; onPlayerEvent later reads
        // supportLooping and supportBreakPointPlay from it.
        if (eventCode == -80049) {
            videoPlayerConfig = (VideoPlayerConfig) bundle.getSerializable("videoConfig");
        }
    }

    @Override
    public void duringComponentTouch(boolean componentTouch) {
        // do nothing
    }

    @Override
    public void onDown(MotionEvent e) {
        noTouchTime = 0;
        // Records where the drag starts and shows the bar, so the user sees the seek target while
        // scrolling.
        gestureStartProgress = seekBar.getProgress();
        seekBar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99019:
                int progress = bundle.getInt("int_data");
                changeProgress(progress);
                // Reaching the end in the completed state rewinds: seek to 0, reset the bar and
                // the timer, and, unless looping is enabled, show the paused icon so the next tap
                // starts playback again.
                if (getVideoPlayer().getPlayerStatus() == PlayerStatus.STATE_PLAYBACK_COMPLETED &&
                        progress == getVideoPlayer().getDuration()) {
                    requestSeek(BundlePool.obtain(0));
                    changeProgress(0);
                    noTouchTime = 0;
                    seekBar.setVisibility(View.VISIBLE);
                    if (!videoPlayerConfig.supportLooping) {
                        setPlayState(true);
                    }
                }
                break;
            case -99031:
                PlayerStatus status = (PlayerStatus) bundle.getSerializable("serializable_data");
                if (status != null) {
                    switch (status) {
                        case STATE_STARTED:
                            setPlayState(false);
                            break;
                        case STATE_PAUSED:
                            setPlayState(true);
                            break;
                        case STATE_INITIALIZED:
                            int duration = getVideoPlayer().getDuration();
                            // A negative duration is clamped to 0, so the bar max and the total
                            // label stay valid before the real length is known.
                            if (duration < 0) {
                                duration = 0;
                            }
                            totalTv.setText("/" + UtilsKt.getFormatterTime(duration));
                            seekBar.setMax(duration);
                            break;
                        case STATE_PREPARED:
                            // Runs only once video info exists; with break-point play enabled, the
                            // bar starts at the remembered position instead of 0.
                            if (getVideoPlayer().getVideoInfo() != null) {
                                duration = getVideoPlayer().getDuration();
                                progress = 0;
                                if (videoPlayerConfig.supportBreakPointPlay) {
                                    progress = getVideoPlayer().getVideoMemoryPoint();
                                }
                                totalTv.setText("/" + UtilsKt.getFormatterTime(duration));
                                seekBar.setMax(duration);
                                changeProgress(progress);
                            }
                            break;
                        default:
                    }
                }


                break;
            case -99012:
                int bufferPercent = bundle.getInt("int_data");
                // The buffer value from the event is used directly as the bar's secondary
                // progress.
                seekBar.setSecondaryProgress(bufferPercent);
                break;
            default:
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        // A selected pause icon means paused, so a tap resumes; otherwise the tap pauses.
        if (pauseIv.isSelected()) {
            requestPlay(null);
        } else {
            requestPause(null);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        // do nothing
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float diffX = e2.getX() - e1.getX();
        if (Math.abs(diffX) > scaledTouchSlop) {
            // Maps drag distance to a tenth of the bar's range per full bar width. Example: start
            // 1000, diffX 200, width 1000, max 60000 gives 1000 + 200*0.1/1000*60000 = 2200. The
            // result is then clamped to 0..max.
            int seekProgress = (int) (gestureStartProgress + diffX * 0.1f / seekBar.getWidth() * seekBar.getMax());
            if (seekProgress > seekBar.getMax()) {
                seekProgress = seekBar.getMax();
            }
            if (seekProgress < 0) {
                seekProgress = 0;
            }
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekProgress);
            requestSeek(bundle);
            changeProgress(seekProgress);
            // Scrolling shows the labels but does not reset noTouchTime; onDown already reset it
            // when the gesture began.
            valueTv.setVisibility(View.VISIBLE);
            totalTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEndGesture() {
        // do nothing
    }

    @Override
    protected void setKey() {
        key = "simple_controller_component";
    }
}
