/*
 * Extension helpers for the live UI: closing other speakers, tying Rx subscriptions to a
 * lifecycle, fetching the activity-scoped router view model, opening a file picker after a
 * permission check, reporting product link clicks, and showing centered toasts from any thread.
 * The file picker reuses showToastMessage when no app can handle its intent.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPProductLinkClickEventModel
import com.baijiayun.livecore.viewmodels.SpeakQueueVM
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

/**
 * 关闭除主讲外所有发言中的用户
 */
fun SpeakQueueVM.closeAllSpeakers() {
    // A null or empty list does nothing; otherwise every active user except the presenter is
    // closed by userId, so three speakers including the presenter give two calls.
    activeUserList?.let { activeUsers ->
        if (activeUsers.isEmpty()) {
            return
        }
        activeUsers.forEach { activeUser ->
            if (isPresenterUser(activeUser.user)) return@forEach
            closeOtherSpeak(activeUser.user.userId)
        }
    }
}

fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    // The returned proxy must be subscribed to; that subscription is then disposed automatically
    // when the owner reaches ON_DESTROY.
    return `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
}

fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    // Returns null while the fragment is detached; when attached, the view model is scoped to the
    // activity, so every fragment of that activity gets the same instance.
    return activity?.let {
        ViewModelProvider(it).get(RouterViewModel::class.java)
    }
}

fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    // API 33 and later request the media-images permission instead of external storage read.
    AppPermissions.newPermissions(activity)
            .request(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted: Boolean ->
                if (granted) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        // Chooses which component's onActivityResult receives requestCode: the
                        // fragment itself or its host activity.
                        if (withFragment) {
                            startActivityForResult(intent, requestCode)
                        } else {
                            activity?.startActivityForResult(intent, requestCode)
                        }
                    } catch (ex: ActivityNotFoundException) {
                        activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
                    }
                } else {
                    showSystemSettingDialog(activity, 12345)
                }
            }
}

fun LiveRoom.reportProductLinkEvent(textView: TextView) {
    // Does nothing unless the partner config enables click reporting; each clicked link's url is
    // then sent with the room id and the current user's group, name and number.
    if (partnerConfig.enableProductLinkClickDataReport) {
        val spannableStr = SpannableString(textView.text)
        HyperLinkHelper.setClickListener(spannableStr) { _, url ->
            val lpProductLinkClickEventModel = LPProductLinkClickEventModel()
            lpProductLinkClickEventModel.productLink = url
            lpProductLinkClickEventModel.roomId = roomInfo.roomId.toString()
            lpProductLinkClickEventModel.groupId = currentUser.group
            lpProductLinkClickEventModel.userName = currentUser.name
            lpProductLinkClickEventModel.userNumber = currentUser.number
            liveShowVM.uploadProductLinkClickEvent(lpProductLinkClickEventModel)
        }
    }
}

fun Activity.showToastMessage(message: String) {
    if (TextUtils.isEmpty(message)) {
        return
    }
    // The finishing check runs inside the posted block because the activity may finish between
    // posting and running; the toast uses the application context rather than the activity.
    runOnUiThread {
        if (isFinishing || isDestroyed) {
            return@runOnUiThread
        }
        ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
    }
}

fun Activity.showToastMessage(@StringRes resId: Int) {
    showToastMessage(resources.getString(resId))
}
