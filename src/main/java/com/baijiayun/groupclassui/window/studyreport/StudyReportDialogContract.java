/*
 * Contract between the study report dialog and its presenter. The presenter receives the router
 * through setRouter and exposes the live room. It also handles closing, and opening or copying the
 * report URL it is given as a parameter.
 */
package com.baijiayun.groupclassui.window.studyreport;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * The study report dialog: the link to the user's report of the room, opened in a browser or
 * copied; closing goes through the router.
 */
public interface StudyReportDialogContract {

    interface View {
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void setRouter(IRouter iRouter);

        LiveRoom getLiveRoom();

        void closeStudyReportDialog();

        void openStudyReportBrowser(String url);

        void copyStudyReportUrl(String url);

        void subscribe();

        void unSubscribe();

        void destroy();
    }
}
