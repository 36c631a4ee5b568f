/*
 * Stacks a SurfaceView under a full-size frame of components and hands the surface to the player
 * whenever the surface exists. initPlayer and addComponent may come in either order, because each
 * binds the player to whatever components exist at that moment. Player callbacks, screen events
 * and component events go to every component in the order they were added, and gestures reach only
 * components implementing OnTouchGestureListener. destroy tears down the components but does not
 * touch the player or the surface.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.component.BaseComponent
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener

/**
 * The playback video: the player's picture with the components laid over it. The player's playing
 * time (-99019) and status (-99031) reach every component, and touches become gestures for the
 * components that take them.
 */
class BJYVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Fills the view and is centred. onMeasure may shrink it to 16:9, while the component frame
     * keeps the full size.
     */
    private val surfaceView = SurfaceView(context)
    private val componentContainer = FrameLayout(context)
    /**
     * The order of addition is the order in which every event reaches components.
     */
    private val components = ArrayList<BaseComponent>()
    private var aspectRatio = AspectRatio.AspectRatio_FIT_PARENT
    private var videoPlayer: IBJYVideoPlayer? = null

    /**
     * Each callback filters the component list afresh, so a component added mid-gesture starts
     * receiving gestures at once.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            gestureListeners().forEach { it.onDown(e) }
            return true
        }

        // onSingleTapConfirmed waits until a double tap is ruled out, so a double tap never also
        // reaches the listeners' onSingleTapUp.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            gestureListeners().forEach { it.onSingleTapUp(e) }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            gestureListeners().forEach { it.onDoubleTap(e) }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // e1 can be null when the detector never saw the down event. Such scrolls are dropped
            // rather than passed on with a null start.
            if (e1 != null) {
                gestureListeners().forEach { it.onScroll(e1, e2, distanceX, distanceY) }
            }
            return true
        }
    })

    init {
        // Surface first and components second, so the components are laid over the picture.
        addView(surfaceView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER))
        addView(componentContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The surface can be destroyed and recreated while the view lives. Each creation rebinds
        // the player and each destruction unbinds it, so the player is never left holding a dead
        // surface.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                videoPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                videoPlayer?.setDisplay(null)
            }
        })
    }

    private fun gestureListeners() = components.filterIsInstance<OnTouchGestureListener>()

    fun initPlayer(player: IBJYVideoPlayer) {
        videoPlayer = player
        // If the surface already exists, surfaceCreated will not fire again, so the display is set
        // here. Otherwise the callback sets it later.
        if (surfaceView.holder.surface?.isValid == true) {
            player.setDisplay(surfaceView.holder)
        }
        // Each call registers another pair of listeners, and nothing in this class removes them.
        player.addOnPlayingTimeChangeListener { currentTime, _ -> sendPlayerEvent(-99019, BundlePool.obtain(currentTime)) }
        player.addOnPlayerStatusChangeListener { status ->
            sendPlayerEvent(-99031, BundlePool.obtain().apply { putSerializable("serializable_data", status) })
        }
        // Components added before the player get it now. Later ones get it in addComponent.
        components.forEach { it.bindVideoPlayer(player) }
    }

    fun addComponent(component: BaseComponent) {
        components.add(component)
        // Before initPlayer this binds nothing, and initPlayer binds the component later.
        videoPlayer?.let { component.bindVideoPlayer(it) }
        componentContainer.addView(component.view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** An event of the screen (player config -80049, outline data -80029, page change -80031). */
    fun sendCustomEvent(eventCode: Int, bundle: Bundle) = components.forEach { it.onCustomEvent(eventCode, bundle) }

    /** An event between components (menu toggle -80023). */
    fun sendComponentEvent(eventCode: Int, bundle: Bundle) = components.forEach { it.onComponentEvent(eventCode, bundle) }

    /**
     * Private, so only the two player listeners raise player events.
     */
    private fun sendPlayerEvent(eventCode: Int, bundle: Bundle) = components.forEach { it.onPlayerEvent(eventCode, bundle) }

    /**
     * Hides or shows every component at once and leaves the surface untouched.
     */
    fun setComponentVisibility(visibility: Int) {
        componentContainer.visibility = visibility
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        // requestLayout reruns onMeasure, which is where the new ratio takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // FIT keeps the 16:9 picture whole inside the view, FILL covers the view.
        var width = measuredWidth
        var height = measuredHeight
        // Example: a 1080x1920 view gives 9720 < 30720, so height becomes 1080*9/16 = 607 (integer
        // division) and width stays 1080. A 2400x1080 view gives 21600 > 17280, so width becomes
        // 1920. A zero size skips the fit.
        if (aspectRatio == AspectRatio.AspectRatio_FIT_PARENT && width > 0 && height > 0) {
            if (width * 9 > height * 16) width = height * 16 / 9 else height = width * 9 / 16
        }
        // Re-measures only the surface. The component frame keeps the full size that super gave
        // it.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event goes to the detector, UP and CANCEL included, before onEndGesture is sent.
        gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            gestureListeners().forEach { it.onEndGesture() }
        }
        // Returning true claims the touch from its down event, so the later MOVE and UP events are
        // delivered here too.
        return true
    }

    fun destroy() {
        // Components are destroyed and then dropped. The player listeners stay registered but now
        // reach an empty list.
        components.forEach { it.destroy() }
        components.clear()
    }
}
