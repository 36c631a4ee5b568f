/*
 * Pushes status values into the contract's View on the main thread. subscribe shows the class name
 * built from the room id and resets every figure to unmeasured. It then starts a one-second clock
 * and listens to the player's network statistics, keeping both subscriptions in disposables.
 * showStats renders each statistics event and grades each link by its loss rate alone.
 */
package com.baijiayun.groupclassui.window.status;

import android.content.Context;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMediaNetworkStats;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows the room's status: its name, the time since the view opened, and the media links'
 * bitrates and loss rates as the room measures them (unmeasured until the first statistics), each
 * link's quality judged by its loss rate.
 */
public class StatusBarPresenter extends BaseGroupPresenter implements StatusBarContract.Presenter {
    private final StatusBarContract.View view;
    private final Context context;

    public StatusBarPresenter(StatusBarContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void subscribe() {
        LiveRoom liveRoom = router.getLiveRoom();
        view.showClassName(context.getString(R.string.bjy_group_class_name, liveRoom.getRoomInfo().roomId));
        // Shows -1 and UNKNOWN for every figure until the first statistics arrive.
        showStats(null);
        // interval emits 0 at once and then counts seconds, so 3725 formats as 01:02:05. Hours do
        // not wrap, so 100 hours shows as 100.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seconds -> view.showClassTime(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))));
        disposables.add(liveRoom.getPlayer().getObservableOfNetworkStats()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStats));
    }

    private void showStats(LPMediaNetworkStats stats) {
        double none = -1;
        // Bitrates play no part in the grade. The same quality value goes with both bitrates and
        // the loss rate of that link.
        LPConstants.MediaNetworkQuality up = stats == null ? LPConstants.MediaNetworkQuality.UNKNOWN : quality(stats.upLossRate);
        LPConstants.MediaNetworkQuality down = stats == null ? LPConstants.MediaNetworkQuality.UNKNOWN : quality(stats.downLossRate);
        view.showUpAudioBitrate(stats == null ? none : stats.upAudioBitrate, up);
        view.showUpVideoBitrate(stats == null ? none : stats.upVideoBitrate, up);
        view.showUpLinkLossRate(stats == null ? none : stats.upLossRate, up);
        view.showDownAudioBitrate(stats == null ? none : stats.downAudioBitrate, down);
        view.showDownVideoBitrate(stats == null ? none : stats.downVideoBitrate, down);
        view.showDownLinkLossRate(stats == null ? none : stats.downLossRate, down);
        view.updateWorstNetworkQuality(up, down);
    }

    /** Under 1% lost: excellent, under 5%: good, under 15%: bad, else terrible. */
    private static LPConstants.MediaNetworkQuality quality(double lossRate) {
        // Example: 0.5 gives EXCELLENT, 4.9 gives GOOD, 5 gives BAD and 15 gives TERRIBLE, because
        // each bound is exclusive. A negative rate counts as excellent.
        if (lossRate < 1) return LPConstants.MediaNetworkQuality.EXCELLENT;
        if (lossRate < 5) return LPConstants.MediaNetworkQuality.GOOD;
        if (lossRate < 15) return LPConstants.MediaNetworkQuality.BAD;
        return LPConstants.MediaNetworkQuality.TERRIBLE;
    }
}
