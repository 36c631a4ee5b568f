/*
 * Shows a floating SDK debug panel and tracks which quarter-turn rotation the device is in. The
 * constructor starts orientation callbacks and stores the screen's long and short sides.
 * onOrientationChanged turns each sensor angle into a BRTCVideoRotation and keeps it in
 * brtcVideoRotation. The public update methods (logs, remote user cards, local user id,
 * statistics) each run through HandlerManager.runTaskOnMainThread and forward to
 * contentRecycleView, which is set only when showDebugPanel first inflates the panel, so updates
 * made before that are dropped. The inflated view and its FloatingView wrapper are built once and
 * reused for every later show or dismiss.
 */
package org.jaltavia.sdk.ui;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

public class SdkDebugPanel extends OrientationEventListener {
    private static final String TAG = "SdkDebugPanel";
    private int landscapeWidth;
    private int landscapeHeight;
    /**
     * Starts at rotation 0 until the first usable sensor angle arrives.
     */
    private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
    private View debugPanelView;
    private ImageView closeButton;
    private View debugPanelFloatingWindow;
    private final Context context;
    /**
     * Stays null until showDebugPanel first runs, and each forwarding method checks it before use.
     */
    private ContentRecycleView contentRecycleView;

    public SdkDebugPanel(Context context) {
        super(context);
        this.context = context;
        // enable() registers the sensor listener so onOrientationChanged starts receiving angles
        // right away.
        enable();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Sorting the two sides makes the result independent of the current orientation: a
        // 1080x2340 portrait screen and a 2340x1080 landscape screen both give landscapeWidth 2340
        // and landscapeHeight 1080.
        landscapeWidth = Math.max(width, height);
        landscapeHeight = Math.min(width, height);
        LogUtil.i(TAG, "SdkDebugPanel: landscapeWidth: " + landscapeWidth + ", landscapeHeight: " + landscapeHeight);
    }

    /**
     * True only for the 90 and 270 rotations.
     */
    private boolean isLandscape() {
        return (brtcVideoRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90 || brtcVideoRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270);
    }

    /**
     * Splits the 0 to 359 degree angle into four 90-degree sectors, each centred on a quarter
     * turn, and angles 0 to 45 and above 315 fall through to rotation 0. For example 100 lies in
     * (45, 135] and gives 270, 200 gives 180 and 300 gives 90. Each boundary belongs to the lower
     * sector, so exactly 135 gives 270.
     */
    private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int orientation) {
        BRTCDef.BRTCVideoRotation targetRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        if (45 < orientation && orientation <= 135) {
            targetRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
        } else if (135 < orientation && orientation <= 225) {
            targetRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
        } else if (225 < orientation && orientation <= 315) {
            targetRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        }
        return targetRotation;
    }

    public void addLog(BRTCDef.BRTCLogLevel level, String log) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            if (this.contentRecycleView != null) {
                SdkLogRecyclerView.SdkLogLevel sdkLogLevel;
                // Error and Warn map to the matching list levels, and every other SDK level is
                // shown as INFO.
                switch (level) {
                    case BRTCLogLevelError:
                        sdkLogLevel = SdkLogRecyclerView.SdkLogLevel.ERROR;
                        break;
                    case BRTCLogLevelWarn:
                        sdkLogLevel = SdkLogRecyclerView.SdkLogLevel.WARN;
                        break;
                    default:
                        sdkLogLevel = SdkLogRecyclerView.SdkLogLevel.INFO;
                        break;
                }
                this.contentRecycleView.addLog(sdkLogLevel, log);
            }
        });
    }

    public void addRemoteUserCardItem(String userId) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            if (this.contentRecycleView != null) {
                this.contentRecycleView.addRemoteUserCardItem(userId);
            }
        });
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Without this return, ORIENTATION_UNKNOWN (-1) would match no range in
        // toBRTCVideoRotation and would reset the stored rotation to 0 instead of keeping the last
        // known one.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        BRTCDef.BRTCVideoRotation newBRTCVideoRotation = toBRTCVideoRotation(orientation);
        // The field is written only when the angle moves into a different sector.
        if (brtcVideoRotation != newBRTCVideoRotation) {
            new StringBuilder().append("-----onOrientationChanged, orientation = ").append(orientation).append(", BRTCVideoRotation changed from ").append(brtcVideoRotation).append(" to ")
                    .append(newBRTCVideoRotation);
            brtcVideoRotation = newBRTCVideoRotation;
        }
    }

    public void removeRemoteUserCardItem(String userId) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            if (this.contentRecycleView != null) {
                this.contentRecycleView.removeRemoteUserCardItem(userId);
            }
        });
    }

    public void setLocalUserId(String userId) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            if (this.contentRecycleView != null) {
                this.contentRecycleView.setLocalUserId(userId);
            }
        });
    }

    /**
     * show alone decides between FloatingView.show and dismiss, and needListenOrientation is only
     * written to the log here.
     */
    public void showDebugPanel(boolean show, boolean needListenOrientation) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            LogUtil.i(TAG, "showDebugPanel: " + show + ", showWithLandscape: " + needListenOrientation);
            // View只生成一次
            if (debugPanelView == null) {
                debugPanelView = View.inflate(context, R.layout.debug_panel, null);
                contentRecycleView = debugPanelView.findViewById(R.id.content_recycle_view);
                closeButton = debugPanelView.findViewById(R.id.close_button);
                // This runs only on the first inflation, so later show calls do not repeat it.
                contentRecycleView.createBaseCardItem();
                // 初始按钮设置
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing takes the same path with show false, which dismisses the window
                        // but keeps the inflated view and wrapper for the next show.
                        showDebugPanel(false, false);
                    }
                });
            }
            // The wrapper is created after the view exists and is then kept, so every later show
            // and dismiss acts on the same FloatingView and panel view.
            if (debugPanelFloatingWindow == null) {
                debugPanelFloatingWindow = new FloatingView(context, debugPanelView);
            }
            if (show) {
                // 悬浮窗
                ((FloatingView)debugPanelFloatingWindow).show(landscapeHeight, landscapeHeight, 0, 0);
            } else {
                ((FloatingView)debugPanelFloatingWindow).dismiss();
            }
        });
    }

    /**
     * The statistics object is passed on unchanged, and the call has no effect before the panel is
     * first shown.
     */
    public void updateStatistics(BRTCStatistics statistics) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            if (contentRecycleView != null) {
                contentRecycleView.updateStatistics(statistics);
            }
        });
    }
}
