/*
 * Pages a video's comments from PlayerDataLoader into one shared list and tells the view what to
 * redraw. refreshComments starts again from page 1 and replaces the list, while loadMoreComments
 * asks for the next page and appends to it. Sending, liking and deleting each call the loader with
 * a bearer token, then either reload or patch the list in place. Each kind of request keeps its
 * own Disposable, which is disposed before a new request of that kind starts. unSubscribe disposes
 * all four.
 */
package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener

import io.reactivex.disposables.Disposable

class CommentPresenter(
    val view: CommentContract.View,
    val videoId: String,
    private val loginToken: String,
    private var avatar: String? = null
) : CommentContract.Presenter {
    /**
     * Lazy, so the view context is read only when the first request is made.
     */
    private val playerDataLoader: PlayerDataLoader by lazy {
        PlayerDataLoader.getInstance(view.viewContext)
    }

    private var expressions: List<LPExpressionModel>? = null
    private val comments = ArrayList<LPCommentDataModel.LPCommentItemModel>()
    /**
     * One-based page number, shared by refresh and load-more.
     */
    private var page = 1
    private var hasMore = false
    private val PAGE_SIZE = 10
    private var disposeOfGetComments: Disposable? = null
    private var disposeOfSendComment: Disposable? = null
    private var disposeOfLikeComment: Disposable? = null
    private var disposeOfDeleteComment: Disposable? = null

    override fun getComments(): ArrayList<LPCommentDataModel.LPCommentItemModel> = comments

    override fun loadMoreComments() {
        // The counter moves forward before the request, so each call asks for the page after the
        // last one requested.
        page++
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE).subscribe({
            // With total 25, page 2 gives 25 <= 20, which is false, so more remain; page 3 gives
            // 25 <= 30, so paging stops.
            if (it.total <= page * PAGE_SIZE) {
                hasMore = false
            }
            if (it.comments.isNotEmpty()) {
                comments.addAll(it.comments)
                view.updateList()
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun refreshComments() {
        page = 1
        // This is set before any reply arrives and is cleared only by loadMoreComments.
        hasMore = true
        view.updateView()
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE).subscribe({
            // Clearing happens inside the success callback, so the old list stays shown until new
            // data is ready.
            comments.clear()
            comments.addAll(it.comments)
            view.updateList()
        }, {
            view.showMessage(it.message)
        })
    }

    override fun sendComment(comment: String) {
        RxUtils.dispose(disposeOfSendComment)
        disposeOfSendComment = playerDataLoader.postComment("Bearer $loginToken", videoId, comment, avatar).subscribe({
            if (it)
                // A true result reloads from page 1 instead of inserting the comment locally.
                refreshComments()
        }, {
            view.showMessage(it.message)
        })
    }

    override fun likeComment(commentId: String?, isLike: Boolean, position: Int) {
        RxUtils.dispose(disposeOfLikeComment)
        disposeOfLikeComment = playerDataLoader.likeComment("Bearer $loginToken", videoId, commentId, isLike).subscribe({
            // The position is checked against the current size because a refresh may have replaced
            // the list before the reply came back.
            if (it && comments.size > position) {
                comments[position].isLike = isLike
                view.updateLike(position)
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun deleteComment(commentId: String?, position: Int) {
        RxUtils.dispose(disposeOfDeleteComment)
        disposeOfDeleteComment = playerDataLoader.deleteComment("Bearer $loginToken", videoId, commentId).subscribe({
            if (it && comments.size > position) {
                comments.removeAt(position)
                // When the last item is removed, the whole list is redrawn instead of animating a
                // single removal.
                if (comments.size == 0)
                    view.updateList()
                else
                    view.updateDelete(position)
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun hasMore(): Boolean = hasMore

    override fun getExpressions(): List<LPExpressionModel>? = expressions

    override fun subscribe() {
        refreshComments()
    }


    override fun unSubscribe() {
        RxUtils.dispose(disposeOfGetComments)
        RxUtils.dispose(disposeOfSendComment)
        RxUtils.dispose(disposeOfLikeComment)
        RxUtils.dispose(disposeOfDeleteComment)
    }

    override fun destroy() {
    }

    override fun setRouter(pbRoomRouterListener: PBRoomRouterListener?) {
    }
}
