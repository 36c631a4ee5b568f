/*
 * Adds a heart view to the parent and flies it along a curved path while it fades out and shrinks,
 * then removes it. The first ten calls each build a new path and cache it under keys 1 to 10, and
 * later calls reuse a random cached one. A shared counter goes up when an animation starts and
 * down when it ends, so it counts hearts in flight, and it is handed to createPath. FloatAnimation
 * offers a separate view-animation variant that moves a view along a given path.
 */
package com.baijiayun.liveuibase.liveshow.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.RelativeLayout
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class TCPathAnimator(config: TCAbstractPathAnimator.Config?) :
    TCAbstractPathAnimator(config!!) {
    /**
     * Maps keys 1 through MAX_PATH_COUNTS to paths, filled in order by the first calls to start.
     */
    private var mPathVec = HashMap<Int, Path>()
    private val mCounter = AtomicInteger(0)
    private val mRandom = Random()
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCurrentPathCounts = 0

    override fun start(child: View, parent: ViewGroup, marginEnd: Int) {
        // These are RelativeLayout params, so the end alignment and margin take effect only when
        // the parent is a RelativeLayout.
        val lp = RelativeLayout.LayoutParams(mConfig.heartWidth, mConfig.heartHeight)
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        lp.marginEnd = marginEnd
        parent.addView(child, lp)

        var path: Path? = null
        // Once MAX_PATH_COUNTS paths exist, reuse a random cached one
        if (++mCurrentPathCounts > MAX_PATH_COUNTS) {
            // The result always falls in 1 to 10, which are exactly the keys already cached; for
            // example nextInt() = -23 gives -23 % 10 = -3, abs gives 3, and adding 1 gives key 4.
            path = mPathVec[abs(mRandom.nextInt() % MAX_PATH_COUNTS) + 1]
        } else {
            path = createPath(mCounter, parent, 2)
            mPathVec[mCurrentPathCounts] = path
        }

        // Drives translationX and translationY together from the path's x and y coordinates.
        val bezierAnimator = ObjectAnimator.ofFloat(child, "translationX", "translationY", path)
        val rotation = randomRotation()
        child.rotation = rotation
        //透明变化动画从不透明到透明
        val alpha = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.6f, 0.2f, 0.0f)

        val scaleX = ObjectAnimator.ofFloat(child, "scaleX", 1.0f, 0.8f, 0.6f, 0.4f)
        val scaleY = ObjectAnimator.ofFloat(child, "scaleY", 1.0f, 0.8f, 0.6f, 0.4f)

        scaleX.interpolator = DecelerateInterpolator()
        scaleY.interpolator = DecelerateInterpolator()

        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removal is posted to the main looper so the parent is changed in a later
                // message, not inside the animator's end callback.
                mHandler.post { parent.removeView(child) }
                mCounter.decrementAndGet()
            }

            override fun onAnimationStart(animation: Animator) {
                mCounter.incrementAndGet()
            }
        })
        set.playTogether(bezierAnimator, alpha, scaleX, scaleY)
        set.duration = mConfig.animDuration
        set.interpolator = LinearInterpolator()
        set.start()
    }

    /**
     * Moves a view along the path by turning the animation fraction into a distance along it, and
     * sets the parent to a hardware layer when created.
     */
    class FloatAnimation(path: Path?, private val mRotation: Float, parent: View?, child: View?) : Animation() {
        private val mDistance: Float
        private val mPm: PathMeasure
        private val mView: View?

        init {
            mPm = PathMeasure(path, false)
            mDistance = mPm.length
            mView = child
            parent!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun applyTransformation(factor: Float, transformation: Transformation) {
            val matrix = transformation.matrix
            mPm.getMatrix(mDistance * factor, matrix, PathMeasure.POSITION_MATRIX_FLAG)
            mView!!.rotation = mRotation
            // Scale follows 1 - 0.6·f³, so it shrinks slowly at first and faster later: f = 0.5
            // gives 0.925 and f = 1 gives 0.4, while alpha drops in a straight line from 1 to 0.
            val scale6 = 1 - factor * factor * factor * 0.6f
            "" + scale6 + "***" + mRotation * factor + "***" + factor
            mView.scaleX = scale6
            mView.scaleY = scale6
            transformation.alpha = 1 - factor
        }
    }

    companion object {
        private const val MAX_PATH_COUNTS = 10

        private const val TAG = "TCPathAnimator"
    }
}
