/*
 * Plain two-value enum with no fields or behaviour beyond its constants.
 */
package com.baijiayun.groupclassui.user

/** The list of users online is opened or closed. */
enum class UserStatus {
    Open, Close
}
