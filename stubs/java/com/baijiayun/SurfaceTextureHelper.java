/*
 * Stand-in for the media engine's capture texture helper (com.baijiayun, not served): owns the
 * capture thread; there is no GL texture behind it.
 */
package com.baijiayun;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {

    private final Handler handler;

    private SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only starts the thread; sharedContext is ignored, whereas the engine's helper also makes an
     * EGL context and a texture on that thread.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new Handler(thread.getLooper()));
    }

    public Handler getHandler() {
        return handler;
    }
}
