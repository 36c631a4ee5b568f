/*
 * Each invoke returns a new Observer of (isFullScreen, switchable) pairs that changes this item's
 * video layering when another window enters or leaves full screen.
 */
package com.baijiayun.liveuibase.speaklist.item

import androidx.lifecycle.Observer

import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * 其他窗口切换全屏时调整本窗口视频的层级。
 * 全屏时取消本窗口的媒体覆盖层，退出全屏时恢复原设置
 */
internal class RemoteItemSwitch2FullScreenObserver(
    private val routerViewModel: RouterViewModel,
    private val remoteItem: RemoteItem
) : () -> Observer<Pair<Boolean, Switchable>> {

    override fun invoke(): Observer<Pair<Boolean, Switchable>> {
        return Observer {
            if (it == null) return@Observer
            if (!routerViewModel.isLiveEE() || remoteItem.isInFullScreen()) return@Observer
            if (it.second == remoteItem) return@Observer
            if (it.first) {
                remoteItem.videoView?.setZOrderMediaOverlay(false)
            } else {
                // Leaving full screen restores layering through the item's own setter using its
                // stored isMediaOverlay flag. Entering full screen works on videoView directly and
                // does nothing when that view is null.
                remoteItem.setZOrderMediaOverlay(remoteItem.isMediaOverlay)
            }
        }
    }
}
