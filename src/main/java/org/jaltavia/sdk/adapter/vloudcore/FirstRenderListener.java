/*
 * Acts as a video sink only for the first frame it receives. It reads that frame's rotated size on
 * the calling thread. Then, on the main thread, it logs the visible on-screen rectangle of the
 * linked canvas view, warns when that rectangle is empty, and passes the size to the callback.
 * Later frames are ignored.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Rect;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.utils.HandlerManager;

public class FirstRenderListener implements VideoSink {
  private static final String TAG = "FirstRenderListener";
  private final RenderCallback callback;
  /**
   * Set on the first frame, so later frames skip all work.
   */
  private boolean isCalled;
  private WeakReference<BRTCAdaptCanvas> canvas;
  FirstRenderListener(RenderCallback callback, BRTCAdaptCanvas adaptCanvas) {
    this.callback = callback;
    if (adaptCanvas != null) {
      canvas = new WeakReference<BRTCAdaptCanvas>(adaptCanvas);
    }
  }

  @Override
  public void onFrame(VideoFrame videoFrame) {
    if (!isCalled) {
      isCalled = true;
      int width = videoFrame.getRotatedWidth();
      int height = videoFrame.getRotatedHeight();
      HandlerManager.instance().runTaskOnMainThread(() -> {
        if (canvas != null && canvas.get() != null) {
          // The adapt canvas's canvas is cast to BRTCVloudCanvas; a missing adapt canvas or canvas
          // skips only the log, and the callback still runs.
          BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas) canvas.get().getCanvas();
          if (vloudCanvas != null) {
            Rect rect = new Rect();
            vloudCanvas.getView().getGlobalVisibleRect(rect);
            LogUtil.i(TAG, vloudCanvas.getAttachedName() + " first frame decoded, surface view("
                + vloudCanvas.getView().hashCode() + ") visible rect: " + rect);
            if (rect.isEmpty() || rect.width() == 0 || rect.height() == 0) {
              LogUtil.w(TAG, "!!! Video frame may be looks black since visible rect is empty");
            }
          }
        }
        callback.onFrameSize(width, height);
        // The reference is dropped after the one-time check, since no later frame uses it.
        canvas = null;
      });
    }
  }

  @Override
  public boolean isPreview() {
    return false;
  }
}
