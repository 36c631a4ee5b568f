/*
 * Runs each captured frame through an ordered chain of VloudVideoProcessor instances, each one
 * receiving the previous one's output. It then applies the capturer's adaptation parameters and
 * forwards the result to the sink given to setSink. Capturer start and stop notifications go to
 * the same chain in insertion order.
 */
package org.jaltavia.webrtc.sdk.video;

import androidx.annotation.Nullable;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import java.util.LinkedList;
import java.util.List;

public class DefaultVideoProcessor implements VideoProcessor {
    /**
     * LinkedList keeps insertion order, which is the order frames pass through the processors; a
     * processor added twice runs twice, and removeProcessor drops only its first occurrence.
     */
    private List<VloudVideoProcessor> processors = new LinkedList<>();

    private VideoSink srcSink;

    public void addProcessor(VloudVideoProcessor processor) {
        processors.add(processor);
    }

    public void clearProcessor() {
        processors.clear();
    }

    @Override
    public void onCapturerStarted(boolean sucess) {
        for (VloudVideoProcessor videoProcessor : processors) {
            videoProcessor.onCapturerStarted(sucess);
        }
    }

    @Override
    public void onCapturerStopped() {
        for (VloudVideoProcessor videoProcessor : processors) {
            videoProcessor.onCapturerStopped();
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame,
            FrameAdaptationParameters frameAdaptationParameters) {
        VideoFrame frame = videoFrame;
        for (VloudVideoProcessor videoProcessor : processors) {
            frame = videoProcessor.processorVideoFrame(frame);
        }

        // Cropping and scaling happen after the chain, so processors see the full captured frame;
        // a null result means nothing reaches the sink for this frame.
        VideoFrame adaptedFrame = VideoProcessor.applyFrameAdaptationParameters(frame, frameAdaptationParameters);
        if (adaptedFrame != null) {
            onFrameCaptured(adaptedFrame, true);
            // Released as soon as the sink call returns, so a sink that keeps the frame must
            // retain it itself.
            adaptedFrame.release();
        }
        // Release intermediate frames produced by the processors
        if (frame != videoFrame && frame != null) {
            frame.release();
        }
    }

    public void removeProcessor(VloudVideoProcessor processor) {
        processors.remove(processor);
    }

    @Override
    public void setSink(@Nullable VideoSink sink) {
        this.srcSink = sink;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // Frames arriving before setSink, or after setSink(null), are dropped here.
        if (srcSink != null) {
            srcSink.onFrame(frame);
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, boolean acceptedAndCropped) {
        onFrameCaptured(frame);
    }
}
