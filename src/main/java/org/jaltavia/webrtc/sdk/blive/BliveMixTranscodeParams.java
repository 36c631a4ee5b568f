/*
 * Describes a mix-transcode layout request as a tree of value objects. The top-level object can
 * only be made through its Builder and holds room, app, task and custom-data strings plus a
 * BliveMixStreamLayouts. That layout holds a BliveLayoutsCanvas, which in turn holds a
 * BliveLayoutsCanvasVideo with encoding settings, and an array of BliveCell entries. Each cell
 * places one stream identified by a BliveStreamIdentifier and its BliveStreamIdentifierData. Every
 * nested type keeps final fields set in its constructor, and the @CalledByNative getters let the
 * receiving side walk the tree from getLayouts() downward.
 */
package org.jaltavia.webrtc.sdk.blive;

import com.baijiayun.CalledByNative;

/**
 * 混流转码布局参数
 */
public final class BliveMixTranscodeParams {
    /**
     * 混流转码裸流填充模式
     */
    @SuppressWarnings("unused")
    public static final class BliveCell {

        /**
         * 裸流ID
         */
        private final String cellName;

        /**
         * 裸流标识符, 制定混流类型以及详细参数
         */
        private final BliveStreamIdentifier streamIdentifier;

        /**
         * 裸流在画布上的坐标位置(左上角)
         */
        private final int x;

        /**
         * 裸流在画布上的坐标位置(左上角)
         */
        private final int y;

        /**
         * 裸流的宽度
         */
        private final int width;

        /**
         * 裸流的高度
         */
        private final int height;

        /**
         * 裸流的层级关系
         */
        private final int zOrder;

        /**
         * 填充模式
         */
        private final int fitMode;

        /**
         * 背景色
         */
        private final String color;

        /**
         * Stored as given with no range checks. A cell may extend past the canvas, and zOrder and
         * fitMode pass through as raw ints.
         */
        public BliveCell(
                String cellName,
                BliveStreamIdentifier streamIdentifier,
                int x,
                int y,
                int width,
                int height,
                int zOrder,
                int fitMode,
                String color
        ) {
            this.cellName = cellName;
            this.streamIdentifier = streamIdentifier;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.zOrder = zOrder;
            this.fitMode = fitMode;
            this.color = color;
        }

        @CalledByNative("BliveCell")
        public String getCellName() {
            return cellName;
        }

        @CalledByNative("BliveCell")
        public String getColor() {
            return color;
        }

        @CalledByNative("BliveCell")
        public int getFitMode() {
            return fitMode;
        }

        @CalledByNative("BliveCell")
        public int getHeight() {
            return height;
        }

        /**
         * Returns the identifier object that was passed in, not a copy, so cell, identifier and
         * data are read one level at a time.
         */
        @CalledByNative("BliveCell")
        public BliveStreamIdentifier getStreamIdentifier() {
            return streamIdentifier;
        }

        @CalledByNative("BliveCell")
        public int getWidth() {
            return width;
        }

        @CalledByNative("BliveCell")
        public int getX() {
            return x;
        }

        @CalledByNative("BliveCell")
        public int getY() {
            return y;
        }

        @CalledByNative("BliveCell")
        public int getZOrder() {
            return zOrder;
        }
    }

    /**
     * Canvas the cells are placed on: its size, background color string, portrait flag, fit mode
     * and video settings object.
     */
    public static final class BliveLayoutsCanvas {
        private final int width;
        private final int height;
        private final String color;
        private final boolean isPortrait;
        private final int fitMode;
        private final BliveLayoutsCanvasVideo video;

        /**
         * Width and height are not tied to isPortrait. For example, width 720, height 1280 with
         * isPortrait false are all kept exactly as passed.
         */
        public BliveLayoutsCanvas(int width, int height, String color, boolean isPortrait, int fitMode, BliveLayoutsCanvasVideo video) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.isPortrait = isPortrait;
            this.fitMode = fitMode;
            this.video = video;
        }

        @CalledByNative("BliveLayoutsCanvas")
        public String getColor() {
            return color;
        }

        @CalledByNative("BliveLayoutsCanvas")
        public int getFitMode() {
            return fitMode;
        }

        @CalledByNative("BliveLayoutsCanvas")
        public int getHeight() {
            return height;
        }

        @CalledByNative("BliveLayoutsCanvas")
        public BliveLayoutsCanvasVideo getVideo() {
            return video;
        }

        @CalledByNative("BliveLayoutsCanvas")
        public int getWidth() {
            return width;
        }

        /**
         * Returns the flag passed to the constructor, independent of width and height.
         */
        @CalledByNative("BliveLayoutsCanvas")
        public boolean isPortrait() {
            return isPortrait;
        }
    }

    /**
     * Video settings for the canvas: QP flag, codec name string, bitrate, frame rate and GOP.
     */
    public static final class BliveLayoutsCanvasVideo {
        private final boolean useQp;
        private final String codec;
        private final int bitrate;
        private final int fps;
        private final int gop;

        /**
         * codec is free text, and bitrate, fps and gop are plain ints; no unit or range is applied
         * here.
         */
        public BliveLayoutsCanvasVideo(boolean useQp, String codec, int bitrate, int fps, int gop) {
            this.useQp = useQp;
            this.codec = codec;
            this.bitrate = bitrate;
            this.fps = fps;
            this.gop = gop;
        }

        @CalledByNative("BliveLayoutsCanvasVideo")
        public int getBitrate() {
            return bitrate;
        }

        @CalledByNative("BliveLayoutsCanvasVideo")
        public String getCodec() {
            return codec;
        }

        @CalledByNative("BliveLayoutsCanvasVideo")
        public int getFps() {
            return fps;
        }

        @CalledByNative("BliveLayoutsCanvasVideo")
        public int getGop() {
            return gop;
        }

        @CalledByNative("BliveLayoutsCanvasVideo")
        public boolean isUseQp() {
            return useQp;
        }
    }

    /**
     * 裸流流标识符
     */
    public static final class BliveStreamIdentifier {
        /**
         * type is a free-form string stored as given; data holds the room, user and stream IDs.
         */
        private final String type;
        private final BliveStreamIdentifierData data;

        public BliveStreamIdentifier(String type, BliveStreamIdentifierData data) {
            this.type = type;
            this.data = data;
        }

        @CalledByNative("BliveStreamIdentifier")
        public BliveStreamIdentifierData getData() {
            return data;
        }

        @CalledByNative("BliveStreamIdentifier")
        public String getType() {
            return type;
        }
    }

    /**
     * 裸流流标识符 data 字段
     */
    public static final class BliveStreamIdentifierData {
        /**
         * Three ID strings that together locate one source stream; each may be null or empty,
         * since the constructor stores them unchecked.
         */
        private final String roomId;
        private final String userId;
        private final String streamId;

        public BliveStreamIdentifierData(String roomId, String userId, String streamId) {
            this.roomId = roomId;
            this.userId = userId;
            this.streamId = streamId;
        }

        @CalledByNative("BliveStreamIdentifierData")
        public String getRoomId() {
            return roomId;
        }

        @CalledByNative("BliveStreamIdentifierData")
        public String getStreamId() {
            return streamId;
        }

        @CalledByNative("BliveStreamIdentifierData")
        public String getUserId() {
            return userId;
        }
    }

    /**
     * 混流布局参数
     */
    @SuppressWarnings({"unused"})
    public static final class BliveMixStreamLayouts {
        /**
         * 混流布局模式
         */
        private final int mode;
        /**
         * 是否强制混流为单路流合流
         */
        private final boolean forceMix;
        /**
         * 画布配置
         */
        private final BliveLayoutsCanvas canvas;
        /**
         * 裸流布局单元个数
         */
        private final int cellsCount;
        /**
         * 裸流布局单元
         */
        private final BliveCell[] cells;

        // cellsCount is stored apart from cells and never compared with cells.length. Keeping the
        // two equal is left to the caller, for example a count of 2 with a two-element array.
        public BliveMixStreamLayouts(
                int mode,
                boolean forceMix,
                BliveLayoutsCanvas canvas,
                int cellsCount,
                BliveCell[] cells
        ) {
            this.mode = mode;
            this.forceMix = forceMix;
            this.canvas = canvas;
            this.cellsCount = cellsCount;
            this.cells = cells;
        }

        @CalledByNative("BliveMixStreamLayouts")
        public BliveLayoutsCanvas getCanvas() {
            return canvas;
        }

        // Returns the stored array itself, not a copy, so writes into it change this layout.
        @CalledByNative("BliveMixStreamLayouts")
        public BliveCell[] getCells() {
            return cells;
        }

        @CalledByNative("BliveMixStreamLayouts")
        public int getCellsCount() {
            return cellsCount;
        }

        // mode is a raw int and is passed out unchanged, as is forceMix.
        @CalledByNative("BliveMixStreamLayouts")
        public int getMode() {
            return mode;
        }

        @CalledByNative("BliveMixStreamLayouts")
        public boolean isForceMix() {
            return forceMix;
        }
    }

    /**
     * 房间ID
     */
    private final String roomId;

    /**
     * 应用ID
     */
    private final String appId;

    /**
     * 所属任务的转码ID
     */
    private final String taskId;

    /**
     * 附加信息
     */
    private final String customData;

    /**
     * 混流布局参数
     */
    private final BliveMixStreamLayouts layouts;

    /**
     * The five top-level getters return the strings and layouts object exactly as the builder held
     * them at build().
     */
    @CalledByNative
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    public String getCustomData() {
        return customData;
    }

    @CalledByNative
    public BliveMixStreamLayouts getLayouts() {
        return layouts;
    }

    @CalledByNative
    public String getRoomId() {
        return roomId;
    }

    @CalledByNative
    public String getTaskId() {
        return taskId;
    }

    /**
     * Copies the five builder fields; layouts is shared with the builder by reference, not copied.
     */
    private BliveMixTranscodeParams(Builder builder) {
        roomId = builder.roomId;
        appId = builder.appId;
        taskId = builder.taskId;
        customData = builder.customData;
        layouts = builder.layouts;
    }

    /**
     * Every field starts null and build() does no checks, so unset IDs or layouts reach the
     * getters as null. Setters can be called in any order, and build() can be repeated.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        private String roomId;
        private String appId;
        private String taskId;
        private String customData;
        private BliveMixStreamLayouts layouts;

        public Builder appId(String val) {
            appId = val;
            return this;
        }

        public BliveMixTranscodeParams build() {
            return new BliveMixTranscodeParams(this);
        }

        public Builder customData(String val) {
            customData = val;
            return this;
        }

        /**
         * Stores the layouts object by reference, so later builds from this builder reuse the same
         * instance.
         */
        public Builder layouts(BliveMixStreamLayouts val) {
            layouts = val;
            return this;
        }

        public Builder roomId(String val) {
            roomId = val;
            return this;
        }

        public Builder taskId(String val) {
            taskId = val;
            return this;
        }
    }
}
