/*
 * Static helpers sharing nothing but one Random: a random number of a set digit count, the
 * device's H.264 encoder names, a size fit to a source's aspect ratio, and a rotation made
 * relative to the display.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.baijiayun.Size;

import java.util.Random;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.util.Utils;

/**
 * Helpers of the BRTC adapter.
 */
public final class BRTCUtility {

    private static final Random RANDOM = new Random();

    private BRTCUtility() {
    }

    /** A random number of the given count of decimal digits (at most 9), with no leading zero. */
    public static int generateRandomDigits(int count) {
        // e.g. count 4 gives low 1000 and nextInt(9000), so 1000 to 9999. Count must be at least
        // 1: count 0 makes low 0, and nextInt(0) throws IllegalArgumentException.
        int low = (int) Math.pow(10, count - 1);
        return low + RANDOM.nextInt(9 * low);
    }

    /** The names of the device's H.264 encoders, joined by commas; empty when there are none. */
    public static String getAvcMediaCodecInfo() {
        StringBuilder names = new StringBuilder();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/avc")) {
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append(info.getName());
                }
            }
        }
        return names.toString();
    }

    /**
     * The size of the target's width with the aspect ratio of the source, the height rounded to an
     * even number; e.g. source 640x360 and target 320x240 give 320x180.
     */
    public static Size matchSizeRatio(Size source, Size target) {
        if (source.width <= 0 || source.height <= 0) {
            return new Size(target.width, target.height);
        }
        // The target height is ignored here; e.g. source 640x362 and target width 320 give 181,
        // which the next line drops to 180.
        int height = Math.round(target.width * (float) source.height / source.width);
        return new Size(target.width, height - height % 2);
    }

    /**
     * The encoder rotation in degrees, relative to how the display is turned; for the front
     * camera the turn goes the other way, as its image is mirrored.
     */
    public static int convertBRTCVideoRotationToInt(Context context, boolean isFrontCamera, BRTCDef.BRTCVideoRotation rotation) {
        // Ordinal times 90 is taken as degrees, so the rotation enum must run 0, 90, 180, 270.
        int degrees = rotation.ordinal() * 90;
        int displayRotation = Utils.getDisplayRotation(context);
        // e.g. rotation 90 with a display rotation of 270 gives (90+270)%360 = 0 for the front
        // camera and (90-270+360)%360 = 180 for the back; adding 360 keeps the back result
        // non-negative.
        return isFrontCamera ? (degrees + displayRotation) % 360 : (degrees - displayRotation + 360) % 360;
    }
}
