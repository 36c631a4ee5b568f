/*
 * Lists the moves an item can make between places. BaseSwitchItem carries them out by posting the
 * item to the RouterViewModel and recording its SwitchableStatus as it goes.
 */
package com.baijiayun.liveuibase.speaklist;

/**
 * An item that can move between the room's places: the max screen (the big area), the main
 * video place, the speakers list, and full screen.
 */
public interface Switchable extends SpeakItem {
    SwitchableType getSwitchableType();

    SwitchableStatus getSwitchableStatus();

    void setSwitchableStatus(SwitchableStatus status);

    /**
     * Kept apart from the status: going full screen leaves the status as it was.
     */
    boolean isInFullScreen();

    void switchToFullScreen(boolean isFullScreen);

    void switchToMainScreen();

    void switchToMaxScreen();

    void switchToSpeakList();

    /** Takes the place of an external camera that closed. */
    void syncPPTExtCamera(Switchable closeItem);

    /** Goes to the max screen, for everyone when the room switches together. */
    void switchPPTVideoSync();

    void switchPPTVideoWithoutSync();

    /** Swaps places with the item. */
    void replaceVideoSync(Switchable switchable);

    /** Its index in its parent, -1 when it has none. */
    int getPositionInParent();
}
