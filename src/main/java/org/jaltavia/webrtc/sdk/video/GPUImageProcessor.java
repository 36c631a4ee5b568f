/*
 * Applies a GPU filter chain (OES input, beautify, optional grayscale) to texture-backed frames,
 * drawing into an offscreen frame buffer and emitting a new RGB texture frame. As a
 * VloudVideoProcessor, onCapturerStarted prepares the filters, processorVideoFrame renders frames
 * while enableVpp is set, and onCapturerStopped or stop frees the frame buffer. As an
 * IBeautyObserver it receives beauty, whiteness, grayscale and enable settings, which go straight
 * to the shared filter objects. An optional ICaptureFrameListener is told of start and stop and
 * may replace every outgoing frame, whether or not filtering ran.
 */
package org.jaltavia.webrtc.sdk.video;

import android.opengl.GLES20;
import android.os.Handler;

import com.baijiayun.RendererCommon;
import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;
import com.baijiayun.gpuimage.FrameBuffer;
import com.baijiayun.gpuimage.GPUImageBeautifyFilter;
import com.baijiayun.gpuimage.GPUImageFilterGroup;
import com.baijiayun.gpuimage.GPUImageGrayscaleFilter;
import com.baijiayun.gpuimage.GPUImageOesInputFilter;
import com.baijiayun.gpuimage.OpenGlUtils;
import com.baijiayun.gpuimage.TextureRotationUtil;
import com.baijiayun.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageProcessor implements VloudVideoProcessor, IBeautyObserver {
    private static final String TAG = "GPUImageProcessor";
    /**
     * Held while a frame is filtered and during stop, so stop cannot free the frame buffer in the
     * middle of a draw.
     */
    private final Object startLock = new Object();
    private GPUImageFilterGroup gpuImageGroup;
    private GPUImageBeautifyFilter beautifyFilter;
    private GPUImageGrayscaleFilter grayscaleFilter;
    /**
     * Once set, init() returns at once, so the filter group is built a single time per instance;
     * release() does not clear it.
     */
    private boolean isInit;
    private boolean enableVpp;
    private boolean enableGrayscale;
    private YuvConverter yuvConverter;
    private Handler toI420Handler;
    private FrameBuffer frameBuffer;
    /**
     * Size of the current frame buffer; zero, after release(), forces a new buffer for the next
     * frame.
     */
    private int frameWidth;
    private int frameHeight;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private ICaptureFrameListener videoFrameListener;

    public GPUImageProcessor(Handler handler) {
        toI420Handler = handler;
        float[] e = OpenGlUtils.CUBE;
        // Direct native-order buffers (4 bytes per float) hold the full-screen quad and unrotated
        // texture coordinates used by every draw; position is reset to 0 so GL reads from the
        // start.
        this.cubeBuffer = ByteBuffer.allocateDirect(e.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer)this.cubeBuffer.put(e)).position(0);
        e = TextureRotationUtil.TEXTURE_NO_ROTATION;
        this.textureBuffer = ByteBuffer.allocateDirect(e.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer)this.textureBuffer.put(e)).position(0);
        yuvConverter = new YuvConverter();
        // Runs while enableGrayscale is still false, so the grayscale filter is created but stays
        // out of the group until onGraysaleFilterEnabled(true).
        init();
    }

    private void init() {
        if (isInit) return;
        LogUtil.i(TAG, "Initialize GPUImageProcessor");
        gpuImageGroup = new GPUImageFilterGroup();
        final GPUImageOesInputFilter inputFilter = new GPUImageOesInputFilter();
        gpuImageGroup.addFilter(inputFilter);
        beautifyFilter = new GPUImageBeautifyFilter();
        gpuImageGroup.addFilter(beautifyFilter);
        grayscaleFilter = new GPUImageGrayscaleFilter();
        if (enableGrayscale) {
            gpuImageGroup.addFilter(grayscaleFilter);
        }
        isInit = true;
    }

    private VideoFrame processTextureFrame(VideoFrame videoFrame) {
        if (gpuImageGroup == null) {
            return null;
        }

        final TextureBufferImpl textureBuffer = (TextureBufferImpl) videoFrame.getBuffer();
        // The offscreen target is rebuilt only when the input size changes; for example, going
        // from 1280x720 to 640x480 destroys the old buffer and tells the filters the new output
        // size.
        if (frameWidth != textureBuffer.getWidth() || frameHeight != textureBuffer.getHeight()) {
            frameWidth = textureBuffer.getWidth();
            frameHeight = textureBuffer.getHeight();
            gpuImageGroup.onOutputSizeChanged(frameWidth, frameHeight);
            if (frameBuffer != null) {
                frameBuffer.destroy();
            }
            frameBuffer = new FrameBuffer(frameWidth, frameHeight);
            frameBuffer.init();
        }

        // The input's transform matrix is given to the filters for sampling the texture, and the
        // same matrix is attached to the output buffer.
        gpuImageGroup.setTextureTransform(RendererCommon.convertMatrixFromAndroidGraphicsMatrix(textureBuffer.getTransformMatrix()));
        gpuImageGroup.draw(textureBuffer.getTextureId(), frameBuffer.getFrameBufferId(), this.cubeBuffer, this.textureBuffer);
                // Blocks until drawing completes, so the output texture is fully written before
                // the frame goes downstream.
                GLES20.glFinish();
        // Wraps the frame buffer's texture without copying, so the next processed frame draws into
        // the same texture; with a null release callback, releasing this frame does not free that
        // texture.
        VideoFrame.TextureBuffer updatedTextureBuffer = new TextureBufferImpl(frameWidth, frameHeight,
                VideoFrame.TextureBuffer.Type.RGB,
                frameBuffer.getTextureId(), textureBuffer.getTransformMatrix(),
                toI420Handler, yuvConverter, null);
        return new VideoFrame(updatedTextureBuffer, videoFrame.getRotation(), videoFrame.getTimestampNs());
    }

    /**
     * Frees only the offscreen buffer and zeroes the size; the filter group stays built, and the
     * next processed frame allocates a new buffer.
     */
    private void release() {
        LogUtil.d(GPUImageProcessor.TAG, "Release GPUImageProcessor frame buffer");
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        frameWidth = 0;
        frameHeight = 0;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    @Override
    public void onBeautyLevelUpdated(float value) {
        LogUtil.d(GPUImageProcessor.TAG, "set beauty level: " + value);
        if (beautifyFilter != null) {
            beautifyFilter.setBeautyLevel(value);
        }
    }

    @Override
    public void onCapturerStarted(boolean b) {
        init();
        if (gpuImageGroup != null) {
            // The grayscale filter is asked separately because it may not be in the group at this
            // point.
            gpuImageGroup.ifNeedInit();
        }
        if (grayscaleFilter != null) {
            grayscaleFilter.ifNeedInit();
        }
        if (videoFrameListener != null) {
            videoFrameListener.onCapturerStarted(b);
        }
    }

    @Override
    public void onCapturerStopped() {
        if (videoFrameListener != null) {
            videoFrameListener.onCapturerStopped();
        }
        release();
    }

    @Override
    public void onEnabled(boolean isEnable) {
        LogUtil.d(TAG, "set enabled: " + isEnable);
        this.enableVpp = isEnable;
    }

    @Override
    public void onGraysaleFilterEnabled(boolean isEnable) {
        LogUtil.d(GPUImageProcessor.TAG, "set graysale filter: " + isEnable + ", gpuImageGroup is " + gpuImageGroup);
        this.enableGrayscale = isEnable;
        // The same grayscale instance is added or removed, so it keeps its state across toggles.
        if (gpuImageGroup != null && grayscaleFilter != null) {
            if (isEnable) {
                gpuImageGroup.addFilter(grayscaleFilter);
            } else {
                gpuImageGroup.removeFilter(grayscaleFilter);
            }
        }
    }

    @Override
    public void onWhitenessLevelupdated(float value) {
        LogUtil.d(GPUImageProcessor.TAG, "set whiteness level: " + value);
        if (beautifyFilter != null) {
            beautifyFilter.setWhitenessLevel(value);
        }
    }

    @Override
    public VideoFrame processorVideoFrame(VideoFrame videoFrame) {
        synchronized (startLock) {
            // Only texture buffers are filtered, and processTextureFrame casts them to
            // TextureBufferImpl; other buffer types pass through unchanged.
            if (enableVpp && videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer) {
                videoFrame = processTextureFrame(videoFrame);
            }
        }
        // Runs outside the lock and whether or not filtering happened; its return value becomes
        // the result.
        if (videoFrameListener != null) {
            videoFrame = videoFrameListener.onProcessVideoFrame(videoFrame);
        }
        return videoFrame;
    }

    @Override
    public void start() {

    }

    public void setVideoFrameListener(ICaptureFrameListener listener) {
        this.videoFrameListener = listener;
    }

    @Override
    public void stop() {
        // Turns filtering off and frees the buffer under the lock so no draw is in progress, then
        // drops the handler and converter that new output buffers are built with.
        synchronized (startLock) {
            enableVpp = false;
            release();
            toI420Handler = null;
            yuvConverter = null;
        }
    }
}
