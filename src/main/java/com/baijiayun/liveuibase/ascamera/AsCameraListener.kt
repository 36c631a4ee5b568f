/*
 * Declares what the phone-as-camera screen offers its error panel: entering the room again,
 * whether that is a reconnect, and closing the error dialog.
 */
package com.baijiayun.liveuibase.ascamera

/**
 * The screen that uses the phone as a camera for a class: its error panel asks it to enter again
 * or to close the error.
 */
interface AsCameraListener {
    fun reEnterRoom(checkUnique: Boolean, isReconnect: Boolean)

    fun isReconnect(): Boolean

    fun dismissErrorDlg()
}
