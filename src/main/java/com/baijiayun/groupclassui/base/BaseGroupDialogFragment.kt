/*
 * Base dialog fragment for group-class panels. It creates a plain Dialog with a half-black content
 * background and shows toasts through ToastUtil. Its window is pinned to the top-left corner, is
 * 330dp wide, and is shifted down by an offset read from the arguments. The height shrinks by the
 * same offset, so the dialog still ends at the screen bottom. An optional chat callback is held
 * and released in onDestroy.
 */
package com.baijiayun.groupclassui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.chat.preview.IChatMessageCallback
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.ToastUtil

abstract class BaseGroupDialogFragment : BaseDialogFragment() {
    override fun getContentBackgroundColor() = ContextCompat.getColor(contextReference, R.color.bjysc_half_black)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the callback so the destroyed fragment no longer holds it.
        if (callback != null) {
            callback = null
        }
    }

    var callback: IChatMessageCallback? = null

    fun setChatMsgCallback(callback: IChatMessageCallback?) {
        this.callback = callback
    }

    /**
     * Stays 0 when there are no arguments, or when the key is missing, because getInt then returns
     * 0.
     */
    private var offsetY = 0
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        if (hideUIMenu()) {
            dialog?.window?.also(DisplayUtils::hideBottomUIMenu)
        }
        arguments?.also {
            offsetY = it.getInt(OFFSET_Y)
        }
        windowParams.apply {
            width = 330.getDp
            // For example, with a screen height of 1080px and offsetY 100, the height is 980 and y
            // is 100, so the bottom edge meets the screen bottom.
            height = DisplayUtils.getScreenHeightPixels(context!!) - offsetY
            y = offsetY
            gravity = Gravity.START or Gravity.TOP
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true by default, which hides the bottom UI menu in setWindowParams; subclasses
     * return false to keep it visible.
     */
    protected open fun hideUIMenu() = true

    companion object {
        /**
         * Argument key under which subclasses or callers store the vertical offset in pixels.
         */
        protected const val OFFSET_Y = "offsetY"
    }

    override fun showToast(msg: String) {
        ToastUtil(context).setText(msg).show()
    }
}
