/*
 * Shows a countdown to a start time, given in epoch seconds, inside a white-text panel with a
 * button that switches between an expanded and a compact layout. setStartTime stores the target
 * and renders the remaining time once. startCountDown re-checks every second on the main thread
 * and updates the text until the target passes. It then stops and calls the countdown-over
 * listener. When the context is a RouterListener, the view observes that lifecycle so the timer is
 * stopped on destroy.
 */
package com.baijiayun.liveuibase.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.RouterListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit

class LiveCountdownView : ConstraintLayout, LifecycleObserver {
    private val tipTv = TextView(context)
    private val timeTv = TextView(context)
    private val arrowIv = AppCompatImageView(context)
    private val textContainer = LinearLayout(context)
    private val buttonContainer = RelativeLayout(context)


    /**
     * Called with true after max() and false after min().
     */
    private var sizeChangeListener: ((Boolean) -> Unit)? = null
    private var lifecycle: Lifecycle? = null
    private var disposableOfLiveCountDown: Disposable? = null
    private var countdownOverListener: (() -> Unit)? = null
    /**
     * Epoch seconds, compared against Date().time / 1000. It stays 0 until setStartTime is called.
     */
    private var startTime = 0L
    /**
     * Set by the latest updateTime call. min() reads it to choose a fixed width when whole days
     * are shown.
     */
    private var isShowDay = false
    /**
     * Tracks the current layout so that the button click can toggle between max() and min().
     */
    private var isMax = true

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context) : this(context, null) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun init(context: Context) {
        // Only a RouterListener context supplies a lifecycle. Otherwise onDestroy is never
        // triggered automatically, and the owner has to call stopCountDown.
        if (context is RouterListener) {
            lifecycle = context.lifecycle
            lifecycle?.addObserver(this)
        }

        tipTv.setTextColor(Color.WHITE)
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tipTv.text = context.getString(R.string.bjy_base_live_countdown_tip)

        timeTv.setTextColor(Color.WHITE)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)

        with(textContainer) {
            id = R.id.bjy_base_live_countdown_text_container
            background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            setPadding(getDp(12f).toInt(), getDp(10f).toInt(), getDp(12f).toInt(), getDp(5f).toInt())
            // Clearing first keeps the children from being added twice when init runs more than
            // once through the constructor chain.
            removeAllViews()
            addView(tipTv, -2, -2)
            addView(timeTv, -2, -2)
        }
        with(arrowIv) {
            this.setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        }
        with(buttonContainer) {
            background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)


            val params = RelativeLayout.LayoutParams(-2, -2)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            removeAllViews()
            addView(arrowIv, params)
            setOnClickListener {
                if (isMax) {
                    min()
                } else {
                    max()
                }
            }
        }

        this.removeAllViews()
        // The text panel starts 200dp wide and is pinned to the parent's start. The button sits at
        // its end, and its height of 0 with top and bottom constraints makes it match the parent's
        // height.
        this.addView(textContainer, LayoutParams(getDp(200f).toInt(), -2).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        this.addView(buttonContainer, LayoutParams(-2, 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = R.id.bjy_base_live_countdown_text_container
            marginStart = getDp(4f).toInt()
        })

        // startTime is still 0 here, so the panel first shows 00 : 00 : 00.
        updateTime(startTime)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTime(seconds: Long) {
        // For example, 3725 gives 5 seconds, 62 minutes (2 remaining) and 1 hour, rendered as 01 :
        // 02 : 05. An input of 93784 gives 26 hours, which is 1 day, so only the day count is
        // shown.
        val remainSeconds = seconds % 60
        val allMinutes = seconds / 60
        val remainMinutes = allMinutes % 60
        val allHours = allMinutes / 60
        val allDays = allHours / 24

        // From 24 hours upward, only whole days are shown, so the hour field below stays under 24
        // for non-negative input.
        if (allDays > 0) {
            isShowDay = true
            timeTv.text = "${allDays}天"
        } else {
            isShowDay = false
            timeTv.text = StringBuilder().apply {
                // Each field is zero-padded to two digits by appending a literal 0 before values
                // under 10.
                if (allHours < 10) {
                    append(0)
                    append(allHours)
                } else {
                    append(allHours)
                }
                append(" : ")
                if (remainMinutes < 10) {
                    append(0)
                    append(remainMinutes)
                } else {
                    append(remainMinutes)
                }
                append(" : ")
                if (remainSeconds < 10) {
                    append(0)
                    append(remainSeconds)
                } else {
                    append(remainSeconds)
                }
            }
        }
    }

    fun max() {
        tipTv.visibility = View.VISIBLE
        textContainer.setPadding(getDp(12), getDp(10), getDp(12), getDp(5))
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        // These wrap-content params replace the 200dp width set in init, so the panel sizes to its
        // text from now on.
        val params = ConstraintLayout.LayoutParams(-2, -2)
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        textContainer.layoutParams = params

        isMax = true
        sizeChangeListener?.invoke(true)
    }

    fun min() {
        tipTv.visibility = View.GONE
        textContainer.setPadding(getDp(5f).toInt(), getDp(4f).toInt(), getDp(5f).toInt(), getDp(4f).toInt())
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_max)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // In day mode the compact panel gets a fixed 100dp width. The clock format wraps to its
        // text.
        val params = if (isShowDay) {
            ConstraintLayout.LayoutParams(getDp(100f).toInt(), -2)
        } else {
            ConstraintLayout.LayoutParams(-2, -2)
        }
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        textContainer.layoutParams = params

        isMax = false
        sizeChangeListener?.invoke(false)
    }

    /**
     * Runs when the observed lifecycle is destroyed. It also detaches the observer so the view is
     * not notified again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopCountDown()
        lifecycle?.removeObserver(this)
    }

    fun setCountdownOverListener(listener: () -> Unit) {
        countdownOverListener = listener
    }

    fun setSizeChangeListener(listener: (Boolean) -> Unit) {
        sizeChangeListener = listener
    }

    /**
     * Renders the remaining time once without starting the timer. A start time already in the past
     * produces a negative input to updateTime.
     */
    fun setStartTime(startTime: Long) {
        this.startTime = startTime
        val now = Date().time / 1000
        updateTime(startTime - now)
    }

    fun startCountDown() {
        // Stopping first means repeated calls never leave two timers updating the same text.
        stopCountDown()
        // The first tick fires immediately. Ticks are observed on the main thread because they
        // update views.
        disposableOfLiveCountDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val now = Date().time / 1000
                    if (startTime <= now) {
                        // The timer stops before the listener is invoked, so the listener is
                        // called at most once per startCountDown.
                        stopCountDown()
                        countdownOverListener?.invoke()
                    } else {
                        val countdown = startTime - now
                        updateTime(countdown)
                    }
                }
    }

    fun stopCountDown() {
        RxUtils.dispose(disposableOfLiveCountDown)
    }
}
