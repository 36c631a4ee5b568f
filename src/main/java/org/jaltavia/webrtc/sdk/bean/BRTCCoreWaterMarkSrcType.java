/*
 * Has a single constant whose type index 0 is the value getTypeIndex hands to the core.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Pixel layout of a watermark image handed to the core.
 */
public enum BRTCCoreWaterMarkSrcType {
    WATER_MARK_SRC_TYPE_RGBA32(0);

    private final int typeIndex;

    BRTCCoreWaterMarkSrcType(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }
}
