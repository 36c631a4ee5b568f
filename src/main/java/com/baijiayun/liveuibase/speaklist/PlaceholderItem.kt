/*
 * Fills the main video place with a BaseSwitchItem that never leaves it. Moves to the max screen
 * or the speakers list do nothing, and any swap only sends it back to the main video place.
 */
package com.baijiayun.liveuibase.speaklist

import android.view.ViewGroup
import com.baijiayun.liveuibase.speaklist.item.BaseSwitchItem
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Holds the main video place while nobody's video is there: the presenter's status and name. It
 * lives in the main video place only.
 */
class PlaceholderItem(container: ViewGroup, routerViewModel: RouterViewModel) : BaseSwitchItem(container, routerViewModel) {
    init {
        switchableStatus = SwitchableStatus.MainVideo
    }

    override fun isPlaceholderItem() = true

    override fun getItemType() = SpeakItemType.Placeholder

    /**
     * A fixed identity that no user number or user id from the shown items takes.
     */
    override fun getIdentity() = "placeholder"

    override fun switchToMaxScreen() {
    }

    override fun switchToSpeakList() {
    }

    /** Takes the place of the item leaving the main video place. */
    override fun replaceVideoSync(switchable: Switchable?) {
        // The argument is ignored: whatever item is leaving, this one goes to the main video
        // place.
        switchToMainScreen()
    }

    fun onRemove() {
        removeSwitchableFromParent(this)
    }
}
