/*
 * Takes a single screenshot through MediaProjection. The constructor builds a projection from the
 * capture-permission result, plus an ImageReader sized to the real screen. startScreenShot mirrors
 * the display into that reader, waits 300 ms and hands the latest frame to SaveTask. SaveTask
 * writes the frame as a PNG and optionally adds it to the gallery. It then stops the projection
 * and ScreenshotService and reports onFinish or onError on the main thread, through the listener
 * stored by startScreenShot.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baijiayun.bjyutils.log.LPLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

/**
 * 截屏工具类
 *
 */

public class ScreenshotUtil {
    private static final String TAG = "ScreenshotUtil";
    /**
     * Soft reference, so getContext can return null once the context is collected. Every
     * system-service and file lookup goes through it.
     */
    private final SoftReference<Context> mRefContext;

    /**
     * Holds at most one image (maxImages 1). The virtual display renders into its surface.
     */
    private final ImageReader mImageReader;
    private final MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private final int mWidth;
    private final int mHeight;

    private boolean isSaveToGallery;//是否保存到相册，默认不保存

    private OnShotListener mOnShotListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Empty means no path has been chosen yet. getSavedPath then fills it once and later calls
     * reuse it, so the written file, the gallery entry and the reported path all match.
     */
    private String mLocalUrl = "";//保存截屏的本地地址

    private Context getContext() {
        return mRefContext.get();
    }

    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * 获取本地保存地址
     */
    private String getSavedPath() {
        if (TextUtils.isEmpty(mLocalUrl)) {
            mLocalUrl = getContext().getExternalFilesDir("screenshot").getAbsoluteFile() + "/" + System.currentTimeMillis() + ".png";
        }
        return mLocalUrl;
    }

    public ScreenshotUtil(Context context, int resultCode, Intent resultData) {
        mRefContext = new SoftReference<>(context);
        // The projection is created at once from the screen-capture permission result passed in as
        // resultCode and resultData.
        mMediaProjection = getMediaProjectionManager().getMediaProjection(resultCode, resultData);
        mMediaProjection.registerCallback(mMediaProjectionCallback, null);
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the capture covers the full physical screen.
        display.getRealMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 1);
    }

    public static void startService(Context context) {
        Intent service = new Intent(context, ScreenshotService.class);
        // The test is strictly greater than O, so API 26 itself still uses startService.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /**
     * 停止服务
     */
    private void stopService(Context context) {
        Intent intent = new Intent(context, ScreenshotService.class);
        context.stopService(intent);
    }


    private void virtualDisplay() {
        // Mirrors the default display into the reader's surface, at full pixel size and system
        // density. Each call creates a new virtual display, which is released when the shot
        // finishes or fails.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                mWidth,
                mHeight,
                Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(),
                null,
                null);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the service first, then releases the display and projection. Both failure paths of
        // SaveTask call it.
        stopService(getContext());
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (null != mMediaProjection) {
            mMediaProjection.stop();
        }
    }

    private MediaProjection.Callback mMediaProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            super.onStop();
            LPLogger.e("Screenshot onStop");
        }
    };

    /**
     * 设置是否保存到相册，默认不保存
     */
    public void setSaveToGallery(boolean saveToGallery) {
        isSaveToGallery = saveToGallery;
    }

    public void startScreenShot(String savePath, OnShotListener listener) {
        this.mLocalUrl = savePath;
        startScreenShot(listener);
    }

    public void startScreenShot(OnShotListener listener) {
        // SaveTask reads this field later, so a second call before the first shot completes also
        // redirects the first shot's callbacks.
        this.mOnShotListener = listener;
        virtualDisplay();
        // The 300 ms delay gives the virtual display time to render a frame; if none is ready
        // acquireLatestImage returns null, nothing is saved and an error is reported.
        new Handler().postDelayed(() -> {
            Image image = mImageReader.acquireLatestImage();
            // The task is executed so the work runs on an AsyncTask worker, not on the handler's
            // thread.
            new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        }, 300);
    }

    /**
     * Converts the captured frame to a PNG file off the main thread and then tears down the
     * capture. Every result reaches the caller only through OnShotListener, posted to the main
     * looper.
     */
    public class SaveTask extends AsyncTask<Image, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Image... params) {

            if (params == null || params.length < 1 || params[0] == null) {
                final OnShotListener emptyListener = mOnShotListener;
                if (emptyListener != null) {
                    mMainHandler.post(emptyListener::onError);
                }
                release();
                return null;
            }

            Image image = params[0];

            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            //每个像素的间距
            int pixelStride = planes[0].getPixelStride();
            //每行的间距
            int rowStride = planes[0].getRowStride();
            // Rows may be padded. For width 1080, pixelStride 4 and rowStride 4352, rowPadding is
            // 32 bytes, so a 1088-pixel-wide bitmap takes the buffer as it is and is then cropped
            // to 1080.
            int rowPadding = rowStride - pixelStride * width;
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            // Closing the image frees the reader's only slot.
            image.close();

            if (bitmap != null) {
                try {
                    File fileImage = new File(getSavedPath());
                    if (!fileImage.exists()) {
                        fileImage.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(fileImage);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    if (isSaveToGallery) {
                        // Added to the gallery only after setSaveToGallery(true). The file itself
                        // is always written first.
                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(), getSavedPath(), fileImage.getName(), null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    final OnShotListener errorListener = mOnShotListener;
                    if (errorListener != null) {
                        mMainHandler.post(errorListener::onError);
                    }
                    release();
                    return null;
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // The same teardown as release, except that here the service is stopped last.
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }
            if (mMediaProjection != null) {
                mMediaProjection.stop();
            }
            final OnShotListener finishListener = mOnShotListener;
            if (finishListener != null) {
                // The path is read on the worker thread before posting, so onFinish receives the
                // file just written.
                final String path = getSavedPath();
                mMainHandler.post(() -> finishListener.onFinish(path));
            }
            stopService(getContext());
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }

    /**
     * Both methods run on the main thread. onError carries no cause, because the exception is only
     * printed.
     */
    public interface OnShotListener {
        void onFinish(String filePath);

        void onError();
    }
}
