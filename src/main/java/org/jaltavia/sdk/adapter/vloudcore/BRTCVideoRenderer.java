/*
 * Fans out each video frame, received through this VideoSink, to a synchronized list of sinks:
 * canvas renderers while attached to a window, an optional external SurfaceView renderer, a
 * first-render listener and one-shot snapshot sinks. addVideoView wraps each adaptable parent view
 * in a new canvas built on the main thread. Fill mode, rotation and mirror live in the shared
 * VideoRenderParams and are pushed to every canvas whenever they change. startRender schedules a
 * stats pass every two seconds that reports each canvas's render state as JSON. stopRender undoes
 * views, sinks and stats, and dispose also releases the native sink reference, so dispose must be
 * the last call.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.RefCountDelegate;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRenderStatsListener;
import org.jaltavia.webrtc.sdk.util.ImageUtils;
import org.json.JSONArray;

public class BRTCVideoRenderer implements VideoSink {
    private static final String TAG = "BRTCVideoRenderer";
    /**
     * Canvases created by addVideoView, in creation order; the first one is flagged main. Entries
     * are appended inside a main-thread task, so one may appear only after addVideoView has
     * returned.
     */
    private final List<BRTCVideoView> vloudCanvasList = new ArrayList();
    private final VideoRenderParams renderParams;
    /**
     * Every entry receives each frame in onFrame. registerSink keeps at most one entry per sink by
     * equals. onFrame and clearSink hold this list's own lock while they iterate.
     */
    private final List<VideoSink> sinks = Collections.synchronizedList(new ArrayList());
    /**
     * Remembered so that a later setFirstRenderListener call can unregister the previous listener.
     */
    private VideoSink firstRenderVideoSink;
    private boolean isPreview = false;
    /**
     * Native handle from createNativeVideoSink; it stays 0 if creation threw.
     */
    private long nativeSinkPointer = 0L;
    private RefCountDelegate refCountDelegate;
    private BRTCCoreVideoRenderStatsListener statsListener;
    private ScheduledExecutorService executorForRenderStats;
    /**
     * Guards creating and shutting down the stats executor, so start and stop calls from different
     * threads do not interleave.
     */
    private final Object renderStatsLock = new Object();
    private boolean isRenderStatsRunning;

    public BRTCVideoRenderer(VideoRenderParams renderParams) {
        // A null argument is replaced by default params, so renderParams is never null afterwards.
        this.renderParams = renderParams != null ? renderParams : new VideoRenderParams();
        // The native sink is created before any view is attached.
        this.initNativeVideoSink();
        if (this.renderParams.outParentView != null) {
            // A cleared weak reference yields null here, which addVideoView rejects with an error
            // log because null is not a BRTCAdaptCanvas.
            BRTCVideoView view = (BRTCVideoView)this.renderParams.outParentView.get();
            this.addVideoView(view);
        }

        // Registers the external SurfaceView as a sink, but only if one was given and it is a
        // BRTCSurfaceViewRenderer.
        this.enableSinkForSurfaceView(true);
    }

    /**
     * Runs only while the pointer is 0. On an exception it logs, and both the pointer (0) and
     * refCountDelegate (null) stay unset.
     */
    private void initNativeVideoSink() {
        try {
            if (this.nativeSinkPointer == 0L) {
                this.nativeSinkPointer = BRTCCoreService.createNativeVideoSink(this);
                // The release lambda reads nativeSinkPointer when it runs, not when it is created.
                this.refCountDelegate = new RefCountDelegate(() -> {
                    JniCommon.nativeReleaseRef(this.nativeSinkPointer);
                });
            }
        } catch (Exception e) {
            LogUtil.e("BRTCVideoRenderer", "Fatal error occurred when create native video sink");
            e.printStackTrace();
        }

    }

    /**
     * Calls stopRenderStats first, which re-enters the same lock. Any earlier executor is
     * therefore shut down and the null check below always passes, giving a fresh single-thread
     * scheduler. The first pass runs at once, then one every 2000 ms.
     */
    private void startRenderStats() {
        synchronized(this.renderStatsLock) {
            this.stopRenderStats();
            if (this.executorForRenderStats == null) {
                this.executorForRenderStats = Executors.newScheduledThreadPool(1);
                this.isRenderStatsRunning = true;
            }

            this.executorForRenderStats.scheduleAtFixedRate(() -> {
                this.calculateRenderStats();
            }, 0L, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown cancels future periodic runs, but a pass that is already running is allowed to
     * finish.
     */
    private void stopRenderStats() {
        synchronized(this.renderStatsLock) {
            if (this.executorForRenderStats != null) {
                this.executorForRenderStats.shutdown();
                this.executorForRenderStats = null;
            }

            this.isRenderStatsRunning = false;
        }
    }

    /**
     * Runs on the stats thread. It adds one JSON entry per BRTCVloudCanvas whose view is non-null
     * and reports a non-null render state. The resource name is split on '|', so "a|b" becomes
     * ["a","b"]. An exception ends the gathering early, but entries already collected are still
     * reported.
     */
    private void calculateRenderStats() {
        JSONArray jsonArray = new JSONArray();

        try {
            Iterator iterator = this.vloudCanvasList.iterator();

            while(iterator.hasNext()) {
                BRTCVideoView canvas = (BRTCVideoView)iterator.next();
                if (canvas instanceof BRTCVloudCanvas) {
                    BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas)canvas;
                    BaseRenderer baseRenderer = (BaseRenderer)vloudCanvas.getView();
                    if (baseRenderer == null) {
                        continue;
                    }

                    EglRenderer.EglRenderState renderState = (EglRenderer.EglRenderState)baseRenderer.getRenderState();
                    if (renderState != null) {
                        renderState.setResourceNames(baseRenderer.getResourceName().split("\\|"));
                        jsonArray.put(renderState.toJson());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is skipped when no canvas produced an entry. It receives the user id, the
        // render type's ordinal and the JSON array as text.
        if (this.statsListener != null && jsonArray.length() > 0) {
            this.statsListener.onStatsUpdate((String)this.renderParams.userId, this.renderParams.renderType.ordinal(), jsonArray.toString());
        }

    }

    /**
     * Returns the number of canvases. A null or non-BRTCAdaptCanvas parent, or a parent that
     * already holds a canvas, leaves everything unchanged and returns the current size.
     */
    public int addVideoView(BRTCVideoView parentView) {
        if (!this.checkIsBRTCAdaptCanvas(parentView)) {
            return this.vloudCanvasList.size();
        } else {
            LogUtil.i("BRTCVideoRenderer", "addVideoView: " + parentView.hashCode());
            if (this.checkHasSubCanvas(parentView)) {
                LogUtil.w("BRTCVideoRenderer", "addVideoView: outParentView has sub canvas");
                return this.vloudCanvasList.size();
            } else {
                // Canvas construction needs the parent's context and touches views, so it runs as
                // a main-thread task.
                HandlerManager.instance().runTaskOnMainThread(() -> {
                    parentView.setAttachedName(this.renderParams.name);
                    //是否渲染对象参数
                    //true 初始化映射为OpenGL TextureView
                    //false 初始化映射为Surface
                    BRTCVloudCanvas brtcVloudCanvas = new BRTCVloudCanvas(parentView.getContext(), this.renderParams.enableTextureView);
                    brtcVloudCanvas.setAttachedName(this.renderParams.name);
                    brtcVloudCanvas.setIsPreview(this.isPreview);
                    // Sink membership follows window attachment: the canvas's renderer gets frames
                    // only while it is attached, and removing a view from the window stops
                    // delivery without calling removeVideoView.
                    brtcVloudCanvas.setViewRendererStateCallback(new BRTCVloudCanvas.ViewRendererStateCallback() {
                        public void onViewAttachedToWindow() {
                            BRTCVideoRenderer.this.registerSink((VideoSink)brtcVloudCanvas.getView());
                        }

                        public void onViewDetachedFromWindow() {
                            BRTCVideoRenderer.this.unRegisterSink((VideoSink)brtcVloudCanvas.getView());
                        }
                    });
                    brtcVloudCanvas.setAdaptCanvas(parentView);
                    brtcVloudCanvas.setEnableVideoColored(this.renderParams.enableVideoBkColored);
                    // Only the first canvas becomes main; updateVideoView retargets only that one.
                    brtcVloudCanvas.setMain(this.vloudCanvasList.isEmpty());
                    BRTCAdaptCanvas adaptCanvas = (BRTCAdaptCanvas)parentView;
                    adaptCanvas.setCanvas(brtcVloudCanvas);
                    // The initial fill mode, mirror and rotation come from the same shared params
                    // that setBrtcRenderParams later reapplies.
                    boolean[] mirrorConfig = this.renderParams.getMirrorConfig();
                    brtcVloudCanvas.setRenderMode(this.renderParams.brtcRenderParams.fillMode);
                    brtcVloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
                    brtcVloudCanvas.setRenderRotation(this.renderParams.brtcRenderParams.rotation);
                    this.vloudCanvasList.add(brtcVloudCanvas);
                    LogUtil.i("BRTCVideoRenderer", "Setup a new BRTCVloudCanvas (Parent: " + parentView.hashCode() + ", FrameLayout: " + parentView.getView().hashCode() + ", BRTCViewRenderer:" + adaptCanvas.getCanvas().getView().hashCode() + ") for " + this.renderParams.name);
                });
                // The size is read right after the task is posted, so it may not yet count the new
                // canvas.
                return this.vloudCanvasList.size();
            }
        }
    }

    private boolean checkHasSubCanvas(BRTCVideoView outView) {
        return outView instanceof BRTCAdaptCanvas && ((BRTCAdaptCanvas)outView).getCanvas() != null;
    }

    private boolean checkIsBRTCAdaptCanvas(BRTCVideoView outView) {
        if (!(outView instanceof BRTCAdaptCanvas)) {
            LogUtil.e("BRTCVideoRenderer", "The parent view is not BRTCAdaptCanvas");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the canvas's views, drops it from the list and detaches it from the parent, so the
     * same parent can be passed to addVideoView again. If the parent held no canvas, remove(null)
     * changes nothing.
     */
    public int removeVideoView(BRTCVideoView outView) {
        if (!this.checkIsBRTCAdaptCanvas(outView)) {
            return this.vloudCanvasList.size();
        } else {
            BRTCAdaptCanvas adaptCanvas = (BRTCAdaptCanvas)outView;
            BRTCVideoView canvas = adaptCanvas.getCanvas();
            if (canvas instanceof BRTCVloudCanvas) {
                BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas)canvas;
                vloudCanvas.clearAllViews();
            }

            this.vloudCanvasList.remove(canvas);
            // No sink is unregistered here directly; the canvas's renderer leaves the sink list
            // only through its detach callback.
            adaptCanvas.setCanvas((BRTCVideoView)null);
            return this.vloudCanvasList.size();
        }
    }

    @Deprecated
    public boolean updateVideoView(BRTCVideoView outParentView) {
        if (!this.checkIsBRTCAdaptCanvas(outParentView)) {
            return false;
        } else {
            LogUtil.i("BRTCVideoRenderer", "Update parent view(HashCode: " + outParentView.hashCode() + ", Framelayout: " + outParentView.getView().hashCode() + ") for " + this.renderParams.name);
            // With no canvases the call falls through to addVideoView and returns true, even if
            // that add was rejected.
            if (this.vloudCanvasList.isEmpty()) {
                this.addVideoView(outParentView);
            } else {
                // A parent without a main handler is refused before any canvas is touched.
                if (outParentView.getMainHandler() == null) {
                    return false;
                }

                Iterator iterator = this.vloudCanvasList.iterator();

                while(iterator.hasNext()) {
                    BRTCVideoView view = (BRTCVideoView)iterator.next();
                    // The cast holds because addVideoView only ever adds BRTCVloudCanvas entries.
                    BRTCVloudCanvas canvas = (BRTCVloudCanvas)view;
                    if (canvas.isMain()) {
                        HandlerManager.instance().runTaskOnMainThread(() -> {
                            canvas.setAdaptCanvas(outParentView);
                        });
                        // Returns true as soon as the retarget is posted, before it runs on the
                        // main thread.
                        return true;
                    }
                }

                LogUtil.w("BRTCVideoRenderer", "Not found main BRTCVloudCanvas, cannot update.");
                return false;
            }

            return true;
        }
    }

    /**
     * A null surface is ignored. The previous surface, if it is a BRTCSurfaceViewRenderer, is
     * unregistered and its image is cleared before it is replaced. The new surface is not
     * registered here; the caller must follow with enableSinkForSurfaceView(true).
     */
    public void updateSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            if (this.renderParams.outSurfaceView != null && this.renderParams.outSurfaceView.get() instanceof BRTCSurfaceViewRenderer) {
                SurfaceView oldSurface = (SurfaceView)this.renderParams.outSurfaceView.get();
                this.unRegisterSink((VideoSink)oldSurface);
                ((BaseRenderer)oldSurface).clearImage();
                this.renderParams.outSurfaceView.clear();
            }

            this.renderParams.outSurfaceView = new WeakReference(surfaceView);
        }
    }

    /**
     * Registers a one-shot sink. The first frame is encoded as JPEG at quality 100, decoded into a
     * Bitmap, handed to the listener with the user id on the frame-delivery thread, and then the
     * sink unregisters itself.
     */
    public void snapShot(final BRTCListener.BRTCSnapShotListener listener) {
        VideoSink videoSink = new VideoSink() {
            private boolean pending = true;

            public void onFrame(VideoFrame frame) {
                if (this.pending && listener != null) {
                    byte[] jpegData = ImageUtils.videoFrameToJpegByteArray(frame, 100);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                    listener.onSnapShotVideo(BRTCVideoRenderer.this.renderParams.userId, bitmap);
                    // pending is cleared before unregistering, so no second frame can produce
                    // another callback.
                    this.pending = false;
                    BRTCVideoRenderer.this.unRegisterSink(this);
                }

            }

            public boolean isPreview() {
                return true;
            }
        };
        this.registerSink(videoSink);
    }

    /**
     * Only starts stats reporting; frames already flow to whatever sinks are registered.
     */
    public void startRender() {
        this.startRenderStats();
    }

    /**
     * Stats stop first, so no new pass is scheduled while canvases are being cleared. Then every
     * sink, including the external surface, is dropped and every canvas is emptied. Views must be
     * added again afterwards, but the native sink survives and startRender can resume stats.
     */
    public void stopRender() {
        this.stopRenderStats();
        this.clearSink();
        Iterator iterator = this.vloudCanvasList.iterator();

        while(iterator.hasNext()) {
            BRTCVideoView view = (BRTCVideoView)iterator.next();
            if (view instanceof BRTCVloudCanvas) {
                BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas)view;
                vloudCanvas.clearAllViews();
            }
        }

        this.vloudCanvasList.clear();
    }

    public int getSinkCount() {
        return this.sinks.size();
    }

    public boolean isPreview() {
        return this.isPreview;
    }

    public void setPreview(boolean preview) {
        this.isPreview = preview;
    }

    public long getNativeSinkPointer() {
        return this.nativeSinkPointer;
    }

    /**
     * Duplicates, judged by equals, are ignored.
     */
    public void registerSink(VideoSink sink) {
        if (!this.sinks.contains(sink)) {
            this.sinks.add(sink);
        }

    }

    public void unRegisterSink(VideoSink sink) {
        this.sinks.remove(sink);
    }

    /**
     * Clears the images of renderer sinks under the list lock, then empties the list. It also
     * forgets the first-render sink, so passing the same listener to setFirstRenderListener
     * afterwards registers it again.
     */
    public void clearSink() {
        synchronized (sinks) {
            Iterator iterator = this.sinks.iterator();

            while (iterator.hasNext()) {
                VideoSink sink = (VideoSink) iterator.next();
                if (sink instanceof BaseRenderer) {
                    BaseRenderer baseRenderer = (BaseRenderer) sink;
                    baseRenderer.clearImage();
                }
            }
        }
        this.sinks.clear();
        this.firstRenderVideoSink = null;
    }

    /**
     * Called with frames from the native sink. Each sink's exception is caught, so one failing
     * sink does not stop delivery to the rest. While delivery holds the list lock, register and
     * unregister calls from other threads wait.
     */
    public void onFrame(VideoFrame frame) {
        synchronized (sinks) {
            // Iterate over a copy: a sink may unregister itself while handling the frame
            Iterator iterator = new ArrayList<>(this.sinks).iterator();

            while (iterator.hasNext()) {
                VideoSink sink = (VideoSink) iterator.next();

                try {
                    sink.onFrame(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null argument is ignored. Values are copied into this renderer's own params, and the
     * facing is stored before getMirrorConfig, since the mirror flags are derived from it. Then
     * fill mode, rotation and mirror are reapplied to every canvas.
     */
    public void setBrtcRenderParams(boolean isFrontFacing, BRTCDef.BRTCRenderParams brtcRenderParams) {
        if (brtcRenderParams != null) {
            this.renderParams.brtcRenderParams.cloneFrom(brtcRenderParams);
            this.renderParams.isFrontFacing = isFrontFacing;
            boolean[] mirrorConfig = this.renderParams.getMirrorConfig();
            Iterator iterator = this.vloudCanvasList.iterator();

            while(true) {
                BRTCVloudCanvas vloudCanvas;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    BRTCVideoView view = (BRTCVideoView)iterator.next();
                    // Entries that are not canvases leave vloudCanvas null, and the do-while skips
                    // them.
                    if (!(view instanceof BRTCVloudCanvas)) {
                        vloudCanvas = null;
                    } else {
                        vloudCanvas = (BRTCVloudCanvas)view;
                    }
                } while(vloudCanvas == null);

                vloudCanvas.setRenderMode(this.renderParams.brtcRenderParams.fillMode);
                vloudCanvas.setRenderRotation(this.renderParams.brtcRenderParams.rotation);
                vloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
            }
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise only the mirror flags are recomputed and
     * reapplied.
     */
    public void setOverrideMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideMirrorMode) {
        if (this.renderParams.overrideMirrorMode != overrideMirrorMode) {
            this.renderParams.overrideMirrorMode = overrideMirrorMode;
            boolean[] mirrorConfig = this.renderParams.getMirrorConfig();
            Iterator iterator = this.vloudCanvasList.iterator();

            while(iterator.hasNext()) {
                BRTCVideoView view = (BRTCVideoView)iterator.next();
                BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas)view;

                vloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
            }
        }

    }

    /**
     * Recomputes and reapplies mirror flags on every call, even when the facing is unchanged.
     */
    public void cameraFacingChanged(boolean isFrontFacing) {
        this.renderParams.isFrontFacing = isFrontFacing;
        boolean[] mirrorConfig = this.renderParams.getMirrorConfig();
        Iterator iterator = this.vloudCanvasList.iterator();

        while(true) {
            BRTCVloudCanvas vloudCanvas;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                BRTCVideoView view = (BRTCVideoView)iterator.next();
                if (!(view instanceof BRTCVloudCanvas)) {
                    vloudCanvas = null;
                } else {
                    vloudCanvas = (BRTCVloudCanvas)view;
                }
            } while(vloudCanvas == null);

            vloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
        }
    }

    /**
     * Passing the current listener again does nothing. null only removes the old listener, and a
     * new listener replaces the old one as a registered sink.
     */
    public void setFirstRenderListener(FirstRenderListener firstRenderListener) {
        if (this.firstRenderVideoSink != firstRenderListener) {
            if (this.firstRenderVideoSink != null) {
                this.unRegisterSink(this.firstRenderVideoSink);
                this.firstRenderVideoSink = null;
            }

            if (firstRenderListener != null) {
                this.firstRenderVideoSink = firstRenderListener;
                this.registerSink(firstRenderListener);
            }
        }

    }

    public void setRenderStatsListener(BRTCCoreVideoRenderStatsListener listener) {
        this.statsListener = listener;
    }

    /**
     * Stops everything, then releases the native reference; getNativeSinkPointer still returns the
     * old value afterwards.
     */
    public void dispose() {
        this.stopRender();
        this.refCountDelegate.release();
    }

    /**
     * Has an effect only while the external surface is still alive and is a
     * BRTCSurfaceViewRenderer.
     */
    public void enableSinkForSurfaceView(boolean enable) {
        if (this.renderParams.outSurfaceView != null && this.renderParams.outSurfaceView.get() != null) {
            SurfaceView sv = (SurfaceView)this.renderParams.outSurfaceView.get();
            if (sv instanceof BRTCSurfaceViewRenderer) {
                if (enable) {
                    this.registerSink((VideoSink)sv);
                } else {
                    this.unRegisterSink((VideoSink)sv);
                }
            }
        }

    }

    /**
     * Returns the live synchronized list, not a copy; callers that iterate it should hold its
     * lock, as onFrame does.
     */
    public List<VideoSink> getSinks() {
        return this.sinks;
    }
}
