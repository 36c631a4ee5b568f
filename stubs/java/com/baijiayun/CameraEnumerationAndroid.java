/*
 * Stand-in for the media engine's camera format helpers (com.baijiayun, not served).
 */
package com.baijiayun;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CameraEnumerationAndroid {

    private CameraEnumerationAndroid() {
    }

    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }
        }

        /**
         * Unlike the library's CaptureFormat, this one has no imageFormat field and no
         * frameSize().
         */
        public final int width;
        public final int height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, FramerateRange framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }
    }

    /** The size whose width and height differ least in sum from the requested ones. */
    public static Size getClosestSupportedSize(List<Size> supportedSizes, int requestedWidth, int requestedHeight) {
        return Collections.min(supportedSizes, Comparator.comparingInt(
                size -> Math.abs(requestedWidth - size.width) + Math.abs(requestedHeight - size.height)));
    }
}
