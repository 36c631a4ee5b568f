/*
 * Plays a gift award animation on a FrameLayout that inflates its own award layout. startAnim
 * spins the light image, scales the whole view in from zero, and schedules animtorRunnable to
 * shrink the view away after 2000 ms. The shrink's end listener then stops the spin and the
 * scale-in. The animator fields are shared by startAnim, the runnable, cancelAnim and destroyAnim,
 * so a new startAnim first cancels whatever a previous run left going. Detaching from the window
 * releases everything and hides the view.
 */
package com.baijiayun.videoplayer.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutAwardBinding

class CustomerGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: BjyPbLayoutAwardBinding
    private var scaleOutAnimatorSet: AnimatorSet? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var scaleInAnimatorSet: AnimatorSet? = null
    private var userName: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.bjy_pb_layout_award, this)
        binding = BjyPbLayoutAwardBinding.bind(this)
        // FrameLayout skips its own drawing by default; clearing that flag lets the invalidate in
        // setUserName lead to a draw pass.
        setWillNotDraw(false)
    }


    // Shrinks the view away, then stops the light rotation and the scale-in set
    private val animtorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()
        val scaleXO = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleX", 1f, 0f)
        val scaleXY = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleY", 1f, 0f)
        scaleOutAnimatorSet?.run {
            duration = 300
            interpolator = DecelerateInterpolator()
            play(scaleXO).with(scaleXY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The rotation is stopped only here, after the view has shrunk to scale 0, so
                    // the light keeps spinning for as long as it can be seen.
                    rotationAnimator?.cancel()
                    rotationAnimator = null
                    scaleInAnimatorSet?.cancel()
                    scaleInAnimatorSet?.removeAllListeners()
                    scaleInAnimatorSet = null

                }
            })
            start()
        }
    }

    /**
     * Only cancels, keeping the references, because startAnim replaces them right after; removing
     * the callback stops a shrink still pending from an earlier run.
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animtorRunnable)
    }

    /**
     * Also drops the listeners and references, so the detached view keeps no animator or pending
     * shrink.
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null
        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null
        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null
        removeCallbacks(animtorRunnable)
        visibility = GONE
    }

    fun loadImage(url: String) {
        Glide.with(context).load(url).into(binding.ivGift)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    fun setImageResource(resId: Int) {
        binding.ivGift.setImageResource(resId)
    }

    fun setUserName(userName: String) {
        this.userName = userName;
        invalidate()
    }

    fun startAnim() {
        cancelAnim()
        // Turns 0 to 360 degrees over 2600 ms, then back in reverse, and repeats until it is
        // cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivLight, "rotation", 0f, 360f)
        rotationAnimator?.let {
            it.duration = 2600
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.start()
        }
        scaleInAnimatorSet = AnimatorSet()
        // Over 300 ms the view grows from 0 to 0.8 to full size; the decelerate curve makes most
        // of the growth happen early.
        val scaleXO = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val scaleXY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.run {
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(scaleXO, scaleXY)
            start()
        }
        // The scale-in ends at 300 ms, so the view stays at full size until the 2000 ms mark. The
        // shrink then takes another 300 ms, ending about 2300 ms after start.
        postDelayed(animtorRunnable, 2000)
    }
}
