/*
 * Carries one video frame's pixels together with their size, rotation and timestamp. The pixels
 * come in one of three forms: a byte array, a ByteBuffer or a BRTCTexture. The copy constructor
 * deep-copies the byte array and the ByteBuffer but shares the texture.
 */
package org.jaltavia.sdk;

import com.baijiayun.VideoFrame;

import java.nio.ByteBuffer;

/**
 * A video frame as the app sees it: pixel data in a byte array, a ByteBuffer or a texture.
 */
public class BRTCVideoFrame {
    /**
     * Values for the pixelFormat field; the two below are values for bufferType.
     */
    public static final int BRTC_VIDEO_PIXEL_FORMAT_I420 = 1;
    public static final int BRTC_VIDEO_PIXEL_FORMAT_NV21 = 2;
    public static final int BRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER = 1;
    public static final int BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;

    public int pixelFormat;
    public int bufferType;
    public BRTCTexture texture;
    public byte[] data;
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int rotation;
    public long timestamp;
    /** The engine's frame the data was read from, released once the app is done with it. */
    public VideoFrame.I420Buffer i420Buffer;

    public BRTCVideoFrame() {
    }

    /** A frame of the same size and format, with its own copy of the pixel data. */
    public BRTCVideoFrame(BRTCVideoFrame other) {
        pixelFormat = other.pixelFormat;
        bufferType = other.bufferType;
        // The texture object is shared, not copied. i420Buffer is not carried over and stays null
        // in the copy, so releasing the engine's buffer remains with the original frame.
        texture = other.texture;
        data = other.data != null ? other.data.clone() : null;
        buffer = other.buffer != null ? copyOf(other.buffer) : null;
        width = other.width;
        height = other.height;
        rotation = other.rotation;
        timestamp = other.timestamp;
    }

    private static ByteBuffer copyOf(ByteBuffer src) {
        // The duplicate is cleared so the whole capacity is copied from index 0 without moving the
        // source's position or limit. The copy is direct when the source is.
        ByteBuffer dup = src.duplicate();
        dup.clear();
        ByteBuffer copy = src.isDirect() ? ByteBuffer.allocateDirect(src.capacity()) : ByteBuffer.allocate(src.capacity());
        copy.put(dup);
        copy.order(src.order());
        // The limit must be set before the position. After put, the position equals the capacity,
        // and limit pulls it back down. For example, with capacity 100, limit 60 and position 10,
        // the copy holds all 100 bytes and ends with limit 60 and position 10.
        copy.limit(src.limit());
        copy.position(src.position());
        return copy;
    }
}
