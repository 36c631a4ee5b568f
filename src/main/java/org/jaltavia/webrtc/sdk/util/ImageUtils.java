/*
 * Converts a frame to I420, repacks it into an NV21 byte array, and lets YuvImage encode that
 * array as a JPEG.
 */
package org.jaltavia.webrtc.sdk.util;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baijiayun.VideoFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Turns video frames into pictures.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Encodes the frame's pixels, read as I420, to a JPEG of the given quality (0-100). */
    public static byte[] videoFrameToJpegByteArray(VideoFrame frame, int quality) {
        // toI420 yields a buffer that must be released. The finally block releases it even when
        // copying or encoding throws.
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        try {
            int width = i420.getWidth();
            int height = i420.getHeight();
            // Rounded up so that odd sizes keep their last chroma column and row; for example,
            // width 5 gives 3.
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            byte[] nv21 = new byte[width * height + 2 * chromaWidth * chromaHeight];
            ByteBuffer y = i420.getDataY();
            ByteBuffer u = i420.getDataU();
            ByteBuffer v = i420.getDataV();
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Rows are read by stride and written tightly, so any padding at the end of
                    // each source row is dropped.
                    nv21[row * width + col] = y.get(row * i420.getStrideY() + col);
                }
            }
            int offset = width * height;
            for (int row = 0; row < chromaHeight; row++) {
                for (int col = 0; col < chromaWidth; col++) {
                    // NV21 interleaves chroma with V before U, which is why these two writes come
                    // in this order.
                    nv21[offset++] = v.get(row * i420.getStrideV() + col);
                    nv21[offset++] = u.get(row * i420.getStrideU() + col);
                }
            }
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The rectangle covers the whole frame, so nothing is cropped.
            image.compressToJpeg(new Rect(0, 0, width, height), quality, out);
            return out.toByteArray();
        } finally {
            i420.release();
        }
    }
}
