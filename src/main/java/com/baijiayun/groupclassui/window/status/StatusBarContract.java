/*
 * Contract between the status bar view and its presenter. The presenter pushes the name, the
 * elapsed time and the per-link figures through View, and each figure comes paired with its link's
 * quality. The view receives its presenter through setPresenter.
 */
package com.baijiayun.groupclassui.window.status;

import com.baijiayun.livebase.context.LPConstants;

/**
 * The room's status: the class's name and time, and how its media links go (bitrates in kbps and
 * loss rates in %, -1 when not measured).
 */
public interface StatusBarContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * Receives an already formatted string, so the view only displays it.
         */
        void showClassName(String className);

        void showClassTime(String classTime);

        /**
         * Up audio, up video and up loss all get the same up-link quality, and likewise for the
         * down link.
         */
        void showUpAudioBitrate(double audioBitrate, LPConstants.MediaNetworkQuality audioNetWorkQuality);

        void showUpVideoBitrate(double videoBitrate, LPConstants.MediaNetworkQuality videoNetWorkQuality);

        void showDownAudioBitrate(double audioBitrate, LPConstants.MediaNetworkQuality audioNetWorkQuality);

        void showDownVideoBitrate(double videoBitrate, LPConstants.MediaNetworkQuality videoNetWorkQuality);

        void showUpLinkLossRate(double upLossRate, LPConstants.MediaNetworkQuality upLinkNetStatus);

        void showDownLinkLossRate(double downLossRate, LPConstants.MediaNetworkQuality downLinkNetStatus);

        /** The status bar's text back to its default. */
        void showResetStatusBarText();

        /** The worse quality of the up and down links. */
        void updateWorstNetworkQuality(LPConstants.MediaNetworkQuality quality1, LPConstants.MediaNetworkQuality quality2);
    }

    interface Presenter {
        void subscribe();

        void destroy();
    }
}
