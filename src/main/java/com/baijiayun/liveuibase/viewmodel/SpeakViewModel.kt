/*
 * Turns the live room's speak queue into the router's presenter and playable-stream notices, all
 * handled on the main thread and ended with this view model's lifetime. A presenter change is
 * matched against the active user list, and a presenter with no known stream is held in
 * pendingPresenterId. Its notice is sent later, when that user publishes a stream that passes both
 * filters. The active-user request is made last, after all three streams are subscribed.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.liveuibase.base.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passes the room's speakers to the room screen: the presenter and each change of it, the users
 * speaking now (asked for on subscribing), and each stream turned on or off once class started.
 */
class SpeakViewModel(private val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * The presenter still waiting for a stream. It is read and written only in subscribers that
     * observe on the main thread.
     */
    private var pendingPresenterId: String? = null

    override fun subscribe() {
        val speakQueueVM = routerViewModel.liveRoom.speakQueueVM
        // One filter instance serves both the active-user list and the publish stream, so both
        // drop the same users.
        val mixModeOff = MixModeOffUserFilter(routerViewModel)
        speakQueueVM.observableOfPresenterChange
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { userId ->
                // The presenter's stream; a presenter without one waits for it to be announced.
                val media = speakQueueVM.activeUserList.firstOrNull { it.user.userId == userId }
                // An empty id is passed on at once, paired with null media. For example, id "u1"
                // with no entry in activeUserList sets the pending id to "u1" and sends nothing.
                if (userId.isEmpty() || media != null) {
                    pendingPresenterId = null
                    routerViewModel.notifyPresenterChange.value = Pair(userId, media)
                } else {
                    // A later presenter change replaces this id, so only the newest waiting
                    // presenter is ever sent.
                    pendingPresenterId = userId
                }
            }
        speakQueueVM.observableOfActiveUsers
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { list -> list.filter(mixModeOff).forEach { routerViewModel.notifyRemotePlayableChanged.value = it } }
        speakQueueVM.observableOfMediaPublish
            .filter(mixModeOff)
            .filter(ClassStartedMediaFilter(routerViewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // The pending id is cleared before notifying, so this fires at most once per
                // waiting id. The same stream is still passed on as playable below.
                if (it.user.userId == pendingPresenterId) {
                    pendingPresenterId = null
                    routerViewModel.notifyPresenterChange.value = Pair(it.user.userId, it)
                }
                routerViewModel.notifyRemotePlayableChanged.value = it
            }
        speakQueueVM.requestActiveUsers()
    }
}
