/*
 * Stored in ErrorFragmentModel.handlerWay, where ERROR_HANDLE_NOTHING is the value until init sets
 * another.
 */
package com.baijiayun.liveuibase.error

/**
 * What the error panel's button does: reconnect, enter again, enter again after a login conflict,
 * leave the room, or only close the panel.
 */
enum class ErrorType {
    ERROR_HANDLE_RECONNECT,
    ERROR_HANDLE_REENTER,
    ERROR_HANDLE_CONFLICT,
    ERROR_HANDLE_FINISH,
    ERROR_HANDLE_NOTHING
}
