/*
 * Moves a caller-supplied view into a floating overlay window and later puts it back where it was.
 * show stores the view and, once overlay permission is held (checked directly, or granted through
 * a dialog that opens system settings and returns via onActivityResult), min saves the view's
 * parent, index and layout params as view tags, leaves a placeholder in its slot and shows the
 * floating window. dismiss hides the window, and max reads those tags to reinsert the view. A
 * one-second timer hides the close and back buttons after six idle seconds while
 * routerViewModel.isInPiP is set; destroy stops it.
 */
package com.baijiayun.liveuibase.toolbox.pip

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPipBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Moves a video view into a floating overlay window and back into its original parent.
 */
@SuppressLint("ClickableViewAccessibility")
class PiPHelper(
        private val activity: AppCompatActivity,
        private val routerViewModel: RouterViewModel) {
    companion object {
        const val TAG = "PiPHelper"
        /**
         * Lets onActivityResult recognise the return from the overlay permission settings screen.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * Compared against noTouchTime, which grows by one per timer tick, so this is six ticks of
         * one second.
         */
        const val AUTO_HIDE_TIME = 6L // s
    }

    private val am by lazy { activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }

    /**
     * One instance is inflated and reused: min inserts it into the video's old slot and max
     * removes it again.
     */
    private val placeholderView by lazy { View.inflate(activity, R.layout.bjy_base_pip_placeholder, null) }

    private val floatingView: FloatingView
    private val binding: BjyBaseLayoutPipBinding

    /**
     * Kept from show so min can still run after the user comes back from the permission screen,
     * and so dismiss knows what to restore.
     */
    private var videoView: View? = null
    private var dialog: AlertDialog? = null

    private var isClearScreen = false
    private var disposeOfAutoHide: Disposable? = null
    /**
     * Counts seconds since the last touch, only while in PiP; the touch listener resets it to
     * zero.
     */
    private var noTouchTime = 0

    init {
        val view = View.inflate(activity, R.layout.bjy_base_layout_pip, null)
        floatingView = FloatingView(activity.applicationContext, view)
        floatingView.background = DrawableBuilder().solidColor(ContextCompat.getColor(activity, R.color.base_half_black)).cornerRadius(10.dp).build()
        DisplayUtils.setRoundCorner(floatingView, 10f.dp)
        binding = BjyBaseLayoutPipBinding.bind(view)
        binding.closeIv.setOnClickListener {
            // Both buttons post false paired with the clicked view to actionShowPiP and then
            // signal changeAspectRatio; they do not dismiss the window themselves.
            routerViewModel.actionShowPiP.value = false to it
            routerViewModel.changeAspectRatio.value = Unit
        }
        binding.backIv.setOnClickListener {
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            // Besides moving the task by id, the matching AppTask is also moved to front.
            for (task in am.appTasks) { //进入我们的activity
                if (task.taskInfo.id == activity.taskId) {
                    task.moveToFront()
                    break
                }
            }
            routerViewModel.actionShowPiP.value = false to it
            routerViewModel.changeAspectRatio.value = Unit
        }
        // Ticks are dropped while not in PiP, and counting runs on the main thread, the same
        // thread the touch listener uses. After six ticks with no touch, 6 >= 6 hides the buttons,
        // and isClearScreen stops further calls.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .filter { routerViewModel.isInPiP }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    noTouchTime += 1
                    if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                        clearScreen(true)
                    }
                }
        binding.root.setOnTouchListener { _, _ ->
            clearScreen(false)
            noTouchTime = 0
            // Returning false leaves the touch unconsumed for child views; any touch shows the
            // buttons again and restarts the count.
            false
        }
    }

    private fun clearScreen(clearScreen: Boolean) {
        isClearScreen = clearScreen
        val visibility = if (clearScreen) View.GONE else View.VISIBLE
        binding.closeIv.visibility = visibility
        binding.backIv.visibility = visibility
    }

    /**
     * Clears isInPiP before moving anything. The view is put back only if all three tags have the
     * expected types; otherwise it stays detached.
     */
    private fun max(videoView: View?) {
        if (routerViewModel.isInPiP && videoView != null) {
            routerViewModel.isInPiP = false
            videoView.removeViewFromParent()
            val index = videoView.getTag(R.id.pip_index_of_parent)
            val parent = videoView.getTag(R.id.pip_parent)
            val childParams = videoView.getTag(R.id.pip_child_params)
            if (parent != null && parent is ViewGroup && index is Int && childParams is ViewGroup.LayoutParams) {
                parent.removeView(placeholderView)
                // The placeholder is removed first, so the saved index again points at the slot
                // the video used.
                parent.addView(videoView, index, childParams)
            }
        }
    }

    /**
     * If the view has no parent group, no tags are saved, and max later cannot put it back.
     */
    private fun min(videoView: View?) {
        // move to floating view
        if (!routerViewModel.isInPiP && videoView != null) {
            routerViewModel.isInPiP = true
            // reserves parent info
            val parent = if (videoView.parent is View) videoView.parent as ViewGroup else null
            if (parent != null) {
                val index = parent.indexOfChild(videoView)
                if (index != -1) {
                    videoView.setTag(R.id.pip_index_of_parent, index)
                    videoView.setTag(R.id.pip_parent, parent)
                    videoView.setTag(R.id.pip_child_params, videoView.layoutParams)
                    val layoutParams = (placeholderView.findViewById<View>(R.id.iv)).layoutParams as ConstraintLayout.LayoutParams
                    // The placeholder image fills half of the longer side, e.g. a 1080×600 parent
                    // gives full width and half height.
                    if (parent.width > parent.height) {
                        layoutParams.matchConstraintPercentWidth = 1f
                        layoutParams.matchConstraintPercentHeight = .5f
                    } else {
                        layoutParams.matchConstraintPercentWidth = .5f
                        layoutParams.matchConstraintPercentHeight = 1f
                    }
                    // Adding the placeholder at the same index before removing the video keeps the
                    // siblings' order unchanged.
                    parent.addView(placeholderView, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    parent.removeView(videoView)
                }
            }
            // Clears the container so it only ever holds this one view.
            binding.videoContainer.removeAllViews()
            binding.videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            showFloatingView()
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun openOverlayDialog() {
        // The dialog is built once and shown again on later requests.
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_base_floating_window_tip))
            builder.setNegativeButton(activity.getString(R.string.bjy_base_open_later)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setPositiveButton(activity.getString(R.string.bjy_base_open_now)) { dialog, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.packageName))
                    // If no activity handles the settings intent, nothing is launched and the
                    // dialog just closes.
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

    private fun requestDrawOverLays() {
        // Below API 23 no overlay check is made and the view is moved straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            openOverlayDialog()
        } else {
            min(videoView)
        }
    }

    private fun showFloatingView() {
        if (!floatingView.isShown) {
            // Passes 224 by 126 dp, then the shorter screen side minus 204 dp: for a 1080 px side
            // at density 3 that is 1080 − 612 = 468.
            floatingView.show(224f.dp.toInt(), 126f.dp.toInt(),
                    Math.min(DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(activity)) - 204f.dp.toInt(), 0)
        }
    }

    /**
     * 释放
     */
    fun destroy() {
        // Unlike dismiss, this does not move the video view back into its original parent.
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    fun dismiss() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * The hosting activity must forward its results here. resultCode is ignored, and permission is
     * checked again directly.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, activity.getString(R.string.bjy_base_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
            } else {
                min(videoView)
            }
        }
    }

    fun show(videoView: View) {
        // Only stores the view; the move happens once permission is confirmed.
        this.videoView = videoView
        requestDrawOverLays()
    }


}
