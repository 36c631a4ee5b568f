/*
 * Holds the settings for one video render target: the host view and an optional SurfaceView, the
 * user and stream it shows, background and texture options, and the inputs for mirroring.
 * Instances are normally made through Builder. Its build method copies each collected value onto a
 * fresh object and keeps only the views that are still alive. getMirrorConfig then combines the
 * override mode, brtcRenderParams.mirrorType, isFrontFacing and isMediaFile into the two mirror
 * flags that a renderer applies.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

/**
 * 渲染参数包装
 */
public class VideoRenderParams {
    /**
     * Null when no live view was supplied. Even when set, get() returns null once the view has
     * been collected, so it must be checked before use.
     */
    public WeakReference<BRTCVideoView> outParentView;
    public WeakReference<SurfaceView> outSurfaceView;
    public String name = "Unnamed";
    public String userId = "Unset";
    public BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.BIG;
    public boolean isFrontFacing = true;
    public boolean isMediaFile;
    public boolean enableVideoBkColored;
    public boolean enableTextureView;
    /**
     * Default object, so mirrorType can be read without a null check when the builder is given no
     * render params.
     */
    public BRTCDef.BRTCRenderParams brtcRenderParams = new BRTCDef.BRTCRenderParams();
    /**
     * Any value other than NONE takes precedence over brtcRenderParams.mirrorType in
     * getMirrorConfig.
     */
    public BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;

    /**
     * 根据 renderParams 配置，返回镜像参数
     *
     * @return 0-水平，1-垂直
     */
    public boolean[] getMirrorConfig() {
        boolean horizontal;
        boolean vertical;
        if (overrideMirrorMode != BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE) {
            switch (overrideMirrorMode) {
                case HORIZONTAL:
                    horizontal = true;
                    vertical = false;
                    break;
                case VERTICAL:
                    horizontal = false;
                    vertical = true;
                    break;
                case HORIZONTAL_VERTICAL:
                    horizontal = true;
                    vertical = true;
                    break;
                // Mirrors horizontally only for the front camera. For example, isFrontFacing false
                // gives {false, false}.
                case FRONT_HORIZONTAL_REAR_NONE:
                    horizontal = isFrontFacing ? true : false;
                    vertical = false;
                    break;
                case NONE:
                default:
                    horizontal = false;
                    vertical = false;
                    break;
            }
        } else {
            // Without an override, only horizontal mirroring can come from the render params, so
            // vertical stays false.
            horizontal = convertBrtcMirrorTypeToBoolean();
            vertical = false;
        }
        return new boolean[]{horizontal, vertical};
    }

    /**
     * Maps the public mirror type to a single horizontal flag. Any value other than explicit
     * enable or disable takes the automatic branch. For example, isMediaFile false with
     * isFrontFacing true gives true, and isMediaFile true gives false for either camera.
     */
    private boolean convertBrtcMirrorTypeToBoolean() {
        switch (brtcRenderParams.mirrorType) {
            case BRTCVideoMirrorTypeEnable:
                return true;
            case BRTCVideoMirrorTypeDisable:
                return false;
            default:
                // 自动模式：媒体文件不镜像，其余跟随前置摄像头
                return isMediaFile ? false : isFrontFacing;
        }
    }

    /**
     * Settings can be collected in any order and nothing is checked until build. Fields never set
     * stay null, false or NONE, except isFrontFacing, which starts true.
     */
    public static class Builder {
        private String name;
        private String uerId;
        private WeakReference<BRTCVideoView> outParentView;
        private WeakReference<SurfaceView> outSurfaceView;
        private boolean enableVideoBkColored;
        private BRTCDef.BRTCRenderParams brtcRenderParams;
        private boolean enableTextureView;
        BRTCVideoViewManager.VideoRenderType renderType;
        private BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
        private boolean isFrontFacing = true;
        private boolean isMediaFile;

        public VideoRenderParams build() {
            VideoRenderParams params = new VideoRenderParams();
            // The builder's values replace the defaults declared on VideoRenderParams, so an unset
            // name, user id or render type arrives as null rather than "Unnamed", "Unset" or BIG.
            params.name = this.name;
            params.userId = this.uerId;
            // A new weak reference is made only while the view is still alive. A view that has
            // already been collected leaves the field null.
            if (this.outParentView != null && this.outParentView.get() != null) {
                params.outParentView = new WeakReference<>(this.outParentView.get());
            }
            if (this.outSurfaceView != null && this.outSurfaceView.get() != null) {
                params.outSurfaceView = new WeakReference<>(this.outSurfaceView.get());
            }
            params.renderType = this.renderType;
            params.enableVideoBkColored = this.enableVideoBkColored;
            // The check is on the reference wrapper, not the view. Once a SurfaceView was
            // supplied, texture rendering is off even if that view has since been collected or
            // setEnableTextureView(true) was called later.
            if (this.outSurfaceView != null) {
                params.enableTextureView = false;
            } else {
                params.enableTextureView = this.enableTextureView;
            }
            // A null argument keeps the default render params. Otherwise the same object is
            // shared, so later changes to it are seen through these parameters.
            if (brtcRenderParams != null) {
                params.brtcRenderParams = brtcRenderParams;
            }
            params.overrideMirrorMode = mirrorMode;
            params.isFrontFacing = isFrontFacing;
            params.isMediaFile = isMediaFile;
            return params;
        }

        public Builder setBrtcRenderParams(@Nullable BRTCDef.BRTCRenderParams params) {
            brtcRenderParams = params;
            return this;
        }

        public Builder setEnableTextureView(boolean textureRender) {
            enableTextureView = textureRender;
            return this;
        }

        public Builder setEnableVideoBkColored(boolean enable) {
            enableVideoBkColored = enable;
            return this;
        }

        public Builder setFrontFacing(boolean isFrontFacing) {
            this.isFrontFacing = isFrontFacing;
            return this;
        }

        public Builder setMediaFile(boolean mediaFile) {
            isMediaFile = mediaFile;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * A null view is ignored, so it cannot clear a view set earlier.
         */
        public Builder setOutParentView(BRTCVideoView parentView) {
            if (parentView != null) {
                this.outParentView = new WeakReference<>(parentView);
            }
            return this;
        }

        public Builder setOverrideLocalVideoMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mode) {
            this.mirrorMode = mode;
            return this;
        }

        public Builder setRenderType(BRTCVideoViewManager.VideoRenderType type) {
            renderType = type;
            return this;
        }

        /**
         * A null view is ignored and cannot clear an earlier one. A real view also turns texture
         * rendering off here, and build enforces that again.
         */
        public Builder setSurfaceView(SurfaceView view) {
            if (view != null) {
                this.outSurfaceView = new WeakReference<>(view);
                this.enableTextureView = false;
            }
            return this;
        }

        public Builder setUserId(String userId) {
            this.uerId = userId;
            return this;
        }

    }
}
