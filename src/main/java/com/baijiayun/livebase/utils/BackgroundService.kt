/*
 * Foreground service that shows a silent, high-importance notification and declares the data sync
 * type on Android 13 and later. onStartCommand returns early without going foreground when
 * isAppForeground() is false. Otherwise it builds the notification through createNotification and
 * promotes itself. onDestroy removes the notification. onBind returns null, so it is driven only
 * by start and stop calls.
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
import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.livebase.R

class BackgroundService : Service() {
    companion object {
        /**
         * Differs from the ids 100 and 102 used by the other two services, so their notifications
         * do not replace one another.
         */
        private const val NOTIFICATION_ID = 101
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With START_NOT_STICKY the system does not recreate the service after killing it, and in
        // this branch the service stays started without ever becoming foreground.
        if(!isAppForeground()){
            //后台不创建前台服务
            return START_NOT_STICKY
        }
        val notification = createNotification() //构建通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(NOTIFICATION_ID, notification) //启动成为前台服务
        }else{
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC // 前台服务通知类型  数据同步类型
            )
        }

        // The restart policy is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification from the status bar.
        stopForeground(true) //结束前台服务
    }

    private fun createNotification(): Notification {
        // The channel is submitted on every start. Re-creating a channel that already exists with
        // the same id keeps its user-set importance and only updates its name and description.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "bjy_base_background" //Notification通道
        val name = "bjy_base_background_name" //Notification通道名称

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //API版本适配
            // 构建一个通道对象，传入对应的ChannelId，ChannelName和所需等级
            val mChannel =
                NotificationChannel(
                    channelId,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
                ) //通知等级
            mChannel.description = "bjy_base_background" //通道描述
            mChannel.enableVibration(false)
            // 向notification manager 提交创建的通道
            manager.createNotificationChannel(mChannel)
        }

        val notificationCompatBuilder = NotificationCompat.Builder(this, channelId)
        with(notificationCompatBuilder) {
            setContentTitle(PackageInfoUtils.getAppName(this@BackgroundService)) //标题
            setContentIntent(null) //无点击跳转
            setSmallIcon(R.drawable.bjy_base_ic_launcher) //icon
            setWhen(System.currentTimeMillis()) //显示通知时间
        }
        return notificationCompatBuilder.build()
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
