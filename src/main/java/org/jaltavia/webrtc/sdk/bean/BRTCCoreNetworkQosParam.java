/*
 * Gives native code a video QoS preference and a stream type as integer indices through two
 * package-private getters.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

public class BRTCCoreNetworkQosParam {

    /**
     * Both defaults are always replaced by the constructor arguments. A null argument stays null,
     * and the matching getter then throws NullPointerException.
     */
    private BRTCCoreVideoQosPreference preference = BRTCCoreVideoQosPreference.SMOOTH;
    private BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;

    public BRTCCoreNetworkQosParam(BRTCCoreVideoQosPreference qosPreference, BRTCCoreVideoStreamType streamType) {
        this.preference = qosPreference;
        this.streamType = streamType;
    }

    @CalledByNative
    int getQosPreferencefIndex() {
        return (int)preference.getPrefIndex();
    }

    @CalledByNative
    int getStreamTypeIndex() {
        return streamType.getNativeIndex();
    }

    /**
     * The native index is the explicit value, SMOOTH → 1 and CLEAR → 2, not the ordinal.
     */
    public enum BRTCCoreVideoQosPreference {
        SMOOTH(1),
        CLEAR(2);

        private int prefIndex;

        BRTCCoreVideoQosPreference(int pref) {
            this.prefIndex = pref;
        }

        public int getPrefIndex() {
            return prefIndex;
        }
    }

}
