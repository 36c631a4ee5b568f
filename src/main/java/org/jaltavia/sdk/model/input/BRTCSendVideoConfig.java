/*
 * Holds a sent stream's encoding settings in mutable public fields. The no-argument constructor
 * fills in defaults, while the four-argument one takes every setting but the codec, which stays
 * H264 either way. configEquals compares every setting by value, so separate but equal resolution
 * objects match, and toString renders the settings compactly for logs.
 */
package org.jaltavia.sdk.model.input;

import androidx.annotation.NonNull;

/**
 * Encoding of a sent video stream.
 */
public class BRTCSendVideoConfig {

    /** Frame rates, in frames per second. */
    public static final class FRAME_RATE {
        public static final int FRAME_RATE_FPS_15 = 15;

        private FRAME_RATE() {
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_AUTO,
        ORIENTATION_MODE_LANDSACPE,
        ORIENTATION_MODE_PORTRAIT
    }

    /** Listed in the same order as the core's codec types, which it is mapped onto by position. */
    public enum VideoCodec {
        H264,
        VP8
    }

    public static class BRTCVideoResolution {
        public int width;
        public int height;

        public BRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @NonNull
        @Override
        public String toString() {
            // Gives the 640x360 form used inside toString below.
            return width + "x" + height;
        }
    }

    public BRTCVideoResolution resolution;
    public int frameRate;
    /** In kbps. */
    public int bitrate;
    public ORIENTATION_MODE orientationMode;
    /**
     * Neither constructor sets the codec, so a VP8 stream must assign this after construction.
     */
    public VideoCodec codec = VideoCodec.H264;

    /** 640x360 at 15 fps, 800 kbps. */
    public BRTCSendVideoConfig() {
        this(new BRTCVideoResolution(640, 360), FRAME_RATE.FRAME_RATE_FPS_15, 800, ORIENTATION_MODE.ORIENTATION_MODE_AUTO);
    }

    public BRTCSendVideoConfig(BRTCVideoResolution resolution, int frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    /** Same size, frame rate, bitrate, orientation and codec. */
    public boolean configEquals(BRTCSendVideoConfig other) {
        // Both configs need a resolution, as a null one on either side throws
        // NullPointerException; a null other gives false.
        return other != null
                && resolution.width == other.resolution.width
                && resolution.height == other.resolution.height
                && frameRate == other.frameRate
                && bitrate == other.bitrate
                && orientationMode == other.orientationMode
                && codec == other.codec;
    }

    @NonNull
    @Override
    public String toString() {
        // e.g. the defaults print as BRTCSendVideoConfig{640x360@15fps, 800kbps,
        // ORIENTATION_MODE_AUTO, H264}.
        return "BRTCSendVideoConfig{" + resolution + "@" + frameRate + "fps, " + bitrate + "kbps, "
                + orientationMode + ", " + codec + '}';
    }
}
