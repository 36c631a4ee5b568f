/*
 * Gives the room's panels one lifecycle. The panel inflates its layout, optionally makes itself
 * focusable with back-key handling, then calls init and observeActions in that order. Panels reach
 * the activity-scoped RouterViewModel, which they share with every other panel and window. Through
 * it they switch the local camera and microphone after asking for permissions and announce the
 * change. Subscriptions go into compositeDisposable, which is cleared when the view is destroyed.
 */
package com.baijiayun.liveuibase.base

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.showToastMessage
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A panel of the room screen: inflates its layout, then init sets it up and observeActions
 * subscribes it to the room's shared RouterViewModel.
 */
abstract class BasePadFragment : Fragment() {

    /**
     * Scoped to the activity, so every panel gets the same instance. The factory is used only if
     * none exists yet. First access needs the fragment attached, or requireActivity throws.
     */
    protected val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(requireActivity(), BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }

    abstract fun getLayoutId(): Int

    open fun init(view: View) {
    }

    open fun observeActions() {
    }

    /**
     * Not attached to the container here; the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    /** The panel takes key focus (a TV remote moves through it); its back key closes it. */
    open fun isFocusable() = false

    open fun handleBackKey() {
    }

    /**
     * The property already compiles to a getRouterViewModel() method, so this one takes another
     * JVM name. Java callers use routerViewModelOf().
     */
    @JvmName("routerViewModelOf")
    protected fun getRouterViewModel() = routerViewModel

    /** A frame shown while the view has key focus, with corners of the radius (dp). */
    protected fun getCommonFocusableDrawable(radius: Int): Drawable = StateListDrawable().apply {
        // Only the focused state has a drawable, so nothing is drawn otherwise. With radius 8 the
        // frame gets 8 dp corners and a 2 dp stroke.
        addState(intArrayOf(android.R.attr.state_focused), GradientDrawable().apply {
            cornerRadius = getDp(radius.toFloat())
            setStroke(getDp(2), ContextCompat.getColor(requireContext(), R.color.bjy_base_focus_frame))
        })
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same instance accepts subscriptions again if the fragment's
        // view is created anew.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unfocusable panels get no key listener at all.
        if (isFocusable()) {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.setOnKeyListener { _, keyCode, event ->
                val back = event.action == KeyEvent.ACTION_DOWN && BaseWindow.KEY_EVENT_ACTIONS.get(keyCode) == BaseWindow.KeyEventSymbolize.BACK
                if (back) handleBackKey()
                back
            }
        }
        // init runs before observeActions, so observers find the views already set up.
        init(view)
        observeActions()
    }

    /** Turns the user's camera on, when it may be used; the panels then show it. */
    protected fun attachLocalVideo() {
        // Nothing is attached if the permission is refused.
        AppPermissions.newPermissions(activity).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                routerViewModel.liveRoom.recorder.attachVideo()
                // Announced only after the recorder has attached the camera.
                routerViewModel.notifyLocalVideoChanged.value = true
            }
        }
    }

    protected fun detachLocalVideo() {
        routerViewModel.liveRoom.recorder.detachVideo()
        routerViewModel.notifyLocalVideoChanged.value = false
    }

    protected fun attachLocalAudio() {
        AppPermissions.newPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
            if (granted) {
                routerViewModel.liveRoom.recorder.attachAudio()
                // The pair is (video, audio). Video keeps the recorder's current state, so turning
                // on the microphone does not report the camera as off.
                routerViewModel.notifyLocalPlayableChanged.value = routerViewModel.liveRoom.recorder.isVideoAttached to true
            }
        }
    }

    /** Camera and microphone together. */
    protected fun attachLocalAVideo() {
        // One grant covers both permissions; if either is refused, neither device is attached.
        AppPermissions.newPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe { granted ->
            if (granted) {
                routerViewModel.liveRoom.recorder.attachVideo()
                routerViewModel.liveRoom.recorder.attachAudio()
                routerViewModel.notifyLocalPlayableChanged.value = true to true
            }
        }
    }

    protected fun detachLocalAVideo() {
        routerViewModel.liveRoom.recorder.detachVideo()
        routerViewModel.liveRoom.recorder.detachAudio()
        // Detaching needs no permission, so both devices are dropped and announced at once.
        routerViewModel.notifyLocalPlayableChanged.value = false to false
    }

    protected val contextReference: Context
        get() = requireContext()

    @JvmName("contextReferenceOf")
    protected fun getContextReference(): Context = contextReference

    /** The panel's subscriptions, ended with its view. */
    protected val compositeDisposable = CompositeDisposable()

    protected fun showToastMessage(message: String) {
        // Skipped silently when the fragment has no activity.
        activity?.showToastMessage(message)
    }

    protected fun showDialogFragment(dialogFragment: DialogFragment) {
        // Shown through the child manager, so the dialog belongs to this panel. The tag is the
        // dialog's class name.
        dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
    }

    protected fun addFragment(containerId: Int, fragment: Fragment) {
        // Committed at once, so the child fragment exists when this returns. It is allowed after
        // state saving, but then it can be lost on restore.
        childFragmentManager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss()
    }
}
