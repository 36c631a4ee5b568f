/*
 * Pairs a comment screen's view with its presenter. The View side only redraws and shows messages.
 * The Presenter side holds the comment list and the paging state, and carries out refresh,
 * load-more, send, like and delete.
 */
package com.baijiayun.videoplayer.ui.videoplayer;

import android.content.Context;

import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livebase.base.BaseView;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a video: the list (paged), writing, liking and deleting them.
 */
public interface CommentContract {

    interface View extends BaseView<Presenter> {
        Context getViewContext();

        void showMessage(String message);

        void updateList();

        void updateView();

        /**
         * Like and delete carry the row position, so the view can redraw one row instead of the
         * whole list.
         */
        void updateLike(int position);

        void updateDelete(int position);
    }

    interface Presenter extends BasePresenter {
        ArrayList<LPCommentDataModel.LPCommentItemModel> getComments();

        void refreshComments();

        void loadMoreComments();

        /**
         * Read by the view to decide whether another page can be requested through
         * loadMoreComments.
         */
        boolean hasMore();

        void sendComment(String comment);

        void likeComment(String commentId, boolean isLike, int position);

        void deleteComment(String commentId, int position);

        List<LPExpressionModel> getExpressions();

        void setRouter(PBRoomRouterListener pbRoomRouterListener);
    }
}
