/*
 * Turns device tilt angles from OrientationEventListener into a BRTCVideoRotation bucket and tells
 * a listener when the bucket changes. onOrientationChanged maps each angle and reports only on a
 * change. checkDisplayRotation compares the screen's display rotation with the last one seen and,
 * on a change, reports the current bucket again. Both paths write currentDisplayRotation, so they
 * share that state.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import static org.jaltavia.sdk.BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
import static org.jaltavia.sdk.BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
import static org.jaltavia.sdk.BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
import static org.jaltavia.sdk.BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;

import android.content.Context;
import android.view.OrientationEventListener;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.util.Utils;

public class DisplayOrientationDetector extends OrientationEventListener {

  private static final String TAG = "DisplayOrientationDetec";
  private final Context context;
  private int currentDisplayRotation = 0;
  private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCVideoRotation_0;
  private OrientationListener listener;

  public DisplayOrientationDetector(Context context) {
    super(context);
    this.context = context;
  }

  private int getDisplayRotation() {
    return Utils.getDisplayRotation(context);
  }

  /**
   * Example: 100 falls in (45, 135] and gives 270; 180 gives 180; 300 gives 90; 30, 45 and 350 all
   * give 0, since anything outside the three ranges stays 0.
   */
  private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int orientation) {
    BRTCDef.BRTCVideoRotation rotation = BRTCVideoRotation_0;
    if (45 < orientation && orientation <= 135) {
      rotation = BRTCVideoRotation_270;
    } else if (135 < orientation && orientation <= 225) {
      rotation = BRTCVideoRotation_180;
    } else if (225 < orientation && orientation <= 315) {
      rotation = BRTCVideoRotation_90;
    }
    return rotation;
  }

  public void checkDisplayRotation() {
    int displayRotation = getDisplayRotation();
    // Reports the stored bucket, not a new one, since only the display rotation was read here.
    if (currentDisplayRotation != displayRotation) {
      StringBuilder msg =
          new StringBuilder().append("-----Display rotation changed from ")
              .append(currentDisplayRotation).append(" to ").append(displayRotation);
      currentDisplayRotation = displayRotation;
      if (listener != null) {
        listener.onOrientationUpdated(brtcVideoRotation);
      }
    }
  }

  @Override
  public void onOrientationChanged(int orientation) {
    // ORIENTATION_UNKNOWN is reported when the device lies close to flat; skipping it keeps the
    // last bucket instead of resetting it.
    if (orientation == ORIENTATION_UNKNOWN) {
      return;
    }
    BRTCDef.BRTCVideoRotation rotation = toBRTCVideoRotation(orientation);
    if (brtcVideoRotation != rotation) {
      currentDisplayRotation = getDisplayRotation();
      StringBuilder msg =
          new StringBuilder().append("-----onOrientationChanged, orientation = ")
              .append(orientation).append(", BRTCVideoRotation changed from ")
              .append(brtcVideoRotation).append(" to ").append(rotation)
              .append(", current display rotation: ").append(currentDisplayRotation);
      brtcVideoRotation = rotation;
      if (listener != null) {
        listener.onOrientationUpdated(brtcVideoRotation);
      }
    }
  }

  /**
   * With a null listener both paths still update their state but report nothing.
   */
  public void setListener(OrientationListener listener) {
    this.listener = listener;
  }
}
