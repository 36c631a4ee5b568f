/*
 * Hosts one video renderer view, either texture-based or surface-based, inside a FrameLayout
 * supplied by an adapt canvas. init creates or reuses the renderer and registers an attach-state
 * listener. When the view attaches to a window the renderer is initialized, and when it detaches
 * it is released; eglContextCreated keeps those two steps paired. setAdaptCanvas moves the
 * renderer into the container, after which mode, rotation, mirror and z-order changes are posted
 * to mainHandler and applied to the renderer. clearAllViews empties the container and drops the
 * canvas links, so later render settings return early until a new container is set.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRenderConfig;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCTextureViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class BRTCVloudCanvas extends BRTCVideoView implements BRTCRenderConfig {

  private static final String TAG = "BRTCVloudCanvas";
  /**
   * Margin in pixels on all four sides of the renderer when enableVideoColored is on; FrameLayout
   * margins are pixel values, not dp.
   */
  private static final int MARGIN = 10;

  /**
   * Set only by setViewContainer and cleared by clearAllViews; while it is null, setRenderMode,
   * setRenderRotation and setZOrderMediaOverlay apply nothing to the renderer.
   */
  private FrameLayout viewContainer;
  /**
   * Weak, so this canvas does not keep the adapt canvas alive; clearAllViews also tells the adapt
   * canvas to drop its own reference back to this canvas.
   */
  private WeakReference<BRTCAdaptCanvas> adaptCanvas;
  /**
   * True from the renderer's init until its release; it prevents a second init on a repeated
   * attach and a release when nothing was initialized.
   */
  private boolean eglContextCreated;
  /**
   * Last z-order applied through setZOrderMediaOverlay; setViewContainer reapplies it to a surface
   * renderer moved into a new container.
   */
  private boolean isZorderOnTop;
  private View.OnAttachStateChangeListener attachStateChangeListener;

  private boolean isMain;

  /**
   * Notified after the renderer is initialized on attach and after it is released on detach.
   */
  private ViewRendererStateCallback stateCallback;

  public interface ViewRendererStateCallback {
    void onViewAttachedToWindow();
    void onViewDetachedFromWindow();
  }

  BRTCVloudCanvas(Context context) {
    super(context);
  }

  BRTCVloudCanvas(Context context, boolean isTextureView) {
    super(context, isTextureView);
  }

  /**
   * Registers event callbacks that only log the first rendered frame and resolution or rotation
   * changes, tagged with the renderer's hash code and attachedName; a null renderer is ignored.
   */
  private void initBRTCViewRenderer(BaseRenderer baseViewRenderer) {
    if (baseViewRenderer != null) {
      LogUtil.i(TAG, "init BRTCViewRenderer(isTextureView?" + useTextureView +", " + baseViewRenderer.hashCode() + ") for " + attachedName);
      baseViewRenderer.init(new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered(int width, int height) {
          BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO,
                  BRTCCoreLogModuleTag.LM_EVENT,
                  "onFirstFrameRendered(" + baseViewRenderer.hashCode() + ") for " + attachedName);
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
          BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO,
                  BRTCCoreLogModuleTag.LM_EVENT,
                  "onFrameResolutionChanged(" + baseViewRenderer.hashCode() + ")(" + videoWidth + "x" + videoHeight + ","
                          + rotation + ") for " + attachedName);
        }
      }, attachedName);
    }
  }

  private void initializeRenderView() {
    LogUtil.d(TAG, "(" + attachedName + ") initializeRenderView: " + eglContextCreated+ " view: " + overrideView.hashCode());
    if (!eglContextCreated) {
      // The init is handed to mainHandler through invokeAtFrontUninterruptibly before the flag is
      // set, so a second attach event sees the flag and does not init again.
      ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
        initBRTCViewRenderer((BaseRenderer) overrideView);
      });
      eglContextCreated = true;
    }
  }

  /**
   * Calls release on the renderer; a null renderer is ignored.
   */
  private void releaseBRTCViewRenderer(BaseRenderer baseViewRenderer) {
    if (baseViewRenderer != null) {
      LogUtil.i(TAG, "release BRTCViewRenderer(" + baseViewRenderer.hashCode() + ") for " + attachedName);
      baseViewRenderer.release();
    }
  }

  private void releaseRenderView() {
    LogUtil.d(TAG, "(" + attachedName + ") releaseRenderView: " + eglContextCreated + " view: " + overrideView.hashCode());
    if (eglContextCreated) {
      // Release goes through mainHandler the same way as init, and clearing the flag lets the next
      // attach initialize the renderer again.
      ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
        releaseBRTCViewRenderer((BaseRenderer) overrideView);
      });
      eglContextCreated = false;
    }
  }

  /**
   * Only a FrameLayout becomes the container; any other view leaves the current container and the
   * renderer's placement unchanged. Example: with enableVideoColored on, the renderer is centered
   * and fills the container minus 10 px on every side.
   */
  private void setViewContainer(View view) {
    if (view instanceof FrameLayout) {
      viewContainer = (FrameLayout) view;
      FrameLayout.LayoutParams layoutParams =
              new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                      Gravity.CENTER);
      if (enableVideoColored) {
        layoutParams.bottomMargin = MARGIN;
        layoutParams.topMargin = MARGIN;
        layoutParams.leftMargin = MARGIN;
        layoutParams.rightMargin = MARGIN;
      }
      if (overrideView != null) {
        // A View can have only one parent and addView throws if the child already has one, so the
        // renderer is detached from any previous container first.
        ViewGroup parentView = (ViewGroup) overrideView.getParent();
        if (parentView != null) {
          LogUtil.d(TAG, "Remove BRTCViewRenderer(" + overrideView.hashCode() + ") from FrameLayout(" + parentView.hashCode() + ") for " + attachedName);
          parentView.removeView(overrideView);
        }
        viewContainer.addView(overrideView, layoutParams);
        // Only a surface renderer has a z-order; the stored value is reapplied so that moving
        // between containers keeps the chosen layering.
        if (overrideView instanceof BRTCSurfaceViewRenderer) {
          ((BRTCSurfaceViewRenderer) overrideView).setZOrderMediaOverlay(isZorderOnTop);
        }
        LogUtil.i(TAG, "setViewContainer(FrameLayout: " + viewContainer.hashCode() + ") for BRTCViewRenderer(" + overrideView.hashCode() + ") of " + attachedName);
      }
    }
  }

  /**
   * Margins for enableVideoColored are read only when setViewContainer adds the renderer, so this
   * hook changes nothing on a renderer that is already placed.
   */
  @Override
  protected void videoColoredEnableUpdate() {
  }

  /**
   * All work is posted to mainHandler, and nothing happens if mainHandler is null. The
   * attach-state listener is removed from the renderer, and both references are cleared so this
   * canvas can later be linked to a new container.
   */
  public void clearAllViews() {
    if (mainHandler != null) {
      mainHandler.post(() -> {
        if (viewContainer != null) {
          viewContainer.removeAllViews();
          overrideView.removeOnAttachStateChangeListener(attachStateChangeListener);
          LogUtil.i(TAG, "clearAllViews of FrameLayout(" + viewContainer.hashCode() + ") for " + attachedName);
        }
        if (adaptCanvas != null) {
          if (adaptCanvas.get() != null) {
            adaptCanvas.get().setCanvas(null);
          }
        }
        adaptCanvas = null;
        viewContainer = null;
      });
    }
  }

  @Override
  protected void init() {
    LogUtil.d(TAG, "init() " + attachStateChangeListener);

    if (overrideView == null) {
      overrideView = useTextureView ? new BRTCTextureViewRenderer(mContext.get())
              : new BRTCSurfaceViewRenderer(mContext.get());
    } else {
      LogUtil.i(TAG, "Use preset BRTCViewRenderer(isTextureView?" + useTextureView
                  +", " + overrideView.hashCode() + ") for " + attachedName);
    }

    // The listener is created once and reused across init calls.
    if (attachStateChangeListener == null) {
      attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          LogUtil.d(TAG, "onViewAttachedToWindow(" + attachedName + "), viewContainer: " + viewContainer);
          if (attachedName != null && viewContainer != null) {
            LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView
                + ", " + overrideView.hashCode() + ") for " + attachedName + " [+] to FrameLayout " + viewContainer.hashCode());
          }

          // The renderer is initialized before stateCallback is told, and on detach it is released
          // before the callback, so the callback always follows the renderer's change.
          initializeRenderView();
          if (stateCallback != null) {
            stateCallback.onViewAttachedToWindow();
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          LogUtil.d(TAG, "onViewDetachedFromWindow(" + attachedName + "), viewContainer: " + viewContainer);
          if (attachedName != null && viewContainer != null) {
            LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView
                + ", " + overrideView.hashCode() + ") for " + attachedName + " [-] from FrameLayout " + viewContainer.hashCode());
          }

          releaseRenderView();
          if (stateCallback != null) {
            stateCallback.onViewDetachedFromWindow();
          }
        }
      };
    }
    overrideView.addOnAttachStateChangeListener(attachStateChangeListener);

    // Reapplies the stored mode and rotation; both return without effect until a container is set,
    // though setRenderMode still records the mode.
    setRenderMode(renderMode);
    setRenderRotation(renderRotation);
  }

  public boolean isMain() {
    return isMain;
  }

  /**
   * Anything that is not a BRTCAdaptCanvas is ignored. Otherwise its view is offered as the
   * container, which only takes effect if that view is a FrameLayout.
   */
  public void setAdaptCanvas(BRTCVideoView videoView) {
    if (videoView instanceof BRTCAdaptCanvas) {
      adaptCanvas = new WeakReference<BRTCAdaptCanvas>((BRTCAdaptCanvas) videoView);
      setViewContainer(videoView.getView());
    }
  }

  /**
   * Forwarded only when the renderer is a BaseRenderer.
   */
  public void setIsPreview(boolean isPreview) {
    if (overrideView instanceof BaseRenderer) {
      ((BaseRenderer) overrideView).setIsPreview(isPreview);
    }
  }

  public void setMain(boolean main) {
    isMain = main;
  }

  @Override
  public void setMirror(boolean mirror, boolean mirrorVertically) {
    if (!(overrideView instanceof BaseRenderer)) {
      return;
    }
    // Horizontal and vertical mirroring are set together on the main thread and followed by a
    // layout pass; a renderer that is not a BaseRenderer returns early without posting.
    mainHandler.post(() -> {
      ((BaseRenderer) overrideView).setMirror(mirror);
      ((BaseRenderer) overrideView).setMirrorVertically(mirrorVertically);
      overrideView.requestLayout();
    });
  }

  @Override
  public void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
    // The mode is stored first and applied once a container and a BaseRenderer exist, so a mode
    // set earlier is applied by a later call.
    this.renderMode = renderMode;
    if (viewContainer == null) {
      return;
    }

    if (!(overrideView instanceof BaseRenderer)) {
      return;
    }
    mainHandler.post(() -> {
      // The lambda uses the parameter, not the field. Fill maps to SCALE_ASPECT_FILL, which crops
      // to cover the view; every other mode, for example Fit, maps to SCALE_ASPECT_FIT, which
      // shows the whole frame.
      switch (renderMode) {
        case BRTCVideoFillMode_Fill:
          ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
          break;
        default:
          ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
          break;
      }
      overrideView.requestLayout();
    });
  }

  @Override
  public void setRenderRotation(BRTCDef.BRTCVideoRotation rotation) {
    // Unlike setRenderMode, the rotation is not stored here, so a call made before a container
    // exists has no effect.
    if (viewContainer == null) {
      return;
    }

    if (!(overrideView instanceof BaseRenderer)) {
      return;
    }

    mainHandler.post(() -> {
      // Each enum value maps to its degrees, for example BRTCVideoRotation_90 to 90, and any other
      // value maps to 0, before being passed to the renderer's setRotation.
      switch (rotation) {
        case BRTCVideoRotation_0:
          ((BaseRenderer) overrideView).setRotation(0);
          break;
        case BRTCVideoRotation_90:
          ((BaseRenderer) overrideView).setRotation(90);
          break;
        case BRTCVideoRotation_180:
          ((BaseRenderer) overrideView).setRotation(180);
          break;
        case BRTCVideoRotation_270:
          ((BaseRenderer) overrideView).setRotation(270);
          break;
        default:
          ((BaseRenderer) overrideView).setRotation(0);
          break;
      }
      overrideView.requestLayout();
    });
  }

  public void setViewRendererStateCallback(ViewRendererStateCallback callback) {
    stateCallback = callback;
  }

  @Override
  public void setZOrderMediaOverlay(boolean onTop) {
    // Everything runs on the main thread, including the comparison with the stored z-order.
    // Nothing happens without a container or for a texture renderer, and in those cases the stored
    // value is not updated either.
    mainHandler.post(() -> {
      if (viewContainer != null) {
        if (overrideView instanceof BRTCSurfaceViewRenderer) {
          if (onTop != isZorderOnTop) {
            BRTCSurfaceViewRenderer surfaceViewRenderer = (BRTCSurfaceViewRenderer) overrideView;
            surfaceViewRenderer.setZOrderMediaOverlay(onTop);
            // Re-add the renderer so the new z-order takes effect
            viewContainer.removeAllViews();
            // The renderer's existing layout params are reused, so margins set by setViewContainer
            // survive the re-add.
            viewContainer.addView(surfaceViewRenderer, surfaceViewRenderer.getLayoutParams());
            LogUtil.i(TAG, "BRTCSurfaceViewRenderer (" + overrideView.hashCode() + ") for " + attachedName
                    + " re-add to FrameLayout " + viewContainer.hashCode() + " since z-order media overlay changed to " + onTop);
          }
          isZorderOnTop = onTop;
        }
      }
    });
  }
}
