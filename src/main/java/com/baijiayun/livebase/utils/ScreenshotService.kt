/*
 * Foreground service that takes one screenshot using screen-capture permission and reports the
 * outcome. A caller stores the projection result code and Intent in the companion fields and then
 * starts the service. onStartCommand posts the notification, goes foreground with the media
 * projection type on Android 13 and later, and then passes the stored values to ScreenshotUtil.
 * The capture's finish or error callback shows a toast and sends a broadcast whose action names
 * the outcome.
 */
package com.baijiayun.livebase.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.R

class ScreenshotService : Service() {
    companion object{
        /**
         * Differs from the 101 and 102 used by the other services, so the notifications stay
         * separate.
         */
        private const val NOTIFICATION_ID = 100
        /**
         * Shared by all instances and read only when screenshot() runs, so both must be set before
         * the service is started. Nothing here clears them, so a later start reuses the last
         * values.
         */
        var resultCode = 0
        var data: Intent? = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = createNotification() //构建通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(NOTIFICATION_ID, notification) //启动成为前台服务
        } else {
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION // 前台服务通知类型  媒体投影类型
            )
        }
        // Called after startForeground, so the media projection foreground type is already active
        // when capture begins.
        screenshot()

        // The system does not recreate the service after a kill, so no screenshot repeats on its
        // own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true) //结束前台服务
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    /**
     * 创建通知
     */
    private fun createNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "bjy_base_screenshot" //Notification通道
        val name = "bjy_base_screenshot_name" //Notification通道名称

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //API版本适配
            // 构建一个通道对象，传入对应的ChannelId，ChannelName和所需等级
            val mChannel =
                NotificationChannel(
                    channelId,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
                ) //通知等级
            mChannel.description = "bjy_base_screenshot" //通道描述
            mChannel.enableVibration(false)
            // 向notification manager 提交创建的通道
            manager.createNotificationChannel(mChannel)
        }

        val notificationCompatBuilder = NotificationCompat.Builder(this, channelId)
        with(notificationCompatBuilder) {
            setContentTitle(PackageInfoUtils.getAppName(this@ScreenshotService)) //标题
            // Unlike the other two services, this notification also carries body text and uses the
            // screen-share icon.
            setContentText(getString(R.string.bjy_base_screenshot))
            setContentIntent(null) //无点击跳转
            setSmallIcon(R.drawable.base_ic_screen_share) //icon
            setWhen(System.currentTimeMillis()) //显示通知时间
        }
        return notificationCompatBuilder.build()
    }

    /**
     * 使用投屏权限进行截屏
     */
    private fun screenshot() {
        val util = ScreenshotUtil(this, resultCode, data)
        // Asks ScreenshotUtil to also put the image into the gallery, which is what the success
        // toast in onFinish reports.
        util.setSaveToGallery(true)
        util.startScreenShot(object : ScreenshotUtil.OnShotListener {
            // The saved path is not passed on, so the broadcast carries only its action.
            override fun onFinish(path: String?) {
                ToastCompat.showToast(
                    this@ScreenshotService,
                    getString(R.string.bjy_base_screenshot_save_to_gallery),
                    Toast.LENGTH_SHORT
                )
                val intent = Intent("com.bjy.ACTION_SCREENSHOT_FINISH")
                sendBroadcast(intent)
            }

            override fun onError() {
                ToastCompat.showToast(
                    this@ScreenshotService,
                    getString(R.string.bjy_base_screenshot_save_to_gallery_error),
                    Toast.LENGTH_SHORT
                )
                // Receivers tell the two outcomes apart only by the action string, finish versus
                // error.
                val intent = Intent("com.bjy.ACTION_SCREENSHOT_ERROR")
                sendBroadcast(intent)
            }

        })
    }
}
