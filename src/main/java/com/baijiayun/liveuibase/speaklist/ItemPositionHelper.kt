/*
 * Keeps the PlayableItems on stage in one list and turns each stream or presenter change into
 * ItemActions that the speakers panel applies. It changes only its own list and the items'
 * switchable types, and moves no views itself. The list's order, with the PPT as place 0, gives
 * each ADD its target position. Call setRouterListener first: when a presenter leaves with nobody
 * after it, the main video reset is skipped without a view model.
 */
package com.baijiayun.liveuibase.speaklist

import com.baijiayun.liveuibase.speaklist.item.PlayableItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Keeps the speakers in their order (the PPT's place counted first) and works out what the
 * speakers panel does when a stream or the presenter changes: add an item at its place, take it
 * off the screen for now (REMOVE), or drop it (CLEAR).
 */
class ItemPositionHelper {
    enum class ActionType { ADD, REMOVE, CLEAR, FULLSCREEN }

    /** What to do with an item; value: the list position of an ADD (-1: at the end). */
    class ItemAction(val action: ActionType, val speakItem: SpeakItem, val value: Int = -1)

    /**
     * Kept in insertion order, and an item is in it at most once, because every add first checks
     * contains.
     */
    private val speakItems = mutableListOf<PlayableItem>()
    private var routerViewModel: RouterViewModel? = null

    fun setRouterListener(routerViewModel: RouterViewModel) {
        this.routerViewModel = routerViewModel
    }

    fun getSpeakItems(): List<SpeakItem> = speakItems

    fun getSpeakItemByIdentity(identity: String?): SpeakItem? = speakItems.find { it.identity == identity }

    fun getPlayableItemByUserNumber(number: String?): PlayableItem? = speakItems.find { it.getUser().number == number }

    fun getItemSwitchBackPosition(switchable: Switchable): Int {
        if (switchable.switchableType == SwitchableType.PPT) return 0
        // Only speaker-type items count, so the presenter (a MainItem) is not found and gets -1.
        // For example, with A, presenter P and B in the list, B gets 1 + 1 = 2.
        val index = speakItems.filter { it.switchableType == SwitchableType.SpeakItem }.indexOf(switchable)
        return if (index == -1) -1 else index + 1
    }

    /** A speaker is shown while the camera or microphone is on (the presenter always). */
    fun processItemActions(item: PlayableItem): List<ItemAction> {
        val shown = item.hasAudio() || item.hasVideo() || item.isKeepAlive
        val tracked = speakItems.contains(item)
        return when {
            shown && !tracked -> {
                // The item is added before its position is computed, so it is found and lands
                // after every earlier speaker.
                speakItems.add(item)
                listOf(ItemAction(ActionType.ADD, item, getItemSwitchBackPosition(item)))
            }
            !shown && tracked -> removeSpeakItem(item)
            else -> emptyList()
        }
    }

    /**
     * The new presenter (null: nobody) takes the main video place; the old one goes back to the
     * list while speaking, else is dropped.
     */
    fun processPresenterChangeItemActions(presenter: SpeakItem?): List<ItemAction> {
        val actions = mutableListOf<ItemAction>()
        val old = speakItems.find { it.switchableType == SwitchableType.MainItem }
        if (presenter is PlayableItem && presenter != old) {
            presenter.setSwitchableType(SwitchableType.MainItem)
            if (!speakItems.contains(presenter)) speakItems.add(presenter)
            // No position is given, so the presenter's ADD goes to the end (-1); as a MainItem it
            // has no place among the speakers anyway.
            actions.add(ItemAction(ActionType.ADD, presenter))
        }
        if (old != null && old != presenter) {
            // The type is reset before the shown check below, so the old presenter no longer
            // counts as kept alive just for having been presenter.
            old.setSwitchableType(SwitchableType.SpeakItem)
            if (presenter == null) routerViewModel?.resetMainVideoItem?.value = Unit
            if (old.hasAudio() || old.hasVideo() || old.isKeepAlive) {
                actions.add(ItemAction(ActionType.ADD, old, getItemSwitchBackPosition(old)))
            } else {
                actions.addAll(removeSpeakItem(old))
            }
        }
        return actions
    }

    /** The user became the presenter without an item yet. */
    fun processUnActiveLocalPresenterItemActions(localItem: PlayableItem) = processPresenterChangeItemActions(localItem)

    /** The user closed the speaker's video: off the screen, still followed. */
    fun processUserCloseAction(item: RemoteItem): List<ItemAction> {
        // Only the flag changes here: the item stays in speakItems, and from now on its hasVideo
        // reports false.
        item.setVideoCloseByUser(true)
        return listOf(ItemAction(ActionType.REMOVE, item))
    }

    fun removeSpeakItem(item: SpeakItem): List<ItemAction> {
        speakItems.remove(item)
        return listOf(ItemAction(ActionType.CLEAR, item))
    }

    fun removeAllItem() {
        // Empties the list without producing any actions, so the caller handles the views of the
        // dropped items.
        speakItems.clear()
    }
}
