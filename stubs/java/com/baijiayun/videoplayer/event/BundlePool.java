/*
 * Stand-in for the player core's event bundles (not served): a fresh bundle, or one carrying a
 * number under "int_data".
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {

    public static Bundle obtain() {
        return new Bundle();
    }

    public static Bundle obtain(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", value);
        return bundle;
    }
}
