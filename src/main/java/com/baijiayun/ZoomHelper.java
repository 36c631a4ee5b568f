/*
 * Tracks where a video frame sits on a drawing surface while the user pans and pinch-zooms, held
 * as a float rectangle (viewportX, viewportY, viewportWidth, viewportHeight) in surface pixels.
 * init lays out the starting rectangle from the surface size, video size and scaling type. move
 * shifts the rectangle; onScaleBegin, onScale and onScaleEnd zoom it; adjust pulls it back so its
 * edges line up with the surface. Each step builds its change in one shared Matrix, applies only
 * that matrix's scale and translation entries to the origin, and scales width and height directly.
 */
package com.baijiayun;

import android.graphics.Matrix;

public class ZoomHelper {
    /**
     * Values of blackEdgeType. init picks LEFT_RIGHT when the surface is relatively wider than the
     * video, TOP_BOTTOM when it is relatively taller, and NO_BLACK_EDGE when the aspect ratios
     * match. adjust uses the value to decide which axis is clamped to the surface edges and which
     * axis may be centered.
     */
    private static int NO_BLACK_EDGE = 0,
            TOP_BOTTOM_BLACK_EDGE = 1,
            LEFT_RIGHT_BLACK_EDGE = 2;
    private int surfaceWidth, surfaceHeight;
    /**
     * Viewport rectangle in surface pixels. The origin goes negative when the video overflows the
     * surface, as under aspect fill or after zooming in.
     */
    private float viewportWidth, viewportHeight, viewportX, viewportY;
    /**
     * Pivot of the current pinch. onScaleBegin sets it and onScaleEnd clears it.
     */
    private float zoomStartX, zoomStartY;
    /**
     * Shared by move, adjust and the scale methods. Each reads back only entries 0 and 4 (scale)
     * and 2 and 5 (translation), since only scales and translations are ever posted.
     */
    private Matrix matrix;
    private float[] matrixValues;
    /**
     * Focus point relative to the viewport origin at the previous scale step. Its change between
     * steps becomes a pan during the pinch. It is -1 until a pinch begins.
     */
    private float lastCenterX, lastCenterY;
    /**
     * Whether the pinch began inside the viewport; this chooses which branch onScale takes.
     */
    private boolean inViewport;
    private boolean isZooming;
    private int blackEdgeType;
    private RendererCommon.ScalingType scalingType;

    public boolean getIsZooming() {
        return isZooming;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    /**
     * Must run before the other methods, since it creates the matrix. Calling it again drops all
     * zoom and pan state. Aspect ratios are compared without division by cross-multiplying:
     * surfaceWidth*videoHeight against surfaceHeight*videoWidth.
     */
    public void init(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, RendererCommon.ScalingType scalingType) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;

        isZooming = false;
        zoomStartX = 0;
        zoomStartY = 0;
        this.scalingType = scalingType;
        matrix = new Matrix();
        matrix.reset();
        matrixValues = new float[9];
        lastCenterX = -1f;
        lastCenterY = -1f;
        inViewport = false;

        // Example: surface 1000x500 and video 640x480 give 480000 against 320000, so the surface
        // is wider. Aspect fit then yields width 320000/480 = 666 (integer division) and x =
        // (1000-666)/2 = 167, giving viewport (167,0,666,500). Aspect fill yields height
        // 480000/640 = 750 and y = (500-750)/2 = -125.
        int width = surfaceWidth * videoHeight;
        int height = surfaceHeight * videoWidth;
        int x, y;
        if (width > height) {
            if (this.scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT ||
                    this.scalingType == RendererCommon.ScalingType.SCALE_ASPECT_BALANCED) {
                x = height / videoHeight;
                y = 0;
                height = surfaceHeight;
                width = x;
                x = (surfaceWidth - width) / 2;
            } else {
                height = width / videoWidth;
                x = 0;
                width = surfaceWidth;
                y = (surfaceHeight - height) / 2;
            }
            // Set from the aspect comparison alone, so it is LEFT_RIGHT even under aspect fill,
            // where the video overflows vertically instead.
            blackEdgeType = ZoomHelper.LEFT_RIGHT_BLACK_EDGE;
        } else if (width < height) {
            if (this.scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT ||
                    this.scalingType == RendererCommon.ScalingType.SCALE_ASPECT_BALANCED) {
                height = width / videoWidth;
                x = 0;
                width = surfaceWidth;
                y = (surfaceHeight - height) / 2;
            } else {
                x = height / videoHeight;
                y = 0;
                height = surfaceHeight;
                width = x;
                x = (surfaceWidth - width) / 2;
            }
            blackEdgeType = ZoomHelper.TOP_BOTTOM_BLACK_EDGE;
        } else {
            // Equal products, including a 0x0 video size, give a viewport covering the whole
            // surface.
            x = 0;
            y = 0;
            width = surfaceWidth;
            height = surfaceHeight;
            blackEdgeType = ZoomHelper.NO_BLACK_EDGE;
        }
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /**
     * adjust(),当view大小改变时调用，同时view大小改变时需要重新调用init()
     * onScaleBegin(float focusX,float focusY),
     * float scaleFactor = scaleGestureDetector.getScaleFactor();
     * float focusX=scaleGestureDetector.getFocusX();
     * float focusY=scaleGestureDetector.getFocusY();
     * ViewportInfo = onScale(float scaleFactor,float focusX,float focusY)
     * onScaleEnd()
     */
    public ViewportInfo getViewport() {
        // Casting truncates toward zero, so -125.6 becomes -125.
        return new ViewportInfo((int) viewportX, (int) viewportY, (int) viewportWidth, (int) viewportHeight);
    }

    /**
     * Pure translation: viewportX gains distanceX and viewportY loses distanceY, and the size is
     * unchanged. Resetting the shared matrix discards any transform built since onScaleBegin.
     */
    public ViewportInfo move(float distanceX, float distanceY) { //正方向为左上
        matrix.reset();
        matrix.postTranslate(distanceX, -distanceY);
        matrix.getValues(matrixValues);
        viewportX = viewportX * matrixValues[0] + matrixValues[2];
        viewportY = viewportY * matrixValues[4] + matrixValues[5];
        return new ViewportInfo((int) viewportX, (int) viewportY, (int) viewportWidth, (int) viewportHeight);
    }

    /**
     * Computes one correcting translation (x, y) and applies it to the origin. On an axis the
     * video fills, a gap at the near edge is closed by moving the origin to 0; otherwise a gap at
     * the far edge is closed by aligning the far edge with the surface. On the black-edge axis the
     * video is centered while it fits, and clamped the same way once it is larger. Returns early
     * if init has not run.
     */
    public void adjust() {
        if (matrix == null) {
            return;
        }
        float tempViewportX = viewportX, tempViewportY = viewportY, tempViewportWidth = viewportWidth, tempViewportHeight = viewportHeight;
        float x = 0, y = 0;
        //x方向调整
        if (blackEdgeType == NO_BLACK_EDGE || blackEdgeType == TOP_BOTTOM_BLACK_EDGE) {
            if (tempViewportX > 0) {//左侧无黑边
                x -= tempViewportX;
            } else if (tempViewportX + tempViewportWidth < surfaceWidth) {//右侧无黑边
                x += surfaceWidth - tempViewportWidth - tempViewportX;
            }
            if (blackEdgeType == TOP_BOTTOM_BLACK_EDGE) {
                if (tempViewportHeight <= surfaceHeight) {
                    y += (surfaceHeight - tempViewportHeight) / 2 - viewportY;
                } else {
                    if (tempViewportY > 0) {
                        y -= tempViewportY;
                    } else if (tempViewportY + tempViewportHeight < surfaceHeight) {
                        y += surfaceHeight - tempViewportHeight - tempViewportY;
                    }
                }
            }
        }
        //y方向调整
        if (blackEdgeType == NO_BLACK_EDGE || blackEdgeType == LEFT_RIGHT_BLACK_EDGE) {
            if (tempViewportY > 0) {//上侧无黑边
                y -= tempViewportY;
            } else if (tempViewportY + tempViewportHeight < surfaceHeight) {//下侧无黑边
                y += surfaceHeight - tempViewportHeight - tempViewportY;
            }
            if (blackEdgeType == LEFT_RIGHT_BLACK_EDGE) {
                if (tempViewportWidth <= surfaceWidth) {
                    // Example: surface width 1000, viewport x 50 and width 800 give x = 100 - 50 =
                    // 50. This moves the origin to 100, so 100 pixels of edge show on each side.
                    x += (surfaceWidth - tempViewportWidth) / 2 - viewportX;
                } else {
                    if (tempViewportX > 0) {
                        x -= tempViewportX;
                    } else if (tempViewportX + tempViewportWidth < surfaceWidth) {
                        x += surfaceWidth - tempViewportWidth - tempViewportX;
                    }
                }
            }
        }
        matrix.reset();
        matrix.postTranslate(x, y);
        matrix.getValues(matrixValues);
        viewportX = viewportX * matrixValues[0] + matrixValues[2];
        viewportY = viewportY * matrixValues[4] + matrixValues[5];
    }

    /**
     * Starts a pinch at focus (x, y). It records the pivot and the focus offset from the origin,
     * and resets the matrix so that scale steps accumulate from identity.
     */
    public void onScaleBegin(float x, float y) {
        isZooming = true;
        zoomStartX = x;
        zoomStartY = y;
        lastCenterX = x - viewportX;
        lastCenterY = y - viewportY;
        matrix.reset();
        // The hit test measures y from the bottom of the surface, while the pivot and lastCenterY
        // above use y as given. Strict comparisons make a focus exactly on an edge count as
        // outside.
        y = surfaceHeight - y;//坐标系转换
        if (x > viewportX && x < (viewportX + viewportWidth) && y > viewportY && y < (viewportY + viewportHeight)) {
            inViewport = true;
        } else {
            inViewport = false;
        }
    }

    /**
     * Returns the current viewport unchanged unless a pinch is active. Inside the viewport, each
     * step posts a scale about the pivot and a translation by the focus movement onto the
     * accumulated matrix. It then maps the stored origin through that matrix; the stored origin
     * itself is not updated until onScaleEnd.
     */
    public ViewportInfo onScale(float scaleFactor, float focusX, float focusY) {
        float x = viewportX, y = viewportY;
        if (isZooming) {
            // Because viewportX stays fixed during an inside pinch, the difference from
            // lastCenterX equals how far the focus moved since the previous step.
            float centerX = focusX - viewportX, centerY = focusY - viewportY;
            if (inViewport) {
                // Example: stored viewportX 0, pivot x 100 and factor 2 give matrix entries 2 and
                // -100. So x = -100 and the width doubles, keeping the pivot point at the same
                // spot on screen.
                matrix.postScale(scaleFactor, scaleFactor, zoomStartX, zoomStartY);
                matrix.postTranslate(centerX - lastCenterX, centerY - lastCenterY);
                lastCenterX = centerX;
                lastCenterY = centerY;
                matrix.getValues(matrixValues);
                x = viewportX * matrixValues[0] + matrixValues[2];
                y = viewportY * matrixValues[4] + matrixValues[5];
                viewportWidth *= scaleFactor;
                viewportHeight *= scaleFactor;
            } else {
                // Outside the viewport the matrix stays identity. The size is scaled and the
                // stored origin is moved directly, while the returned x and y are the origin from
                // before this step. Example: with a scaled width of 800 and factor 2, viewportX
                // becomes 400 - 800 + x, that is x - 400.
                viewportWidth *= scaleFactor;
                viewportHeight *= scaleFactor;
                viewportX = viewportWidth / 2 - viewportWidth / 2 * scaleFactor + x;
                viewportY = viewportHeight / 2 - viewportHeight / 2 * scaleFactor + y;
            }
        }
        return new ViewportInfo((int) x, (int) y, (int) viewportWidth, (int) viewportHeight);
    }

    /**
     * Commits the accumulated transform to the stored origin, so after an inside pinch the stored
     * viewport matches the last onScale result. The matrix is shared, so if move or adjust ran
     * after the final scale step, their translation is what gets committed.
     */
    public void onScaleEnd() {
        isZooming = false;
        zoomStartX = 0;
        zoomStartY = 0;
        matrix.getValues(matrixValues);
        float tempX = viewportX * matrixValues[0] + matrixValues[2];
        float tempY = viewportY * matrixValues[4] + matrixValues[5];
        viewportX = tempX;
        viewportY = tempY;
    }

    /**
     * Immutable integer snapshot of the viewport handed to callers. As a non-static inner class,
     * each instance holds a reference to its ZoomHelper.
     */
    public class ViewportInfo {
        private int viewportX;
        private int viewportY;
        private int viewportWidth;
        private int viewportHeight;

        public ViewportInfo(int x, int y, int width, int height) {
            viewportX = x;
            viewportY = y;
            viewportWidth = width;
            viewportHeight = height;
        }

        public int getViewportHeight() {
            return viewportHeight;
        }

        public int getViewportWidth() {
            return viewportWidth;
        }

        public int getViewportX() {
            return viewportX;
        }

        public int getViewportY() {
            return viewportY;
        }

    }
}
