/*
 * Returns the download manager from DownloadManager.getInstance for the caller's context.
 */
package com.example.zonghenggongkao.Utils.baijiayun;

import android.content.Context;

import com.baijiayun.download.DownloadManager;

/**
 * Hands out the app's one playback download manager.
 */
public class CustomDownloadService {

    public static DownloadManager getDownloadManager(Context context) {
        return DownloadManager.getInstance(context);
    }
}
