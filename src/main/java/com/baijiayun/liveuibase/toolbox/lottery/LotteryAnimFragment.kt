/*
 * Plays a one-shot lottery intro on the fragment's view: an egg drops in, a three-second countdown
 * runs over it while it shrinks, then a burst image flashes and the host is told the animation is
 * over. onViewCreated starts the chain. Each stage launches the next from the previous stage's end
 * callback or timer tick, so the order fall, countdown, burst is fixed. The animators and the
 * timer handle are kept in fields so that destroy, run from onDestroyView, can stop whichever
 * stage is active. All view work happens on the main thread, and the timer is observed there.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LotteryAnimFragment : BasePadFragment() {
    /**
     * Handle of the countdown ticker. It is disposed before a new countdown starts and again in
     * destroy, so at most one ticker updates the text.
     */
    private var timerDispose: Disposable? = null
    private var fallAnim: ObjectAnimator? = null
    private var scaleAnimSet: AnimatorSet? = null
    private var boomAnimSet: AnimatorSet? = null
    /**
     * The layout must provide ivEgg, tvCountDown and ivEggBoom, which every stage looks up through
     * requireView.
     */
    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_lottery_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every new view, so a recreated view starts again from the fall.
        startAnim()
    }

    private fun startAnim() {
        requireView().findViewById<ImageView>(R.id.ivEgg).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEgg).setImageResource(R.drawable.bjy_ic_egg_fall)
        // The egg's parent must be a ConstraintLayout, or this cast throws; the bottom margins
        // below are written straight into these params.
        val params = (requireView().findViewById<ImageView>(R.id.ivEgg).layoutParams as ConstraintLayout.LayoutParams)
        // Distance the egg falls from: full screen height in landscape, half of it otherwise
        var paddingH = 0f
        // Only an explicitly requested SCREEN_ORIENTATION_LANDSCAPE counts as landscape; any other
        // requested orientation takes the else branch.
        if (activity != null && activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            params.bottomMargin = 14.getDp()
            paddingH = (context?.let { DisplayUtils.getScreenHeightPixels(it) }?.toFloat()) ?: 0.toFloat()
        } else {
            params.bottomMargin = 160.getDp()
            // Example: a 1920 px tall screen gives 960f. With no context the height is 0, so the
            // egg appears in place without falling.
            paddingH = (context?.let { DisplayUtils.getScreenHeightPixels(it) } ?: 0) / 2f
        }

        // Starts paddingH pixels above its laid-out position and settles at translationY 0.
        fallAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEgg), "translationY", -paddingH, 0f)
        fallAnim?.apply {
            interpolator = DecelerateInterpolator()
            duration = 400
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The fall is over: switch to the countdown artwork and show the first number,
                    // 3, at once.
                    requireView().findViewById<ImageView>(R.id.ivEgg).setImageResource(R.drawable.bjy_ic_egg_countdown)
                    requireView().findViewById<TextView>(R.id.tvCountDown).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCountDown).text = "3"
                    RxUtils.dispose(timerDispose)
                    val scaleXAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEgg), "scaleX", 1f, 0.8f)
                    val scaleYAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEgg), "scaleY", 1f, 0.8f)
                    // The egg shrinks to 80% over two seconds while the countdown runs.
                    scaleAnimSet = AnimatorSet().apply {
                        playTogether(scaleXAnim, scaleYAnim)
                        duration = 2000
                        interpolator = LinearInterpolator()
                        start()
                    }
                    startTimer()
                }
            })
        }
    }

    private fun startTimer() {
        timerDispose = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // interval emits 0, 1, 2 one second apart, so the text reads 2, 1, then 0;
                    // with the 3 set earlier, each of 3, 2 and 1 shows for one second.
                    requireView().findViewById<TextView>(R.id.tvCountDown).text = "${2 - it}"
                    // Third tick, three seconds after the fall ended: stop the ticker and replace
                    // the egg with the burst.
                    if (it == 2L) {
                        RxUtils.dispose(timerDispose)
                        // The burst grows from 90% to full size while fading to 30% opacity over
                        // 300 ms.
                        val animeScaleX = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEggBoom), "scaleX", 0.9f, 1f)
                        val animeScaleY = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEggBoom), "scaleY", 0.9f, 1f)
                        val animeAlpha = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivEggBoom), "alpha", 1f, 0.3f)
                        boomAnimSet = AnimatorSet()
                        boomAnimSet?.run {
                            playTogether(animeScaleX, animeScaleY, animeAlpha)
                            duration = 300
                            interpolator = LinearInterpolator()
                            start()
                            // Set right after start in the same main-thread pass, so the burst
                            // appears just as the egg and number vanish.
                            requireView().findViewById<ImageView>(R.id.ivEggBoom).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvCountDown).visibility = View.INVISIBLE
                            requireView().findViewById<ImageView>(R.id.ivEgg).visibility = View.INVISIBLE
                            // The two-second shrink has normally finished by now; this stops it if
                            // it is still running.
                            scaleAnimSet?.cancel()
                            addListener(object : AnimatorListenerAdapter() {

                                // Cancellation, for example from destroy, goes through the same
                                // handler, so the burst is hidden and the host is notified either
                                // way.
                                override fun onAnimationCancel(animation: Animator) {
                                    onAnimationEnd(animation)
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    requireView().findViewById<ImageView>(R.id.ivEggBoom).visibility = View.GONE
                                    // With no listener set, the sequence ends silently; the host
                                    // must call setAnimListener before the burst ends to hear of
                                    // it.
                                    listener?.onAnimDismiss()
                                }
                            })
                        }
                    }
                }
    }

    /**
     * Called from onDestroyView so no timer tick or animator callback touches the released view
     * through requireView. The fall's listeners are removed before cancel, so its end handler does
     * not start the countdown again; the burst's are removed after, so that cancel still fires the
     * burst's end handler before it goes.
     */
    fun destroy() {
        RxUtils.dispose(timerDispose)
        fallAnim?.removeAllListeners()
        fallAnim?.cancel()
        scaleAnimSet?.cancel()
        boomAnimSet?.cancel()
        boomAnimSet?.removeAllListeners()
    }

    /**
     * Receives onAnimDismiss when the burst has ended or been cancelled.
     */
    private var listener: AnimListener? = null
    fun setAnimListener(listener: AnimListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to learn that the burst has ended or been cancelled.
     */
    interface AnimListener {
        fun onAnimDismiss()
    }
}
