/*
 * Callbacks that each carry the new value of one beauty setting, either as a float level or as an
 * on/off flag.
 */
package org.jaltavia.webrtc.sdk.video;

/**
 * Told of every change made through VloudBeautyManager.
 */
public interface IBeautyObserver {
    void onEnabled(boolean isEnable);

    void onBeautyLevelUpdated(float value);

    void onWhitenessLevelupdated(float value);

    void onGraysaleFilterEnabled(boolean isEnable);
}
