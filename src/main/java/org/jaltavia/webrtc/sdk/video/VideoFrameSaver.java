/*
 * Dumps received video frames as raw I420 data into a single .yuv file, acting as a VideoSink
 * gated by an INIT/START/STOP state. startSave moves INIT to START; onFrame then writes each frame
 * until the count passes the limit, after which it closes the stream and returns to INIT. The file
 * is opened on the first write and named from the dump path, the stream id and that first frame's
 * size; later frames go to the same file whatever their size. The byte-array and byte-buffer
 * methods write to the same stream and add to the same count.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoFrameSaver implements VideoSink {

    private SAVE_STATE state = SAVE_STATE.INIT;
    private File saveFile;
    private FileOutputStream outputStream;
    /**
     * onFrame writes while frameSaveCount is at most this value, so counting from zero, 451
     * successful writes happen before it closes the file.
     */
    private static final int MAX_DUMP_FRAME_COUNT = 450;
    private String savePath;
    private String streamId;
    /**
     * Counts successful writes from every save method and is never reset, so after the limit is
     * passed, each later START is closed on its next frame without writing.
     */
    private long frameSaveCount;

    public VideoFrameSaver(String dumpPath, String streamId) {
        this.savePath = dumpPath;
        this.streamId = streamId;
    }


    /**
     * Reuses the given array when it is large enough, else allocates one of exactly the remaining
     * size; copies to index 0 and advances bb's position to its limit.
     */
    private byte[] bufferToArray(byte[] buffer, ByteBuffer bb) {
        int srcSize = bb.remaining();
        if (buffer == null || srcSize > buffer.length) {
            buffer = new byte[srcSize];
        }
        bb.get(buffer, 0, srcSize);
        return buffer;
    }

    private boolean checkOutputStream(int width, int height) {
        if (null == saveFile) {
            // For example, stream id s1 and a first frame of 640x360 give brtc_s1_640x360.yuv
            // under savePath.
            String strFileName = savePath + "/brtc_" + this.streamId + "_" + width + "x" + height + ".yuv";
            saveFile = new File(strFileName);
            try {

                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                // Opening a FileOutputStream this way truncates any existing file of that name.
                outputStream = new FileOutputStream(saveFile);
            } catch (IOException e) {
                // On failure saveFile stays set, so later calls return false without retrying.
                return false;
            }
        }
        // After saveFile is set, this only reports whether a stream exists, so width and height
        // matter just on the first call.
        return outputStream != null;
    }

    public void close() {
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // STOP is set even if flushing or closing failed; onFrame replaces it with INIT right
        // after its own call to close.
        state = SAVE_STATE.STOP;
    }

    public long getFrameSaveCount() {
        return frameSaveCount;
    }

    /**
     * Called when new YUV-Frame is available.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (state == SAVE_STATE.START) {
            if (frameSaveCount <= MAX_DUMP_FRAME_COUNT) {
                //写到文件
                saveFrameToYuvFile(frame);
            } else {
                state = SAVE_STATE.STOP;
                close();
                // Resetting to INIT lets a later startSave be accepted, whereas a direct close()
                // leaves STOP and startSave then does nothing.
                state = SAVE_STATE.INIT;
            }
        }

    }

    public void saveFrameByteArray(byte[] data, int width, int height) throws IOException {
        if (data == null || data.length == 0) return;
        if (!checkOutputStream(width, height)) return;

        try {
            outputStream.write(data);
            frameSaveCount++;
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures are logged and rethrown unchecked, so callers get a RuntimeException
            // rather than the declared IOException.
            throw new RuntimeException(e);
        }
    }

    public void saveFrameByteBuffer(ByteBuffer byteBuffer, int width, int height) throws IOException {
        if (!checkOutputStream(width, height)) return;
        try {

            // Copies the buffer's remaining bytes and advances its position to the limit; unlike
            // saveFrameByteArray, this flushes after every write.
            byte[] bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
            outputStream.write(bytes);
            outputStream.flush();
            frameSaveCount++;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void saveFrameToYuvFile(VideoFrame videoFrame) {
        if (savePath.isEmpty()) return;
        // The frame is retained for the conversion and released in finally, balancing the retain,
        // together with the converted buffer.
        videoFrame.retain();

        VideoFrame.I420Buffer buffer = videoFrame.getBuffer().toI420();
        try {
            // An IOException is logged and swallowed here; write failures arrive as
            // RuntimeException and still pass through finally.
            saveI420Buffer(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            buffer.release();
            videoFrame.release();
        }
    }

    public int saveI420Buffer(VideoFrame.I420Buffer yuvFrame) throws IOException {
        // Each plane is copied whole, stride padding included; the loops below keep only
        // chroma-width bytes from each U and V row.
        byte[] y = new byte[yuvFrame.getDataY().remaining()];
        yuvFrame.getDataY().get(y);
        byte[] u = new byte[yuvFrame.getDataU().remaining()];
        yuvFrame.getDataU().get(u);
        byte[] v = new byte[yuvFrame.getDataV().remaining()];
        yuvFrame.getDataV().get(v);

        int width = yuvFrame.getWidth();
        int height = yuvFrame.getHeight();
        // Chroma dimensions are half the luma ones rounded up; for example, 641x361 gives 321x181.
        int i420_chroma_width = (width + 1) / 2;
        int i420_chroma_height = (height + 1) / 2;

        if (!checkOutputStream(width, height)) return -1;

        try {
            // Y is written as one block with any padding, so its rows are packed only when strideY
            // equals width.
            outputStream.write(y);

            // Row i starts i strides in: with strideU 384, row 2 begins at offset 768, and only
            // the first chroma-width bytes of each row are written.
            for (int i = 0, offset = 0; i < i420_chroma_height; i++, offset += yuvFrame.getStrideU()) {
                outputStream.write(u, offset, i420_chroma_width);
            }
            for (int i = 0, offset = 0; i < i420_chroma_height; i++, offset += yuvFrame.getStrideV()) {
                outputStream.write(v, offset, i420_chroma_width);
            }
            outputStream.flush();
            frameSaveCount++;
            // Returns 0 after a full write and -1 only when no stream could be opened.
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    public void startSave() {
        if (state == SAVE_STATE.INIT) {
            state = SAVE_STATE.START;
        }
    }

    @Override
    public boolean isPreview() {
        return false;
    }


    private enum SAVE_STATE {
        INIT,
        START,
        STOP
    }
}
