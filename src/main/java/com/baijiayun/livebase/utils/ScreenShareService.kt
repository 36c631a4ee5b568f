/*
 * Foreground service that goes with screen sharing. On each start it builds a silent notification
 * and promotes itself to foreground, using the media projection type on Android 13 and later, and
 * onDestroy drops the notification. createNotification first registers its own channel on Android
 * 8 and later, because on those versions a notification posted to a channel that does not exist is
 * not shown. The service does no capture work itself and cannot be bound, so it runs between the
 * caller's start and stop calls.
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
import androidx.core.app.NotificationCompat
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.livebase.R

class ScreenShareService : Service() {
    companion object{
        //前台服务通知id，自定义
        private const val NOTIFICATION_ID = 102
    }
    /**
     * Returning null means clients cannot bind, so the service is only ever started and stopped.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = createNotification() //创建通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(NOTIFICATION_ID, notification) //成为前台服务
        } else {
            // Media projection type, which the screen capture needs; the type used here must also
            // be declared for the service in the manifest.
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION // 前台服务通知类型  媒体投影类型
            )
        }
        // The restart policy after a kill is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification.
        stopForeground(true) //结束前台服务
    }

    /**
     * 创建通知
     */
    private fun createNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel id is separate from those of the other services, so users can adjust or
        // mute this notification in system settings on its own.
        val channelId = "bjy_base_screen_share" //Notification通道
        val name = "bjy_base_screen_share_name" //Notification通道名称

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //API版本适配
            // 构建一个通道对象，传入对应的ChannelId，ChannelName和所需等级
            val mChannel =
                NotificationChannel(
                    channelId,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
                ) //通知等级
            mChannel.description = "bjy_base_screen_share" //通道描述
            mChannel.enableVibration(false)
            // 向notification manager 提交创建的通道
            manager.createNotificationChannel(mChannel)
        }

        // Below Android 8 NotificationCompat ignores the channel id, so this one builder covers
        // both version paths.
        val notificationCompatBuilder = NotificationCompat.Builder(this, channelId)
        with(notificationCompatBuilder) {
            setContentTitle(PackageInfoUtils.getAppName(this@ScreenShareService)) //标题
            setContentIntent(null) //无点击跳转
            setSmallIcon(R.drawable.bjy_base_ic_launcher) //icon
            setWhen(System.currentTimeMillis()) //显示通知时间
        }
        return notificationCompatBuilder.build()
    }
}
