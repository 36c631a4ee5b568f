/*
 * Keeps one BRTCVideoRenderer per name built from user id, render type and optional stream extra
 * info, for example "u1_Big" or "u1_Sub_cam2". Add calls either reuse an existing renderer,
 * attaching another view or swapping its surface, or build a new one. A new renderer gets the
 * current local or stored remote render params, camera facing, mirror override and
 * background-color flag. Setters store settings for renderers made later and push them to matching
 * existing renderers. Remove and dispose call BRTCVideoRenderer.dispose before dropping renderers
 * from the map.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.utils.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

public class BRTCVideoViewManager {
    private static final String TAG = "BRTCVideoViewManager";
    /**
     * May be null, in which case the camera is treated as front-facing.
     */
    private InnerStateProvider innerStateProvider;
    private final ConcurrentHashMap<String, BRTCVideoRenderer> videoRenderers = new ConcurrentHashMap();
    /**
     * A single object updated in place by cloneFrom and given to every new local renderer's
     * builder.
     */
    private final BRTCDef.BRTCRenderParams localRenderParams = new BRTCDef.BRTCRenderParams();
    /**
     * Keys are built with no extra info, because setRemoteRenderParams passes a null bundle. A
     * renderer whose name carries extra info therefore finds no entry here.
     */
    private final ConcurrentHashMap<String, BRTCDef.BRTCRenderParams> remoteRenderParams = new ConcurrentHashMap();
    /**
     * Starts as NONE and changes only through setLocalViewMirror.
     */
    private BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideLocalVideoMirrorMode;
    private boolean enableVideoBkColored;

    public BRTCVideoViewManager(InnerStateProvider provider) {
        this.overrideLocalVideoMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
        this.innerStateProvider = provider;
    }

    private boolean isCameraFacingisFront() {
        return this.innerStateProvider == null || this.innerStateProvider.isFrontCamera();
    }

    /**
     * An existing renderer with this name only gets the extra view; isLocal, isMediaFile and the
     * other arguments are not reapplied. A new renderer uses a TextureView only when the view is
     * non-null and asks for one. The remote params lookup yields null if none were stored.
     */
    public void addVideoRendererWithBrtcVideoView(@Nullable BRTCVideoView outParentView, String userId, boolean isLocal, boolean isMediaFile, VideoRenderType renderType, Bundle extraInfo) {
        String rendererName = this.generateRendererName(userId, renderType, extraInfo);
        BRTCVideoRenderer brtcVideoRenderer = (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
        if (brtcVideoRenderer != null) {
            LogUtil.i("BRTCVideoViewManager", "Found exist BRTCVideoRenderer named " + rendererName + ", add a new one");
            brtcVideoRenderer.addVideoView(outParentView);
        } else {
            VideoRenderParams videoRenderParams = (new VideoRenderParams.Builder()).setName(rendererName).setUserId(userId).setOutParentView(outParentView).setRenderType(renderType).setBrtcRenderParams(isLocal ? this.localRenderParams : (BRTCDef.BRTCRenderParams)this.remoteRenderParams.get(rendererName)).setFrontFacing(this.isCameraFacingisFront()).setMediaFile(isMediaFile).setOverrideLocalVideoMirrorMode(this.overrideLocalVideoMirrorMode).setEnableVideoBkColored(this.enableVideoBkColored).setEnableTextureView(outParentView != null && outParentView.isUseTextureView()).build();
            BRTCVideoRenderer videoRenderer = new BRTCVideoRenderer(videoRenderParams);
            LogUtil.i("BRTCVideoViewManager", "Add a new VloudVideoRenderer named " + rendererName + " with BRTCVideoView");
            // The renderer is put in the map after construction, and its constructor has already
            // attached the view.
            this.videoRenderers.put(rendererName, videoRenderer);
        }

    }

    /**
     * An existing renderer swaps to the new surface and then registers it as a sink. A new
     * renderer registers the surface in its constructor and has no parent view.
     */
    public void addVideoRendererWithSurfaceView(SurfaceView surfaceView, String userId, boolean isLocal, VideoRenderType renderType, Bundle extraInfo) {
        String rendererName = this.generateRendererName(userId, renderType, extraInfo);
        BRTCVideoRenderer brtcVideoRenderer = (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
        if (brtcVideoRenderer != null) {
            LogUtil.i("BRTCVideoViewManager", "Found exist BRTCVideoRenderer named " + rendererName);
            brtcVideoRenderer.updateSurfaceView(surfaceView);
            brtcVideoRenderer.enableSinkForSurfaceView(true);
        } else {
            VideoRenderParams videoRenderParams = (new VideoRenderParams.Builder()).setName(rendererName).setUserId(userId).setSurfaceView(surfaceView).setRenderType(renderType).setBrtcRenderParams(isLocal ? this.localRenderParams : (BRTCDef.BRTCRenderParams)this.remoteRenderParams.get(rendererName)).setFrontFacing(this.isCameraFacingisFront()).setOverrideLocalVideoMirrorMode(this.overrideLocalVideoMirrorMode).setEnableVideoBkColored(this.enableVideoBkColored).build();
            BRTCVideoRenderer videoRenderer = new BRTCVideoRenderer(videoRenderParams);
            LogUtil.i("BRTCVideoViewManager", "Add a new VloudVideoRenderer named " + rendererName + " with SurfaceView");
            this.videoRenderers.put(rendererName, videoRenderer);
        }

    }

    /**
     * Example: "u1" with BIG gives "u1_Big"; a bundle with STREAM_EXTRA_INFO "cam2" gives
     * "u1_Big_cam2". A bundle lacking that key appends the text "null".
     */
    private String generateRendererName(String userId, VideoRenderType renderType, Bundle extraInfo) {
        String renderName = userId + "_" + renderType.toString();
        return extraInfo != null ? renderName + "_" + extraInfo.getString("STREAM_EXTRA_INFO") : renderName;
    }

    public void cameraFacingChanged(String userId, boolean isFrontFacing) {
        // Looks up names without extra info, so it reaches at most one renderer per render type
        // for this user.
        VideoRenderType[] values = BRTCVideoViewManager.VideoRenderType.values();
        int count = values.length;

        for(int i = 0; i < count; ++i) {
            VideoRenderType renderType = values[i];
            BRTCVideoRenderer videoRenderer = this.getVideoRenderer(userId, renderType, (Bundle)null);
            if (videoRenderer != null) {
                videoRenderer.cameraFacingChanged(isFrontFacing);
            }
        }

    }

    public BRTCVideoRenderer getVideoRenderer(String userId, VideoRenderType renderType, Bundle extraInfo) {
        String rendererName = this.generateRendererName(userId, renderType, extraInfo);
        return (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
    }

    /**
     * A missing name is harmless. A found renderer is disposed before it leaves the map.
     */
    public void removeVideoRenderer(String userId, VideoRenderType renderType, Bundle extraInfo) {
        String rendererName = this.generateRendererName(userId, renderType, extraInfo);
        BRTCVideoRenderer videoRenderer = (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            LogUtil.i("BRTCVideoViewManager", "Remove VloudVideoRenderer named " + rendererName);
            videoRenderer.dispose();
        }

        this.videoRenderers.remove(rendererName);
    }

    public void setEnableVideoBkColored(boolean enableVideoBkColored) {
        this.enableVideoBkColored = enableVideoBkColored;
    }

    /**
     * The shared local params are updated first, so renderers created later pick up the values.
     * Existing renderers are then matched by the prefix userId + "_", which includes names that
     * carry extra info.
     */
    public void setLocalRenderParams(String userId, BRTCDef.BRTCRenderParams brtcRenderParams) {
        this.localRenderParams.cloneFrom(brtcRenderParams);
        Iterator iterator = this.videoRenderers.keySet().iterator();

        while(true) {
            String rendererName;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                rendererName = (String)iterator.next();
            } while(!rendererName.startsWith(userId + "_"));

            BRTCVideoRenderer videoRenderer = (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
            // The map's iterator is weakly consistent, so a renderer removed during the loop can
            // come back null here.
            if (videoRenderer != null) {
                videoRenderer.setBrtcRenderParams(this.isCameraFacingisFront(), brtcRenderParams);
            }
        }
    }

    /**
     * Stores the caller's object itself for renderers made later, under the name without extra
     * info. An existing renderer copies the values with facing passed as false. Small and big
     * streams map to the same name, so they share one entry.
     */
    public void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams brtcRenderParams) {
        String rendererName = this.generateRendererName(userId, convertBrtcVideoStreamTypeToRenderType(streamType), (Bundle)null);
        this.remoteRenderParams.put(rendererName, brtcRenderParams);
        BRTCVideoRenderer videoRenderer = (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            videoRenderer.setBrtcRenderParams(false, brtcRenderParams);
        }

    }

    public BRTCVideoRenderer getVideoRenderer(String userId, BRTCDef.BRTCVideoStreamType streamType, Bundle extraInfo) {
        String rendererName = this.generateRendererName(userId, convertBrtcVideoStreamTypeToRenderType(streamType), extraInfo);
        return (BRTCVideoRenderer)this.videoRenderers.get(rendererName);
    }

    /**
     * The mode is stored for all future renderers, but it is pushed only to this user's renderers
     * whose names carry no extra info.
     */
    public void setLocalViewMirror(String userId, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideLocalVideoMirrorMode) {
        if (this.overrideLocalVideoMirrorMode != overrideLocalVideoMirrorMode) {
            this.overrideLocalVideoMirrorMode = overrideLocalVideoMirrorMode;
            VideoRenderType[] values = BRTCVideoViewManager.VideoRenderType.values();
            int count = values.length;

            for(int i = 0; i < count; ++i) {
                VideoRenderType renderType = values[i];
                BRTCVideoRenderer videoRenderer = this.getVideoRenderer(userId, renderType, (Bundle)null);
                if (videoRenderer != null) {
                    videoRenderer.setOverrideMirrorMode(this.overrideLocalVideoMirrorMode);
                }
            }
        }

    }

    /**
     * Disposes and forgets every renderer and the stored remote params; the local params and
     * mirror mode are kept.
     */
    public void dispose() {
        Iterator iterator = this.videoRenderers.values().iterator();

        while(iterator.hasNext()) {
            BRTCVideoRenderer videoRenderer = (BRTCVideoRenderer)iterator.next();
            videoRenderer.dispose();
        }

        this.videoRenderers.clear();
        this.remoteRenderParams.clear();
    }

    /**
     * Small and big streams both render under BIG, and any other type falls back to BIG; only the
     * sub stream gets SUB.
     */
    public static VideoRenderType convertBrtcVideoStreamTypeToRenderType(BRTCDef.BRTCVideoStreamType streamType) {
        switch(streamType) {
            case BRTCVideoStreamTypeSmall:
            case BRTCVideoStreamTypeBig:
                return VideoRenderType.BIG;
            case BRTCVideoStreamTypeSub:
                return VideoRenderType.SUB;
            default:
                return VideoRenderType.BIG;
        }
    }

    public static VideoRenderType convertBrtcVideoStreamTypeToRenderType(int streamType) {
        return convertBrtcVideoStreamTypeToRenderType(BRTCDef.BRTCVideoStreamType.fromInt(streamType));
    }

    /**
     * toString returns the short name, and that name is what appears in renderer names.
     */
    public static enum VideoRenderType {
        BIG("Big"),
        SUB("Sub");

        private final String name;

        private VideoRenderType(String name) {
            this.name = name;
        }

        @NonNull
        public String toString() {
            return this.name;
        }
    }
}
