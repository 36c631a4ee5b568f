/*
 * Builds a plain TextView tip that names the permission.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.R

/**
 * The tips shown while asking for a permission, telling what it is for.
 */
object PermissionTipBuilderFactory {
    @JvmStatic
    fun createPermissionTipsView(context: Context?, permission: String): View? {
        if (context == null) return null
        return TextView(context).apply {
            // Only the part after the last dot is shown, so android.permission.CAMERA gives
            // CAMERA; a name without a dot is used whole.
            text = context.getString(R.string.bjy_base_permission_tip, permission.substringAfterLast('.'))
        }
    }
}
