/*
 * A SurfaceView returning itself from getView, the kind of view MediaPlayer draws video on.
 */
package org.jaltavia.sdk.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * Shows a pulled live stream on a SurfaceView.
 */
public class SurfaceRenderView extends SurfaceView implements BLiveView {

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
