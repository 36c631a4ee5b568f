/*
 * Shows the pad error dialog and decides what its buttons do from the handling mode in an
 * ErrorFragmentModel scoped to the activity. init fetches that model, binds it and the fragment to
 * the layout, sets the optional tech-contact text, applies theme backgrounds and blocks touches.
 * onViewCreated then labels the positive button from handlerWay, and retry acts on the same value.
 * It either posts to the router view model or finishes the activity. onViewCreated reads
 * errorModel after super.onViewCreated, so it needs init to have assigned it by then.
 */
package com.baijiayun.liveuibase.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentPadErrorBinding

class ErrorPadFragment : BasePadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pad_error

    /**
     * Assigned only in init when activity is non-null. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var errorModel: ErrorFragmentModel
    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        activity?.let {
            // Scoping to the activity shares one model with everything else in that activity using
            // the same store. The factory runs only when no instance exists yet.
            errorModel = ViewModelProvider(it, BaseViewModelFactory { ErrorFragmentModel() }).get(ErrorFragmentModel::class.java)
            DataBindingUtil.bind<FragmentPadErrorBinding>(view)?.apply {
                lifecycleOwner = this@ErrorPadFragment
                // Inside apply, the bare errorModel is the binding variable, so the qualified
                // receiver is needed to read the fragment's field.
                errorModel = this@ErrorPadFragment.errorModel
                errorFragment = this@ErrorPadFragment
                // All three checks must pass. isLiveRoomInitialized comes first so liveRoom is
                // never touched before it exists. A null or empty message hides the contact line.
                if (routerViewModel.isLiveRoomInitialized && !TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage)
                        && this@ErrorPadFragment.errorModel.shouldShowTechContact) {
                    liveBaseDialogTech.visibility = View.VISIBLE
                    liveBaseDialogTech?.text = (routerViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage
                            ?: "")
                } else {
                    liveBaseDialogTech.visibility = View.GONE
                }
            }

            requireView().findViewById<RelativeLayout>(R.id.live_common_dialog_root_container)?.background =
                    ThemeDataUtil.getCommonWindowBg(context)
            requireView().findViewById<TextView>(R.id.live_base_dialog_negative)?.background =
                    ThemeDataUtil.getDrawableNegativeButtonBg(context)
            requireView().findViewById<TextView>(R.id.live_base_dialog_positive_red)?.background =
                    ThemeDataUtil.getDrawableProductButtonBg(context)
            // Returning true takes every touch on the root, so touches never reach views beneath
            // the dialog.
            view.setOnTouchListener { _, _ -> true }
        }
    }

    fun onBack() {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 根据错误类型设置按钮文字
        if (errorModel.handlerWay == ErrorType.ERROR_HANDLE_FINISH) {
            requireView().findViewById<TextView>(R.id.live_base_dialog_positive_red)?.text =
                    getString(R.string.base_live_i_know)
        } else if (errorModel.handlerWay == ErrorType.ERROR_HANDLE_CONFLICT) {
            requireView().findViewById<TextView>(R.id.live_base_dialog_positive_red)?.text = getString(R.string.base_live_retry)
        } else {
            requireView().findViewById<TextView>(R.id.live_base_dialog_positive_red)?.text =
                    getString(R.string.base_live_enter_room)
        }
    }

    fun retry() {
        // RECONNECT, REENTER and CONFLICT all post false to actionReEnterRoom. FINISH closes the
        // activity, and any other mode posts Unit to actionDismissError.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT, ErrorType.ERROR_HANDLE_REENTER -> {
                routerViewModel.actionReEnterRoom.value = false
            }
            ErrorType.ERROR_HANDLE_CONFLICT -> routerViewModel.actionReEnterRoom.value = false
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            else -> routerViewModel.actionDismissError.value = Unit
        }
    }

}
