package com.baijiayun.liveuibase.base

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * A panel of the room screen: inflates its layout, then init sets it up and observeActions
 * subscribes it to the room's shared RouterViewModel.
 */
abstract class BasePadFragment : Fragment() {

    protected val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(requireActivity(), BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }

    abstract fun getLayoutId(): Int

    open fun init(view: View) {
    }

    open fun observeActions() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        observeActions()
    }

    /** Turns the user's camera on, when it may be used; the panels then show it. */
    protected fun attachLocalVideo() {
        AppPermissions.newPermissions(activity).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                routerViewModel.liveRoom.recorder.attachVideo()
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
                routerViewModel.notifyLocalPlayableChanged.value = routerViewModel.liveRoom.recorder.isVideoAttached to true
            }
        }
    }

    /** Camera and microphone together. */
    protected fun attachLocalAVideo() {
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
        routerViewModel.notifyLocalPlayableChanged.value = false to false
    }

    protected fun addFragment(containerId: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss()
    }
}
