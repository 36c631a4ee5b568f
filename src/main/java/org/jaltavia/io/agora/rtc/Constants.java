/*
 * Holds audio enums and integer video profile codes, and converts a profile code into a
 * BRTCDef.BRTCVideoEncParam. The conversion always uses 15 fps and picks the width, height and
 * bandwidth from the code.
 */
package org.jaltavia.io.agora.rtc;

import org.jaltavia.sdk.BRTCDef;

/**
 * Values of the Agora-style API.
 */
public class Constants {

    public enum AudioProfile {
        DEFAULT,
        SPEECH_STANDARD,
        MUSIC_STANDARD,
        MUSIC_STANDARD_STEREO,
        MUSIC_HIGH_QUALITY,
        MUSIC_HIGH_QUALITY_STEREO
    }

    public enum AudioScenario {
        DEFAULT,
        CHATROOM_ENTERTAINMENT,
        EDUCATION,
        GAME_STREAMING,
        SHOWROOM,
        CHATROOM_GAMING
    }

    public static final int VIDEO_PROFILE_120P = 0;
    public static final int VIDEO_PROFILE_180P = 10;
    public static final int VIDEO_PROFILE_240P = 20;
    public static final int VIDEO_PROFILE_360P = 30;
    public static final int VIDEO_PROFILE_480P = 40;
    public static final int VIDEO_PROFILE_720P = 50;

    /** The encoding of a video profile (size, 15 fps, bitrate); an unknown profile gives 360p. */
    public static BRTCDef.BRTCVideoEncParam convertToBrtcVideoEncParam(int profile) {
        BRTCDef.BRTCVideoEncParam param = new BRTCDef.BRTCVideoEncParam();
        param.fps = 15;
        switch (profile) {
            case VIDEO_PROFILE_120P:
                setSize(param, 160, 120, 65);
                break;
            case VIDEO_PROFILE_180P:
                setSize(param, 320, 180, 140);
                break;
            case VIDEO_PROFILE_240P:
                setSize(param, 320, 240, 200);
                break;
            case VIDEO_PROFILE_480P:
                setSize(param, 640, 480, 500);
                break;
            case VIDEO_PROFILE_720P:
                // Example: profile 50 gives 1280×720 with bandwidth 1130.
                setSize(param, 1280, 720, 1130);
                break;
            default:
                // VIDEO_PROFILE_360P has no case of its own and reaches this default, as does any
                // other code: 640×360 with bandwidth 400.
                setSize(param, 640, 360, 400);
                break;
        }
        return param;
    }

    private static void setSize(BRTCDef.BRTCVideoEncParam param, int width, int height, int bitrate) {
        // Fills the size and the bandwidth field of the parameter in place.
        param.width = width;
        param.height = height;
        param.bandWidth = bitrate;
    }
}
