/*
 * Stand-in for Umeng Share's entry (the share SDK is not served). The platforms' apps hand their
 * results back through onActivityResult; no platform is reached here, so none is waiting.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
