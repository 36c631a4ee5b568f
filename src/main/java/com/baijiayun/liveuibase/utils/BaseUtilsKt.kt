/*
 * Collects stateless helpers for the live-class UI. Role and room-configuration checks decide
 * which features the current user may use: starting class, roll call, drawing, the bonus tab,
 * discuss mode and video preview. Other helpers build resolution lists capped by the recorder's
 * maximum definition, detach switchable views, and handle file, image and dialog tasks. Most
 * checks read flags from a LiveRoom or RouterViewModel on each call and cache nothing. The two
 * getResolutionList overloads apply the same capping and 720p filtering, one returning types and
 * the other their labels in matching order.
 */
@file:JvmName("BaseUtilsKt")

package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Environment
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.kt.isBluetoothEnable
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.FileUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.utils.LPMediaIdUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGASoundManager

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

/**
 * Process-wide mutable roll-call state, readable and settable by any caller in the module; it
 * starts at None.
 */
var rollCallStatus = RollCallStatus.None

/**
 * Shared mutable list of responder records; every caller sees the same ArrayList instance until
 * something reassigns it.
 */
var responderRecord: MutableList<ResponderRecordModel> = ArrayList()

fun initSVGAConfig(context: Context) {
    val httpCacheDir = File(context.applicationContext.cacheDir, "http")
    // 128 * 1024 * 1024 = 134,217,728 bytes, widened to Long for install; the cache lives in an
    // "http" folder under the application cache directory.
    val httpCacheSize = 128 * 1024 * 1024 // 128 MiB
    HttpResponseCache.install(httpCacheDir, httpCacheSize.toLong())

    // The SVGA parser, cache and sound manager singletons get their setup calls after the HTTP
    // cache is installed, and the cache is given type FILE.
    SVGAParser.i.d().E(context)
    SVGACache.d.o(context, SVGACache.Type.FILE)
    SVGASoundManager.e.e()
}

/**
 * Only type 12345 has a message, the no-write-permission string. Every other type yields an empty
 * string, so showSystemSettingDialog then shows no content text.
 */
private fun mapType2String(context: Context, type: Int): String {
    // 12345：没有写权限
    return if (type == 12345) {
        context.getString(R.string.live_no_write_permission)
    } else {
        ""
    }
}

fun openFileInSystem(context: Context, file: File?) {
    // A null or missing file makes this a no-op with no feedback to the caller.
    if (file != null && file.exists()) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets a non-Activity context start the chooser, and the read-grant flag lets the
        // chosen app read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // From Android N on, a content URI is built through a FileProvider whose authority is the
        // process name plus ".homeworkProvider". Older versions pass the plain file URI.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.applicationInfo.processName + ".homeworkProvider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        // The MIME type is looked up from the file name alone, not the file contents.
        intent.setDataAndType(uri, FileUtils.getMimeType(file.name))
        try {
            // If no app can handle the chooser, the exception is only logged; the caller is not
            // told.
            context.startActivity(Intent.createChooser(intent, "选择浏览工具"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

/**
 * True only when the room is LiveEE, the partner config enables the discuss template for speaking,
 * and isVideoMain equals 1.
 */
fun isInDiscussMode(routerViewModel: RouterViewModel) =
    routerViewModel.isLiveEE() && routerViewModel.liveRoom.partnerConfig.enableSpeakUseDiscussTemplate && routerViewModel.liveRoom.partnerConfig.isVideoMain == 1

/**
 * Returns isGroupTeacherOrAssistant unchanged; isEnableDrawing uses it to deny drawing to
 * group-scoped teachers and assistants.
 */
fun isGroupAuthInParentRoom(liveRoom: LiveRoom): Boolean {
    return liveRoom.isGroupTeacherOrAssistant
}

fun removeSwitchableFromParent(switchable: Switchable) {
    // A view can have only one parent, so detaching lets it be re-added elsewhere. This does
    // nothing when the view is null or already detached.
    val view = switchable.view ?: return
    view.parent?.also {
        val parent = it as ViewGroup
        parent.removeView(view)
    }
}

fun hasParentView(switchable: Switchable): Boolean {
    val view = switchable.view ?: return false
    return view.parent != null
}

/**
 * 当前的主视频
 */
fun isMainVideoItem(switchable: Switchable?) =
    switchable?.switchableType == SwitchableType.PPT || switchable?.switchableType == SwitchableType.MainItem

fun showSystemSettingDialog(activity: Activity?, type: Int) {
    // The dialog is built only for a live, non-finishing activity. Confirm just dismisses it, and
    // tapping outside also cancels it.
    if (activity != null && !activity.isFinishing) {
        ThemeMaterialDialogBuilder(activity).title(activity.getString(R.string.live_sweet_hint))
            .content(mapType2String(activity, type))
            .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
            .onPositive { dialog, _ -> dialog.dismiss() }.canceledOnTouchOutside(true).build()
            .show()
    }
}

/**
 * A teacher is always allowed. An assistant needs adminAuth with classStartEnd, group 0, and a
 * room that is neither mock live nor push live. Missing adminAuth gives false, and every other
 * role gets false.
 */
fun enableStartClass(liveRoom: LiveRoom) =
    if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) true else
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) liveRoom.adminAuth?.let {
            it.classStartEnd && liveRoom.currentUser.group == 0 && !liveRoom.roomInfo.isMockLive && !liveRoom.roomInfo.isPushLive
        } ?: false else false

/**
 * Allowed only outside LiveEE, before class starts, when the partner config enables preview, and
 * only for a teacher.
 */
fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel) =
    !routerViewModel.isLiveEE() && !routerViewModel.liveRoom.isClassStarted && routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass && routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher

/**
 * A null room gives false. In NewSmallGroup rooms any teacher or assistant qualifies via isAdmin.
 * Otherwise newGroupLive 1 plus assistant roll call narrows this to group teachers or assistants,
 * and all other cases accept any teacher or assistant.
 */
fun enableRollCall(liveRoom: LiveRoom?): Boolean {
    return when (liveRoom) {
        null -> false
        else -> {
            if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
                // 商业新小组中，老师和助教可以发起点名
                return isAdmin(liveRoom)
            } else {
                if (liveRoom.roomInfo.newGroupLive == 1 && liveRoom.toolBoxVM.enableAssistantRollCall()) {
                    // 允许助教点名时，只有组内老师或组内助教可以发起点名
                    return liveRoom.isGroupTeacherOrAssistant
                } else {
                    // 老师和助教可发起点名
                    return liveRoom.isTeacherOrAssistant
                }
            }
        }
    }
}

fun isAdmin(liveRoom: LiveRoom): Boolean {
    return liveRoom.currentUser.type == LPConstants.LPUserType.Teacher ||
            liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
}

fun isEnableDrawing(routerViewModel: RouterViewModel): Boolean {
    // The video template always denies drawing. An assistant also needs adminAuth.painter not to
    // be false, so a null adminAuth or null painter still allows it.
    if (routerViewModel.liveRoom.templateType == LPConstants.TemplateType.VIDEO) {
        return false
    }
    when (routerViewModel.liveRoom.currentUser.type) {
        LPConstants.LPUserType.Assistant -> {
            // 助教
            return !isGroupAuthInParentRoom(routerViewModel.liveRoom) &&
                    routerViewModel.liveRoom.adminAuth?.painter != false
        }
        LPConstants.LPUserType.Teacher -> {
            // 老师
            // 分组直播，不允许老师标注PPT或白板
            return !isGroupAuthInParentRoom(routerViewModel.liveRoom)
        }
        else -> {
            // 学生
            if (routerViewModel.broadcastStatus.value == true) {
                return false
            } else if (routerViewModel.isGetDrawingAuth()) {
                return true
            } else if (routerViewModel.liveRoom.partnerConfig.liveDisableGrantStudentBrush == 1) {
                // Elvis binds tighter than ==, so this reads (value ?: 0) == 2; a null status
                // counts as 0 and does not allow drawing.
                if (routerViewModel.speakApplyStatus.value ?: 0 == 2) {
                    return true
                }
            }
            return false
        }
    }
}

/**
 * _540 maps to the super-high label and HIGH to the high label; LOW and any unlisted value fall to
 * the low label.
 */
fun getDefinitionString(context: Context, definition: LPConstants.LPResolutionType) =
    when (definition) {
        LPConstants.LPResolutionType._1080 -> {
            context.getString(R.string.bjy_base_setting_definition_1080)
        }
        LPConstants.LPResolutionType._720 -> {
            context.getString(R.string.bjy_base_setting_definition_720)
        }
        LPConstants.LPResolutionType._540 -> {
            context.getString(R.string.bjy_base_setting_definition_super_high)
        }
        LPConstants.LPResolutionType.HIGH -> {
            context.getString(R.string.bjy_base_setting_definition_high)
        }
        LPConstants.LPResolutionType._360 -> {
            context.getString(R.string.bjy_base_setting_definition_360)
        }
        else -> {
            context.getString(R.string.bjy_base_setting_definition_low)
        }
    }

//返回支持的清晰度列表
fun getResolutionList(liveRoom: LiveRoom): List<LPConstants.LPResolutionType> {
    // Ordered lowest to highest so that each cap keeps a prefix up to and including the maximum
    // definition.
    var list = listOf(
        LPConstants.LPResolutionType.LOW,
        LPConstants.LPResolutionType._360,
        LPConstants.LPResolutionType.HIGH,
        LPConstants.LPResolutionType._540,
        LPConstants.LPResolutionType._720,
        LPConstants.LPResolutionType._1080
    )
    // Example: a maximum of _540 keeps subList(0, 4), which is LOW, _360, HIGH, _540. A LOW or
    // unlisted maximum gives only LOW.
    when (liveRoom.recorder.getMaxVideoDefinition()) {
        LPConstants.LPResolutionType._1080 -> list
        LPConstants.LPResolutionType._720 -> list.subList(0, 5)
        LPConstants.LPResolutionType._540 -> list.subList(0, 4)
        LPConstants.LPResolutionType.HIGH -> list.subList(0, 3)
        LPConstants.LPResolutionType._360 -> list.subList(0, 2)
        else -> listOf(LPConstants.LPResolutionType.LOW)
    }.let { list = it }
    // Outside NewSmallGroup rooms without support720p, _720 is dropped. With a _1080 maximum this
    // leaves five entries, LOW through _540 plus _1080.
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        val arrayList = ArrayList<LPConstants.LPResolutionType>()
        list.forEach {
            if (it != LPConstants.LPResolutionType._720) {
                arrayList.add(it)
            }
        }
        list = arrayList
    }
    // Copying into a new ArrayList hands the caller its own list rather than a subList view.
    return ArrayList(list)

}

fun getBluetoothObservable(activity: Activity?, webrtcType: Int): Observable<Boolean> {
    // When no permission is needed, emitting true at once lets callers chain the same way in both
    // branches.
    return if (shouldRequestBluetoothConnectPermission(activity, webrtcType)) {
        AppPermissions.newPermissions(activity).request(
            PermissionTipBuilderFactory.createPermissionTipsView(
                activity,
                Manifest.permission.BLUETOOTH_CONNECT
            ), Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        Observable.just(true)
    }
}

fun shouldRequestBluetoothConnectPermission(context: Context?, webrtcType: Int): Boolean {
    // All three must hold: webrtcType equals 5, Android 12 (S) or newer where BLUETOOTH_CONNECT is
    // a runtime permission, and Bluetooth reported enabled.
    return webrtcType == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isBluetoothEnable(
        context
    )
}

fun isTeacher(user: IUserModel) = user.type == LPConstants.LPUserType.Teacher

fun isUserAdmin(user: IUserModel) =
    user.type == LPConstants.LPUserType.Teacher || user.type == LPConstants.LPUserType.Assistant

/**
 * Writes the drawable's bitmap as JPEG at quality 100 into a bjhl_lp_image folder under the public
 * Pictures directory. Returns the file, or null when opening or writing the stream throws
 * IOException.
 */
fun saveChatImageFile(photoView: BitmapDrawable, fileName: String?): File? {
    val filePath = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "bjhl_lp_image"
    )
    // 对应路径的文件也不存在，创建
    if (!filePath.exists()) {
        // mkdir creates only this last level. If it fails, opening the stream throws and the
        // function returns null.
        filePath.mkdir()
    }
    val imageFile = File(filePath, fileName)
    try {
        val fos = FileOutputStream(imageFile)
        val bitmap = photoView.bitmap
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return imageFile
}

fun hasMediaOrScreenShareInMixStream(liveRoom: LiveRoom): Boolean {
    // Returns true on the first media id whose source type is neither main camera nor external
    // camera; an empty map gives false.
    liveRoom.player.chmUserMediaModel.keys.forEach {
        if (LPMediaIdUtils.getMediaSourceType(it) != LPConstants.MediaSourceType.MainCamera &&
            LPMediaIdUtils.getMediaSourceType(it) != LPConstants.MediaSourceType.ExtCamera
        ) {
            return true
        }
    }
    return false
}

fun showBonusPointsTab(liveRoom: LiveRoom?): Boolean {
    return when (liveRoom) {
        null -> false
        else -> {
            // Since && binds tighter than ||, non-NewSmallGroup rooms need newGroupLive 1 or 2
            // plus one of two things. Either the user is a teacher or assistant, or the user is
            // not group-scoped, is in the parent room, and cannot publish their group's users.
            if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup) {
                (liveRoom.roomInfo.newGroupLive == 1 || liveRoom.roomInfo.newGroupLive == 2) &&
                        (liveRoom.isTeacherOrAssistant ||
                                // 非组内老师或助教，在主直播间且无权查看我的组排行榜
                                !liveRoom.isGroupTeacherOrAssistant && liveRoom.isParentRoom && !liveRoom.onlineUserVM.enableMyGroupUsersPublish()
                                )
            } else {
                // 商业新小组中，自习室不显示加分榜
                !liveRoom.studyRoomVM.isStudyRoom
            }
        }
    }
}

fun getResolutionList(context: Context, liveRoom: LiveRoom): MutableList<String> {
    var list = mutableListOf(
        context.getString(R.string.bjy_base_setting_definition_low),
        context.getString(R.string.bjy_base_setting_definition_360),
        context.getString(R.string.bjy_base_setting_definition_high),
        context.getString(R.string.bjy_base_setting_definition_super_high),
        context.getString(R.string.bjy_base_setting_definition_720),
        context.getString(R.string.bjy_base_setting_definition_1080)
    )
    // Same capping as the type-based overload, so labels line up with the returned resolution
    // order. toMutableList copies the prefix, so removeAll never writes through a subList view.
    when (liveRoom.recorder.getMaxVideoDefinition()) {
        LPConstants.LPResolutionType._1080 -> list
        LPConstants.LPResolutionType._720 -> list.subList(0, 5)
        LPConstants.LPResolutionType._540 -> list.subList(0, 4)
        LPConstants.LPResolutionType.HIGH -> list.subList(0, 3)
        LPConstants.LPResolutionType._360 -> list.subList(0, 2)
        else -> listOf(context.getString(R.string.bjy_base_setting_definition_low))
    }.let { list = it.toMutableList() }
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        // Removal compares label text, so every entry equal to the 720 label is dropped.
        list.removeAll { it == context.getString(R.string.bjy_base_setting_definition_720) }
    }
    return list

}
