/*
 * Converts video frames, textures, resolutions, orientation, render settings and rotation between
 * the BRTC types and the TRTC SDK types. Every method is static and keeps no state, so calls need
 * no order. Frame conversions copy scalar fields one by one and pass the data array and buffer
 * through by reference, so both frames share the same pixel memory. The mappings to TRTC values
 * fall back to a default for any input they do not recognise.
 */
package org.jaltavia.sdk.adapter.txcore;

import com.tencent.trtc.TRTCCloudDef;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCTexture;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

public class BRTCTRTCTypeConverter {


    /**
     * Builds a new BRTC frame from a TRTC frame. The texture is rebuilt as a new BRTCTexture when
     * present and left null otherwise, while data and buffer are shared with the source rather
     * than copied.
     */
    static public BRTCVideoFrame convertTRTCToBRTCVideoFrame(TRTCCloudDef.TRTCVideoFrame txTcrVideoFrame) {
        BRTCVideoFrame brtcVideoFrame = new BRTCVideoFrame();
        brtcVideoFrame.pixelFormat = txTcrVideoFrame.pixelFormat;
        brtcVideoFrame.bufferType = txTcrVideoFrame.bufferType;

        brtcVideoFrame.texture = txTcrVideoFrame.texture != null ? convertToBRTCTexture(txTcrVideoFrame.texture) : null;
        brtcVideoFrame.data = txTcrVideoFrame.data;
        brtcVideoFrame.buffer = txTcrVideoFrame.buffer;
        brtcVideoFrame.width = txTcrVideoFrame.width;
        brtcVideoFrame.height = txTcrVideoFrame.height;
        brtcVideoFrame.rotation = txTcrVideoFrame.rotation;
        brtcVideoFrame.timestamp = txTcrVideoFrame.timestamp;
        return brtcVideoFrame;
    }

    /**
     * Copies both EGL context fields and the texture id into a new BRTCTexture. The texture must
     * not be null, which convertTRTCToBRTCVideoFrame checks before calling.
     */
    public static BRTCTexture convertToBRTCTexture(TRTCCloudDef.TRTCTexture texture) {
        BRTCTexture brtcTexture = new BRTCTexture();
        brtcTexture.eglContext10 = texture.eglContext10;
        brtcTexture.eglContext14 = texture.eglContext14;
        brtcTexture.textureId = texture.textureId;
        return brtcTexture;
    }

    /**
     * Fills an existing TRTC frame in place. Only textureId is carried over from the texture, and
     * only when both frames have one.
     */
    public static void convertToTRTCVideoFrame(BRTCVideoFrame brtcVideoFrame, TRTCCloudDef.TRTCVideoFrame txVideoFrame) {
        txVideoFrame.pixelFormat = brtcVideoFrame.pixelFormat;
        txVideoFrame.bufferType = brtcVideoFrame.bufferType;
        if (txVideoFrame.texture != null && brtcVideoFrame.texture != null) {
            txVideoFrame.texture.textureId = brtcVideoFrame.texture.textureId;
        }
        txVideoFrame.width = brtcVideoFrame.width;
        txVideoFrame.height = brtcVideoFrame.height;
        txVideoFrame.rotation = brtcVideoFrame.rotation;
        txVideoFrame.timestamp = brtcVideoFrame.timestamp;
        // Array and buffer references are assigned, not copied, so later writes through either
        // frame affect both.
        txVideoFrame.data = brtcVideoFrame.data;
        txVideoFrame.buffer = brtcVideoFrame.buffer;
    }

    // Maps a width/height pair to the TRTC resolution id of the matching aspect ratio class
    public static int resolutionToTXResolution(int width, int height) {
        // Using min and max makes the result independent of orientation: 640x360 and 360x640 map
        // to the same id.
        int min = Math.min(width, height);
        int max = Math.max(width, height);
        // Square sizes get their own set of ids, chosen by side length; for example 160x160 falls
        // in the second band and returns 3.
        if (min == max) {
            if (min <= 120) {
                return 1;
            } else if (min <= 160) {
                return 3;
            } else if (min <= 270) {
                return 5;
            } else {
                return 7;
            }
        }
        // Ratios below 1.4 are treated as 4:3, and ratios at or above it as 16:9. For 640x480 the
        // ratio is 1.33 and min is 480, so the result is 62.
        if (max * 1.0 / min < 1.4) {
            //ratio = 4/3
            if (min <= 120) {
                return 50;
            } else if (min <= 180) {
                return 52;
            } else if (min <= 210) {
                return 54;
            } else if (min <= 240) {
                return 56;
            } else if (min <= 300) {
                return 58;
            } else if (min <= 360) {
                return 60;
            } else if (min <= 480) {
                return 62;
            } else {
                return 64;
            }
        }
        //ratio = 16/9
        if (min <= 90) {
            return 100;
        } else if (min <= 144) {
            return 102;
        } else if (min <= 180) {
            return 104;
        } else if (min <= 270) {
            return 106;
        } else if (min <= 360) {
            return 108;
        } else if (min <= 540) {
            return 110;
        } else if (min <= 720) {
            return 112;
        } else {
            return 114;
        }

    }

    /**
     * Only portrait maps to 1; landscape and any other value, null included, map to 0.
     */
    public static int toTRTCOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE value) {
        if (value == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT) {
            return 1;
        } else if (value == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Fill mode becomes FIT only for the Fit value and FILL for everything else. Mirror type
     * starts at AUTO and rotation at 0, and each is overwritten only for a recognised BRTC value,
     * so unknown values keep those defaults. The argument itself must not be null.
     */
    public static TRTCCloudDef.TRTCRenderParams toTRTCRenderParams(BRTCDef.BRTCRenderParams value){
        TRTCCloudDef.TRTCRenderParams txRenderParams =new TRTCCloudDef.TRTCRenderParams();
        txRenderParams.fillMode = value.fillMode == BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        txRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        if (value.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable){
            txRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
        } else if (value.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable){
            txRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        }
        txRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (value.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90){
            txRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (value.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180){
            txRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (value.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270){
            txRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        }
        return txRenderParams;
    }

    /**
     * Uses the same rotation mapping as toTRTCRenderParams and returns rotation 0 for null or any
     * unlisted value.
     */
    public static int toTRTCRotation(BRTCDef.BRTCVideoRotation rotation){
        if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90){
            return TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180){
            return TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270){
            return TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        } else {
            return TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        }
    }
}
