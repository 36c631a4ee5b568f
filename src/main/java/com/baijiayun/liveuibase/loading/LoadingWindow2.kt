/*
 * Shows a loading screen whose progress bar follows the launch steps reported through
 * onLaunchSteps. The layout is inflated once and bound through a nullable binding that an attach
 * listener refreshes on attach and clears on detach, which also cancels any running animation.
 * Each step animates the bar from its current value to that step's percentage. At step 2, if the
 * shared RouterViewModel holds an initialized live room with a partner config, that config
 * supplies the background, logo and progress colors.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.log.LPLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentLoading2Binding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LoadingWindow2(private val activity: FragmentActivity) : ILoadingWindow {
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.bjy_base_fragment_loading2, null)
    }
    /**
     * Binds the root view again if read while it is detached, since the detach listener clears the
     * backing field.
     */
    private val binding: BjyBaseFragmentLoading2Binding
        get() = _binding ?: BjyBaseFragmentLoading2Binding.bind(rootView).also { _binding = it }

    /**
     * Obtained from the activity's ViewModelProvider, so every caller using this activity gets the
     * same instance, and the factory runs only when none exists yet.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(activity, BaseViewModelFactory {
            RouterViewModel()
        })[RouterViewModel::class.java]
    }

    /**
     * Keeps the latest progress animation so that a new step or a detach can cancel it.
     */
    private var animator: ObjectAnimator? = null

    private var _binding: BjyBaseFragmentLoading2Binding? = null

    init {
        _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
            }

            // Cancelling here stops the animator from driving a bar that is off screen; the next
            // binding read binds the view again.
            override fun onViewDetachedFromWindow(v: View) {
                _binding = null
                animator?.cancel()
            }

        })
    }

    override fun checkDevice(enterRoom: () -> Unit) {
        enterRoom()
    }

    override fun getView(): View = rootView

    override fun onLaunchError(error: LPError) {
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onLaunchSteps(step: Int, totalStep: Int) {
        // Starting from the bar's current value lets a new step continue from wherever an
        // interrupted animation stopped.
        val start = binding.windowLoadingProgressbar.progress
        // Integer percentage: step 1 of 3 gives 33 and step 3 of 4 gives 75. totalStep must be
        // nonzero, or the division throws.
        val end = (step * 100) / totalStep
        // A running animation is cancelled first so that two animators never set progress at the
        // same time.
        if (animator != null && animator!!.isRunning) {
            animator?.cancel()
        }
        animator = ObjectAnimator.ofInt(binding.windowLoadingProgressbar, "progress", start, end)
        animator?.interpolator = AccelerateInterpolator()
        animator?.duration = 200
        animator?.start()
        LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=$step")
        // isLiveRoomInitialized is checked first so that liveRoom is read only after it has been
        // set.
        if (routerViewModel.isLiveRoomInitialized && routerViewModel.liveRoom.partnerConfig != null) {
            // Branding is applied only at step 2; other steps only animate the bar.
            if (step == 2) {
                val loadingIconUrl = routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingCustomIconUrl
                if (!TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingBgUrl)) {
                    Glide.with(activity).load(routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingBgUrl).into(binding.windowLoadingBgIv)
                } else {
                    binding.windowLoadingBgIv.setBackgroundColor(ContextCompat.getColor(activity, R.color.bjy_base_dark_loading_window_bg))
                }
                if (!TextUtils.isEmpty(loadingIconUrl)) {
                    // The blue vector logo is the fallback both when no URL is given and when
                    // loading the URL fails.
                    Glide.with(activity).load(loadingIconUrl).apply(RequestOptions().error(R.drawable.base_ic_vector_logo_blue)).into(binding.windowLoadingLogoIv)
                } else {
                    binding.windowLoadingLogoIv.setImageResource(R.drawable.base_ic_vector_logo_blue)
                }
                LPLogger.d("LPLaunchListener", "onLaunchSteps: text color=" + routerViewModel.liveRoom.partnerConfig.progressTextColor + ".....bar color=" + routerViewModel.liveRoom.partnerConfig.progressBarColor + "....step=" + step)
                binding.windowLoadingProgressbar.setDescColor(routerViewModel.liveRoom.partnerConfig.progressTextColor)
                binding.windowLoadingProgressbar.setProgressBarColor(routerViewModel.liveRoom.partnerConfig.progressBarColor)
            }
        }

    }

    override fun onLaunchSuccess(liveRoom: LiveRoom?) {
    }
}
