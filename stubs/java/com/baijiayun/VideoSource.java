/*
 * Stand-in for the media engine's video source (com.baijiayun, not served): hands captured frames
 * through its processor to the sink the processor was given. The native source pointer is kept as
 * given (0 or less when there is no native engine).
 */
package com.baijiayun;

public class VideoSource {

    private final long nativeSource;
    private VideoProcessor videoProcessor;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            if (videoProcessor != null) {
                videoProcessor.onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            if (videoProcessor != null) {
                videoProcessor.onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            // With no processor set, the frame goes nowhere here; the engine's source passes it on
            // to its native source instead.
            if (videoProcessor != null) {
                videoProcessor.onFrameCaptured(frame, (VideoProcessor.FrameAdaptationParameters) null);
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean isFullFrame) {
            onFrameCaptured(frame);
        }
    };

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public void setVideoProcessor(VideoProcessor processor) {
        this.videoProcessor = processor;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public long getNativeVideoSourcePointer() {
        return nativeSource;
    }

    public void dispose() {
        videoProcessor = null;
    }
}
