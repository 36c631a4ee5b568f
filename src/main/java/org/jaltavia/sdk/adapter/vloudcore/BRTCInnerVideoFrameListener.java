/*
 * Hooks into the core video capturer so an application listener can inspect and replace each
 * captured frame. For each frame it converts the core VideoFrame into a BRTCVideoFrame in the
 * pixel format chosen through setPixelForamt. It then hands a source frame and a result frame to
 * the listener and converts the result back for the pipeline. Capturer start and stop are passed
 * on as GL context created and destroyed events. When there is no listener or a conversion fails,
 * the original frame passes through unchanged.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.ContextUtils;
import com.baijiayun.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.webrtc.sdk.video.ICaptureFrameListener;
import org.jaltavia.webrtc.sdk.video.VideoFrameSaver;

public class BRTCInnerVideoFrameListener implements ICaptureFrameListener {


    private BRTCListener.BRTCVideoFrameListener externalFrameListener;
    private VideoFrameSaver videoFrameSaver;
    /**
     * Pixel format passed to VideoFrameConverter on each frame; only setPixelForamt changes it.
     */
    private int pixelForamt = 2;
    private int bufferType = 1;
    private int textureType = 1;

    private boolean isSaveFinished = false;

    private File saveFile;
    private FileOutputStream fileOutputStream;
    private int saveFrameCount = 0;

    @Override
    public void onCapturerStarted(boolean isSuccess) {
        if (externalFrameListener != null) {
            externalFrameListener.onGLContextCreated();
        }
    }

    @Override
    public void onCapturerStopped() {
        if (externalFrameListener != null) {
            externalFrameListener.onGLContextDestroy();
        }
    }


    /**
     * The stream field is cleared only when close succeeds, so after a failed close the same
     * stream is kept.
     */
    private void closeFile(){
        if (fileOutputStream != null){
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * On first use it creates a file in the app's external files directory, named from the frame
     * size and the current time. The stream stays open between calls, so later frames are appended
     * to the same file until closeFile runs. Write errors are rethrown as a new IOException that
     * carries only the message.
     */
    private void writeNV21ToFile(byte[] nv21,
                         int width,
                         int height) throws IOException {
        if (saveFile == null){
            String rootDir = ContextUtils.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            String fileName = "brtc_" + width +"x"+height +"_" +  System.currentTimeMillis() + ".nv21";
            saveFile = new File(rootDir, fileName);
        }
        if (fileOutputStream == null)
        {
            fileOutputStream = new FileOutputStream(saveFile);
        }
        try {
            fileOutputStream.write(nv21);
        }catch (IOException e){
            throw new IOException(e.getMessage());
        }
    }


    @Override
    public VideoFrame onProcessVideoFrame(final VideoFrame videoFrame) {
        if (externalFrameListener != null){
            BRTCVideoFrame brtcSourceVideoFrame = VideoFrameConverter.convertToBRTCVideoFrame(videoFrame, pixelForamt);
            if (brtcSourceVideoFrame == null){
                return videoFrame;
            }

            // The result starts as a copy of the source, so a listener that changes nothing still
            // yields a valid output frame.
            BRTCVideoFrame videoFrameResult = new BRTCVideoFrame(brtcSourceVideoFrame);
            externalFrameListener.onProcessVideoFrame(brtcSourceVideoFrame, videoFrameResult);

            VideoFrame vframe = VideoFrameConverter.convertBRTCToVideoFrame(videoFrameResult);
            // The source's I420 buffer is released only after the result has been converted back,
            // and before the null check, so it is freed even when the original frame is returned.
            if (brtcSourceVideoFrame.i420Buffer != null) {
                brtcSourceVideoFrame.i420Buffer.release();
            }

            if (vframe == null){
                return videoFrame;
            }

            return vframe;
        }
        return videoFrame;
    }

    public void setExternalVideoFrameListener(BRTCListener.BRTCVideoFrameListener listener) {
        externalFrameListener = listener;
    }

    /**
     * Takes effect from the next processed frame.
     */
    public void setPixelForamt(int pixelForamt , int bufType) {
        this.pixelForamt = pixelForamt;
        bufferType = bufType;
    }
}
