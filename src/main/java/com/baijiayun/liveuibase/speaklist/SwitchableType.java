/*
 * Holds an item's role: ItemPositionHelper sets MainItem on the presenter and SpeakItem on the
 * others.
 */
package com.baijiayun.liveuibase.speaklist;

/** What a switchable item is: the PPT, the main video, or a speaker's video. */
public enum SwitchableType {
    PPT, MainItem, SpeakItem
}
