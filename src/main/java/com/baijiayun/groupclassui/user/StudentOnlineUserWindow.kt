package com.baijiayun.groupclassui.user

import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.window.InteractiveBaseWindow
import com.baijiayun.livebase.utils.ThemeDataUtil

class StudentOnlineUserWindow(contextIn: Context, val router: IRouter) : InteractiveBaseWindow(contextIn) {

    private var onlineUserListFragment: AllOnlineUserListFragment? = null

    override fun onCreateView(context: Context): View {
        val contentView = View.inflate(context, R.layout.bjy_group_dialog_student_online_user, null)
        contentView.background = ThemeDataUtil.getCommonWindowBg(context)
        return contentView
    }

    override fun onRoomStatusChange(isActive: Boolean): Boolean {
        if (super.onRoomStatusChange(isActive)) {
            if (!isActive) {
                removeAllFragment()
            } else {
                initView()
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllFragment()
    }

    private fun initView() {

        allowTouch = true

        `$`.id(R.id.online_user_close_iv).clicked {
            router.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.Close)
        }

        onlineUserListFragment = AllOnlineUserListFragment.newInstance()

        val fragmentManager = context?.let {
            (it as AppCompatActivity).supportFragmentManager
        }?: return

        fragmentManager.beginTransaction().
                replace(R.id.online_user_container, onlineUserListFragment!!).commitAllowingStateLoss()
    }

    private fun removeAllFragment() {
        val currentContext = context ?: return
        val fragments = (currentContext as AppCompatActivity).supportFragmentManager.fragments

        for (fragment in fragments) {
            if (fragment != null && fragment === onlineUserListFragment) {
                (context as AppCompatActivity).supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

}
