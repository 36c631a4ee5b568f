/*
 * Holds a mutable encoder setting whose defaults are a 640x360 frame at 15 fps, 400 kbps and
 * adaptive orientation.
 */
package org.jaltavia.io.agora.rtc.video;

/**
 * Encoding of the camera video: size, frame rate, bitrate (kbps) and orientation.
 */
public class VideoEncoderConfiguration {

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE,
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The defaults are per instance: each new configuration gets its own VideoDimensions, so
     * changing one object's width does not touch another's.
     */
    public VideoDimensions dimensions = new VideoDimensions(640, 360);
    public int frameRate = 15;
    public int bitrate = 400;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
}
