/*
 * Keeps the beauty switch and the two levels in one place and pushes every change to the
 * registered observers. A newly added observer is sent the state that is already set. It also
 * stores a Handler and a YuvConverter that other components fetch through the getters.
 */
package org.jaltavia.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.YuvConverter;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.webrtc.sdk.video.IBeautyObserver;

/**
 * 管理美颜开关、设置、以及分发美颜状态
 */
public class VloudBeautyManager {

    /**
     * Both are only stored and handed back here and stay null until their setters run.
     */
    private Handler toI420Handler;
    private YuvConverter yuvConverter;
    private List<IBeautyObserver> observers = new ArrayList<IBeautyObserver>();

    /**
     * Marks a level that has never been set. The setters clamp to [0,1], so a stored level equals
     * this only before its first set.
     */
    public static final float UNSET_FLOAT_VALUE = -1.0f;
    private boolean enabled;
    private float beautyLevel = UNSET_FLOAT_VALUE;
    private float whitenessLevel = UNSET_FLOAT_VALUE;


    /**
     * Replays the current state to the new observer. onEnabled is always sent, and each level only
     * once it has been set. Adding the same observer twice is allowed and doubles its callbacks.
     */
    public void addObserver(IBeautyObserver o) {
        observers.add(o);
        o.onEnabled(enabled);
        if (Float.compare(beautyLevel, UNSET_FLOAT_VALUE) != 0) {
            o.onBeautyLevelUpdated(beautyLevel);
        }
        if (Float.compare(whitenessLevel, UNSET_FLOAT_VALUE) != 0) {
            o.onWhitenessLevelupdated(whitenessLevel);
        }
    }

    public void removeObserver(IBeautyObserver o) {
        // List.remove drops only the first matching entry.
        observers.remove(o);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getWhitenessLevel() {
        return whitenessLevel;
    }

    public Handler getI420Handler() {
        return toI420Handler;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    /**
     * Notifies every observer on each call, even when the value has not changed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (IBeautyObserver o : observers) {
            o.onEnabled(enabled);
        }
    }

    public void setBeautyLevel(float beautyLevel) {
        // Clamps to [0,1]: 1.5 becomes 1.0, -0.2 becomes 0.0, and observers receive the clamped
        // value.
        this.beautyLevel = Math.min(1.0f, Math.max(0.0f, beautyLevel));
        for (IBeautyObserver o : observers) {
            o.onBeautyLevelUpdated(this.beautyLevel);
        }
    }

    public void setWhitenessLevel(float whitenessLevel) {
        this.whitenessLevel = Math.min(1.0f, Math.max(0.0f, whitenessLevel));
        for (IBeautyObserver o : observers) {
            o.onWhitenessLevelupdated(this.whitenessLevel);
        }
    }

    /**
     * The grayscale flag is not stored, so observers added later are never told about it.
     */
    public void enableGrayscaleFilter(boolean enable) {
        for (IBeautyObserver o : observers) {
            o.onGraysaleFilterEnabled(enable);
        }
    }

    public void setI420Handler(Handler handler) {
        this.toI420Handler = handler;
    }

    public void setYuvConverter(YuvConverter yuvConverter) {
        this.yuvConverter = yuvConverter;
    }
}
