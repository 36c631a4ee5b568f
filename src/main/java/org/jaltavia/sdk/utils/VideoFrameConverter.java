/*
 * Three stateless conversions. convertToBRTCVideoFrame copies an engine frame's I420 planes into
 * one packed NV21 array, honoring each plane's stride; convertBRTCToVideoFrame does the reverse
 * into a newly allocated I420 buffer; covertBRTCToCoreVideoFrame wraps an app frame's bytes for
 * the core without copying them.
 */
package org.jaltavia.sdk.utils;

import com.baijiayun.JavaI420Buffer;
import com.baijiayun.VideoFrame;

import java.nio.ByteBuffer;

import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoPixelFormat;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;

/**
 * Converts frames between the engine's I420 frames and the app's NV21 byte-array frames.
 */
public final class VideoFrameConverter {

    private VideoFrameConverter() {
    }

    /**
     * The frame's pixels as an NV21 byte array; null for another pixel format or a frame that can't
     * be read (a GL texture). The frame's I420 buffer is kept in i420Buffer for the caller to release.
     */
    public static BRTCVideoFrame convertToBRTCVideoFrame(VideoFrame frame, int pixelFormat) {
        if (pixelFormat != BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21) {
            return null;
        }
        VideoFrame.I420Buffer i420;
        try {
            // A buffer that can't give I420 throws UnsupportedOperationException, which becomes
            // null.
            i420 = frame.getBuffer().toI420();
        } catch (UnsupportedOperationException e) {
            return null;
        }
        int width = i420.getWidth();
        int height = i420.getHeight();
        // Chroma planes are half size rounded up, so odd sizes keep their last column and row;
        // e.g. 641x361 gives 321x181.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        // Y plane then interleaved chroma: e.g. 640x360 needs 230400 + 2*320*180 = 345600 bytes.
        byte[] nv21 = new byte[width * height + 2 * chromaWidth * chromaHeight];
        ByteBuffer y = i420.getDataY();
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute reads with the stride skip any row padding in the source and leave the
                // buffers' positions unchanged.
                nv21[row * width + col] = y.get(row * i420.getStrideY() + col);
            }
        }
        int offset = width * height;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                // NV21 puts V before U in each chroma pair.
                nv21[offset++] = v.get(row * i420.getStrideV() + col);
                nv21[offset++] = u.get(row * i420.getStrideU() + col);
            }
        }
        BRTCVideoFrame result = new BRTCVideoFrame();
        result.pixelFormat = BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21;
        result.bufferType = BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        result.data = nv21;
        result.width = width;
        result.height = height;
        result.rotation = frame.getRotation();
        // Nanoseconds to milliseconds, truncating; e.g. 33366666 ns becomes 33 ms.
        result.timestamp = frame.getTimestampNs() / 1000000;
        result.i420Buffer = i420;
        return result;
    }

    /** An engine frame made from an NV21 byte-array frame; null when it has no data. */
    public static VideoFrame convertBRTCToVideoFrame(BRTCVideoFrame frame) {
        if (frame == null || frame.data == null) {
            return null;
        }
        int width = frame.width;
        int height = frame.height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        // frame.data must hold a full NV21 frame of this width and height; a shorter array makes
        // the copies below throw.
        JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
        ByteBuffer y = i420.getDataY();
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        y.put(frame.data, 0, width * height);
        int offset = width * height;
        // Splits each V,U pair back into the two planes, the inverse of the packing in
        // convertToBRTCVideoFrame.
        for (int i = 0; i < chromaWidth * chromaHeight; i++) {
            v.put(frame.data[offset++]);
            u.put(frame.data[offset++]);
        }
        return new VideoFrame(i420, frame.rotation, frame.timestamp * 1000000);
    }

    /** The core's frame for a custom-captured NV21 or I420 byte-array frame. */
    public static BRTCCoreVideoFrame covertBRTCToCoreVideoFrame(BRTCVideoFrame frame) {
        BRTCCoreVideoFrame coreFrame = new BRTCCoreVideoFrame();
        coreFrame.bufferType = BRTCCoreVideoFrame.BRTCCoreVideoBufferType.BUFFER;
        // Any format other than I420 is labeled NV21, so callers must pass one of the two.
        coreFrame.pixelFormat = frame.pixelFormat == BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_I420
                ? BRTCCoreVideoPixelFormat.I420 : BRTCCoreVideoPixelFormat.NV21;
        coreFrame.data = frame.data;
        coreFrame.dataLength = frame.data != null ? frame.data.length : 0;
        coreFrame.width = frame.width;
        coreFrame.height = frame.height;
        // Degrees to a constant position, assuming the core's rotations run in 90-degree steps
        // from 0: 270 gives 3, 450 wraps to 1, and 100 rounds down to 1.
        coreFrame.rotation = BRTCCoreVideoRotation.values()[(frame.rotation / 90) % 4];
        coreFrame.timestamp = frame.timestamp;
        return coreFrame;
    }
}
