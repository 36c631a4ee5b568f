/*
 * Base for view-binding dialog fragments shown as a half-screen panel pinned to the bottom-end
 * corner over a dimmed background. onCreate sets a no-title style, onCreateDialog applies the
 * outside-touch flag, onCreateView asks the subclass for its binding and returns its root, and
 * onStart writes the layout from generateWindowParams onto the dialog window. Subclasses can
 * override generateWindowParams to change the size or placement.
 */
package com.baijiayun.livebase.base

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.R

abstract class BaseDialogFragment2<T : ViewBinding> : DialogFragment() {
    /**
     * Read only in onCreateDialog, so a change takes effect only if it is made before the dialog
     * is created.
     */
    var canceledOnTouchOutside: Boolean = true

    /**
     * Assigned in onCreateView from initViewBinding; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BJYBaseUIDialogFragmentStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        //点击窗口外部消失
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // 设置返回键可用
        setCancelable(true)
        return dialog
    }

    /**
     * Edits the window's current attributes in place and returns that same object, or returns null
     * when there is no dialog or window yet.
     */
    protected open fun generateWindowParams(): WindowManager.LayoutParams? {
        val params = dialog?.window?.attributes
        params?.run {
            dimAmount = 0.5f //背景透明度
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            // Takes the longer screen side, so the panel gets half of it in either orientation. On
            // a 1080x2340 screen maxWidth is 2340, which gives a 1170-pixel-tall panel in portrait
            // and a 1170-pixel-wide one in landscape.
            val maxWidth = DisplayUtils.getScreenHeightPixels(context!!)
                .coerceAtLeast(DisplayUtils.getScreenWidthPixels(context!!))

            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

                width = ViewGroup.LayoutParams.MATCH_PARENT // 设置Dialog的宽高
                height = maxWidth / 2
            } else {
                //横屏
                width = maxWidth / 2
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // 设置Dialog的位置，这里设置在右下
            gravity = Gravity.BOTTOM or Gravity.END
            return this
        }
        return null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = initViewBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    abstract fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):T


    override fun onStart() {
        super.onStart()
        // Assigning the attributes back is what makes the window apply the edits made in place.
        generateWindowParams()?.let {
            dialog?.window?.attributes = it
        }
    }

}
