package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.R

/**
 * The tips shown while asking for a permission, telling what it is for.
 */
object PermissionTipBuilderFactory {
    @JvmStatic
    fun createPermissionTipsView(activity: Activity?, permission: String): View? {
        if (activity == null) return null
        return TextView(activity).apply {
            text = activity.getString(R.string.bjy_base_permission_tip, permission.substringAfterLast('.'))
        }
    }
}
