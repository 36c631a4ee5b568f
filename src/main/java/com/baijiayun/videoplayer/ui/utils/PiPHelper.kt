/*
 * Moves a caller-supplied video view out of its layout into a floating overlay window that has its
 * own close, back-to-app, play/pause and seek controls, and later puts the view back in its
 * original slot. show() stores the view and checks the overlay permission. If the permission is
 * missing, a dialog sends the user to system settings, and the host activity must forward
 * onActivityResult so the move can finish. min() saves the view's parent, index and layout params
 * as view tags and leaves a placeholder behind; max() reads those tags back. Registered as a
 * lifecycle observer, the helper follows foreground state through onStart/onStop, and onDestroy
 * closes its windows and stops the auto-hide timer.
 */
package com.baijiayun.videoplayer.ui.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutPipBinding
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.FloatingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class PiPHelper(private val activity: AppCompatActivity, private val player: IBJYVideoPlayer) : DefaultLifecycleObserver {
    private val am: ActivityManager by lazy { activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
    /**
     * Inflated on first use and reused each time the view enters the floating window; min()
     * adjusts its image sizing to the parent's orientation on every entry.
     */
    private val placeholderView: View by lazy { View.inflate(activity, R.layout.bjy_base_pip_placeholder, null) }
    private var floatingView: FloatingView
    private var binding: BjyPbLayoutPipBinding

    private var videoView: View? = null
    private var dialog: AlertDialog? = null
    /**
     * Guards min() and max() so each transition runs once, and gates the auto-hide ticks.
     */
    private var isInPiP: Boolean = false
    private var isClearScreen: Boolean = false
    /**
     * Set by onStart/onStop; the close button reads it to decide whether playback must stop.
     */
    private var isForeground: Boolean = false
    /**
     * Holds the player's own setting, because min() forces background audio on and max() restores
     * this value.
     */
    private var initialSupportBackgroundAudio: Boolean = false
    private var disposeOfAutoHide: Disposable?
    private var noTouchTime = 0

    init {
        // Assumed to be in the foreground until onStop reports otherwise.
        isForeground = true
        val view = View.inflate(activity, R.layout.bjy_pb_layout_pip, null)
        floatingView = FloatingView(activity.applicationContext, view)
        floatingView.background = DrawableBuilder()
                .solidColor(ContextCompat.getColor(activity, R.color.pb_half_black))
                .cornerRadius(10.dp)
                .build()
        DisplayUtils.setRoundCorner(floatingView, 10f.dp)
        binding = BjyPbLayoutPipBinding.bind(view)
        binding.closeIv.setOnClickListener {
            // When the app is in the background and background audio was off before entering the
            // floating window, it pauses so audio does not keep playing with no window shown.
            if (!isForeground && !initialSupportBackgroundAudio) {
                player.pause()
            }
            dismiss() }
        binding.backIv.setOnClickListener {
            // Brings the activity's task back, then also calls moveToFront on the matching
            // AppTask; dismiss() afterwards returns the view to its layout.
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            for (task in am.appTasks) {
                if (task.taskInfo.id == activity.taskId) {
                    task.moveToFront()
                    break
                }
            }
            dismiss()
        }

        binding.playIv.setOnClickListener {
            // A selected button means paused. The status listener below can overwrite this with
            // the player's real state.
            binding.playIv.isSelected = !binding.playIv.isSelected
            if (binding.playIv.isSelected) {
                player.pause()
            } else {
                player.play()
            }
        }

        binding.playerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek, so the progress updates set by the playing-time
                // listener do not cause seeks back into the player.
                if (fromUser) {
                    player.seek(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        initialSupportBackgroundAudio = player.supportBackgroundAudio
        player.addOnPlayingTimeChangeListener { cur, _ ->
            binding.playerSeekBar.progress = cur
        }
        player.addOnPlayerStatusChangeListener {
            // Selected for every status other than STATE_STARTED, which matches the click
            // handler's meaning of selected as not playing.
            binding.playIv.isSelected = it !== PlayerStatus.STATE_STARTED
        }

        // While in PiP, hide the controls after AUTO_HIDE_TIME seconds without touch
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .filter {
                    // Ticks outside the floating window are dropped, but the interval keeps
                    // running until onDestroy disposes it.
                    return@filter isInPiP
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With AUTO_HIDE_TIME 6, the controls hide on the sixth untouched tick.
                    // observeOn puts these view changes on the main thread.
                    noTouchTime++
                    if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                        clearScreen(true)
                    }
                }

        // Touching the root shows the controls again and restarts the count. Returning false does
        // not consume the event.
        binding.root.setOnTouchListener { _, _ ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    private fun clearScreen(isClear: Boolean) {
        // The flag stops the timer from hiding the controls again on every later tick.
        isClearScreen = isClear
        val visibility = if (isClear) View.GONE else View.VISIBLE
        binding.playIv.visibility = visibility
        binding.closeIv.visibility = visibility
        binding.backIv.visibility = visibility
        binding.playerSeekBar.visibility = visibility
    }

    /**
     * Reverses min(): it detaches the view from the floating container and reinserts it where the
     * saved tags say. If any tag is missing or has the wrong type, the view is left detached.
     */
    private fun max(view: View?) {
        if (isInPiP && view != null) {
            isInPiP = false
            removeViewFromParent(view)
            val indexOfParent = view.getTag(R.id.pip_index_of_parent)
            val parent = view.getTag(R.id.pip_parent)
            val childParams = view.getTag(R.id.pip_child_params)
            // The placeholder was inserted at the saved index, so removing it and adding the view
            // at that index restores the original child order.
            if (parent is ViewGroup && parent != null
                    && indexOfParent is Int
                    && childParams is ViewGroup.LayoutParams) {
                val index = indexOfParent
                parent.removeView(placeholderView)
                parent.addView(view, index, childParams)
            }
            if (view is BJYVideoView) {
                view.setComponentVisibility(View.VISIBLE)
                view.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
            }
            // Restores the background-audio setting captured at construction.
            player.supportBackgroundAudio(initialSupportBackgroundAudio)
        }
    }

    /**
     * Only a view that is not already floating is moved. Views without a parent skip the slot
     * bookkeeping and are still moved into the floating window.
     */
    private fun min(view: View?) {
        if (!isInPiP && view != null) {
            isInPiP = true
            player.supportBackgroundAudio(true)
            // The seek bar uses the player's duration and position units, the same units that
            // seek() receives.
            binding.playerSeekBar.max = player.duration
            binding.playerSeekBar.progress = player.currentPosition
            val parent = if (view.parent is View) view.parent as ViewGroup else null
            if (parent != null) {
                val indexOfParent = parent.indexOfChild(view)
                if (indexOfParent != -1) {
                    // The slot data is stored on the view itself, so max() can restore it from the
                    // view alone.
                    view.setTag(R.id.pip_index_of_parent, indexOfParent)
                    view.setTag(R.id.pip_parent, parent)
                    view.setTag(R.id.pip_child_params, view.layoutParams)
                    val layoutParams = (placeholderView.findViewById<View>(R.id.iv).layoutParams as ConstraintLayout.LayoutParams)
                    // For example, a 1920×1080 parent gives the placeholder image full width and
                    // half height; a 1080×1920 parent gives half width and full height.
                    if (parent.width > parent.height) {
                        layoutParams.matchConstraintPercentWidth = 1f
                        layoutParams.matchConstraintPercentHeight = 0.5f
                    } else {
                        layoutParams.matchConstraintPercentWidth = 0.5f
                        layoutParams.matchConstraintPercentHeight = 1f
                    }
                    // The placeholder is added at the view's index before the view is removed, so
                    // it ends up at exactly that index.
                    parent.addView(placeholderView, indexOfParent, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    parent.removeView(view)
                }
            }
            binding.videoContainer.removeAllViews()
            binding.videoContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (view is BJYVideoView) {
                view.setComponentVisibility(View.GONE)
                view.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
            }
            showFloatingView()
        }
    }

    /**
     * The dialog is built once and reused on later permission requests.
     */
    private fun openOverlayDialog() {
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_player_floating_window_tip))
            builder.setNegativeButton(activity.getString(R.string.bjy_player_open_later)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setPositiveButton(activity.getString(R.string.bjy_player_open_now)) { dialog, _ ->
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                    val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:${activity.packageName}"))
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                    }
                }
                dialog.dismiss()
            }
            dialog = builder.create()
        }
        dialog?.show()
    }

    private fun removeViewFromParent(view: View?) {
        // Does nothing when the view is null or not attached.
        val parent = view?.parent
        parent ?: return
        (parent as ViewGroup).removeView(view)
    }

    fun show(view: View) {
        // The view is remembered so that dismiss() and onActivityResult can act on it later.
        videoView = view
        requestDrawOverLays()
    }

    private fun requestDrawOverLays() {
        // Below API 23, overlays need no runtime permission, so the view moves at once.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            openOverlayDialog()
        } else {
            min(videoView)
        }
    }

    private fun showFloatingView() {
        if (!floatingView.isShown) {
            // The third argument uses the shorter screen side minus 212 dp, so it is the same in
            // either orientation. For example, 1080 px at density 3 gives 1080 − 636 = 444 px.
            floatingView.show(
                    224.dp,
                    126.dp,
                    DisplayUtils.getScreenWidthPixels(activity).coerceAtMost(DisplayUtils.getScreenHeightPixels(activity)) - 212.dp,
                    0)
        }
    }

    /**
     * max() does nothing unless the view is floating, so a repeated call only re-checks the
     * window.
     */
    fun dismiss() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * The permission is checked again, because the user can return from settings without granting
     * it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            dialog?.dismiss()
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, activity.getString(R.string.bjy_player_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
            } else {
                min(videoView)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Closes the floating window and the dialog, and disposes the interval so its ticks stop.
        super.onDestroy(owner)
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Along with onStop, this keeps isForeground in step with the activity's visibility.
        isForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    companion object {
        /**
         * Used to match the settings result in onActivityResult.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * Measured in seconds and compared with the per-second noTouchTime count.
         */
        const val AUTO_HIDE_TIME = 6L
        const val TAG = "PiPHelper"
    }
}
