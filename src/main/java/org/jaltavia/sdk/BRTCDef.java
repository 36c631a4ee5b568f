/*
 * Collects the public types of the BRTC API: enums for roles, audio, video, logging and network
 * quality, and plain mutable parameter holders. Some enums carry explicit codes with lookups that
 * fall back to a default on unknown input, and others are mapped to the core by declaration order.
 * The mixed-stream classes describe a canvas, its encoding and the cells that place each user on
 * it.
 */
package org.jaltavia.sdk;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Types and values of the BRTC API.
 */
public class BRTCDef {

    /**
     * BRTCParams defaults its role to the anchor.
     */
    public enum BRTCRoleType {
        BRTCRoleAnchor,
        BRTCRoleAudience
    }

    /** Listed in the same order as the core's audio quality, which it is mapped onto by position. */
    public enum BRTCAudioQuality {
        /**
         * Because the mapping goes by position, reordering or inserting constants changes what
         * reaches the core. For example, BRTCAudioQualityMusic at ordinal 2 maps to the core's
         * third quality.
         */
        BRTCAudioQualityDefault,
        BRTCAudioQualitySpeech,
        BRTCAudioQualityMusic
    }

    public enum BRTCAudioRoute {
        BRTCAudioModeSpeakerphone,
        BRTCAudioModeEarpiece,
        BRTCAudioModeWiredHeadset,
        BRTCAudioModeBlueTooth
    }

    public enum BRTCLogLevel {
        BRTCLogLevelVerbose,
        BRTCLogLevelDebug,
        BRTCLogLevelInfo,
        BRTCLogLevelWarn,
        BRTCLogLevelError,
        BRTCLogLevelNone
    }

    public enum BRTCGSensorMode {
        BRTC_GSENSOR_MODE_DISABLE,
        BRTC_GSENSOR_MODE_UIAUTOLAYOUT,
        BRTC_GSENSOR_MODE_UIFIXLAYOUT
    }

    public enum BRTCSystemVolumeType {
        BRTCSystemVolumeTypeAuto,
        BRTCSystemVolumeTypeMedia,
        BRTCSystemVolumeTypeVOIP
    }

    /** Listed in the same order as the core's encoder rotation, which it is mapped onto by position. */
    public enum BRTCVideoRotation {
        /**
         * Mapping is by ordinal as well, so BRTCVideoRotation_270 at ordinal 3 becomes the core's
         * fourth rotation, and reordering breaks this.
         */
        BRTCVideoRotation_0,
        BRTCVideoRotation_90,
        BRTCVideoRotation_180,
        BRTCVideoRotation_270
    }

    public enum BRTCVideoFillMode {
        /**
         * Fill comes first here, while MixFitMode below gives FILL the code 1. These two enums do
         * not share numbering.
         */
        BRTCVideoFillMode_Fill,
        BRTCVideoFillMode_Fit
    }

    public enum BRTCVideoMirrorType {
        BRTCVideoMirrorTypeAuto,
        BRTCVideoMirrorTypeEnable,
        BRTCVideoMirrorTypeDisable
    }

    public enum BRTCVideoResolutionMode {
        BRTCVideoResolutionModeAuto,
        BRTCVideoResolutionModeLandscape,
        BRTCVideoResolutionModePortrait
    }

    public enum BRTCVideoQosPreference {
        BRTCVideoQosPreferenceSmooth,
        BRTCVideoQosPreferenceClear
    }

    /** The values are those of the core's stream types. */
    public enum BRTCVideoStreamType {
        /**
         * The explicit codes, not the ordinals, are what the core sees. They happen to match
         * ordinals now, but fromInt and getValue read only the code.
         */
        BRTCVideoStreamTypeBig(0),
        BRTCVideoStreamTypeSmall(1),
        BRTCVideoStreamTypeSub(2);

        private final int value;

        BRTCVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value gives the big stream. */
        public static BRTCVideoStreamType fromInt(int value) {
            // Scans every constant for a matching code. For example, fromInt(1) returns
            // BRTCVideoStreamTypeSmall.
            for (BRTCVideoStreamType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Any code without a match, such as 3 or -1, falls back to the big stream rather than
            // throwing or returning null.
            return BRTCVideoStreamTypeBig;
        }
    }

    public enum BRTCVideoEncodeMirrorMode {
        NONE,
        HORIZONTAL,
        VERTICAL,
        HORIZONTAL_VERTICAL;

        /** An index out of range gives NONE. */
        public static BRTCVideoEncodeMirrorMode fromIndex(int index) {
            // Lookup is by declaration index: 1 gives HORIZONTAL, 3 gives HORIZONTAL_VERTICAL, and
            // 4 or any negative index gives NONE.
            return index >= 0 && index < values().length ? values()[index] : NONE;
        }
    }

    public enum BRTCNetworkQuality {
        BRTCNetworkQualityUnknown,
        BRTCNetworkQualityExcellent,
        BRTCNetworkQualityGood,
        BRTCNetworkQualityPoor,
        BRTCNetworkQualityBad,
        BRTCNetworkQualityVbad,
        BRTCNetworkQualityDown;

        /** An index out of range gives unknown. */
        public static BRTCNetworkQuality fromIndex(int index) {
            // There are seven constants, so indices 0 through 6 map directly. For example, 3 gives
            // BRTCNetworkQualityPoor, while 7 or -1 gives BRTCNetworkQualityUnknown, the same as
            // index 0.
            return index >= 0 && index < values().length ? values()[index] : BRTCNetworkQualityUnknown;
        }
    }

    /** What is needed to enter a room. */
    public static class BRTCParams {
        public String appId;
        public String roomId;
        public String userId;
        public String userSig;
        /**
         * The role is the one field the constructor does not set, so a room is entered as an
         * anchor unless the caller changes it.
         */
        public BRTCRoleType role = BRTCRoleType.BRTCRoleAnchor;

        public BRTCParams(String appId, String roomId, String userId, String userSig) {
            this.appId = appId;
            this.roomId = roomId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    /** Encoding of the camera stream. */
    public static class BRTCVideoEncParam {
        /**
         * These defaults are 640x360 at 15 fps with an 800 kbps bandwidth, unlike
         * VideoEncoderConfiguration's default of 400 kbps.
         */
        public int width = 640;
        public int height = 360;
        public int fps = 15;
        /** In kbps. */
        public int bandWidth = 800;
        public BRTCVideoResolutionMode resolutionMode = BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
    }

    /** How a video is drawn in its view. */
    public static class BRTCRenderParams {
        public BRTCVideoFillMode fillMode = BRTCVideoFillMode.BRTCVideoFillMode_Fill;
        public BRTCVideoRotation rotation = BRTCVideoRotation.BRTCVideoRotation_0;
        public BRTCVideoMirrorType mirrorType = BRTCVideoMirrorType.BRTCVideoMirrorTypeAuto;

        public void cloneFrom(BRTCRenderParams other) {
            // A null source leaves every field unchanged. Otherwise all three fields are copied;
            // they are enum values, so the two objects share nothing mutable afterwards.
            if (other != null) {
                fillMode = other.fillMode;
                rotation = other.rotation;
                mirrorType = other.mirrorType;
            }
        }
    }

    public static class BRTCNetworkQosParam {
        /**
         * Both fields are final, so a QoS setting cannot change after construction. The stream
         * type is a raw int here, not a BRTCVideoStreamType.
         */
        private final BRTCVideoQosPreference preference;
        private final int streamType;

        public BRTCNetworkQosParam(BRTCVideoQosPreference preference, int streamType) {
            this.preference = preference;
            this.streamType = streamType;
        }

        public BRTCVideoQosPreference getPreference() {
            return preference;
        }

        public int getStreamType() {
            return streamType;
        }

        @NonNull
        @Override
        public String toString() {
            // The text form is meant for logs, for example
            // "BRTCNetworkQosParam{preference=BRTCVideoQosPreferenceSmooth, streamType=0}".
            return "BRTCNetworkQosParam{preference=" + preference + ", streamType=" + streamType + '}';
        }
    }

    public static class BRTCNetworkQualityInfo {
        /**
         * The userId and quality are final, so each report is a fixed snapshot for one user.
         */
        public final String userId;
        public final BRTCNetworkQuality quality;

        public BRTCNetworkQualityInfo(String userId, BRTCNetworkQuality quality) {
            this.userId = userId;
            this.quality = quality;
        }
    }

    public static class BRTCVolumeInfo {
        public final String userId;
        /**
         * The volume is an int whose range is not fixed by this class.
         */
        public final int volume;

        public BRTCVolumeInfo(String userId, int volume) {
            this.userId = userId;
            this.volume = volume;
        }
    }

    public static class BRTCCameraCaptureFormat {
        public final int width;
        public final int height;

        public BRTCCameraCaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** PCM audio data. */
    public static class BRTCAudioFrame {
        public byte[] data;
        /**
         * length is stored apart from data and is not checked against data.length here.
         */
        public int length;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    /** One resolution that a mixed stream may carry. */
    public static class StreamResolution {
        public int width;
        public int height;
    }

    /** A mixed-stream task running in a Blive room. */
    public static class MixStreamTask {
    }

    /** Where a mixed stream can be pulled. */
    public static class MixSteamAddressBean {
    }

    /** How a mixed stream is laid out and encoded. */
    public static class MixStreamParams {
        private String mixStreamId;
        private String customData;
        private MixStreamMode mode = MixStreamMode.CUSTOM;
        private boolean forceMix;
        private MixLayoutCanvasBean canvas = new MixLayoutCanvasBean();
        /**
         * Each params object starts with its own empty, growable cell list and its own canvas.
         */
        private List<MixStreamCellModel> cells = new java.util.ArrayList<>();

        public String getMixStreamId() {
            return mixStreamId;
        }

        public String getCustomData() {
            return customData;
        }

        public MixStreamMode getMode() {
            return mode;
        }

        public boolean isForceMix() {
            return forceMix;
        }

        /**
         * The canvas is returned as the live object, so setting its fields through this getter
         * changes these params directly.
         */
        public MixLayoutCanvasBean getCanvas() {
            return canvas;
        }

        /**
         * The list itself is returned, not a copy, so adding cells to it changes these params.
         */
        public List<MixStreamCellModel> getCells() {
            return cells;
        }
    }

    public enum MixStreamMode {
        /**
         * CUSTOM is the only mode, and it carries layout code 0.
         */
        CUSTOM(0);

        private final int layout;

        MixStreamMode(int layout) {
            this.layout = layout;
        }

        public int getLayout() {
            return layout;
        }
    }

    public enum MixFitMode {
        /**
         * The mode codes are explicit, with FIT as 0 and FILL as 1. Both the canvas and every cell
         * default to FIT.
         */
        FIT(0),
        FILL(1);

        private final int mode;

        MixFitMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    /** The canvas of a mixed stream and its encoding. */
    public static class MixLayoutCanvasBean {
        public int width;
        public int height;
        /**
         * The canvas background defaults to the text "#000000", and cells use the same default.
         */
        public String color = "#000000";
        public boolean isPortrait;
        public MixFitMode fitMode = MixFitMode.FIT;
        public MixVideoBean video = new MixVideoBean();
    }

    public static class MixVideoBean {
        public boolean useQp;
        /**
         * The codec is kept as a name string, with "h264" as the default. The bitrate, fps and gop
         * start at 0 unless set.
         */
        public String codec = "h264";
        public int bitrate;
        public int fps;
        public int gop;
    }

    /** One user's place on a mixed stream's canvas. */
    public static class MixStreamCellModel {
        public String cellName;
        /**
         * Each cell gets its own identifier and data objects, so filling in one cell's userId
         * never touches another cell.
         */
        public MixStreamIdentifier streamIdentifier = new MixStreamIdentifier();
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public MixFitMode fitMode = MixFitMode.FIT;
        public String color = "#000000";
    }

    public static class MixStreamIdentifier {
        /**
         * The identifier type defaults to the text "user", with the user given by data.userId.
         */
        public String type = "user";
        public MixStreamIdentifierData data = new MixStreamIdentifierData();
    }

    public static class MixStreamIdentifierData {
        public String userId;
    }
}
