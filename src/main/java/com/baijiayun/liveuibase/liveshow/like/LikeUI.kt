/*
 * Counts and animates live likes: local taps show a heart at once and are batched into one send
 * request, while server count updates add hearts for other viewers' likes. The total shown is the
 * server count plus likes already sent plus likes still pending, and it goes to the listener on
 * every change. Every update is handled on the main thread. Call release to stop both
 * subscriptions and any pending send.
 */
package com.baijiayun.liveuibase.liveshow.like

import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 点赞陪跑
 */
class LikeUI(private val liveRoom: LiveRoom) {

    companion object {
        //发送的频次
        const val LIKE_SEND_INTERVAL = 500L
    }

    private var heartLayout: TCHeartLayout? = null
    private var marginEnd = 0
    private var countChangeListener: ((Int) -> Unit)? = null

    private var disposableOfLikeCountChange: Disposable? = null

    private var waitingCount: Int = 0 //待发送
    private var hasSendCount: Int = 0 //累计已发点赞数
    private var waitingShowCount: Int = 0 // 待展示
    /**
     * A value of -1 means no server count has arrived yet, so the first update only sets the count
     * and shows no hearts.
     */
    private var showCount: Int = -1 // 展示中

    /**
     * Sends all pending taps as one request, then keeps them in hasSendCount until the next server
     * update.
     */
    private val sendHeartRunnable = Runnable {
        liveRoom.liveShowVM.requestSendLiveLike(waitingCount)
        hasSendCount += waitingCount
        waitingCount = 0
    }

    private var disposableOfLikeHeart: Disposable? = null

    init {
        disposableOfLikeCountChange = liveRoom.liveShowVM.observableOfLiveLikeCountChange.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                //当已发的点赞数小于服务器返回的数时，表示有人点赞，那么：需要出（服务器数 - 已发数）个点赞
                if (showCount - waitingCount < it && showCount != -1) {
                    // Example: with showCount 10, waitingCount 2 and a server count of 12, 8 < 12,
                    // so 12 + 2 - 10 = 4 hearts are queued.
                    val addCount = it + waitingCount - showCount
                    //最多100个赞
                    waitingShowCount += addCount
                    waitingShowCount = minOf(waitingShowCount, 100)
                    if (disposableOfLikeHeart == null) {
                        // Shows one heart every 50 ms, then disposes itself and resets to null so
                        // a later update can start a new timer.
                        disposableOfLikeHeart = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // 逐个展示待展示的点赞，展示完后停止计时
                                if (waitingShowCount > 0) {
                                    heartLayout?.addFavor(marginEnd)
                                    waitingShowCount--
                                } else {
                                    disposableOfLikeHeart?.dispose()
                                    disposableOfLikeHeart = null
                                }
                            }
                    }
                }
                showCount = waitingCount + liveRoom.liveShowVM.liveLikeCount
                // The count is rebuilt from the server value plus pending taps, so likes already
                // sent are no longer added on their own.
                hasSendCount = 0
                countChangeListener?.invoke(showCount)
            }
        liveRoom.liveShowVM.requestLiveLikeCount()
    }

    fun addFavor(heartLayout: TCHeartLayout, marginEnd: Int) {
        // Hearts for other viewers' likes use the first layout and margin given.
        if (this.heartLayout == null) {
            this.heartLayout = heartLayout
            this.marginEnd = marginEnd
        }
        heartLayout.addFavor(marginEnd)
        // Each tap cancels and reschedules the send, so a burst of taps goes out as one count 500
        // ms after the last tap.
        heartLayout.removeCallbacks(sendHeartRunnable)
        waitingCount++
        showCount = liveRoom.liveShowVM.liveLikeCount + hasSendCount + waitingCount
        countChangeListener?.invoke(showCount)
        heartLayout.postDelayed(sendHeartRunnable, LIKE_SEND_INTERVAL)
    }

    fun isSupportLiveLike(): Boolean {
        return liveRoom.partnerConfig.enableLiveSellInteractionLike
    }

    fun release() {
        disposableOfLikeCountChange?.dispose()
        disposableOfLikeHeart?.dispose()
        // Pending taps that were never sent are dropped.
        heartLayout?.removeCallbacks(sendHeartRunnable)
    }

    fun setCountChangeListener(countChangeListener: ((Int) -> Unit)?) {
        this.countChangeListener = countChangeListener
    }
}
