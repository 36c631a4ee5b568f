/*
 * Draws one frame of an SVGA animation as an Android Drawable and controls that animation's
 * sounds. draw passes the canvas to an SVGADrawer built from the same video and dynamic entities,
 * using currentFrame and scaleType. Changing hidden or currentFrame invalidates the drawable so
 * its host redraws. The audio methods act on each audio of videoItem that has a playID. They go
 * through SVGASoundManager when it is initialised and through the entity's soundPool otherwise.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.drawer.SVGADrawer

class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    private val drawer = SVGADrawer(videoItem, dynamicItem)
    var scaleType = ImageView.ScaleType.MATRIX
    /**
     * Starts hidden, so nothing is drawn until a caller sets this to false.
     */
    var hidden = true
        set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }
    /**
     * Setting the same frame again is ignored, which avoids a redundant redraw.
     */
    var currentFrame = 0
        set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    /**
     * Pairs the video with a newly created SVGADynamicEntity when the caller has none.
     */
    constructor(videoItem: SVGAVideoEntity) : this(videoItem, SVGADynamicEntity())

    /**
     * Unlike stopAudio, this also sets each playID to null, so later pauseAudio or resumeAudio
     * calls find no sound to act on; the video entity is cleared last.
     */
    fun release() {
        videoItem.audios.forEach { audio ->
            audio.playID?.let {
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.stop(it)
                } else {
                    videoItem.soundPool?.stop(it)
                }
            }
            audio.playID = null
        }
        videoItem.clear()
    }

    override fun draw(canvas: Canvas) {
        if (hidden) {
            return
        }
        canvas?.let {
            drawer.draw(it, currentFrame, scaleType)
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    /**
     * Reports TRANSPARENT to the framework whatever the frame contains.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    fun pauseAudio() {
        this.videoItem.audios.forEach { audio ->
            audio.playID?.let {
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.pause(it)
                } else {
                    videoItem.soundPool?.pause(it)
                }
            }
        }
    }

    fun resumeAudio() {
        this.videoItem.audios.forEach { audio ->
            audio.playID?.let {
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.resume(it)
                } else {
                    videoItem.soundPool?.resume(it)
                }
            }
        }
    }

    /**
     * Stops the sounds but keeps their playID values.
     */
    fun stopAudio() {
        this.videoItem.audios.forEach { audio ->
            audio.playID?.let {
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.stop(it)
                } else {
                    videoItem.soundPool?.stop(it)
                }
            }
        }
    }

}
