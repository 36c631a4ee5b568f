/*
 * Shows an error panel whose text and button behavior come from an ErrorViewModel shared at
 * activity scope. onViewCreated fetches that model, binds it and the fragment itself to the
 * layout, and stops touches from reaching views underneath. The layout's buttons call onPositive
 * and onNegative, which act through the host activity as an AsCameraListener.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding

class ErrorFragment : Fragment() {

    enum class ErrorType {
        ERROR_HANDLE_RECONNECT,//网络连接断开
        ERROR_HANDLE_REENTER,//rtm网络连接
        ERROR_HANDLE_NOTHING,
        ERROR_HANDLE_CONFILICT,//目前默认该值
        ERROR_HANDLE_FINISH//老师离开房间，助教结束直播
    }
    private lateinit var errorModel: ErrorViewModel
    /**
     * The cast runs on first use, so a host that does not implement AsCameraListener fails only
     * when a button needs the listener.
     */
    private val listener by lazy { activity as AsCameraListener }

    /**
     * Lets the layout hide a view for empty text: an empty string gives GONE, and anything else
     * gives VISIBLE.
     */
    fun checkVisibility(content:String): Int = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    fun onNegative() {
        activity?.finish()
    }

    fun onPositive() {
        // Relies on errorModel having been set in onViewCreated. Reconnect, re-enter and conflict
        // all re-enter the room, while ERROR_HANDLE_NOTHING falls to the else branch and only
        // dismisses the dialog.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT,
            ErrorType.ERROR_HANDLE_REENTER -> {
                listener.reEnterRoom(false,!listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_CONFILICT -> {
                listener.reEnterRoom(false,!listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_FINISH ->{
                activity?.finish()
            }
            else -> {
                listener.dismissErrorDlg()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Scoped to the activity, so every caller using this activity gets the same instance;
            // the factory runs only when none exists yet.
            errorModel =ViewModelProvider(it,BaseViewModelFactory {  ErrorViewModel() }).get(ErrorViewModel::class.java)

            DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)?.apply {
                lifecycleOwner = this@ErrorFragment
                errorModel = this@ErrorFragment.errorModel
                errorFragment = this@ErrorFragment
            }
            // Returning true consumes every touch.
            view.setOnTouchListener{v:View,event:MotionEvent->
                true
            }
            requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container)
                    .background = ThemeDataUtil.getCommonWindowBg(context)
        }
    }
}
