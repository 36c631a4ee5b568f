/*
 * Top-level Android helpers, exposed to Java as the class UtilsKt, for formatting numbers, times
 * and masked text, checking network, Bluetooth, foreground and multi-window state, styling the
 * status bar, moving views, copying to the clipboard and playing a short sound. None of the
 * helpers keeps state, so they can be called in any order. A few build on each other:
 * getEncodePhoneNumber uses isMobileNumber, isFocus uses isAppForeground, and isOnlyEmojis uses
 * filterEmoji. The network checks read NetworkCapabilities on API 23 and up, and the deprecated
 * NetworkInfo below that.
 */
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.annotation.RawRes
import androidx.fragment.app.Fragment

import com.baijiayun.bjyutils.reactivex.RxUtils

import io.reactivex.Observable
import io.reactivex.Observer

import java.util.regex.Pattern

/**
 * @Description:数字转长
 */
val String.long: Long
    get() = if (TextUtils.isEmpty(this)) 0 else this.toLong()

/**
 * @Description:数字转Int
 */
val String.int: Int
    get() = if (TextUtils.isEmpty(this)) 0 else this.toInt()


/**
 * @Description:浮点转Dp
 */
val Float.dp
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics)

/**
 * @Description:浮点小数点转两位（直接丢掉后面数据）
 */
val Float.two: Float
    get() = ((this * 100).toInt() / 100.toFloat())


/**
 * @Description:转换点赞数显示，如62500->6.25w
 */
fun convertLikeCount(likeCount: Int): String {
    // The plain number is kept only when likeCount is 10000 or less. All the thresholds are
    // strict, so exactly 10000 stays "10000".
    var countText = likeCount.toString()
    // Worked cases: 62500 takes the "%.2f" branch, 6.25, giving "6.25w". 250000 takes the "%.1f"
    // branch, giving "25.0w". 1500000 uses integer division, 1500000/10000 = 150, giving "150w"
    // with no decimals.
    countText = if (likeCount > 1_000_000_000)
        "${likeCount / 100000000}亿"
    else if (likeCount > 100000000)
        "${String.format("%.1f", likeCount * 1f / 100000000)}亿"
    else if (likeCount > 10000000)
        "${String.format("%.1f", likeCount * 1f / 10000000)}kw"
    else if (likeCount > 1000000)
        "${likeCount / 10000}w"
    else if (likeCount > 100000)
        "${String.format("%.1f", likeCount * 1f / 10000)}w"
    else if (likeCount > 10000)
        "${String.format("%.2f", likeCount * 1f / 10000)}w"
    else
        countText
    return countText
}


/**
 *
 * @Description:判空
 *
 */
fun <V> isEmptyList(sourceList: List<V>?): Boolean {
    // A null list counts as empty, so callers can skip their own null check.
    if (sourceList == null) {
        return true
    }
    return sourceList.isEmpty()
}

/**
 * This follows the same rule as isEmptyList: null and empty both return true.
 */
fun <V> isEmptySet(sourceSet: Set<V>?): Boolean = sourceSet == null || sourceSet.isEmpty()

/**
 *
 * @Description:保留首字，后加***
 *
 */
fun getEncodeName(originName: String?): String = if (TextUtils.isEmpty(originName)) {
    ""
} else {
    // Only the first character is kept, whatever the length, so "abc" becomes "a***" and "x"
    // becomes "x***".
    originName!!.substring(0, 1) + "***"
}

/**
 *
 * @Description:敏感数据保护
 *
 */
fun getEncodePhoneNumber(originName: String?): String {
    return if (originName != null) {
        // Masking happens only for input that isMobileNumber accepts. The regex below then also
        // needs exactly 11 digits, so "13812345678" becomes "138****5678". Accepted forms such as
        // "010-12345678" fail the regex and come back unchanged.
        if (isMobileNumber(originName))
            originName.replace(Regex("^(\\d{3})\\d{4}(\\d{4})\$"), "$1****$2")
        else
            originName
    } else {
        ""
    }
}


/**
 *
 * @Description:判断网络
 *
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null)
        return false
    val connectivityManager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // If there is no active network, getNetworkCapabilities gives null and control falls
        // through to the final false. A network with none of the three listed transports also
        // returns false.
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let {
            return it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
    } else @Suppress("DEPRECATION") {
        // Below API 23, only the connected state of the active network matters, whatever its type.
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
    return false
}


fun isWifiConnected(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // As in isNetworkAvailable, missing capabilities mean false. Only the Wi-Fi transport of
        // the active network counts.
        cm.getNetworkCapabilities(cm.activeNetwork)?.run {
            this.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } ?: false
    } else @Suppress("DEPRECATION") {
        val networkInfo = cm.activeNetworkInfo
        return (networkInfo != null
                && networkInfo.isConnected
                && networkInfo.type == ConnectivityManager.TYPE_WIFI)
    }
}

fun isMobileData(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // This is the same check as isWifiConnected, but for the cellular transport.
        cm.getNetworkCapabilities(cm.activeNetwork)?.run {
            this.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
    } else @Suppress("DEPRECATION") {
        val networkInfo = cm.activeNetworkInfo
        return (networkInfo != null
                && networkInfo.isConnected
                && networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

/**
 *
 * @Description:屏幕是否在前端
 *
 */
fun isAppForeground(context: Context?): Boolean {
    // The nullable cast makes a null context produce a null process list. Both a null list and an
    // empty list end up returning false.
    val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val list = am?.runningAppProcesses
    return if (list?.size == 0) {
        false
    } else {
        // Only a process whose name equals the package name and whose importance is FOREGROUND
        // counts, so a foreground process with a different name is ignored.
        list?.any { processInfo ->
            processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    processInfo.processName == context?.packageName
        } ?: false
    }
}

fun isFocus(context: Context?): Boolean {
    var isFocused = true
    // On API 24 and up, an Activity in multi-window mode returns false without checking the
    // foreground. Contexts that are not an Activity skip this check.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && context is Activity) {
        isFocused = !context.isInMultiWindowMode
    }
    return if (isFocused) {
        isAppForeground(context)
    } else {
        false
    }
}

/**
 * @Description:是否处于分屏多窗口模式
 */
fun isInMultiMode(activity: Activity): Boolean {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && activity.isInMultiWindowMode
}


/**
 * 是不是只有emoji
 */
fun isOnlyEmojis(source: String): Boolean = filterEmoji(source, "").run {
    // Only characters that filterEmoji strips count as emoji. Input that is blank but not empty,
    // such as "  ", is returned unchanged and gives false, while "" gives true.
    this == null || this.isEmpty()
}


/**
 *
 * @Description:屏幕是横屏
 *
 */
fun isOrientationLandscape(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}


/**
 *
 * @Description:是否能去另起一个页面
 *
 */
fun Fragment.canShowDialog(): Boolean =
        if (this.activity != null
        )
            /**
             * A fragment with no activity, or whose activity is finishing or destroyed, returns
             * false.
             */
            if (activity!!.isFinishing || activity!!.isDestroyed)
                false
            else
                true
        else false


/**
 *
 * @Description:设置状态栏颜色
 *
 */
fun setStatusBarWithTheme(activity: Activity?, attrColor: Int) {
    // The light status bar flag needs API 23, so older devices are left untouched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return
    }

    activity?.let {
        it.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // attrColor is used directly as a color int and is not resolved from the theme.
            statusBarColor = attrColor
            // Assigning here replaces all earlier system UI flags with these two. The light flag
            // makes the status bar icons dark.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}

/**
 *
 * @Description:沉浸状态栏
 *
 */
fun immersiveStatusBar(window: Window) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // With a transparent color and LAYOUT_FULLSCREEN, content draws under the status bar. The
    // assignment below also wipes out any other visibility flags.
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
}

/**
 *
 * @Description:拿父布局
 *
 */
fun getParentViewGroup(view: View?): ViewGroup? {
    // A root view's parent is a ViewParent that is not a ViewGroup, so it gives null.
    if (view?.parent != null && view.parent is ViewGroup) {
        return view.parent as ViewGroup
    }
    return null
}

fun removeViewFromParent(view: View?) {
    // Views that are detached, or whose parent is not a ViewGroup, are left alone.
    if (view?.parent == null) return
    if (view.parent is ViewGroup) {
        (view.parent as ViewGroup).removeView(view)
    }
}


/**
 * 判断是否是手机号码
 */
fun isMobileNumber(mobiles: String?): Boolean {
    // matches() anchors the whole pattern. Accepted forms are 11 digits, 7 or 8 digits, a 3- or
    // 4-digit prefix then a dash and 7 or 8 digits, and either of those last two with a dash and 1
    // to 4 more digits, such as "12345678-123".
    val p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
    val m = if (mobiles != null) p.matcher(mobiles) else null
    return m != null && m.matches()
}

fun isBluetoothEnable(context: Context?): Boolean {
    // The cast is nullable, so a null context or a missing service returns false.
    val bluetoothManager: BluetoothManager? = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    val mBluetoothAdapter = bluetoothManager?.adapter
    // The adapter is null on devices without Bluetooth, which gives false.
    return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
}

/**
 * @Description:复制文本到剪贴板
 */
fun copy(context: Context, copyStr: String): Boolean {
    // Any exception while getting the clipboard or setting the clip turns into false, so callers
    // must check the result.
    try {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("Label", copyStr))

        return true
    } catch (e: Exception) {
        return false
    }
}


fun playAudio(context: Context, @RawRes resId: Int): SoundPool {
    //获取AudioManager引用
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    //获取当前音量
    val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    //后面的params分别是maxStreams、streamType、srcQuality
    val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    // Loading is asynchronous, so playback waits for the load-complete listener below. The caller
    // gets the pool back and owns releasing it.
    val loadId = soundPool.load(context, resId, 1)
    //参数分别是soundID、leftVolume、rightVolume、priority、loop、rate
    soundPool.setOnLoadCompleteListener { _, _, _ ->

        soundPool.play(loadId, volume.toFloat(), volume.toFloat(), 0, 0, 1f)
    }

    return soundPool
}


/**
 * @Description:删除光标前的一个字符
 */
fun deleteLastChar(editText: EditText) {
    // The deletion is measured from selectionStart. With a range selected, the character before
    // the range is removed, not the range itself. At index 0, or with no cursor, nothing happens.
    val index = editText.selectionStart
    if (index > 0) {
        editText.text.delete(index - 1, index)
    }
}

/**
 * scaledDensity includes the user's font scale, and adding 0.5 rounds to nearest. For example, 14
 * at scale 3.0 gives 42.5, which becomes 42.
 */
fun Int.sp(context: Context): Int =
        (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

fun startActivityByUrl(context: Context?, url1: String) {
    if (context == null || TextUtils.isEmpty(url1)) {
        return
    }

    val link = if (url1.startsWith("http://") || url1.startsWith("https://") || TextUtils.isEmpty(url1))
        url1
    else
        "http://$url1"

    // Any exception from startActivity, such as no app handling the link, is caught and only
    // printed.
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(link)
        context.startActivity(intent)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}

/**
 *
 * @Description:去除所有Emoji
 *
 */
fun filterEmoji(source: String, slipStr: String?): String {
    // Blank input is returned as is, without touching slipStr. Otherwise slipStr must not be null,
    // because of the !!.
    return if (!source.isBlank()) {
        // The class covers the surrogate range, so supplementary characters, which hold most
        // emoji, are replaced. Symbols inside the Basic Multilingual Plane are kept.
        val emoji = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]"
        Regex(emoji).replace(source, slipStr!!)
    } else {
        source;
    }
}

/**
 *
 * @Description:拿到时分秒
 *
 */
fun getFormatterTime(timeSeconds: Int): String {
    // Hours do not wrap: 3725 gives "01:02:05" and 90000 gives "25:00:00".
    val hours = String.format("%02d", (timeSeconds / 3600))
    val minute = String.format("%02d", ((timeSeconds / 60 % 60)))
    val second = String.format("%02d", ((timeSeconds % 60)))
    return "$hours:$minute:$second"
}

/**
 * The system display metrics are used, and toInt truncates, so 3 at density 1.5 gives 4.5, which
 * becomes 4.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun View.clicks(): Observable<Int> = RxUtils.clicks(this)

fun checkMainThread(observer: Observer<*>): Boolean {
    // A thread without a looper also fails this check. The error goes to the observer and false
    // tells the caller to stop.
    return if (Looper.myLooper() !== Looper.getMainLooper()) {
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        false
    } else {
        true
    }
}


fun getTotalMemory(context: Context): Long {//获取总运存大小
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    // totalMem is the device's total RAM in bytes, as reported by ActivityManager.
    return mi.totalMem
}
